package jpl.eda.console;

/**
 * A Process that runs as a separate operating system task. Its standard output and standard error
 * are kept in fixed-size buffers and read back with getOutput and getError.
 */
public interface RuntimeProcess extends Process {
    /**
     * Gets the current output buffer size.
     * @return the buffer size.
     * @exception ServerException if the process is in the process of shutting down.
     */
    int getOutBufSize() throws ServerException;

    /**
     * Gets the current error buffer size.
     * @return the buffer size.
     * @exception ServerException if the process is in the process of shutting down.
     */
    int getErrBufSize() throws ServerException;

    /**
     * Sets the current output buffer size.  The set will not take effect until
     * the process is activated.
     * @param size the new buffer size.
     * @exception ServerException if the process is in the process of shutting down.
     */
    int setOutBufSize(int size) throws ServerException;

    /**
     * Sets the current error buffer size.  The set will not take effect until
     * the process is activated.
     * @param size the new buffer size.
     * @exception ServerException if the process is in the process of shutting down.
     */
    int setErrBufSize(int size) throws ServerException;

    /**
     * Gets the current output held in the buffer.
     * @return the buffered data.
     * @exception ServerException if the process is in the process of shutting down.
     */
    byte[] getOutput() throws ServerException;

    /**
     * Gets the current error held in the buffer.
     * @return the buffered data.
     * @exception ServerException if the process is in the process of shutting down.
     */
    byte[] getError() throws ServerException;
}
