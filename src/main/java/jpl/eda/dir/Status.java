package jpl.eda.dir;

/**
 * Status types for {@link Person}s.
 *
 */
public class Status {
    public boolean equals(Object rhs) {return this == rhs;}
    public int hashCode() {return 0;};
    public Object clone() {return null;}
};
