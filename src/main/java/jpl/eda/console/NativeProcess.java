package jpl.eda.console;

/**
 * Exports functionality of a binary or script native program.
 * 
 *
 */
public interface NativeProcess extends RuntimeProcess
{
  /**
   * Returns the arguments to be given this process on the command line.
   *
   * @return the process's command line arguments
   * @throws ServerException if an error occurs
   * @see #setCommandLineArguments
   */
  public String[] getCommandLineArguments() throws ServerException;

  /**
   * Returns the shell-style <tt>name=value</tt> environment variables to be 
   * given this process.
   *
   * @return the process's environment variables
   * @throws ServerException if an error occurs
   * @see #setCommandLineArguments
   * @see #setEnvironmentVariables
   */
  public String[] getEnvironmentVariables() throws ServerException;

  /**
   * Sets the arguments to be given this process.
   *
   * @param argv the array of command-line arguments
   * @throws ServerException if an error occurs
   * @see #getCommandLineArguments
   */
  public int setCommandLineArguments(String[] argv)
    throws ServerException;

  /**
   * Sets the shell-style <tt>name=value</tt> environment variables to be given
   * this process.
   *
   * @param envp the array of environment variables
   * @throws ServerException if an error occurs
   * @see #getCommandLineArguments
   * @see #setCommandLineArguments
   * @see #getEnvironmentVariables
   */
  public int setEnvironmentVariables(String[] envp)
    throws ServerException;
}
