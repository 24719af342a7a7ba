package jpl.eda.console;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * Creates and configures a NameServer to be managed by the
 * ServerMgr.
 *
 */
class NameServerFactory implements ProcessFactory
{
  /**
   * Creates a new NameServer to registered as a ServerMgr process.
   *
   * @param name The process's name
   * @param enabled If this process is currently enabled
   * @param limit The abuse limit before the process becomes disabled
   * @param minTime The minimum time after which to process will go from failed
   * back to started, to give it a fresh set of fails
   * @param waitTime The minimum time the process will wait during abort,
   * if appropriate
   * @param resetTime The time after which we forget we've aborting processes
   * @param params A map containing the run-time parameters of the new
   * NameServer
   * @return A new server-managed Process
   * @throws ServerException If an error occurs creating the NameServer
   */
  public Process createProcess(String name, boolean enabled, int limit, int minTime, int waitTime, int resetTime, Map params) throws
  ServerException
  {
    // url must be a String and the buffer sizes Integers; any other type raises ClassCastException
    // here. Checks run in this order, so only the first missing key is reported.
    String urlStr = (String)params.get("url");
    Integer outBufSize = (Integer)params.get("outBufSize");
    Integer errBufSize = (Integer)params.get("errBufSize");

    if (urlStr == null)
      throw new ParameterMissingException("url");
    if (outBufSize == null)
      throw new ParameterMissingException("outBufSize");
    if (errBufSize == null)
      throw new ParameterMissingException("errBufSize");

    // A malformed URL is wrapped so callers see only ServerException.
    URL url;
    try {
      url = new URL(urlStr);
    }
    catch (MalformedURLException ex) {
      throw new ServerException(ex);
    }
    return new NameServerImpl(url, name, outBufSize.intValue(),
                  errBufSize.intValue(), enabled, limit,
                  minTime, waitTime, resetTime);
  }
}
