/*
 * Carries a text message as a CORBA user exception. The two-argument constructor adds a reason
 * after the repository id that CorbaArchiveExceptionHelper supplies.
 */
package jpl.eda.archive.corba.CorbaArchivePackage;

public final class CorbaArchiveException extends org.omg.CORBA.UserException{
    public CorbaArchiveException() { super(CorbaArchiveExceptionHelper.id()); }
    public String message = "";
    public CorbaArchiveException(java.lang.String _reason,java.lang.String message) {
        super(CorbaArchiveExceptionHelper.id() + "" + _reason);
        this.message = message;
    }
    public CorbaArchiveException(java.lang.String message) {
        this.message = message;
    }
}
