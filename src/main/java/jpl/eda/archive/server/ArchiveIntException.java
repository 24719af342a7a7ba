package jpl.eda.archive.server;

/**
* Exception thrown by methods on the ArchiveInt class. This exception is analogous
* to other class-specific exceptions, however it can also encapsulate other 
* specific exceptions that occur on the underlying archive service.
*/
public class ArchiveIntException extends Exception {
  public ArchiveIntException() {
    super();
  }

  public ArchiveIntException( final String msg ) {
    super( msg );
  }

  /**
   * With only a cause, the message is taken from the cause's toString.
   */
  public ArchiveIntException( final Throwable cause ) {
    super( cause );
  }

  public ArchiveIntException( final String msg, final Throwable cause ) {
    super( msg, cause );
  }
}
