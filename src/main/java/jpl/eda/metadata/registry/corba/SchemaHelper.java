/*
 * Static marshalling support for Schema object references. Reading, extracting from an Any and
 * building the type code all rely on the repository ID, and read and extract use narrow to turn a
 * generic CORBA object into a typed Schema.
 */
package jpl.eda.metadata.registry.corba;

public final class SchemaHelper
{
  public static void insert (org.omg.CORBA.Any a, jpl.eda.metadata.registry.corba.Schema that)
  {
    a.insert_Object (that);
  }

  public static jpl.eda.metadata.registry.corba.Schema extract (org.omg.CORBA.Any a)
  {
    return narrow (a.extract_Object ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    // Calls the no-argument ORB.init(), which returns the singleton ORB, to build an interface
    // type code for this ID.
    return org.omg.CORBA.ORB.init ().create_interface_tc ( id (), "Schema" );
  }

  public static String id ()
  {
    return "IDL:jpl/eda/metadata/registry/corba/Schema:1.0";
  }

  public static jpl.eda.metadata.registry.corba.Schema read (org.omg.CORBA.portable.InputStream istream)
  {
      return narrow (istream.read_Object ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, jpl.eda.metadata.registry.corba.Schema value)
  {
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  /**
   * Null passes through, and an object that already implements Schema is returned as it is.
   * Otherwise _is_a asks the object whether it supports the ID, which may need a remote call; if
   * it does not, BAD_PARAM is thrown.
   */
  public static jpl.eda.metadata.registry.corba.Schema narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof jpl.eda.metadata.registry.corba.Schema)
      return (jpl.eda.metadata.registry.corba.Schema)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ("Narrow failed");
    else
    {
      // The new _SchemaStub shares the original reference's delegate, so its calls go to the same
      // target object.
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      _SchemaStub stub = new _SchemaStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

}
