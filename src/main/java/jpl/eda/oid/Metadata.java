package jpl.eda.oid;

import java.io.Serializable;

/**
 * Metadata describing the object an OID names: its name.
 */
public class Metadata implements Serializable {

    /** Create metadata with the given name. */
    public Metadata(String name) { this.name = name; }

    /** Get the name. */
    public String getName() { return this.name; }

    /** The name. */
    public String toString() { return this.name; }

    private String name;
}
