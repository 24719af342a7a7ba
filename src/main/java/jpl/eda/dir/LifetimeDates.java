package jpl.eda.dir;

import java.util.Date;

/**
 * Lifetime dates.
 */
public class LifetimeDates {

  /**
   * Get the start date.  May be null.
   */
  public Date getStartDate () {
    // Every getter returns null and every setter stores nothing, so set values are never returned.
    return null;
  } //getStartDate

  /**
   * Get the completion date.  May be null.
   */
  public Date getCompletionDate () {
    return null;
  } //getCompletionDate

  /**
   * Get the closed date.  May be null.
   */
  public Date getClosedDate () {
    return null;
  } //getClosedDate

  /**
   * Set the start date.  May be null.
   */
  public void setStartDate (Date x) {
  } //setStartDate

  /**
   * Set the completion date.  May be null.
   */
  public void setCompletionDate (Date x) {
  } //setCompletionDate

  /**
   * Set the closed date.  May be null.
   */
  public void setClosedDate (Date x) {
  } //setClosedDate

  /**
   * Check completed state.
   */
  public boolean isCompleted () {
    // This is always false, whatever dates were set.
    return false;
  } //isCompleted

  /**
   * Check closed state.
   */
  public boolean isClosed () {
    return false;
  } //isClosed

  /**
   * Compare.
   */
  public boolean equals (Object rhs) {
    // This is true only for the same instance, while hashCode is a constant 0.
    return rhs == this;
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
    // This returns null rather than a copy.
    return null;
  } //clone

} //LifetimeDates
