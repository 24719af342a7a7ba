/*
 * Holds an OIDServer reference as a Streamable so it can be passed as an out or inout value.
 * Reading and writing go through OIDServerHelper, so a read value is narrowed.
 */
package jpl.eda.oid;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class OIDServerHolder implements Streamable
{
  /**
   * Stays null until it is set or read.
   */
  public OIDServer value = null;

  public OIDServerHolder ()
  {
  }

  public OIDServerHolder (OIDServer initialValue)
  {
    value = initialValue;
  }

  public void _read (InputStream i)
  {
    value = OIDServerHelper.read (i);
  }

  public void _write (OutputStream o)
  {
    OIDServerHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return OIDServerHelper.type ();
  }

}
