/*
 * Carries a text message as a CORBA user exception. The two-argument constructor appends a reason
 * to the repository id that the helper supplies.
 */
package jpl.eda.archive.corba.ArchiveServicePackage;

public final class ArchiveException extends org.omg.CORBA.UserException{
    public ArchiveException() { super(ArchiveExceptionHelper.id()); }
    public String message = "";
    public ArchiveException(java.lang.String _reason,java.lang.String message) {
        super(ArchiveExceptionHelper.id() + "" + _reason);
        this.message = message;
    }
    public ArchiveException(java.lang.String message) {
        this.message = message;
    }
}
