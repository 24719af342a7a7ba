/*
 * One key/value record holding a string key and a byte array value; the no-arg constructor leaves
 * the key empty and the value null.
 */
package jpl.eda.metadata.registry.corba;

public final class kvStruct implements org.omg.CORBA.portable.IDLEntity{

  public kvStruct (){
  }

  public java.lang.String key = "";

  public byte value[] = null;

  public kvStruct(String key, byte[] value){
    this.key = key;
    this.value = value;
  }

}
