/*
 * Converts between untyped CORBA references, Any values and streams and the typed Element
 * interface. Both read paths, extract and read, end in narrow, while insert and write pass the
 * reference through unchanged; type and id carry the same repository id string.
 */
package jpl.eda.metadata.registry.corba;

public final class ElementHelper
{
  public static void insert (org.omg.CORBA.Any any, jpl.eda.metadata.registry.corba.Element s)
  {
    any.insert_Object(s);
  }

  public static jpl.eda.metadata.registry.corba.Element extract (org.omg.CORBA.Any any)
  {
    return narrow( any.extract_Object() );
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    return org.omg.CORBA.ORB.init( ).create_interface_tc( "IDL:jpl/eda/metadata/registry/corba/Element:1.0", "Element" );
  }

  public static String id ()
  {
    return "IDL:jpl/eda/metadata/registry/corba/Element:1.0";
  }

  public static jpl.eda.metadata.registry.corba.Element read (org.omg.CORBA.portable.InputStream in)
  {
    return narrow( in.read_Object() );
  }

  public static void write (org.omg.CORBA.portable.OutputStream _out, jpl.eda.metadata.registry.corba.Element s)
  {
    _out.write_Object(s);
  }

  public static jpl.eda.metadata.registry.corba.Element narrow(org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;

    try
    {
      return (jpl.eda.metadata.registry.corba.Element)obj;
    }
   catch (ClassCastException c)
     {
       // A local servant reference casts directly. A remote reference is checked with _is_a, which
       // may contact the object, and on a match its ORB delegate is copied into a new Element
       // stub. Otherwise BAD_PARAM is thrown.
       if (obj._is_a(id()))
       {
         _ElementStub stub = new _ElementStub();
         stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
         return stub;
       }
     }

    throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
  }
}
