package jpl.eda.oid;

/**
 * Exception subtype to be thrown by OIDServlet when an
 * error occurs that is both recoverable and needs to be
 * reported to the user.
 */
public class OIDServletException extends Exception {
  /**
   * OIDServlet calls toString on oid when it redirects, so a null oid fails there.
   */
  public OIDServletException(String msg, OID oid) {
    super(msg);
    this.oid = oid;
  }
  public OID getOID() {
    return oid;
  }
  private OID oid;
}
