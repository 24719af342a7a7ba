/*
 * Pairs a reference type with a reference as a serializable value. Equality and hashing compare
 * both fields and count two nulls as equal, so items work as keys in hash-based collections.
 */
package jpl.eda.archive;

import java.io.Serializable;

/**
 * One item of a product: its reference type (FILE_DATA_LOCAL, FILE_METADATA,
 * FILE_DATA_REMOTE, ...) and its reference.
 */
public class ProductItem implements Serializable {
    private String type;
    private String reference;

    public ProductItem(String type, String reference) {
        this.type = type;
        this.reference = reference;
    }

    public String getType() {
        return type;
    }

    public String getReference() {
        return reference;
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ProductItem)) return false;
        ProductItem rhs = (ProductItem) obj;
        return (type == null? rhs.type == null : type.equals(rhs.type))
            && (reference == null? rhs.reference == null : reference.equals(rhs.reference));
    }

    public int hashCode() {
        // XOR of the two hashes, with 0 for a null field, so items that are equal hash alike; a
        // type and reference that swap places also hash alike.
        return (type == null? 0 : type.hashCode()) ^ (reference == null? 0 : reference.hashCode());
    }

    public String toString() {
        return type + ":" + reference;
    }
}
