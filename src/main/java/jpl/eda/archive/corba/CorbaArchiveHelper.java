/*
 * Static helpers that move CorbaArchive references into and out of Anys and streams, and that
 * report the interface's type code and repository id. Reads and extracts go through narrow, which
 * returns objects already of this type directly and wraps other ones in a stub.
 */
package jpl.eda.archive.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class CorbaArchiveHelper
{
  public static void insert (Any a, CorbaArchive that)
  {
    a.insert_Object(that);
  }

  public static CorbaArchive extract (Any a)
  {
    return narrow( a.extract_Object() );
  }

  public static TypeCode type ()
  {
    // Builds a new interface type code from a default ORB on each call.
    return ORB.init ().create_interface_tc (CorbaArchiveHelper.id (), "CorbaArchive");
  }

  public static String id ()
  {
    return  "IDL:jpl/eda/archive/corba/CorbaArchive:1.0";
  }

  public static CorbaArchive read (InputStream istream)
  {
    return narrow( istream.read_Object ());
  }

  public static void write (OutputStream ostream, CorbaArchive value)
  {
    ostream.write_Object (value);
  }

  public static CorbaArchive narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    try {
     return (CorbaArchive) obj;
    } catch (java.lang.ClassCastException c) {
      // _is_a checks, remotely if needed, whether the object supports this repository id before a
      // stub is built on its delegate.
      if (obj._is_a (id ()))
      {
        _CorbaArchiveStub stub = new _CorbaArchiveStub ();
        stub._set_delegate(((ObjectImpl) obj)._get_delegate ());
        return stub;
      }
      throw new BAD_PARAM ("Narrow failed");
    }
  }
}
