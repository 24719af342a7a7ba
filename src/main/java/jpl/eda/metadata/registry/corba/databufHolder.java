/*
 * Mutable carrier for a byte array passed as an out or inout argument, streamed through
 * databufHelper; value starts null.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class databufHolder implements Streamable{

  public byte value[] = null;

  public databufHolder(){
  }

  public databufHolder(byte[] initial){
    value = initial;
  }
  
  public TypeCode _type(){
    return databufHelper.type();
  }

  public void _read(InputStream in){
      value = databufHelper.read(in);
  }

  public void _write(OutputStream out){
      databufHelper.write(out, value);
  }
}
