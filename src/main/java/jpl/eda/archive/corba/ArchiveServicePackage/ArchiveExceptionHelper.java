/*
 * Converts ArchiveException to and from CORBA streams and Any values, and supplies its repository
 * id and type code. insert and extract go through write and read, so all four share one wire
 * layout: the id string, then the message string.
 */
package jpl.eda.archive.corba.ArchiveServicePackage;

public final class ArchiveExceptionHelper  {
    private static org.omg.CORBA.TypeCode typeCode = org.omg.CORBA.ORB.init().create_exception_tc(id(), "ArchiveException", new org.omg.CORBA.StructMember[] { new org.omg.CORBA.StructMember("message", org.omg.CORBA.ORB.init().create_string_tc(0), null)});
    public static void insert(org.omg.CORBA.Any any, ArchiveException s) {
        any.type(type());
        write(any.create_output_stream(), s);
    }

    public static ArchiveException extract(org.omg.CORBA.Any any) {
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        return typeCode;
    }

    public static String id() {
        return "IDL:jpl/eda/archive/corba/ArchiveService/ArchiveException:1.0";
    }

    public static ArchiveException read(org.omg.CORBA.portable.InputStream in) {
        ArchiveException result = new ArchiveException();
        // The id must come first on the stream. Any other string fails with MARSHAL before the
        // message is read.
        if (!in.read_string().equals(id())) throw new org.omg.CORBA.MARSHAL("wrong id");
        result.message=in.read_string();
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, ArchiveException s) {
        out.write_string(id());
        out.write_string(s.message);
    }

}
