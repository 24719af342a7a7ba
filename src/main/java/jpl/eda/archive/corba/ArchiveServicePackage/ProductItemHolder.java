/*
 * Lets a ProductItem travel as a CORBA Streamable by keeping it in a public value field, with type
 * lookup and marshalling delegated to ProductItemHelper.
 */
package jpl.eda.archive.corba.ArchiveServicePackage;

public final class ProductItemHolder implements org.omg.CORBA.portable.Streamable {
    public ProductItem value;
    public ProductItemHolder() { super(); }
    public ProductItemHolder(ProductItem initial) { super(); value = initial; }
    public org.omg.CORBA.TypeCode _type() { return ProductItemHelper.type(); }
    public void _read(org.omg.CORBA.portable.InputStream in) { value = ProductItemHelper.read(in); }
    public void _write(org.omg.CORBA.portable.OutputStream out) { ProductItemHelper.write(out,value); }
}
