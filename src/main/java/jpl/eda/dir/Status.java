package jpl.eda.dir;

/**
 * Status types for {@link Person}s.
 *
 */
public class Status {
    public boolean equals(Object rhs) {return false;}
    public int hashCode() {return 0;};
    public Object clone() {return null;}
};
