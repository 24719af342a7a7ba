package jpl.eda.console;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.TimerTask;
import java.util.Vector;

import jpl.eda.io.Log;
import jpl.eda.io.NullOutputStream;

/**
 * <p>
 * Represents a single generic web server.  The primary purpose of this object
 * is to start/shutdown a web server in response to commands issued by the
 * <code>ServerMgr</code> which monitors it.  Alive/dead determination is made
 * by retrieving a page just as would be done by an end user.
 * </p>
 * <p>
 * <b>Problems with this implementation:</b>  The "dead" determination is not
 * perfect, as the website might be functioning, but that particular file could
 * be unavailable.  All you can do is guess
 * which file will always be working if your server is up... either the main
 * page presumably or some other always-available diagnostic page.
 * </p>
 */
public final class WebServerImpl extends ProcessImpl implements WebServer {

  // PRIVATE MEMBERS

  private String[] launch;
  /**
   * The command arrays are stored and returned by reference. A caller that edits a returned array
   * changes the next launch or shutdown.
   */
  private String[] shutdown;
  private URL testURL;

  /**
   * Creates new instance of `WebServerImpl`.
   */
  public WebServerImpl(String name,
                       String[] launch,
                       String[] shutdown,
                       URL testURL,
                       boolean enabled,
                       int limit,
                       int minTime,
                       int waitTime,
                       int resetTime)
    throws ServerException {

    super(name, enabled, limit, minTime, waitTime, resetTime);
    this.launch = launch;
    this.shutdown = shutdown;
    this.testURL = testURL;
  }


  /**
   * <p>
   * Returns "WebServer".
   * <p>
   *
   * @return "WebServer".
   * @see jpl.eda.console.Process#getType
   */
  public String getType() {
    return "WebServer";
  }


  /**
   * <p>
   * Returns true if the test page is still reachable.
   * <p>
   *
   * @return True if the test page is still reachable.
   */
  public boolean isRunning() {
    // Any IOException counts as down, including connection refused and, for HTTP, an error status.
    // Any successful fetch counts as up, and the content is discarded.
    try {
      Object content = testURL.getContent();
      if (content instanceof InputStream) {
        try {
          ((InputStream) content).close();
        } catch (IOException ignore) {}
      }
      return true;
    } catch (IOException ex) {
      Log.get().println("Web server at URL " + testURL +
                        " failed: " + ex.getMessage());
      return false;
    }
  }


  /**
   * <p>
   * Adds the entries key "url", "launch" and "shutdown" to the status
   * map.
   * <p>
   *
   * @param map The status map to be added to.
   * @throws ServerException if the status of the instance could not be
   * determined.
   * @see jpl.eda.console.Process#getStatus
   */
  protected void augmentStatus(Map map) throws ServerException {
    // The commands are copied into new Vectors, so the status map does not share the arrays.
    map.put("url", getTestURL().toString());
    map.put("launch", new Vector(Arrays.asList(getLaunchCommand())));
    map.put("shutdown", new Vector(Arrays.asList(getShutdownCommand())));
  }


  /**
   * <p>
   * Updates the <code>WebServer</code> parameters.<p>
   *
   * @param params The new parameters.  The following keys are used:
   * <b>launch</b> - the commands used to launch the process, <b>shutdown</b> -
   * the command used to terminate the process, and <b>url</b> - a web page that
   * can only be served by the web server.
   * @throws ServerException if there is a problem updating the object.
   */
  public void updateParams(Map params) throws ServerException {
    // The entries and the URL are checked before anything is replaced.
    Vector launchParam = (Vector) params.get("launch");
    Vector shutdownParam = (Vector) params.get("shutdown");
    if (launchParam == null)
      throw new ParameterMissingException("launch");
    if (shutdownParam == null)
      throw new ParameterMissingException("shutdown");
    URL newURL;
    try {
      newURL = new URL((String) params.get("url"));
    } catch (MalformedURLException ex) {
      throw new ServerException(ex);
    }
    super.updateParams(params);
    launch = (String[]) launchParam.toArray(new String[0]);
    shutdown = (String[]) shutdownParam.toArray(new String[0]);
    testURL = newURL;
  }


  /**
   * <p>
   * Returns the array of strings used to launch this server.
   * </p>
   *
   * @return The array of strings used to launch this server.
   */
  public String[] getLaunchCommand() {
    return launch;
  }



  /**
   * <p>
   * Returns the array of strings used to shutdown this server.
   * </p>
   *
   * @return The array of strings used to shutdown this server.
   */
  public String[] getShutdownCommand() {
    return shutdown;
  }



