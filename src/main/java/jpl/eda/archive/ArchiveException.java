package jpl.eda.archive;

/**
 * Exception thrown by the archive service and its transports.
 */
public class ArchiveException extends Exception {
    public ArchiveException() {
        super();
    }

    public ArchiveException(String message) {
        super(message);
    }

    public ArchiveException(Throwable cause) {
        super(cause);
    }

    public ArchiveException(String message, Throwable cause) {
        super(message, cause);
    }
}
