package jpl.eda.archive.server;

/**
 * This class is the custom Reference exception class.
 */
public class ReferenceException extends Exception {
    /**
     * Thrown when a reference string cannot be parsed as a URL.
     */
    public ReferenceException() {
        super();
    }

    public ReferenceException(String message) {
        super(message);
    }
}
