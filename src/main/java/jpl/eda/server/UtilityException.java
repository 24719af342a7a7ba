/*
 * Checked exception for this package, with constructors taking a message, a cause, or both.
 */
package jpl.eda.server;

public class UtilityException extends Exception {

  public UtilityException(String msg) {
	super(msg);
  }
  
  public UtilityException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public UtilityException(Throwable cause) {
    super(cause);
  }

  
}
