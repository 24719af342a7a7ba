package jpl.eda.dir;

/**
 * A group name.
 */
public class GroupName {

  /**
   * Get the group name string.
   */
  public String getName () {
    // This always returns null, because setName keeps nothing.
    return null;
  } //getName

  /**
   * Set the group name string.
   */
  public void setName (String x) {
  } //setName

  /**
   * Compare.
   */
  public boolean equals (Object rhs) {
    // This returns true only when compared with itself.
    return this == rhs;
  } //equals

  /**
   * Hash.
   */
  public int hashCode () {
    return 0;
  } //hashCode

  /**
   * Copy.
   */
  public Object clone () {
    return null;
  } //clone

} //GroupName
