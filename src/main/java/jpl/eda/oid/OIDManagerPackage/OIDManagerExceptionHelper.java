/*
 * Converts an OIDManagerException to and from CORBA streams and Any values. insert and extract go
 * through write and read, which put the repository id first and then the message string. type
 * returns the exception TypeCode, built once from the same id.
 */
package jpl.eda.oid.OIDManagerPackage;

public final class OIDManagerExceptionHelper  {
    private static org.omg.CORBA.TypeCode typeCode = org.omg.CORBA.ORB.init().create_exception_tc(id(), "OIDManagerException", new org.omg.CORBA.StructMember[] { new org.omg.CORBA.StructMember("message", org.omg.CORBA.ORB.init().create_string_tc(0), null)});
    public static void insert(org.omg.CORBA.Any any, OIDManagerException s) {
        any.type(type());
        write(any.create_output_stream(), s);
    }

    public static OIDManagerException extract(org.omg.CORBA.Any any) {
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        return typeCode;
    }

    public static String id() {
        return "IDL:jpl/eda/oid/OIDManager/OIDManagerException:1.0";
    }

    public static OIDManagerException read(org.omg.CORBA.portable.InputStream in) {
        OIDManagerException result = new OIDManagerException();
        // read throws MARSHAL unless the stream starts with this id, so write must keep writing
        // the id before the message.
        if (!in.read_string().equals(id())) throw new org.omg.CORBA.MARSHAL("wrong id");
        result.message=in.read_string();
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, OIDManagerException s) {
        out.write_string(id());
        out.write_string(s.message);
    }

}
