/*
 * Marshals ProductItem arrays as a length-prefixed sequence and reuses ProductItemHelper for each
 * element. The type code is an alias of an unbounded sequence whose element struct repeats the
 * ProductItem fields, so it must stay in step with ProductItemHelper. insert and extract go
 * through write and read.
 */
package jpl.eda.archive.corba.ArchiveServicePackage;

public final class ProductItemListHelper  {
    private static org.omg.CORBA.TypeCode typeCode = org.omg.CORBA.ORB.init().create_alias_tc(id(), "ProductItemList", org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().create_struct_tc(ProductItemHelper.id(), "ProductItem", new org.omg.CORBA.StructMember[] { new org.omg.CORBA.StructMember("type", org.omg.CORBA.ORB.init().create_string_tc(0), null) , new org.omg.CORBA.StructMember("reference", org.omg.CORBA.ORB.init().create_string_tc(0), null)})));
    public static void insert(org.omg.CORBA.Any any, ProductItem[] s) {
        any.type(type());
        write(any.create_output_stream(), s);
    }

    public static ProductItem[] extract(org.omg.CORBA.Any any) {
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        return typeCode;
    }

    public static String id() {
        return "IDL:jpl/eda/archive/corba/ArchiveService/ProductItemList:1.0";
    }

    public static ProductItem[] read(org.omg.CORBA.portable.InputStream in) {
        ProductItem[] result;
        // The count is read first and sizes the array. For example, a count of 2 is followed by
        // two type-and-reference string pairs, and a negative count makes array creation throw.
        int _len0 = in.read_long();
        result = new ProductItem[_len0];
        for (int i = 0;i < result.length; ++i)
            result[i] = ProductItemHelper.read(in);
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, ProductItem[] s) {
        out.write_long(s.length);
        for (int i = 0;i < s.length; ++i)
            ProductItemHelper.write(out, s[i]);
    }

}
