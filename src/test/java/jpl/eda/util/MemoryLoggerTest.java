/*
 * Checks that MemoryLogger keeps only the newest messages up to its size, oldest first. Shrinking
 * the size drops the older ones.
 */
package jpl.eda.util;

import java.util.Date;
import java.util.List;

import jpl.eda.io.LogEvent;
import junit.framework.TestCase;

public class MemoryLoggerTest extends TestCase {
  public MemoryLoggerTest(String name) {
    super(name);
  }

  public void testKeepsNewest() {
    MemoryLogger logger = new MemoryLogger(3);
    for (int i = 0; i < 5; ++i)
      logger.messageLogged(new LogEvent(new Date(), "src", "Info", "m" + i));
    List messages = logger.getMessages();
    assertEquals(3, messages.size());
    // Five messages in three slots push out m0 and m1, leaving m2 first.
    assertTrue(((String) messages.get(0)).endsWith("m2"));
    logger.setSize(1);
    // Shrinking the size to 1 keeps only the newest message, m4.
    assertTrue(((String) logger.getMessages().get(0)).endsWith("m4"));
    assertEquals(1, logger.getMessages().size());
  }
}
