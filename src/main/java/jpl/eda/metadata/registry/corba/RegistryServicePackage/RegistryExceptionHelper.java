/*
 * Converts RegistryException between its Java form and CORBA streams or Any values. The encoding
 * is two strings: the repository ID, then message. write emits both, and read verifies the ID
 * before building a new exception from the message. insert and extract wrap those two methods
 * around an Any's own streams. The TypeCode, an exception type with one unbounded string member,
 * is created once, when the class is initialized.
 */
package jpl.eda.metadata.registry.corba.RegistryServicePackage;

public final class RegistryExceptionHelper
{

  // It is useful to cache the TypeCode of the user-defined type.
  private static org.omg.CORBA.TypeCode _type = org.omg.CORBA.ORB.init ().create_exception_tc (jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryExceptionHelper.id (), "RegistryException",
          new org.omg.CORBA.StructMember[] {new org.omg.CORBA.StructMember ("message", org.omg.CORBA.ORB.init ().create_string_tc (0), null)});

  public static org.omg.CORBA.TypeCode type ()
  {
    return _type;
  }

  /**
   * The type is assigned before writing so the Any reports this exception's TypeCode for the bytes
   * it holds.
   */
  public static void insert (org.omg.CORBA.Any a, jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException s)
  {
    a.type (type ());
    write (a.create_output_stream (), s);
  }

  public static jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  public static String id ()
  {
    return "IDL:jpl/eda/metadata/registry/corba/RegistryService/RegistryException:1.0";
  }

  /**
   * A stream whose leading string differs from id() raises MARSHAL, and no message is read.
   */
  public static jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException read (org.omg.CORBA.portable.InputStream istream)
  {
    jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException value = new jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException ();
    // the repository ID must match this exception's
    if (!istream.read_string ().equals (id ()))
      throw new org.omg.CORBA.MARSHAL ("wrong id");

    // This is the second string on the stream, which is reached only after the ID check passes.
    value.message = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException value)
  {
    // write the repository ID
    ostream.write_string (id ());

    ostream.write_string (value.message);
  }

}
