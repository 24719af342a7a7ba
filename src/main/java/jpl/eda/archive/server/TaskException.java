/*
 * A checked exception for task failures; each constructor hands its message, cause or both to
 * Exception.
 */
package jpl.eda.archive.server;

/**
 * Exception for task errors.
 */
public class TaskException extends Exception {
    public TaskException() {
        super();
    }

    public TaskException(String message) {
        super(message);
    }

    public TaskException(Throwable cause) {
        super(cause);
    }

    public TaskException(String message, Throwable cause) {
        super(message, cause);
    }
}
