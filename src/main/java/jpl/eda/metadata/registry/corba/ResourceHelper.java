/*
 * Maps untyped CORBA references, Any values and streams to the typed Resource interface. extract
 * and read funnel through narrow, and insert and write pass references on unchanged. type and id
 * share one repository id string.
 */
package jpl.eda.metadata.registry.corba;

public final class ResourceHelper
{
  public static void insert (org.omg.CORBA.Any any, jpl.eda.metadata.registry.corba.Resource s)
  {
    any.insert_Object(s);
  }

  public static jpl.eda.metadata.registry.corba.Resource extract (org.omg.CORBA.Any any)
  {
    return narrow( any.extract_Object() );
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    return org.omg.CORBA.ORB.init( ).create_interface_tc( "IDL:jpl/eda/metadata/registry/corba/Resource:1.0", "Resource" );
  }

  public static String id ()
  {
    return "IDL:jpl/eda/metadata/registry/corba/Resource:1.0";
  }

  public static jpl.eda.metadata.registry.corba.Resource read (org.omg.CORBA.portable.InputStream in)
  {
    return narrow( in.read_Object() );
  }

  public static void write (org.omg.CORBA.portable.OutputStream _out, jpl.eda.metadata.registry.corba.Resource s)
  {
    _out.write_Object(s);
  }

  public static jpl.eda.metadata.registry.corba.Resource narrow(org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;

    try
    {
      return (jpl.eda.metadata.registry.corba.Resource)obj;
    }
   catch (ClassCastException c)
     {
       // A reference that is not a local Resource is checked with _is_a, which may call the remote
       // object. A match gets a fresh Resource stub sharing its delegate; otherwise BAD_PARAM
       // follows.
       if (obj._is_a(id()))
       {
         _ResourceStub stub = new _ResourceStub();
         stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
         return stub;
       }
     }

    throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
  }
}
