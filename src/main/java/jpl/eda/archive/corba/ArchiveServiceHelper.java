/*
 * Static helpers for ArchiveService references: placing them in and taking them out of an Any,
 * marshalling them on CORBA streams, and narrowing generic references. Each path that yields a
 * typed reference goes through narrow, which checks the repository id that type() and id() also
 * use.
 */
package jpl.eda.archive.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ArchiveServiceHelper {

  public static void insert (Any any, ArchiveService s) {
    any.insert_Object (s) ;
  }

  public static ArchiveService extract (Any any) {
    return narrow (any.extract_Object()) ;
  }

  public static TypeCode type () {
    // ORB.init() with no arguments gives the default singleton ORB, which is enough to build a
    // TypeCode without a configured ORB.
    return ORB.init().create_interface_tc
      ("IDL:jpl/eda/archive/corba/ArchiveService:1.0", "ArchiveService") ;
  }

  public static String id () {
    return "IDL:jpl/eda/archive/corba/ArchiveService:1.0" ;
  }

  public static ArchiveService read (InputStream in) {
    return narrow (in.read_Object()) ;
  }

  public static void write (OutputStream out, ArchiveService s) {
    out.write_Object (s) ;
  }

  public static ArchiveService narrow (org.omg.CORBA.Object obj) {
    // A null reference narrows to null instead of failing.
    if (obj == null)
      return null ;
    try {
      // References that already implement the interface, such as local ones, pass by a plain cast.
      return (ArchiveService) obj ;
    } catch (ClassCastException c) {
      // _is_a may ask the remote object whether it supports this repository id.
      if (obj._is_a ("IDL:jpl/eda/archive/corba/ArchiveService:1.0")) {
        _ArchiveServiceStub stub = new _ArchiveServiceStub() ;
        // The new stub shares the existing delegate, so its calls reach the same remote object.
        stub._set_delegate (((ObjectImpl) obj)._get_delegate()) ;
        return stub ;
      } else {
        // Objects of another interface are rejected with a CORBA system exception rather than a
        // ClassCastException.
        throw new BAD_PARAM ("Narrow failed") ;
      }
    }
  }

} // End of ArchiveServiceHelper class.
