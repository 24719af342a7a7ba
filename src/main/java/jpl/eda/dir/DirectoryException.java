package jpl.eda.dir;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception type for the directory framework.
 */
public class DirectoryException
  extends Exception {

  /**
   * Create an exception.
   */
  public DirectoryException () {
  } //DirectoryException

  /**
   * Create ourself with a detail string message.
   *
   * @param message detail string
   */
  public DirectoryException (final String message) {
    super (message);
  } //DirectoryException

  /**
   * Create an exception nested inside another throwable.
   * @param message detail string
   * @param nested nested exception
   */
  public DirectoryException (String message, Throwable nested) {
    super (message);
    // The nested throwable is kept in its own field rather than as the standard cause, so
    // getMessage and printStackTrace append it by hand.
    this.nested = nested;
  } //DirectoryException

  /**
   * Get the detail message.
   */
  public String getMessage () {
    // For example, the message "lookup" with a nested exception gives "lookup; nested exception
    // is:", then a newline, a tab and the nested exception's toString.
    if (nested == null)
      return super.getMessage ();
    else
      return super.getMessage () + "; nested exception is: \n\t" + nested.toString ();
  } //getMessage

  /**
   * Print out a stack trace.
   */
  public void printStackTrace (PrintStream printStream) {
    if (nested == null) {
      super.printStackTrace (printStream);
    } //if
    else {
      // The stream is locked so the header and the nested trace stay together; with a nested
      // throwable, only this exception's toString is printed, not its own frames.
      synchronized (printStream) {
	printStream.println (this);
	nested.printStackTrace (printStream);
      } //synchronized
    } //else
  } //printStackTrace

  /**
   * Print out a stack trace.
   */
  public void printStackTrace () {
    printStackTrace (System.err);
  } //printStackTrace

  /**
   * Print out a stack trace.
   */
  public void printStackTrace (PrintWriter printWriter) {
    if (nested == null) {
      super.printStackTrace (printWriter);
    } //if
    else {
      // This mirrors the PrintStream version: the writer is locked, the header is printed, then
      // only the nested trace follows.
      synchronized (printWriter) {
	printWriter.println (this);
	nested.printStackTrace (printWriter);
      } //synchronized
    } //else
  } //printStackTrace

  /**
   * Exception nested in this exception.
   */
  private Throwable nested;

} //DirectoryException
