/*
 * Marshals byte arrays as a length-prefixed octet sequence and gives their repository id and alias
 * type code. read and write each move the bytes in one bulk octet-array call after the count.
 */
package jpl.eda.archive.corba.ArchiveServicePackage;

public final class RawDataHelper  {
    private static org.omg.CORBA.TypeCode typeCode = org.omg.CORBA.ORB.init().create_alias_tc(id(), "RawData", org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.from_int(10))));
    public static void insert(org.omg.CORBA.Any any, byte[] s) {
        any.type(type());
        write(any.create_output_stream(), s);
    }

    public static byte[] extract(org.omg.CORBA.Any any) {
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        return typeCode;
    }

    public static String id() {
        return "IDL:jpl/eda/archive/corba/ArchiveService/RawData:1.0";
    }

    public static byte[] read(org.omg.CORBA.portable.InputStream in) {
        byte[] result;
        // A count of 3 allocates three bytes and reads exactly those; a negative count makes
        // allocation throw.
        int _len0 = in.read_long();
        result = new byte[_len0];
        in.read_octet_array(result,0, result.length);
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, byte[] s) {
        out.write_long(s.length);
        out.write_octet_array(s,0,s.length);
    }

}
