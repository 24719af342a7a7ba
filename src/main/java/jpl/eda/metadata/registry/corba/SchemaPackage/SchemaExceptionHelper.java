/*
 * Marshals SchemaException through CORBA streams and Any values. Its wire form is the repository
 * ID string followed by the message string. write emits both, while read checks the ID and then
 * fills a new exception. insert and extract delegate to these methods through the Any's streams.
 * The cached TypeCode is built once, when the class is initialized.
 */
package jpl.eda.metadata.registry.corba.SchemaPackage;

public final class SchemaExceptionHelper
{

  // It is useful to cache the TypeCode of the user-defined type.
  private static org.omg.CORBA.TypeCode _type = org.omg.CORBA.ORB.init ().create_exception_tc (jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.id (), "SchemaException",
          new org.omg.CORBA.StructMember[] {new org.omg.CORBA.StructMember ("message", org.omg.CORBA.ORB.init ().create_string_tc (0), null)});

  public static org.omg.CORBA.TypeCode type ()
  {
    return _type;
  }

  /**
   * The Any's type is set before writing so that its contents are tagged as this exception.
   */
  public static void insert (org.omg.CORBA.Any a, jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException s)
  {
    a.type (type ());
    write (a.create_output_stream (), s);
  }

  public static jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  public static String id ()
  {
    return "IDL:jpl/eda/metadata/registry/corba/Schema/SchemaException:1.0";
  }

  /**
   * MARSHAL is thrown when the first string read is not this exception's ID; otherwise the next
   * string becomes the message.
   */
  public static jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException read (org.omg.CORBA.portable.InputStream istream)
  {
    jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException value = new jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException ();
    // the repository ID must match this exception's
    if (!istream.read_string ().equals (id ()))
      throw new org.omg.CORBA.MARSHAL ("wrong id");

    value.message = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException value)
  {
    // write the repository ID
    ostream.write_string (id ());

    ostream.write_string (value.message);
  }

}