  /**
   * <p>
   * Sets the launch program and arguments.  This is used to start
   * the server.
   * </p>
   *
   * @param launch The array of strings used to launch this server.
   * @return 0.
   */
  public int setLaunchCommand(String[] launch) {
    this.launch = launch;
    return 0;
  }


  /**
   * <p>
   * Sets the shutdown program and arguments.  This is used to shut down
   * the server.
   * </p>
   *
   * @param shutdown The array of strings used to shut down this server.
   * @return 0.
   */
  public int setShutdownCommand(String[] shutdown) {
    this.shutdown = shutdown;
    return 0;
  }


  /**
   * <p>
   * Returns the test URL from this server.
   * </p>
   *
   * @return The test URL from this server.
   */
  public String getTestURL() {
    return testURL.toString();
  }


  /**
   * <p>
   * Sets the test URL used to determine the server is alive and functioning.
   * </p>
   *
   * @param testURL The test URL from this server.
   * @return 0.
   * @throws ServerException if there was a problem with the new test URL.
   */
  public int setTestURL(String testURL) throws ServerException {
    try {
      // If parsing fails, the previous URL is kept.
      this.testURL = new URL(testURL);
      return 0;
    } catch (MalformedURLException ex) {
      throw new ServerException(ex);
    }
  }


  /**
   * Returns a string representation of this server.
   *
   * @return The string.
   */
  public String toString() {
    // Command elements are appended with no separator, so {"apachectl", "start"} prints as
    // apachectlstart.
    StringBuffer b = new StringBuffer("WebServer[launch=\"");
    for (int i = 0; i < launch.length; i++)
      b.append(launch[i]);
    b.append("\",shutdown=\"");
    for (int i = 0; i < shutdown.length; i++)
      b.append(shutdown[i]);
    b.append("\",testURL=").append(testURL).append(',').append(super.toString()).append(']');
    return b.toString();
  }


  /**
   * <p>
   * Runs the launch command.  The first word of the launch script must
   * be marked executable and this program must run to completion.  Then
   * the HTTP URL must be able to be retrieved from the server, else a
   * <code>ServerException</code> is thrown.
   * </p>
   * <p>
   * If the minTime parameter is non-zero, a task periodically checks
   * to see that the web server is still attached to the web (by using its
   * URL).  If the server is not working anymore, this task calls the
   * <code>terminated</code> method of this instance.
   * </p>
   *
   * @see jpl.eda.console.ProcessImpl#activate
   */
  protected void activate() throws ServerException {
    try {
      Log.get().print("Activating web server \"" + getName() + "\" with command: ");
      for (int i = 0; i < launch.length; i++)
        Log.get().print("<<" + launch[i] + ">> ");
      Log.get().println();
      // exec with an array runs no shell: each element is passed as one argument, and the first
      // must be an executable path.
      java.lang.Process proc = Runtime.getRuntime().exec(launch);
      // Stdin is closed and both output streams go to a discarding sink. A child whose pipe fills
      // can block before exiting, and waitFor would then never return.
      proc.getOutputStream().close();
      jpl.eda.util.Utility.redirect(proc.getInputStream(), new NullOutputStream());
      jpl.eda.util.Utility.redirect(proc.getErrorStream(), new NullOutputStream());
      // This blocks until the launcher exits, so the launcher must return once the server is
      // started.
      int status = proc.waitFor();

      if (status != 0) {
        throw new ServerException("Web server launcher " + launch[0] + " exited with status " + status);
      }

      // Polls every 500 ms for up to STARTUP_TIME (5000 ms), which is about 10 attempts. The
      // deadline is checked only before each fetch, so a slow fetch can overrun it.
      long limit = System.currentTimeMillis() + STARTUP_TIME;
      boolean working = false;
      // check to see if it started yet
      while (System.currentTimeMillis() < limit) {
        if (isRunning()) {
          working = true;
          break;
        } else
          Sleep.period(500L);
      }
      if (!working)
        throw new ServerException("Launch program succeeded, but web server not serving pages");

      // If it did and we are to check periodically, do it
      if (minTime > 0) {
        // Schedule the test task!
        try {
          // A missing timer, and Timer.schedule's own IllegalStateException (timer cancelled), are
          // swallowed below. Launch still succeeds, just without periodic checks. minTime is used
          // as both the first delay and the period, in ms.
          if (TIMER == null)
            throw new IllegalStateException("Shared TIMER object is null");
          // A cancelled task cannot be scheduled again, and the transient task is null after a
          // reload, so every launch gets a fresh one.
          testTask = new ServerTestTask(this);
          TIMER.schedule(testTask, minTime, minTime);
        } catch (IllegalStateException ignore) {}
      }

    } catch (IOException ex) {
      throw new ServerException(ex);
    } catch (InterruptedException ex) {
      throw new ServerException(ex);
    }
  }


