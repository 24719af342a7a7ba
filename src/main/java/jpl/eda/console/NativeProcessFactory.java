package jpl.eda.console;

import java.util.Map;
import java.util.Vector;

/**
 * <p>Creates and configures a {@link NativeProcess} instance to be managed by the 
 * {@link jpl.eda.console.ServerMgr}.
 *
 * @see jpl.eda.console.NativeProcessImpl
 */
class NativeProcessFactory implements ProcessFactory
{
  /**
   * <p>Creates a new {@link jpl.eda.console.NativeProcess} to be registered as a managed
   * process.
   *
   * @param name the process's name
   * @param enabled whether a new process should be created in the enabled state
   * @param limit the abort count limit
   * @param minTime the process's minimum time
   * @param waitTime the process's wait time
   * @param resetTime the process's reset time
   * @param params a map containing a required list of run-time configuration parameters for the new
   * {@link NativeProcessImpl} instance
   * @return an instance of the new native process
   * @throws ServerException if an error occurs while creating the new instance 
   */
  public Process createProcess(String name, boolean enabled, int limit, int minTime,
               int waitTime, int resetTime, Map params) throws
    ServerException
  {
    // argv and envp must be Vectors; empty ones are accepted. Checks run in this order, so only
    // the first missing key is reported.
    Vector argVector = (Vector)params.get("argv");
    Vector envVector = (Vector)params.get("envp");
    Integer outBufSize = (Integer)params.get("outBufSize");
    Integer errBufSize = (Integer)params.get("errBufSize");

    if (argVector == null)
      throw new ParameterMissingException("argv");
    if (envVector == null)
      throw new ParameterMissingException("envp");
    if (outBufSize == null)
      throw new ParameterMissingException("outBufSize");
    if (errBufSize == null)
      throw new ParameterMissingException("errBufSize");

    // toArray(new String[0]) throws ArrayStoreException if any element is not a String. envp
    // entries are expected in name=value form as the NativeProcess contract describes.
    return new NativeProcessImpl(name,
                     (String[])argVector.toArray(new
                           String[0]),
                     (String[])envVector.toArray(new
                           String[0]),
				 outBufSize.intValue(),
				 errBufSize.intValue(), enabled, limit,
				 minTime, waitTime, resetTime);
  }
}
