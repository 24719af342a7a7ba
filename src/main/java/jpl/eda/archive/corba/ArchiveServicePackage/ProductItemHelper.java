/*
 * Moves ProductItem structs to and from CORBA streams and Any values, and provides their
 * repository id and type code. read and write handle the fields in the same order, type then
 * reference, with no id prefix, unlike the exception helpers.
 */
package jpl.eda.archive.corba.ArchiveServicePackage;

public final class ProductItemHelper  {
    private static org.omg.CORBA.TypeCode typeCode = org.omg.CORBA.ORB.init().create_struct_tc(id(), "ProductItem", new org.omg.CORBA.StructMember[] { new org.omg.CORBA.StructMember("type", org.omg.CORBA.ORB.init().create_string_tc(0), null) , new org.omg.CORBA.StructMember("reference", org.omg.CORBA.ORB.init().create_string_tc(0), null)});
    public static void insert(org.omg.CORBA.Any any, ProductItem s) {
        any.type(type());
        write(any.create_output_stream(), s);
    }

    public static ProductItem extract(org.omg.CORBA.Any any) {
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        return typeCode;
    }

    public static String id() {
        return "IDL:jpl/eda/archive/corba/ArchiveService/ProductItem:1.0";
    }

    public static ProductItem read(org.omg.CORBA.portable.InputStream in) {
        // Fields are filled in stream order, so this must mirror write; swapping the two would
        // exchange type and reference.
        ProductItem result = new ProductItem();
        result.type=in.read_string();
        result.reference=in.read_string();
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, ProductItem s) {
        out.write_string(s.type);
        out.write_string(s.reference);
    }

}
