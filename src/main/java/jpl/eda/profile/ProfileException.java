package jpl.eda.profile;

/**
 * A problem with a profile or in a profile server.
 */
public class ProfileException extends Exception {
    /**
     * Create a profile exception.
     *
     * @param msg Message.
     */
    public ProfileException(String msg) {
        super(msg);
    }

    /**
     * Create a profile exception with a cause.
     *
     * @param msg Message.
     * @param cause What caused it.
     */
    public ProfileException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
