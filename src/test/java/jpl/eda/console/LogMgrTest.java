package jpl.eda.console;

import java.io.IOException;
import java.util.Vector;

import jpl.eda.io.Log;

import junit.framework.Assert;

/**
 * Exercises the {@link LogMgr} implementation.
 *
 */
public class LogMgrTest extends ServerMgrTestCase
{
  /**
   * Simple parameterized constructor, sets the test name used in
   * <tt>junit</tt>'s main loop.
   *
   * @param name name of our test
   */
  public LogMgrTest(String name)
  {
    super(name);
  }

  /**
   * <tt>Pretty</tt>comprehensive test of standard functions.  But if this works,
   * the rest of the functions will work fine.
   *
   * @throws ServerException SHOULD NEVER HAPPEN!
   */
  public void testLogging() throws ServerException, IOException
  {
    LogMgr log = new LogMgrImpl();

    // A cache of one keeps only the newest message, so "2" survives. Only the last character is
    // checked because cached messages may carry more text.
    log.setCacheSize(1);
    Log.get().println("1");
    Log.get().println("2");
    Vector messages = log.getMessages();
    Assert.assertNotNull(messages);
    Assert.assertEquals(1, messages.size());
    String msg = (String)messages.get(0);
    Assert.assertTrue(msg.charAt(msg.length() - 1) == '2');

    // A size of zero leaves no messages, but the result is still an empty Vector, not null.
    log.setCacheSize(0);
    messages = log.getMessages();
    Assert.assertNotNull(messages);
    Assert.assertEquals(0, messages.size());
  }
}
