/*
 * Wraps an int user identifier as a value object whose equality and hash code use the int alone,
 * so two instances with the same number are interchangeable as map keys. The no-argument
 * constructor stores 0. setUserID rejects negative numbers, while the constructors store whatever
 * int they receive.
 */
package jpl.eda.dir;

import java.io.Serializable;

/**
 * A user ID is an arbitrary unique user identifier excluding nulls (i.e., Java objects that are null).
 *
 */
public class UserID implements Cloneable, Serializable {
    private int id;

    public UserID() {
        this(0);
    }

    public UserID(int id) {
        this.id = id;
    }

    public UserID(UserID old) {
        this.id = old.id;
    }

    public int getUserID() {
        return id;
    }

    public void setUserID(int id) {
        if (id < 0) {
            throw new IllegalArgumentException("User ID " + id +
                                               " invalid; must be nonnegative");
        }
        this.id = id;
    }

    public boolean equals(Object rhs) {
        if (rhs == this) {
            return true;
        }
        if (rhs != null && rhs instanceof UserID) {
            return this.id == ((UserID)rhs).id;
        }
        return false;
    }

    public int hashCode() {
        // Returning the id itself keeps hashCode consistent with equals.
        return this.id;
    }

    /**
     * The class implements Cloneable, so super.clone does not throw here; the catch only converts
     * the checked exception. The copy is shallow, which is enough for a single primitive field.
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
        return String.valueOf(id);
    }
};
