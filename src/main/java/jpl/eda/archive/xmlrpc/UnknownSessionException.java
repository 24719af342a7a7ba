package jpl.eda.archive.xmlrpc;

import jpl.eda.archive.ArchiveException;

/**
 * An UnknownSessionException is a kind of {@link ArchiveException} that
 * is thrown when an archive call is made with an invalid or expired
 * session identifier.
 *
 **/

public class UnknownSessionException extends ArchiveException {
  /**
   * Create a new UnknownSessionException object.
   *
   * @param sessionName The offending session name.
   *
   */

  public UnknownSessionException(String sessionName) {
    super("Unknown session \"" + sessionName + "\"");
  }
}
