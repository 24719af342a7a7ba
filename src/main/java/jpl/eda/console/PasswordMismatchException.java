package jpl.eda.console;

/**
 * Thrown when the password is wrong for the user.
 *
 * @see RegMgr
 * @see RegMgrImpl
 */
public class PasswordMismatchException extends ServerException {

  /**
   * Only the user name goes into the message, never the password.
   */
  public PasswordMismatchException(String name) {
    super("Invalid password for \"" + name + "\"");
  }

}
