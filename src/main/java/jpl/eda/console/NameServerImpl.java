package jpl.eda.console;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jpl.eda.io.Log;
import jpl.eda.util.CORBAMgr;

import org.omg.CORBA.ORB;

/**
 * An implementation of the name server interface.
 *
 * @see NameServer
 */
public final class NameServerImpl extends JavaProcessImpl implements NameServer
{
  private URL url;
  /**
   * This is the child's standard input, set in redirectStreams and used to send the shutdown
   * command. Being transient, it is not serialized.
   */
  private transient OutputStream nameServerOutput;

  /**
   * The Java class to be instantiated in the JVM.
   */
  public static final String NAME_SERVER_CLASS =  "jpl.eda.util.NameServer";

  private static final long serialVersionUID = -3712941540211053588L;

  /**
   * Parameterized constructor, primarily intended for {@link
   * NameServerFactory} use.
   *
   * @param url the url for the name server's interoperable object reference
   * (IOR)
   * @param name the process's name
   * @param outBufSize the size of the process's stdout buffer
   * @param errBufSize the size of the process's stderr buffer
   * @param enabled whether the process is enabled or not
   * @param limit the process's abort limit
   * @param minTime the process's minimum time
   * @param waitTime the process's wait time
   * @param resetTime the process's reset time
   * @throws ServerException if an error occurs
   * @see NameServerFactory
   */
  public NameServerImpl(URL url, String name, int outBufSize, int errBufSize,
			boolean enabled, int limit, int minTime, int waitTime,
			int resetTime) throws ServerException
  {
    // Always runs NAME_SERVER_CLASS with empty properties and the IOR url as its one argument,
    // whatever the caller wants.
    super(NAME_SERVER_CLASS, new Properties(), new String[] { url.toString() }, outBufSize,
	  errBufSize, name, enabled, limit, minTime, waitTime, resetTime);
    this.url = url;
  }

  /**
   * Determines whether the runtime process still exists or not; if
   * so, will try to resolve against CORBA.
   *
   * @return <tt>true</tt> if the process exists and is responsive
   * @throws ServerException if an error occurs
   */
  public boolean isRunning() throws ServerException
  {
    Log.get().print("Testing if name server \"" + getName() +
			    "\" is running: ");
    // CORBA is probed only when the OS process is alive, so a stopped server answers quickly.
    boolean runtime = super.isRunning();
    if (runtime)
    {
      try
      {
        Log.get().print(" runtime process exists, ");
        // Every check on a live process takes at least 5 seconds because of this pause.
        Sleep.period(5000);
        ORB orb = CORBAMgr.getCORBAMgr().getORB();
        // The URL string is handed to the ORB to resolve. Any failure here, including an
        // unreachable URL, is reported as not running.
        org.omg.CORBA.Object object = orb.string_to_object(url.toString());
        // _non_existent() is true when the referenced object no longer exists, so its negation
        // means the server responds.
        boolean rc = !object._non_existent();
        if (rc)
          Log.get().println(" and responds to CORBA communications");
        else
          Log.get().println(" but no CORBA communications");
        return rc;
      }
      catch (Exception ex)
      {
        Log.get().println(" but unable to retrieve its IOR");
        return false;
      }
    }
    else
    {
      Log.get().println(" runtime process does not exist");
      return false;
    }
  }

  /**
   * Returns the URL from which to retrieve this name server's IOR.
   *
   * @return the ior URL
   * @see #setURL
   */
  public String getURL()
  {
    return url.toString();
  }

  /**
   * Sets the URL to retrieve this name server's IOR.
   *
   * @param url the new ior URL
   * @throws ServerException if an error occurs
   * @see #getURL
   */
  public int setURL(String url) throws ServerException
  {
    try {
	    // On a malformed URL the assignment never happens, so the previous URL is kept.
	    this.url = new URL(url);
      return 0;
    }
    catch (MalformedURLException ex)
    {
      throw new ServerException(ex);
    }
  }

  /**
   * Overridden to gather a reference to the stream that can be used to signal
   * the name server.
   *
   * @throws IOException if an error occurs
   */
  protected void redirectStreams() throws IOException
  {
    // stdin is kept for terminate(); stdout and stderr are copied into this process's own buffers.
    nameServerOutput = proc.getOutputStream();
    jpl.eda.util.Utility.redirect(new BufferedInputStream(proc.getInputStream()), this.out);
    jpl.eda.util.Utility.redirect(new BufferedInputStream(proc.getErrorStream()), this.err);
  }

  /**
   * Overridden to give the name server an opportunity to exit semi-gracefully.
   *
   * @throws ServerException if an error occurs
   */
  protected void terminate() throws ServerException
  {
    try
    {
      // Sends "xxx" plus a line separator to the name server's stdin, then waits 1.5 s before the
      // superclass's forced termination.
      nameServerOutput.write(("xxx" + System.getProperty("line.separator", "\n"))
			     .getBytes());
      nameServerOutput.flush();
      Sleep.period(1500);
      super.terminate();
    }
    catch (IOException ex)
    {
      throw new ServerException("Can't send termination command to name server " +
				"process: " + ex.getClass().getName() + ": " +
				ex.getMessage());
    }
  }

  /**
   * {@inheritDoc}
   */
  protected void augmentStatus(Map map) throws ServerException
  {
    super.augmentStatus(map);
    map.put("url", getURL().toString());
  }

  /**
   * Migrates params to process state.  Overrides the default to take name
   * server-specific actions.
   *
   * @param params current keys: <tt>className</tt>, <tt>argv</tt>,
   * <tt>outBufSize</tt>, <tt>errBufSize</tt>, <tt>url</tt>
   * @see RuntimeProcess
   */
  public void updateParams(Map params) throws ServerException
  {
    // className and argv (the url) are forced before the superclass applies params, so caller
    // values for them are ignored. The url is applied afterwards.
    params.put("className", NAME_SERVER_CLASS);
    params.put("argv", new Vector(Collections.singletonList(params.get("url"))));
    super.updateParams(params);
    setURL((String)params.get("url"));
  }

  /**
   * Returns the server-type of this name server process.
   *
   * @return the class of this object
   */
  public String getType()
  {
    // A fixed type string, not the Java class name.
    return "NameServer";
  }

  /**
   * Returns a brief description of this process.
   *
   * @return a brief description of this process
   */
  public String toString()
  {
    return "NameServer[url=" + url + "," + super.toString() + "]";
  }

  /**
   * Manual check: start, wait 2 s, confirm running, allow 10 s for a query, stop, wait 2 s,
   * confirm stopped. Exits with 1 on any failure.
   */
  public static void main(String[] argv) throws Throwable
  {
    NameServer ns =
      new NameServerImpl(new URL("http://nameserver.example:9001/ns.ior"),
			"ns", 4096, 4096, true, 2, 10000, 5000, 10000);
    System.err.print("Starting it...");
    ns.start();
    Sleep.period(2000);
    if (! ns.isRunning()) {
      System.err.println("It didn't start!  GAME OVER!");
      System.exit(1);
    }
    System.err.println("OK, try doing a query; you've got 10 seconds.");
    Sleep.period(10000);
    System.err.print("Stopping it...");
    ns.stop();
    Sleep.period(2000);
    if (ns.isRunning()) {
      System.err.println("It didn't stop!  GAME OVER!");
      System.exit(1);
    }
    System.err.println("Great.  Thank you for playing.");
    System.exit(0);
  }
}
