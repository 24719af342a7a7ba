package jpl.eda.oid;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * The helper for the OIDServer CORBA interface.  This interface is
 * derived from its IDL and should be re-generated from the IDL source
 * when the interface to OIDServer has changed.
 */
public final class OIDServerHelper
{
  public static void insert (Any a, OIDServer that)
  {
    a.insert_Object (that);
  }

  /**
   * extract narrows, so an Any holding another interface type throws BAD_PARAM.
   */
  public static OIDServer extract (Any a)
  {
    return narrow (a.extract_Object ());
  }

  public static TypeCode type ()
  {
    // This repository ID must match id() and the ID checked in narrow, or remote references will
    // not narrow.
    return ORB.init ().create_interface_tc ("IDL:jpl/eda/oid/OIDServer:1.0", "OIDServer");
  }

  public static String id ()
  {
    return "IDL:jpl/eda/oid/OIDServer:1.0";
  }

  public static OIDServer read (InputStream istream)
  {
    return narrow (istream.read_Object ());
  }

  public static void write (OutputStream ostream, OIDServer value)
  {
    ostream.write_Object (value);
  }

  /**
   * A null reference gives null, and a local OIDServer is returned by cast. A remote reference
   * passing _is_a is wrapped in a stub sharing its delegate. Anything else throws BAD_PARAM.
   */
  public static OIDServer narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    try
    {
      return (OIDServer)obj;
    }
    catch (ClassCastException c)
    {
      // Not a local object; wrap the remote reference in a stub
      if (obj._is_a ("IDL:jpl/eda/oid/OIDServer:1.0"))
      {
        _OIDServerStub stub = new _OIDServerStub ();
        stub._set_delegate (((ObjectImpl)obj)._get_delegate ());
        return stub;
      }
      throw new BAD_PARAM ("Narrow failed");
    }
  }
}
