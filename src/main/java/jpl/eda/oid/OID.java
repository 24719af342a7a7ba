package jpl.eda.oid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 *    A representation of OID's.  Similar to {@link java.io.File} in the io
 *   package, this class is used to validate, construct and query oids, not
 *   to get, set, create or delete them.
 */
public class OID implements Serializable, Cloneable, Comparable {

    /**
     *   Create an OID for the root of the OID tree.
     */
    public OID() { this(""); }


    /**
     *   Create an OID from a string of "."-seperated numbers.  
     *
     *  @param id The string representing the OID.  <code>null</code>
     *    is equivalent to creating the root OID.
     *  @except java.lang.IllegalArgumentException If the string is not
     *    a "."-seperated sequence of numbers.
     */
    public OID(String id) {       
	this.components = new ArrayList();

	// A null or empty string yields the root OID, the same as the no-argument constructor, and
	// toString gives "" back for the root.
	if (id == null  ||  id.length() == 0) return;

	// StringTokenizer skips empty tokens, so "1..2" and ".1.2." parse the same as "1.2".
	StringTokenizer tokens = new StringTokenizer(id, ".");
	try {
	    while (tokens.hasMoreTokens()) {
		// Integer.valueOf accepts a leading minus sign. Non-numeric or out-of-int-range tokens
		// throw NumberFormatException, which is reported as IllegalArgumentException.
		this.components.add(Integer.valueOf(tokens.nextToken()));
	    }
	} catch (java.lang.NumberFormatException ex) {
	    throw new IllegalArgumentException("Cannot parse number in " + 
					       id);
	}
    }

    /** Create an OID which is the result of appending a new component
     *  to a parent OID.
     * @param newComponent The newly appended component of the resulting OID
     * @param parent The parent of the resulting OID.
    */
    public OID(int newComponent, OID parent) {
	// The parent's list is copied, so appending here leaves the parent unchanged.
	this.components = new ArrayList(parent.components);
	this.components.add(new Integer(newComponent));
    }

    /**
     * Create an OID from a list of Integer object components
    * @param components the list of Integer object OID components.
    */
    public OID(List components) {
	// Make sure this looks like an OID; all components needs to
	// be Integer objects.
	Iterator i = components.iterator();
	while (i.hasNext()) {
	    // Every element is checked before anything is copied, and a null element fails instanceof.
	    // A bad list therefore never produces an OID.
	    if (! (i.next() instanceof Integer)) {
		throw new IllegalArgumentException("Can only create OIDs from lists of Integers");
	    }
	}
	this.components = new ArrayList(components);
    }


    /**
     *   Is this OID at the root of the OID name space?
     *  @return True if this is the root OID; false otherwise
     */
    public boolean isRoot() {
	return this.components.isEmpty();
    }


    /**
     *   Get the parent OID of this OID.
     *  @return The parent oid or <code>null</code> if this is the
     *   root OID.
     */
    public OID getParent() {
	if (this.components.size() == 0) return null;
	// The subList view is copied by the list constructor. For example, "1.2.3" gives "1.2", and
	// "1" gives the root.
	return new OID(this.components.subList(0, this.components.size()-1));
    }

    /**
     *   Get the components of this OID as a list of <code>Integer</code>
     *   objects.
     *  @return The components of this OID.
     */
    public List getComponents() { return new ArrayList(this.components); }


    /**
     *   Convert this OID into a string of "."-separated integers.
     *  @return The string representation of this OID.
     */
    public String toString() {
	if (this.components.size() == 0) return "";

	// Components 1, 3 and 6 give "1.3.6". The empty case returns early because deleteCharAt would
	// fail on an empty buffer.
	StringBuffer b = new StringBuffer();
	for (Iterator i = this.components.iterator(); i.hasNext(); ) {
	    b.append(i.next()).append('.');
	}
	b.deleteCharAt(b.length()-1);  // Delete a trailing '.'
	return b.toString();
    }

    /**
     *   Make a clone of this OID.
     *  @return A clone of this OID.
     */
    public Object clone() {
	Object rc = null;
	try {
	    // OID implements Cloneable, so Object.clone does not throw here.
	    rc = super.clone();
	} catch (java.lang.CloneNotSupportedException cantHappen) { }
	return rc;
    }

    /**
     *   Compare this OID with another object for equality.  Two OIDs
     *   are equal iff they have same integer components.
     *  @param o An object to compare with this OID.
     *  @return true iff <param>o</param> is an OID whose components
     *   are equal to this OID's components.
     */
    public boolean equals(Object o) {
	if (o == this) return true;
	if (o == null  ||  (! (o instanceof OID))) return false;
	OID other = (OID) o;	

	// List equality compares the Integers element by element, which matches hashCode below.
	return this.components.equals(other.components);
    }

    /**
     *   Generate a hash code for this OID.
     *  @return A hash code.
     */
    public int hashCode() {
	return components.hashCode();
    }

    /**
     *   Compare this OID with another OID.  Two OID's are "compared"
     *   by comparing their individual integer components.
     *  @param o The OID to compare against.
     *  @return less-than 0 if <code>this</code> OID is less than <code>o</code>;
     *    0 if they are equal; greater-than 0 otherwise.
     */
    public int compareTo(Object o) {
	// A non-OID argument throws ClassCastException, and null throws NullPointerException.
	OID other = (OID) o;

	Iterator a, b;
	for (a = this.components.iterator(), b = other.components.iterator();
	     a.hasNext(); ) {
	    Integer m = (Integer) a.next();
	    // Components compare as numbers, not text, so "1.10" sorts after "1.9". A proper prefix
	    // sorts first, so "1.2" comes before "1.2.3".
	    if (! b.hasNext()) return 1;
	    Integer n = (Integer) b.next();

	    if (m.compareTo(n) < 0) return -1;
	    if (m.compareTo(n) > 0) return 1;
	}

	if (b.hasNext()  &&  ! a.hasNext()) return -1;
	return 0;
    }

    private List components;
}
