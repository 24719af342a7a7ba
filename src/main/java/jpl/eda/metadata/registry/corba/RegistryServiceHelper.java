/*
 * Converts between untyped CORBA references, Any values and streams and the typed RegistryService
 * interface. extract and read both end in narrow, and insert and write pass references through
 * unchanged. type builds a TypeCode from the ORB singleton, using the same repository id that id
 * returns.
 */
package jpl.eda.metadata.registry.corba;

public final class RegistryServiceHelper
{
  public static void insert (org.omg.CORBA.Any any, jpl.eda.metadata.registry.corba.RegistryService s)
  {
    any.insert_Object(s);
  }

  public static jpl.eda.metadata.registry.corba.RegistryService extract (org.omg.CORBA.Any any)
  {
    return narrow( any.extract_Object() );
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    return org.omg.CORBA.ORB.init( ).create_interface_tc( "IDL:jpl/eda/metadata/registry/corba/RegistryService:1.0", "RegistryService" );
  }

  public static String id ()
  {
    return "IDL:jpl/eda/metadata/registry/corba/RegistryService:1.0";
  }

  public static jpl.eda.metadata.registry.corba.RegistryService read (org.omg.CORBA.portable.InputStream in)
  {
    return narrow( in.read_Object() );
  }

  public static void write (org.omg.CORBA.portable.OutputStream _out, jpl.eda.metadata.registry.corba.RegistryService s)
  {
    _out.write_Object(s);
  }

  public static jpl.eda.metadata.registry.corba.RegistryService narrow(org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;

    try
    {
      return (jpl.eda.metadata.registry.corba.RegistryService)obj;
    }
   catch (ClassCastException c)
     {
       // Reached only when the reference is not a local RegistryService. _is_a may query the
       // remote object, and on success the reference's delegate is copied into a new stub.
       if (obj._is_a(id()))
       {
         _RegistryServiceStub stub = new _RegistryServiceStub();
         stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
         return stub;
       }
     }

    throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
  }
}
