/*
 * Checks that WebServerFactory rejects a parameter map that has no entries, and that it builds a
 * WebServer whose getters return exactly the values passed in.
 */
package jpl.eda.console;

import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import junit.framework.Assert;

/**
 * A JUnit test case for <code>WebServerFactory</code>.
 *
 * @see jpl.eda.console.WebServerFactory
 */
public class WebServerFactoryTest extends ServerMgrTestCase {

  public WebServerFactoryTest(String name) {
    super(name);
  }


  public void testIt() throws ServerException, MalformedURLException {
    WebServerFactory fac = new WebServerFactory();

    try {
      // The empty map has no "launch" entry, so the factory throws at its first check before it
      // reaches any URL parsing.
      fac.createProcess("test", true, 1, 2, 3, 4, Collections.EMPTY_MAP);
      Assert.fail("Factory failed to throw exception for missing parameters");
    } catch (ServerException good) {}

    Map params = new HashMap();
    Vector launch = new Vector();
    launch.add("start");
    launch.add("server");
    params.put("launch", launch);
    Vector shutdown = new Vector();
    shutdown.add("kill");
    shutdown.add("server");
    params.put("shutdown", shutdown);
    String urlStr = "http://test.this/";
    params.put("url", urlStr);

    // The four integers are all different, so a mix-up among limit, minTime, waitTime and
    // resetTime on the way to the process would fail one of the equality checks below.
    WebServer p = (WebServer) fac.createProcess("test", true, 1, 2, 3, 4,
                                                params);
    Assert.assertNotNull(p);
    Assert.assertTrue(Arrays.equals(new String[] {"start", "server"},
                                    p.getLaunchCommand()));
    Assert.assertTrue(Arrays.equals(new String[] {"kill", "server"},
                                    p.getShutdownCommand()));
    Assert.assertEquals(urlStr, p.getTestURL());
    Assert.assertTrue(p.isEnabled());
    Assert.assertEquals(1, p.getLimit());
    Assert.assertEquals(2, p.getMinTime());
    Assert.assertEquals(3, p.getWaitTime());
    Assert.assertEquals(4, p.getResetTime());
  }
}
