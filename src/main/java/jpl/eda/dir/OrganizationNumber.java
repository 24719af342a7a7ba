package jpl.eda.dir;

import java.io.Serializable;

/**
 * An organization number.
 */
public class OrganizationNumber implements Cloneable, Serializable {

  /**
   * Create an OrganizationNumber.
   */
  public OrganizationNumber () {
    // With no identifier given, setIdentifier stores the UNKNOWN marker, so id is never null.
    setIdentifier (null);
  } //OrganizationNumber

  /**
   * Create an OrganizationNumber from an identifier string.
   *
   * @param id an organization identifier string
   */
  public OrganizationNumber (String id) {
    setIdentifier (id);
  } //OrganizationNumber

  /**
   * Copy constructor.
   */
  public OrganizationNumber (OrganizationNumber old) {
    // This copies only the identifier string, and copying an unknown number keeps the marker.
    setIdentifier (old.getIdentifier ());
  } //OrganizationNumber

  /**
   * Get the identifier string.
   *
   * @return an identifier string
   */
  public String getIdentifier () {
    return id;
  } //getIdentifier

  /**
   * Set the identifier string.
   *
   * @param s an identifier string
   */
  public void setIdentifier (String s) {
    // Null becomes the UNKNOWN marker, so equals, hashCode and toString can dereference id without
    // a check.
    if (s == null)
      s = OrganizationNumber.UNKNOWN;
    id = s;
  } //setIdentifier

  /**
   * Check for equality.
   *
   * @param rhs &quot;right hand side&quot; of comparison
   * @return true iff left hand side == right hand side
   */
  public boolean equals (final Object rhs) {
    if (rhs == (Object) this)
      return true;
    if (rhs == null || !(rhs instanceof OrganizationNumber))
      return false;
    // Numbers are compared by content, so all unknown numbers are equal to each other.
    return ((OrganizationNumber) rhs).id.equals (this.id);
  } //equals

  /**
   * Compute our hash code.
   *
   * @return a hash code for us
   */
  public int hashCode () {
    return id.hashCode ();
  } //hashCode

  /**
   * Make a copy whose state is structurally identical but independently modifiable.
   */
  public Object clone () {
    Object rc = null;
    try {
      // A shallow copy is enough because the only field is an immutable String.
      rc = super.clone ();
    } //try
    catch (CloneNotSupportedException ex) {
      // This cannot happen while the class implements Cloneable; the checked exception is wrapped.
      throw new RuntimeException
	("Unexpected CloneNotSupportedException: " + ex.getMessage ());
    } //catch
    return rc;
  } //clone

  /**
   * Render ourself as a printable string.
   *
   * @return a printable string
   */
  public String toString () {
    return getIdentifier ();
  } //toString

  /**
   * Unknown organization number.
   */
  private final static String UNKNOWN = "UNKNOWN";

  /**
   * The organization identifier string.
   */
  private String id;

} //OrganizationNumber
