package jpl.eda.console;

public interface ExecServerProcess extends JavaProcess {
    /**
     * True when the last termination ended in a forcible kill instead of a graceful shutdown
     * within the termination time.
     */
    public boolean wasTerminationForced() throws ServerException;
    public String getClassName() throws ServerException;

    /**
     * Set the name of the class the exec-server runs.
     *
     * @param className the name of the class to execute.
     * @return zero, always.
     * @throws ServerException if an error occurs.
     */
    public int setClassName(String className) throws ServerException;

    public int setProperty(String key, String value)
            throws ServerException;

    public String getIOR() throws ServerException;
}
