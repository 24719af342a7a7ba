/*
 * Records every LogEvent as "category:message" in a list through an anonymous listener. It then
 * checks how text written to Log's per-category streams turns into events, and how LogFilter
 * passes or blocks categories. The listener is registered on the static Log, which all tests
 * share, so tearDown removes it.
 */
package jpl.eda.io;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class LogTest extends TestCase {
  private List events = new ArrayList();
  private LogListener recorder = new LogListener() {
    public void messageLogged(LogEvent event) {
      events.add(event.getCategory() + ":" + event.getMessage());
    }
  };

  public LogTest(String name) {
    super(name);
  }

  protected void tearDown() {
    Log.removeLogListener(recorder);
  }

  public void testLinesBecomeEventsAndCloseOnlyFlushes() {
    Log.addLogListener(recorder);
    // print without a line end raises no event. The println that follows completes the line, so
    // one Info event carries both parts.
    Log.get("Info").print("Stopping x: ");
    Log.get("Info").println("done");
    PrintWriter w = new PrintWriter(Log.get("Error"));
    w.println("one");
    // Closing the PrintWriter flushes "one" but leaves the Error stream usable, because the
    // println after it still produces an event.
    w.close();
    Log.get("Error").println("two");
    assertEquals("[Info:Stopping x: done, Error:one, Error:two]", events.toString());
  }

  public void testFilterPassThrough() {
    // The filter built with true forwards only Error events and the one built with false forwards
    // all but Error, so each message reaches the recorder exactly once.
    Log.addLogListener(new LogFilter(recorder, true, new Object[] {"Error"}));
    LogFilter blocking = new LogFilter(recorder, false, new Object[] {"Error"});
    Log.addLogListener(blocking);
    Log.get("Error").println("e");
    Log.get("Debug").println("d");
    assertEquals("[Error:e, Debug:d]", events.toString());
  }
}
