/*
 * Converts OIDManager references to and from CORBA Any values and streams. Both extract and read
 * pass through narrow, so each result they return is null, the object itself, or a new stub over
 * the remote reference.
 */
package jpl.eda.oid;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class OIDManagerHelper
{
  public static void insert (Any a, OIDManager that)
  {
    a.insert_Object (that);
  }

  public static OIDManager extract (Any a)
  {
    return narrow (a.extract_Object ());
  }

  public static TypeCode type ()
  {
    // ORB.init() with no arguments gives the singleton ORB, which is used here only to build the
    // interface TypeCode.
    return ORB.init ().create_interface_tc ("IDL:jpl/eda/oid/OIDManager:1.0", "OIDManager");
  }

  public static String id ()
  {
    return "IDL:jpl/eda/oid/OIDManager:1.0";
  }

  public static OIDManager read (InputStream istream)
  {
    return narrow (istream.read_Object ());
  }

  public static void write (OutputStream ostream, OIDManager value)
  {
    ostream.write_Object (value);
  }

  /**
   * A null reference gives null, and an object that already implements OIDManager is returned by
   * cast. Any other reference must answer _is_a for this repository ID, or BAD_PARAM is thrown.
   */
  public static OIDManager narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    try
    {
      return (OIDManager)obj;
    }
    catch (ClassCastException c)
    {
      // Not a local object; wrap the remote reference in a stub
      if (obj._is_a ("IDL:jpl/eda/oid/OIDManager:1.0"))
      {
        // The stub takes over the remote object's delegate, so calls on it reach the same remote
        // object.
        _OIDManagerStub stub = new _OIDManagerStub ();
        stub._set_delegate (((ObjectImpl)obj)._get_delegate ());
        return stub;
      }
      throw new BAD_PARAM ("Narrow failed");
    }
  }
}
