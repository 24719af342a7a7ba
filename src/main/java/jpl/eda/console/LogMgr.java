package jpl.eda.console;

import java.util.Vector;

/**
 * Maintains a log of a few recent status messages from the server manager.
 *
 * @see ServerMgr
 */
public interface LogMgr {
    /** 
     * Sets the size of the server manager's status message log.  If the new
     * log size is smaller than the current log size, only the most recent
     * messages are retained.
     *
     * @param size the new message log size
     * @throws ServerException if an error occurs
     * @see #getCacheSize 
     */
    public int setCacheSize(int size) throws ServerException;

    /** 
     * Returns the size of the server manager's status message log.
     *
     * @return the current message log size
     * @throws ServerException if an error occurs
     * @see #setCacheSize 
     */
    public int getCacheSize() throws ServerException;

    /**
     * Returns the contents of the server manager's status message log.
     *
     * @return the messages in the log
     * @throws ServerException if an error occurs
     */
    public Vector getMessages() throws ServerException;
}
