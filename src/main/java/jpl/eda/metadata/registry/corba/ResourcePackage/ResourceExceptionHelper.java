/*
 * Reads and writes ResourceException on CORBA streams and stores it in or recovers it from an Any.
 * The encoding is the repository ID string and then the message string. read rejects a stream
 * whose ID differs, and write always emits this class's ID first. The TypeCode describing one
 * unbounded string member is cached, being built once when the class is initialized.
 */
package jpl.eda.metadata.registry.corba.ResourcePackage;

public final class ResourceExceptionHelper
{

  // It is useful to cache the TypeCode of the user-defined type.
  private static org.omg.CORBA.TypeCode _type = org.omg.CORBA.ORB.init ().create_exception_tc (jpl.eda.metadata.registry.corba.ResourcePackage.ResourceExceptionHelper.id (), "ResourceException",
          new org.omg.CORBA.StructMember[] {new org.omg.CORBA.StructMember ("message", org.omg.CORBA.ORB.init ().create_string_tc (0), null)});

  public static org.omg.CORBA.TypeCode type ()
  {
    return _type;
  }

  /**
   * The TypeCode is set on the Any first, then the exception is written into the Any's output
   * stream.
   */
  public static void insert (org.omg.CORBA.Any a, jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException s)
  {
    a.type (type ());
    write (a.create_output_stream (), s);
  }

  public static jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  public static String id ()
  {
    return "IDL:jpl/eda/metadata/registry/corba/Resource/ResourceException:1.0";
  }

  /**
   * The leading ID must equal id(), or MARSHAL is thrown before anything else is consumed.
   */
  public static jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException read (org.omg.CORBA.portable.InputStream istream)
  {
    jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException value = new jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException ();
    // the repository ID must match this exception's
    if (!istream.read_string ().equals (id ()))
      throw new org.omg.CORBA.MARSHAL ("wrong id");

    value.message = istream.read_string ();
    return value;
  }

  /**
   * Passing null throws NullPointerException once the message is accessed.
   */
  public static void write (org.omg.CORBA.portable.OutputStream ostream, jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException value)
  {
    // write the repository ID
    ostream.write_string (id ());

    ostream.write_string (value.message);
  }

}
