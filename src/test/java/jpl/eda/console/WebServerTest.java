/*
 * Tests WebServerImpl through two independent cases, each building its own instance. One checks
 * that every constructor argument, plus the initial run state, comes back under the right key of
 * the status map. The other feeds updateParams an otherwise valid map with a protocol-less url and
 * expects a ServerException with no settings changed.
 */
package jpl.eda.console;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import junit.framework.Assert;

/**
 * A JUnit test case for <code>WebServer</code>.
 * @see jpl.eda.console.WebServer
 */
public class WebServerTest extends ServerMgrTestCase {

  public WebServerTest(String name) {
    super(name);
  }


  /**
   * All numeric arguments are distinct, so swapped fields in the status map would be caught.
   */
  public void testStatus() throws ServerException, MalformedURLException {
    // By the keys asserted below, the arguments run: name, launch command, shutdown command, url,
    // enabled, limit, minTime, waitTime, resetTime.
    WebServer w = new WebServerImpl("iPlanet 5.9 Dual Web and Application Express", new
                                    String[] {"apachectl", "start" }, new
                                    String[] {"apachectl", "stop" }, new
                                    URL("http://localhost/index.html"),
                                    false, 10, 60000, 15000, 3600000);
    Map status = w.getStatus();
    Assert.assertEquals("iPlanet 5.9 Dual Web and Application Express", status.get("name"));
    Assert.assertEquals(Boolean.FALSE, status.get("enabled"));
    Assert.assertEquals(new Integer(10), status.get("limit"));
    Assert.assertEquals(new Integer(60000), status.get("minTime"));
    Assert.assertEquals(new Integer(15000), status.get("waitTime"));
    Assert.assertEquals(new Integer(3600000), status.get("resetTime"));
    // A server that was never started reports not running, zero restarts and a start time of the
    // epoch, Date(0).
    Assert.assertEquals(Boolean.FALSE, status.get("isRunning"));
    Assert.assertEquals(new Integer(0), status.get("restarts"));
    Assert.assertEquals(new Date(0), status.get("startTime"));
    // The url is compared as a String, so the map must hold its text form rather than the URL
    // object.
    Assert.assertEquals("http://localhost/index.html", status.get("url"));
    Vector launch = new Vector();
    launch.add("apachectl");
    launch.add("start");
    // augmentStatus turns the arrays into Vectors, and Vector.equals compares the elements in
    // order.
    Assert.assertEquals(launch, status.get("launch"));
    Vector shutdown = new Vector();
    shutdown.add("apachectl");
    shutdown.add("stop");
    Assert.assertEquals(shutdown, status.get("shutdown"));
  }

  public void testUpdateWithBadURL() throws ServerException, MalformedURLException {
    // A mistyped url is refused before anything changes, so the old commands stay.
    WebServerImpl w = new WebServerImpl("web", new String[] {"apachectl", "start"},
                                        new String[] {"apachectl", "stop"},
                                        new URL("http://localhost/index.html"),
                                        false, 0, 0, 0, 0);
    // Every other value is acceptable, so the only reason for the refusal is the url.
    Map params = new HashMap();
    params.put("enabled", Boolean.TRUE);
    params.put("limit", new Integer(0));
    params.put("minTime", new Integer(0));
    params.put("waitTime", new Integer(0));
    params.put("resetTime", new Integer(0));
    params.put("eventAddresses", new Vector());
    params.put("launch", new Vector(Arrays.asList(new String[] {"httpd"})));
    params.put("shutdown", new Vector(Arrays.asList(new String[] {"httpd", "-k", "stop"})));
    // Without a scheme such as "http:" this text cannot be parsed as a URL.
    params.put("url", "localhost/index.html");
    try {
      w.updateParams(params);
      Assert.fail("A url without a protocol was accepted");
    } catch (ServerException good) {
    }
    // The launch command would have become "httpd" had the update been applied.
    Assert.assertEquals("apachectl", w.getLaunchCommand()[0]);
  }
}
