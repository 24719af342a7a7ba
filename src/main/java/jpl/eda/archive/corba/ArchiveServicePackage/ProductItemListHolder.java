/*
 * Wraps a ProductItem array in a public value field so it can move as a Streamable, with type,
 * read and write all delegated to ProductItemListHelper.
 */
package jpl.eda.archive.corba.ArchiveServicePackage;

public final class ProductItemListHolder implements org.omg.CORBA.portable.Streamable {
    public ProductItem[] value;
    public ProductItemListHolder() { super(); }
    public ProductItemListHolder(ProductItem[] initial) { super(); value = initial; }
    public org.omg.CORBA.TypeCode _type() { return ProductItemListHelper.type(); }
    public void _read(org.omg.CORBA.portable.InputStream in) { value = ProductItemListHelper.read(in); }
    public void _write(org.omg.CORBA.portable.OutputStream out) { ProductItemListHelper.write(out,value); }
}
