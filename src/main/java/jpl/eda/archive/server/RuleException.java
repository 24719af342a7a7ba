package jpl.eda.archive.server;

/**
 * This class is the custom Rule exception class.
 */
public class RuleException extends Exception {
    /**
     * Thrown when rules cannot be read, loaded or run.
     */
    public RuleException() {
        super();
    }

    public RuleException(String message) {
        super(message);
    }
}
