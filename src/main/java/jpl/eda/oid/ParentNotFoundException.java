package jpl.eda.oid;

/**
 * Exception raised by {@link OIDStore} implementations when
 * an attempt to create a child entry using a missing parent OID
 * is made.
 *
 * @see OIDManager
 */
public class ParentNotFoundException extends OIDException {
  /**
   * No-message form. The String constructor can name the missing parent.
   */
  public ParentNotFoundException() {
    super();
  }
  public ParentNotFoundException(String msg) {
    super(msg);
  }
}
