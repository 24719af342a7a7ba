/*
 * Wraps one ArchiveImpl per client session and expires it after a period of inactivity. Each
 * archive operation is synchronized on the session, refuses to run once the ArchiveImpl reference
 * is cleared, forwards to the ArchiveImpl, and then restarts the idle timer. A shared Timer runs a
 * TimeoutTask after SESSION_TIMEOUT milliseconds. That task clears the ArchiveImpl and asks
 * ArchiveServiceImpl to drop the session from its map. destroy clears the same state without
 * notifying the service.
 */
package jpl.eda.archive.xmlrpc;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jpl.eda.archive.ArchiveException;
import jpl.eda.archive.server.ArchiveImpl;
import jpl.eda.xmlquery.XMLQuery;

class Session {
  public Session(String name, ArchiveServiceImpl asi) throws ArchiveException {
    System.err.println("Created session " + name);
    this.name = name;
    this.asi = asi;
    ai = new ArchiveImpl(System.getProperties());
    // The first timeout is scheduled at construction, so a session that is never used still
    // expires.
    TIMER.schedule(timeoutTask = new TimeoutTask(this), SESSION_TIMEOUT);
  }

  public synchronized void addBegin(String dataset, String product, List productItems, String metadata) throws ArchiveException {
    // ai is null after a timeout or destroy, so callers get IllegalStateException instead of
    // reaching a dropped archive.
    if (ai == null)
      throw new IllegalStateException("Session timed out");
    ai.addBegin(dataset, product, productItems, metadata);
    // The timer restarts only after the archive call returns, so a call that throws does not
    // extend the session.
    rescheduleTimeout();
  }

  public synchronized void addEnd() throws ArchiveException {
    if (ai == null)
      throw new IllegalStateException("Session timed out");
    ai.addEnd();
    rescheduleTimeout();
  }

  public synchronized void delete(String dataset, String product, int version) throws ArchiveException {
    if (ai == null)
      throw new IllegalStateException("Session timed out");
    ai.delete(dataset, product, version);
    rescheduleTimeout();
  }

  public synchronized List getBegin(String dataset, String product, int version) throws ArchiveException {
    if (ai == null)
      throw new IllegalStateException("Session timed out");
    List list = ai.getBegin(dataset, product, version);
    rescheduleTimeout();
    return list;
  }

  public synchronized void getEnd() {
    if (ai == null)
      throw new IllegalStateException("Session timed out");
    ai.getEnd();
    rescheduleTimeout();
  }

  public synchronized void openFile(int index, String mode) throws ArchiveException {
    if (ai == null)
      throw new IllegalStateException("Session timed out");
    ai.openFile(index, mode);
    rescheduleTimeout();
  }

  public synchronized byte[] readFile() throws ArchiveException {
    if (ai == null)
      throw new IllegalStateException("Session timed out");
    byte[] data = ai.readFile();
    rescheduleTimeout();
    return data;
  }

  public synchronized void writeFile(byte[] data, int offset, int length) throws ArchiveException {
    if (ai == null)
      throw new IllegalStateException("Session timed out");
    ai.writeFile(data, offset, length);
    rescheduleTimeout();
  }

  public synchronized void closeFile() throws ArchiveException {
    if (ai == null)
      throw new IllegalStateException("Session timed out");
    ai.closeFile();
    rescheduleTimeout();
  }

  public synchronized void rollback() {
    if (ai == null)
      throw new IllegalStateException("Session timed out");
    ai.rollback();
    rescheduleTimeout();
  }

  public synchronized void queue() throws ArchiveException {
    if (ai == null)
      throw new IllegalStateException("Session timed out");
    ai.queue();
    rescheduleTimeout();
  }

  public synchronized String ping() throws ArchiveException {
    if (ai == null)
      throw new IllegalStateException("Session timed out");
    String rc = ai.ping();
    rescheduleTimeout();
    return rc;
  }

  public synchronized List getProfiles(XMLQuery query) throws ArchiveException {
    if (ai == null)
      throw new IllegalStateException("Session timed out");
    List list = ai.getProfiles(query);
    rescheduleTimeout();
    return list;
  }

  private static class TimeoutTask extends TimerTask {
    private TimeoutTask(Session session) {
      this.session = session;
    }

    public void run() {
      synchronized (session) {
        // A task that rescheduleTimeout cancelled while it was already running can still get here;
        // comparing against the current task makes such a stale task do nothing.
        if (session.timeoutTask != this)
          return;
        session.timeoutTask = null;
        session.ai = null;
      }
      // Called outside the session lock, after the state is cleared; removing the name makes later
      // service calls with it throw UnknownSessionException.
      session.asi.sessionExpired(session);
    }

    private final Session session;
  }

  public String getName() { return name; }

  public String toString() { return "Session[name=" + name + "]"; }

  synchronized void destroy() {
    // Returns early once the session has expired or been destroyed, so repeated calls do nothing.
    if (ai == null)
      return;
    if (timeoutTask != null) {
      timeoutTask.cancel();
      timeoutTask = null;
    }
    ai = null;
  }

  protected void finalize() throws Throwable {
    destroy();
    super.finalize();
  }

  private void rescheduleTimeout() {
    // Cancelling the old task before scheduling a new one leaves one pending timeout per session.
    if (timeoutTask != null)
      timeoutTask.cancel();
    TIMER.schedule(timeoutTask = new TimeoutTask(this), SESSION_TIMEOUT);
  }

  private ArchiveImpl ai;
  private ArchiveServiceImpl asi;
  private String name;
  private TimeoutTask timeoutTask;
  /**
   * A daemon timer shared by all sessions; its thread does not keep the JVM running.
   */
  private static final Timer TIMER = new Timer(true);

  /**
   * Read once when the class loads, in milliseconds; the default 10 * 60 * 1000 = 600,000 is ten
   * minutes.
   */
  public static final long SESSION_TIMEOUT = Long.getLong("jpl.eda.archive.xmlrpc.Session.timeout", 10 * 60 * 1000).longValue();
}
