/*
 * Holds an OIDManager reference as a Streamable so it can be passed as an out or inout value.
 * Reading and writing go through OIDManagerHelper, so a read value is narrowed.
 */
package jpl.eda.oid;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class OIDManagerHolder implements Streamable
{
  /**
   * Stays null until it is set or read.
   */
  public OIDManager value = null;

  public OIDManagerHolder ()
  {
  }

  public OIDManagerHolder (OIDManager initialValue)
  {
    value = initialValue;
  }

  public void _read (InputStream i)
  {
    value = OIDManagerHelper.read (i);
  }

  public void _write (OutputStream o)
  {
    OIDManagerHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return OIDManagerHelper.type ();
  }

}
