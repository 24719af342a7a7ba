package jpl.eda.dir;

import java.io.Serializable;

/**
 * An Account Identifier.
 */
public class AccountID implements Cloneable, Serializable {

  /**
   * Create an AccountID.
   */
  public AccountID () {
    // With no identifier given, setIdentifier stores the UNKNOWN marker, so id is never null.
    setIdentifier (null);
  }

  /**
   * Create an AccountID from an identifier string.
   *
   * @param id an account identifier string
   */
  public AccountID (String id) {
    setIdentifier (id);
  }

  /**
   * Copy constructor.
   */
  public AccountID (AccountID old) {
    setIdentifier (old.getIdentifier ());
  }

  /**
   * Get the identifier string.
   *
   * @return an identifier string
   */
  public String getIdentifier () {
    return id;
  }

  /**
   * Set the identifier string.
   *
   * @param s an identifier string
   */
  public void setIdentifier (String s) {
    // Null maps to the UNKNOWN marker, so equals, hashCode and toString never see a null id.
    if (s == null)
      s = AccountID.UNKNOWN;
    id = s;
  }

  /**
   * Check for equality.
   *
   * @param rhs &quot;right hand side&quot; of comparison
   * @return true iff left hand side == right hand side
   */
  public boolean equals (final Object rhs) {
    if (rhs == (Object) this)
      return true;
    if (rhs == null || !(rhs instanceof AccountID))
      return false;
    // Compares identifiers by content, so two IDs built without an identifier are equal because
    // both hold the marker.
    return ((AccountID) rhs).id.equals (this.id);
  }

  /**
   * Compute our hash code.
   *
   * @return a hash code for us
   */
  public int hashCode () {
    return id.hashCode ();
  }

  /**
   * Make a copy whose state is structurally identical but independently modifiable.
   */
  public Object clone () {
    Object rc = null;
    try {
      // A shallow copy is enough because the only field is an immutable String.
      rc = super.clone ();
    }
    catch (CloneNotSupportedException ex) {
      // This cannot happen while the class implements Cloneable; wrapping it keeps clone free of a
      // checked exception.
      throw new RuntimeException
	("Unexpected CloneNotSupportedException: " + ex.getMessage ());
    }
    return rc;
  }

  /**
   * Render ourself as a printable string.
   *
   * @return a printable string
   */
  public String toString () {
    return getIdentifier ();
  }

  /**
   * Unknown account ID.
   */
  private final static String UNKNOWN = "UNKNOWN";

  /**
   * The account identifier string.
   */
  private String id;
}
