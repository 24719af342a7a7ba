package jpl.eda.console;

import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

/**
 * Exercises the {@link NameServerFactory} class.
 *
 */
public class NameServerFactoryTest extends ServerMgrTestCase
{

  /**
   * Simple parameterized constructor, sets the test name used in
   * <tt>junit</tt>'s main loop.
   *
   * @param name name of our test
   */
  public NameServerFactoryTest(String name)
  {
    super(name);
  }
  
  /**
   * Make sure the factory catches the missing parameters, then  
   * test that the factory works.
   *
   * @throws ServerException Should never happen
   * @throws MalformedURLException or the URL parameter set here is mangled
   */
  public void testIt() throws ServerException, MalformedURLException
  {
    NameServerFactory fac = new NameServerFactory();
    try
    {
      // An empty map fails on the first check, the missing "url", and the exception is caught as a
      // ServerException.
      fac.createProcess("test", true, 1, 2, 3, 4, Collections.EMPTY_MAP);
      Assert.fail("Factory failed to throw exception for missing parameters");
    }
    catch (ServerException good)
    {
      // Uh, this is the expected case.
    }
    Map params = new HashMap();
    String urlStr = "http://bite.me/";
    params.put("url", urlStr);
    params.put("outBufSize", new Integer(6));
    params.put("errBufSize", new Integer(7));

    // The numbers 1 to 4 land in limit, minTime, waitTime and resetTime in that order, as the
    // assertions below confirm.
    NameServer p =
      (NameServer)fac.createProcess("test", true, 1, 2, 3, 4, params);
    Assert.assertNotNull(p);
    Assert.assertEquals(urlStr, p.getURL());
    Assert.assertTrue(p.isEnabled());
    Assert.assertEquals(1, p.getLimit());
    Assert.assertEquals(2, p.getMinTime());
    Assert.assertEquals(3, p.getWaitTime());
    Assert.assertEquals(4, p.getResetTime());
  }
}
