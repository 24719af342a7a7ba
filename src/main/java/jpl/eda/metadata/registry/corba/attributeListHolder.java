/*
 * Mutable carrier for a kvStruct[][] used as an out or inout argument; _read and _write delegate
 * to attributeListHelper, and value stays null until it is assigned or read.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class attributeListHolder implements Streamable{

  public kvStruct value[][] = null;

  public attributeListHolder(){
  }

  public attributeListHolder(kvStruct[][] initial){
    value = initial;
  }
  
  public TypeCode _type(){
    return attributeListHelper.type();
  }

  public void _read(InputStream in){
      value = attributeListHelper.read(in);
  }

  public void _write(OutputStream out){
      attributeListHelper.write(out, value);
  }
}
