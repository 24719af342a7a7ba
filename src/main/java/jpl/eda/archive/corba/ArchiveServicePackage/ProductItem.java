/*
 * Holds one product entry as two strings, type and reference, both empty until they are set or
 * given to the constructor.
 */
package jpl.eda.archive.corba.ArchiveServicePackage;

public final class ProductItem implements org.omg.CORBA.portable.IDLEntity{
    public ProductItem() { }
    public String type = "";
    public String reference = "";
    public ProductItem(java.lang.String type,java.lang.String reference) {
        this.type = type;
        this.reference = reference;
    }
}
