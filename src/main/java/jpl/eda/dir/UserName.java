/*
 * Wraps a user name string as a value object whose equality, hash code and string form all come
 * from that string. The no-argument constructor stores an empty string. A null name can be stored
 * through the constructor or setName, and equals and hashCode on that instance then throw
 * NullPointerException.
 */
package jpl.eda.dir;

import java.io.Serializable;

/**
 * A user name is an arbitrary unique user name excluding nulls (i.e., Java objects that are null).
 *
 */
public class UserName implements Cloneable, Serializable {
    private String name;

    public UserName() {
        this("");
    }

    public UserName(String name) {
        this.name = name;
    }

    public UserName(UserName old) {
        this.name = old.name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean equals(Object rhs) {
        if (rhs == this) {
            return true;
        }
        if (rhs != null && rhs instanceof UserName) {
            return this.name.equals(((UserName)rhs).name);
        }
        return false;
    }

    public int hashCode() {
        return this.name.hashCode();
    }

    /**
     * clone copies the field reference; sharing it is harmless because String is immutable.
     */
    public Object clone() {
        Object rc = null;
        try {
            rc = super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Unexpected CloneNotSupportedException: " + ex.getMessage());
        }
        return rc;
    }

    public String toString() {
        return name;
    }
};
