package jpl.eda.console;

/**
 * Thrown when a necessary parameter is missing.
 *
 * @see RegMgr
 * @see ProcessMgr
 * @see FilesystemMgr
 */
public class ParameterMissingException extends ServerException {

  /**
   * For "argv" the message reads: Required parameter "argv" missing.
   */
  public ParameterMissingException(String name) {
    super("Required parameter \"" + name + "\" missing");
  }

}
