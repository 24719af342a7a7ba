/*
 * Mutable carrier for a kvStruct[] out or inout argument, streamed through keyValueListHelper;
 * value starts null.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class keyValueListHolder implements Streamable{

  public kvStruct value[] = null;

  public keyValueListHolder(){
  }

  public keyValueListHolder(kvStruct[] initial){
    value = initial;
  }
  
  public TypeCode _type(){
    return keyValueListHelper.type();
  }

  public void _read(InputStream in){
      value = keyValueListHelper.read(in);
  }

  public void _write(OutputStream out){
      keyValueListHelper.write(out, value);
  }
}
