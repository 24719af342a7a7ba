/*
 * Converts a String array to and from CORBA streams and Any values as an aliased sequence of
 * strings; insert and extract go through write and read.
 */
package jpl.eda.oid.OIDManagerPackage;

public final class oidListHelper  {
    /**
     * Built once when the class loads; bound 0 makes both the sequence and its strings unbounded.
     */
    private static org.omg.CORBA.TypeCode typeCode = org.omg.CORBA.ORB.init().create_alias_tc(id(), "oidList", org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().create_string_tc(0)));
    public static void insert(org.omg.CORBA.Any any, String[] s) {
        any.type(type());
        write(any.create_output_stream(), s);
    }

    public static String[] extract(org.omg.CORBA.Any any) {
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        return typeCode;
    }

    public static String id() {
        return "IDL:jpl/eda/oid/OIDManager/oidList:1.0";
    }

    public static String[] read(org.omg.CORBA.portable.InputStream in) {
        // The length comes first as a long, so an empty array is written as a single 0 and read
        // back as an empty array.
        String[] result = new String[in.read_long()];
        for (int i = 0;i < result.length; ++i)
            result[i] = in.read_string();
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, String[] s) {
        out.write_long(s.length);
        for (int i = 0;i < s.length; ++i)
            out.write_string(s[i]);
    }

}
