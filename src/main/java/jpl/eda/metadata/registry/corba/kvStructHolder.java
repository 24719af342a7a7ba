/*
 * Mutable carrier for a single kvStruct out or inout argument, streamed through kvStructHelper;
 * value starts null.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class kvStructHolder implements Streamable{

  public kvStruct value = null;

  public kvStructHolder(){
  }

  public kvStructHolder(kvStruct initial){
    value = initial;
  }
  
  public TypeCode _type(){
    return kvStructHelper.type();
  }

  public void _read(InputStream in){
      value = kvStructHelper.read(in);
  }

  public void _write(OutputStream out){
      kvStructHelper.write(out, value);
  }
}
