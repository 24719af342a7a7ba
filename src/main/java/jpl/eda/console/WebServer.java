package jpl.eda.console;

/**
 * <p>
 * Represents a single generic web server.
 * </p>
 *
 * @see jpl.eda.console.ProcessFactory
 */
public interface WebServer extends Process {

	/**
	 * <p>
	 * Returns the program and arguments used to launch the server. The first
	 * entry in the array is the path to an executable that may be passed to
	 * <code>Runtime.exec()</code>. The second and subsequent entries are
	 * arguments passed to the executable, one per entry in the
	 * array.
	 * </p>
	 *
	 * @return An array holding the path and arguments.
	 * @throws ServerException if there was a problem determining the launch
	 * command, if the instance has been destroyed, or any other anomalous
	 * condition exists.
	 */
	public String[] getLaunchCommand() throws ServerException;


	/**
	 * <p>
	 * Returns the program and arguments used to shutdown the server. The first
	 * entry in the array is the path to an executable that may be passed to
	 * <code>Runtime.exec()</code>. The second and subsequent entries are
	 * arguments passed to the executable, one per entry in the
	 * array.
	 * </p>
	 *
	 * @return An array holding the path and arguments.
	 * @throws ServerException if there was a problem determining the shutdown
	 * command, if the instance has been destroyed, or any other anomalous
	 * condition exists.
	 */
	public String[] getShutdownCommand() throws ServerException;

	/**
	 * <p>
	 * Sets the program and arguments used to launch the server. The first
	 * entry in the array should be the path to an executable that may be passed
	 * to <code>Runtime.exec()</code>. The second and subsequent entries are
	 * treated as arguments passed to the executable. There are no restrictions
	 * on the values used: if there is data representing bad input, this
	 * information will not be discovered until an attempt to actually launch
	 * the server.
	 * </p>
	 *
	 * @param command An array holding the path and arguments.
	 * @return 0.
	 *
	 */
	public int setLaunchCommand(String[] command) throws ServerException;

	/**
	 * <p>
	 * Sets the program and arguments used to shutdown the server. The first
	 * entry in the array should be the path to an executable that may be passed
	 * to <code>Runtime.exec()</code>. The second and subsequent entries are
	 * treated as arguments passed to the executable. There are no restrictions
	 * on the values used: if there is data representing bad input, this
	 * information will not be discovered until an attempt to actually shut down
	 * the server.
	 * </p>
	 *
	 * @param command An array holding the path and arguments.
	 * @return 0.
	 *
	 */
	public int setShutdownCommand(String[] command) throws ServerException;

	/**
	 * <p>
	 * Returns the test URL used to verify the server is up and running.
	 * This URL must point to a file which can ONLY be accessed via the web server.
	 * </p>
	 *
	 * @return The test URL.
	 * @throws ServerException if there was a problem determining the test URL or
	 * another serious condition exists.
	 */
	public String getTestURL() throws ServerException;


	/**
	 * <p>
	 * Sets the test URL used to verify the web server is up and running.
	 * </p>
	 *
	 * @param URL The test URL for the server.
	 * @return 0.
	 *
	 */
	public int setTestURL(String URL) throws ServerException;
}
