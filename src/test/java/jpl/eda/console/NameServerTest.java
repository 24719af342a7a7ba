package jpl.eda.console;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Map;

import junit.framework.Assert;

/**
 * The most basic of tests for the process class.
 *
 */
public class NameServerTest extends ServerMgrTestCase
{
  /**
   * Simple parameterized constructor, sets the test name used in
   * <tt>junit</tt>'s main loop.
   *
   * @param name name of our test
   */
  public NameServerTest(String name)
  {
    super(name);
  }

  /**
   * Test that {@link NameServer#getStatus} works.
   *
   * @throws ServerException should never happen
   */
  public void testStatus() throws ServerException, MalformedURLException
  {
    URL url = new URL("http://what.ever/ns.ior");
    // Each field gets a distinct value: buffers 1200 and 1452, limit 4, minTime 60000, waitTime
    // 12345, resetTime 3600001.
    NameServer w =
      new NameServerImpl(url, "JacORB's Standard Name Server", 1200, 1452,
			 true, 4, 60000, 12345, 3600001);
    Map status = w.getStatus();
    Assert.assertEquals("JacORB's Standard Name Server", status.get("name"));
    Assert.assertEquals(Boolean.TRUE, status.get("enabled"));
    Assert.assertEquals(new Integer(4), status.get("limit"));
    Assert.assertEquals(new Integer(60000), status.get("minTime"));
    Assert.assertEquals(new Integer(12345), status.get("waitTime"));
    Assert.assertEquals(new Integer(3600001), status.get("resetTime"));
    // Never started, so isRunning returns false without the 5 s CORBA probe.
    Assert.assertEquals(Boolean.FALSE, status.get("isRunning"));
    Assert.assertEquals(new Integer(0), status.get("restarts"));
    Assert.assertEquals(new Date(0), status.get("startTime"));
    Assert.assertEquals(new Integer(1200), status.get("outBufSize"));
    Assert.assertEquals(new Integer(1452), status.get("errBufSize"));

    // className is always NAME_SERVER_CLASS. url is added to the status by augmentStatus in
    // NameServerImpl.
    Assert.assertEquals(NameServerImpl.NAME_SERVER_CLASS, status.get("className"));
    Assert.assertEquals(url.toString(), status.get("url"));
  }
}
