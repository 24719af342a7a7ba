/*
 * Carries OID failures to callers; the Throwable constructor builds its message from the cause's
 * class name and message and keeps the cause for getTargetException.
 */
package jpl.eda.oid;

public class OIDException extends Exception {
    public OIDException() { }
    public OIDException(String msg) { super(msg); }
    public OIDException(Throwable target) {
	super(target.getClass().getName() + ": " +
	      target.getMessage());
	this.target = target;
    }

    public Throwable getTargetException() { return this.target; }


    private Throwable target;
}
