/*
 * A checked exception with an optional message and cause; each constructor passes them straight to
 * Exception.
 */
package jpl.eda.archive.server;

/**
 * Exception for product errors.
 */
public class ProductException extends Exception {
    public ProductException() {
        super();
    }

    public ProductException(String message) {
        super(message);
    }

    public ProductException(Throwable cause) {
        super(cause);
    }

    public ProductException(String message, Throwable cause) {
        super(message, cause);
    }
}
