package jpl.eda.dir;

/**
 * A project type.
 */
public class ProjectType {

  /**
   * Compare.
   */
  public boolean equals (Object rhs) {
    // This is true only for the same instance, and hashCode is always 0.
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

} //ProjectType