  /**
   * <p>
   * Runs the shutdown command.  Then wait until the server is really dead;
   * if it is still serving pages after the shutdown period, a
   * <code>ServerException</code> is thrown.
   * </p>
   *
   * @see jpl.eda.console.ProcessImpl#terminate
   */
  protected void terminate() throws ServerException {

    // If we're also checking the URL periodically, make sure stop!
    try {
      // The task is cancelled first so the periodic check does not see the planned outage and call
      // terminated(). The field is transient, so after deserialization it is null, and that case
      // is swallowed.
      if (testTask == null)
        throw new IllegalStateException("Test task is null!");
      testTask.cancel();
    } catch (IllegalStateException ignore) {}

    try {
      Log.get().print("Terminating web server \"" + getName() + "\" with command: ");
      for (int i = 0; i < shutdown.length; i++)
        Log.get().print(shutdown[i] + " ");
      Log.get().println();
      // Same exec and stream handling as activate; the shutdown program must also exit.
      java.lang.Process proc = Runtime.getRuntime().exec(shutdown);
      proc.getOutputStream().close();
      jpl.eda.util.Utility.redirect(proc.getInputStream(), new NullOutputStream());
      jpl.eda.util.Utility.redirect(proc.getErrorStream(), new NullOutputStream());
      int status = proc.waitFor();

      // analyze exit status
      if (status != 0) {
        throw new ServerException("Web server shutdown program " + shutdown[0] + " exited with status " + status);
      }

      // check to see if it really shut down
      long shutdownExpiration = System.currentTimeMillis() + SHUTDOWN_TIME;
      // Polls once per second for up to SHUTDOWN_TIME (10000 ms) and returns on the first failed
      // fetch.
      while (System.currentTimeMillis() < shutdownExpiration) {
        if (!isRunning())
          return;
        else
          Sleep.period(1000L);
      }

      // If we make it here, we've overrun the shutdown period
      throw new ServerException("Web server did not terminate after " + SHUTDOWN_TIME + " milliseconds");

    } catch (IOException ex) {
      throw new ServerException(ex);
    } catch (InterruptedException ex) {
      throw new ServerException(ex);
    }
  }


  /* PRIVATE MEMBERS */
  
  // The test activity performed periodically.
  private transient TimerTask testTask = new ServerTestTask(this);

  // The serial version UID of this class.
  private static final long serialVersionUID = -6749507827774911416L;

  // The time allowed for the server to go down, in milliseconds.
  private static final int SHUTDOWN_TIME = 10000;

  // The time allowed for the server to go up, in milliseconds.
  private static final int STARTUP_TIME = 5000;

  /**
    * <p>
    * A main method to test the <code>WebServerImpl</code> class.</p>
    *
    * @param argv The argument vector.
    * @throws Throwable for any untrapped exception.
    */

  public static void main(String argv[]) throws Throwable {
    // This is an interactive check against a real server. The operator stops the server during the
    // 30-second pause, and the run passes only if it is serving again after the next 15 seconds.
    // With minTime 20000, the periodic test runs every 20 s.
    WebServer webServer =
      new WebServerImpl("test",
                        new String[] {"/usr/local/fasttrack-4.1/https-testhost/start"},
                        new String[] {"/usr/local/fasttrack-4.1/https-testhost/stop"},
                        new URL("http://testhost.example:9001/dtd/prof.dtd"),
                        true, 2, 20000, 5000, 30000);
    
    if (webServer.isRunning()) {
      System.err.print("Server is currently running, stopping it...");
      webServer.stop();
      Sleep.period(2000L);
      System.err.println("OK");

      Sleep.period(10000L);
    }

    System.err.print("Starting web server...");
    webServer.start();
    Sleep.period(2000L);

    if (!webServer.isRunning()) {
      System.err.println("I couldn't even start it for the first time!  GAME OVER.");
      System.exit(1);
    }

    System.err.println("OK");
    System.err.println("Now wait 30 seconds, then stop it manually, OK?");
    Sleep.period(30000L);
    
    if (webServer.isRunning()) {
      System.err.println("You should've stopped it by now!  GAME OVER.");
      System.exit(1);
    }

    System.err.println("OK, good.  Now let's see if I restart it.");
    Sleep.period(15000L);

    System.err.println("OK, I should've restarted it by now, let's check.");
    if (!webServer.isRunning()) {
      System.err.println("I didn't restart it.  GAME OVER."); 
      System.exit(1);
    }

    System.err.println("OK, I started it.  Thanks for playing.");
    System.exit(0);
  }
}
