package jpl.eda.console;

/**
 * Thrown when a server manager operation fails.
 */
public class ServerException extends Exception {

  public ServerException(String message) {
    super(message);
  }

  /**
   * The message is the cause's message, or the cause's class name when it has none.
   */
  public ServerException(Throwable cause) {
    super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
  }

}
