package jpl.eda.dir;

import java.io.Serializable;

/**
 * A Badge Number.
 */
public class BadgeNumber implements Cloneable, Serializable {

  /**
   * Create a BadgeNumber.
   */
  public BadgeNumber () {
    // The default is the empty string; unlike AccountID, no marker replaces a missing value.
    this ("");
  }

  /**
   * Create a BadgeNumber from a badge number string.
   *
   * @param badgeNumberStr a badge number string
   */
  public BadgeNumber (String badgeNumberStr) {
    // A null string is stored as given, but equals, hashCode and toString dereference it and need
    // it non-null.
    this.badgeNumberStr = badgeNumberStr;
  } //BadgeNumber

  /**
   * Copy constructor.
   */
  public BadgeNumber (BadgeNumber old) {
    // Builds a distinct but equal string; this throws NullPointerException if old holds null.
    this.badgeNumberStr = new String (old.badgeNumberStr);
  } //BadgeNumber

  /**
   * Get the badge number string.
   *
   * @return a badge number string
   */
  public String getBadgeNumber () {
    return badgeNumberStr;
  } //getBadgeNumber

  /**
   * Set the badge number string.
   *
   * @param s a badge number string
   */
  public void setBadgeNumber (String s) {
    badgeNumberStr = s;
  } //setBadgeNumber

  /**
   * Check for equality.
   *
   * @param rhs &quot;right hand side&quot; of comparison
   * @return true iff left hand side == right hand side
   */
  public boolean equals (final Object rhs) {
    if (rhs == (Object) this)
      return true;
    if (rhs == null || !(rhs instanceof BadgeNumber))
      return false;
    final BadgeNumber obj = (BadgeNumber) rhs;
    // Badge strings are compared by content, so the argument's string must be non-null.
    return obj.badgeNumberStr.equals (badgeNumberStr);
  } //equals

  /**
   * Compute our hash code.
   *
   * @return a hash code for us
   */
  public int hashCode () {
    return badgeNumberStr.hashCode ();
  } //hashCode

  /**
   * Make a copy whose state is structurally identical but independently modifiable.
   */
  public Object clone () {
    Object rc = null;
    try {
      // A shallow copy shares the same immutable string.
      rc = super.clone ();
    } //try
    catch (CloneNotSupportedException ex) {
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
    return badgeNumberStr.toString ();
  } //toString

  /**
   * The badge number string.
   */
  private String badgeNumberStr;
} //BadgeNumber
