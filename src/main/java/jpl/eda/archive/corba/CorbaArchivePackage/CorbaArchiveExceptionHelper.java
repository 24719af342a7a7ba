/*
 * Converts CorbaArchiveException to and from CORBA streams and Any values, and provides its
 * repository id and type code. Writing puts the id string and then the message; reading expects
 * the same order.
 */
package jpl.eda.archive.corba.CorbaArchivePackage;

public final class CorbaArchiveExceptionHelper  {
    private static org.omg.CORBA.TypeCode typeCode = org.omg.CORBA.ORB.init().create_exception_tc(id(), "CorbaArchiveException", new org.omg.CORBA.StructMember[] { new org.omg.CORBA.StructMember("message", org.omg.CORBA.ORB.init().create_string_tc(0), null)});
    public static void insert(org.omg.CORBA.Any any, CorbaArchiveException s) {
        any.type(type());
        write(any.create_output_stream(), s);
    }

    public static CorbaArchiveException extract(org.omg.CORBA.Any any) {
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        return typeCode;
    }

    public static String id() {
        return "IDL:jpl/eda/archive/corba/CorbaArchive/CorbaArchiveException:1.0";
    }

    public static CorbaArchiveException read(org.omg.CORBA.portable.InputStream in) {
        CorbaArchiveException result = new CorbaArchiveException();
        // A leading string other than this helper's id is rejected with MARSHAL before the message
        // is read, and that includes the ArchiveException id.
        if (!in.read_string().equals(id())) throw new org.omg.CORBA.MARSHAL("wrong id");
        result.message=in.read_string();
        return result;
    }

    /**
     * s must not be null, because its message field is read directly.
     */
    public static void write(org.omg.CORBA.portable.OutputStream out, CorbaArchiveException s) {
        out.write_string(id());
        out.write_string(s.message);
    }

}
