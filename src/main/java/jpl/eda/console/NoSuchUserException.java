package jpl.eda.console;

/**
 * Thrown when the requested user
 * does not exist in the registry.
 *
 * @see RegMgr
 * @see RegMgrTest
 */
public class NoSuchUserException extends ServerException {

  /**
   * The name appears quoted: No such user "x".
   */
  public NoSuchUserException(String name) {
    super("No such user \"" + name + "\"");
  }

}
