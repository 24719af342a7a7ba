package jpl.eda.console;

/**
 * Thrown when a user tries to perform an action
 * without the necessary permission.
 *
 * @see Permission
 */
public class NoPermissionException extends ServerException {

  /**
   * Both values are quoted, e.g. "u" does not have permission "log".
   */
  public NoPermissionException(String name, String permission) {
    super("\"" + name + "\" does not have permission \"" + permission + "\"");
  }

}
