package jpl.eda.archive.server;

/**
 * This class is the custom RuleLoad exception class.
 */
public class RuleLoadException extends Exception {
    /**
     * Thrown when a rule class cannot be loaded or instantiated.
     */
    public RuleLoadException() {
        super();
    }

    public RuleLoadException(String message) {
        super(message);
    }
}
