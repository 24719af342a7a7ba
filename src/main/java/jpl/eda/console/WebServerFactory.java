package jpl.eda.console;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Vector;

/**
 * <p>
 * Creates instances of <code>WebServer</code>.
 * </p>
 *
 * @see jpl.eda.console.WebServer
 */
class WebServerFactory implements ProcessFactory {

  /**
   * <p>
   * Creates a new <code>WebServer</code>.<p>
   *
   * @param name The name of the <code>WebServer</code>.
   * @param params The parameters to be used by the newly created object.  The
   * following keys are used: <b>launch</b> - the commands used to launch the
   * process, <b>shutdown</b> - the command used to terminate the process, and
   * <b>url</b> - a web page that can only be served by the web server.
   * @param enabled True if the <code>WebServer</code> is to be enabled.
   * @param limit The limit on the number of restarts.
   * @param minTime The minimum time between tests.
   * @param waitTime The waiting time after a bad test.
   * @param resetTime The length of time that restarts are counted.
   * @throws ServerException if there is a problem creating the object.
   * @return A new <code>WebServer</code>.
   * @see jpl.eda.console.WebServer
   */
  public Process createProcess
    (String name,
     boolean enabled,
     int limit,
     int minTime,
     int waitTime,
     int resetTime,
     Map params)
    throws ServerException {

    // The launch and shutdown entries must be Vectors and url a String, or the casts fail. All
    // three are checked for presence before the URL is parsed.
    Vector launch = (Vector) params.get("launch");
    Vector shutdown = (Vector) params.get("shutdown");
    String testURLStr = (String) params.get("url");
    if (launch == null)
      throw new ParameterMissingException("launch");
    if (shutdown == null)
      throw new ParameterMissingException("shutdown");
    if (testURLStr == null)
      throw new ParameterMissingException("url");

    try {
      URL testURL = new URL(testURLStr);
      // Each Vector is copied into a new String array, so later edits to the params do not reach
      // the server. A non-String element makes toArray throw ArrayStoreException.
      return new WebServerImpl(name, (String[]) launch.toArray(new String[0]),
                               (String[]) shutdown.toArray(new String[0]),
                               testURL, enabled, limit, minTime, waitTime,
                               resetTime);
    } catch (MalformedURLException ex) {
      // A malformed url is reported as a ServerException wrapping the parse error.
      throw new ServerException(ex);
    }
  }
}
