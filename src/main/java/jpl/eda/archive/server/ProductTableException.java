package jpl.eda.archive.server;

/**
 * This class is the custom Product Table Define exception class.
 */
public class ProductTableException extends Exception {
    /**
     * Exception for product table errors; no cause is carried.
     */
    public ProductTableException() {
        super();
    }

    public ProductTableException(String message) {
        super(message);
    }
}
