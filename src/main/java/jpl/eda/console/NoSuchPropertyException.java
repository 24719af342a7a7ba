package jpl.eda.console;

/**
 * Thrown when the requested property
 * does not exist in the registry.
 *
 * @see RegMgr
 * @see RegMgrTest
 */
public class NoSuchPropertyException extends ServerException {

  /**
   * The name appears quoted: No such property "x".
   */
  public NoSuchPropertyException(String name) {
    super("No such property \"" + name + "\"");
  }

}
