package jpl.eda.query;

/**
 * A problem in a query server or in reaching one.
 */
public class QueryException extends Exception {
    /**
     * Create a query exception.
     *
     * @param msg Message.
     */
    public QueryException(String msg) {
        super(msg);
    }

    /**
     * Create a query exception with a cause.
     *
     * @param msg Message.
     * @param cause What caused it.
     */
    public QueryException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
