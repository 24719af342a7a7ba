package jpl.eda.oid.OIDManagerPackage;

/**
 * Remote error of the OID manager carrying one message string; the helper's repository id identifies it on the wire.
 */
public final class OIDManagerException extends org.omg.CORBA.UserException{
    public OIDManagerException() { super(OIDManagerExceptionHelper.id()); }
    public String message = "";
    public OIDManagerException(java.lang.String _reason,java.lang.String message) {
        super(OIDManagerExceptionHelper.id() + "" + _reason);
        this.message = message;
    }
    public OIDManagerException(java.lang.String message) {
        super(OIDManagerExceptionHelper.id());
        this.message = message;
    }
}
