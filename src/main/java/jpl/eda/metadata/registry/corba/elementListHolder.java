/*
 * Mutable carrier for an elementList out or inout argument; _read and _write go through
 * elementListHelper, and value is null until it is set.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class elementListHolder implements Streamable{

  public kvStruct value[][] = null;

  public elementListHolder(){
  }

  public elementListHolder(kvStruct[][] initial){
    value = initial;
  }
  
  public TypeCode _type(){
    return elementListHelper.type();
  }

  public void _read(InputStream in){
      value = elementListHelper.read(in);
  }

  public void _write(OutputStream out){
      elementListHelper.write(out, value);
  }
}
