package jpl.eda.console;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import jpl.eda.io.Log;
import jpl.eda.util.DateConvert;

/**
 * Base for managed processes: keeps the restart policy and, after an unexpected exit, schedules a
 * restart or a timed reset on the shared TIMER. minTime, waitTime and resetTime are milliseconds:
 * minTime is compared with a currentTimeMillis difference and the other two go to Timer.schedule.
 */
abstract class ProcessImpl implements Process, Serializable {
  //**************************************************************************
  // abstract methods
  //**************************************************************************
  protected abstract void activate() throws ServerException;
  protected abstract void terminate() throws ServerException;
  public abstract boolean isRunning() throws ServerException;
  public abstract String getType();
  protected abstract void augmentStatus(Map m) throws ServerException;
  //**************************************************************************
  // constructors
  //**************************************************************************
  protected ProcessImpl(String name) throws ServerException {
    // Enabled with limit 0, so terminated() never restarts it automatically.
    this(name, true, 0, 0, 0, 0);
  }
  protected ProcessImpl(String name, boolean enabled, int limit, int minTime,
      int waitTime, int resetTime) throws ServerException {
    this(name, enabled, limit, minTime, waitTime, resetTime,
      Collections.EMPTY_LIST);
  }
  protected ProcessImpl(String name, boolean enabled, int limit, int minTime,
      int waitTime, int resetTime, List eventAddresses) throws ServerException {
    this.name = name;
    this.enabled = enabled;
    this.limit = limit;
    this.minTime = minTime;
    this.waitTime = waitTime;
    this.resetTime = resetTime;
    this.eventAddresses = eventAddresses;
    try {
      this.config = ServerConfig.getServerConfig();
    } catch (IOException ex) {
      throw new ServerException(ex);
    }
  }
  //**************************************************************************
  // methods
  //**************************************************************************
  private void initializeConfig() throws ServerException {
    try {
      // Fetched again before each save so changes go to the configuration returned now, not the
      // one held since construction.
      this.config = ServerConfig.getServerConfig();
    } catch (IOException ex) {
      throw new ServerException(ex);
    }
  }
  /**
   * Rekeys this process in the configuration map and saves; if the save throws, the map entry and
   * name are put back before rethrowing. A process already registered under newName is replaced by
   * this one and removed.
   */
  public int setName(String newName) throws ServerException {
    String oldName = this.name;
    initializeConfig();
    Map processes = this.config.getProcesses();
    Object displaced = processes.get(newName);
    try {
      this.name = newName;
      processes.remove(oldName);
      processes.put(newName, this);
      this.config.save();
      if (displaced != null && displaced != this) { ((ProcessImpl) displaced).removed(); }
      return 0;
    } catch (ServerException ex) {
      // SAVING FAILED: RESTORE THE PREVIOUS NAME
      if (displaced != null) {
        processes.put(newName, displaced);
      } else {
        processes.remove(newName);
      }
      processes.put(oldName, this);
      this.name = oldName;
      throw ex;
    }
  }
  public final String getName() { return this.name; }
  public final boolean isEnabled() { return this.enabled; }
  /**
   * Not saved here; a pending restart task reads this flag when it fires.
   */
  public final int setEnabled(boolean e) {
    this.enabled = e;
    return 0;
  }
  /**
   * 0 turns off auto-restart; otherwise it is the count of too-quick exits that disables the
   * process. It is not range-checked, so a negative value disables on the first too-quick exit.
   */
  public final int setLimit(int restartLimit) {
    this.limit = restartLimit;
    return 0;
  }
  public final int setMinTime(int minimumUptime) {
    if (minimumUptime < 0) {
      throw new IllegalArgumentException(
        "Minimum run time must be nonnegative");
    }
    this.minTime = minimumUptime;
    return 0;
  }
  public final int setWaitTime(int waitTime) {
    if (waitTime < 0) {
      throw new IllegalArgumentException("Wait time must be nonnegative");
    }
    this.waitTime = waitTime;
    return 0;
  }
  public final int setResetTime(int resetTime) {
    if (resetTime < 0) {
      throw new IllegalArgumentException("Reset time must be nonnegative");
    }
    this.resetTime = resetTime;
    return 0;
  }
  public final int getLimit() { return this.limit; };
  public final int getMinTime() { return this.minTime; };
  public final int getWaitTime() { return this.waitTime; };
  public final int getResetTime() { return this.resetTime; };
  public int start() throws ServerException {
    Log.get().println("Start request for " + getName());
    if (this.procRemoved) {
      // PROCESS DELETED, SO START EVENT IS OBSOLETE => IGNORE IT
      return 0;
    }
    if (isRunning()) {
      // PROCESS MUST HAVE BEEN RESTARTED EXTERNALLY.  IGNORE THIS START
      // REQUEST RATHER THAN CAUSE AN ERROR / EXCEPTION.
      Log.get().println(getName() + " is already running; not starting it again");
      return 0;
    }
    // ENABLE THE PROCESS
    Log.get().println("Starting \"" + getName() + "\"");
    this.enabled = true;
    // CANCEL ANY PREVIOUS NEXT TASK
    // NOTE THAT activate() MAY REENTRANTLY ASSIGN A NEW NEXT TASK
    // SO WE MUST CANCEL ONLY *BEFORE* WE CALL activate()
    cancelNextTask();
    // RESET THE NUMBER OF RESTARTS SINCE THIS IS A MANUAL START
    this.restarts = 0;
    // Set before activate() so an exit reported during or after activation measures uptime from
    // this start.
    this.activateTime = System.currentTimeMillis();
    activate();
    return 0;
  }
  public int stop() throws ServerException {
    Log.get().print("Stopping \"" + getName() + "\": ");
    // CANCEL ANY PREVIOUS NEXT TASK SINCE WE TERMINATE VOLUNTARILY
    // NOTE THAT terminate() MAY REENTRANTLY ASSIGN A NEW NEXT TASK
    // BUT SUBCLASS'S SHOULD NOT DO THAT IN CONTINUED ACTIVITY FROM HERE
    cancelNextTask();
    if (isRunning()) {
      Log.get().println("via termination");
      terminate();
    } else {
      Log.get().println("not running");
    }
    return 0;
  }
  public void addProcessListener(ProcessListener l) {
    if (l == null) { return; }
    initializeListeners();
    this.listeners.add(l);
  }
  public void removeProcessListener(ProcessListener l) {
    if (l == null) { return; }
    initializeListeners();
    this.listeners.remove(l);
  }
  /**
   * Hashtable rejects null keys and values, so name and everything augmentStatus adds must be
   * non-null. eventAddresses may be null after updateParams without that entry.
   */
  public final Map getStatus() throws ServerException {
    if (this.eventAddresses == null) {
      this.eventAddresses = Collections.EMPTY_LIST;
    }
    Map map = new HashMap();
    map.put("name", this.name);
    map.put("type", getType());
    map.put("enabled", new Boolean(isEnabled()));
    map.put("limit", new Integer(getLimit()));
    map.put("minTime", new Integer(getMinTime()));
    map.put("waitTime", new Integer(getWaitTime()));
    map.put("resetTime", new Integer(getResetTime()));
    map.put("isRunning", new Boolean(isRunning()));
    map.put("restarts", new Integer(this.restarts));
    // Epoch zero if the process was never activated.
    map.put("startTime", new Date(this.activateTime));
    map.put("eventAddresses", new Vector(this.eventAddresses));
    augmentStatus(map);
    return new Hashtable(map);
  }
  public Vector getEventAddresses() {
    if (this.eventAddresses == null) {
      this.eventAddresses = Collections.EMPTY_LIST;
    }
    return new Vector(this.eventAddresses);
  }
  public int setEventAddresses(Vector eventAddresses) throws ServerException {
    this.eventAddresses = eventAddresses;
    initializeConfig();
    this.config.save();
    return 0;
  }
  public int setParams(Hashtable params) throws ServerException {
    updateParams(params);
    initializeConfig();
    this.config.save();
    return 0;
  }
  public String toString() {
    return "Process[name=" + this.name +
      ",limit=" + this.limit +
      ",minTime=" + this.minTime +
      ",waitTime=" + this.waitTime +
      ",resetTime=" + this.resetTime +
      ",enabled=" + this.enabled +
      ",eventAddresses=" + this.eventAddresses +
      "]";
  }
  //**************************************************************************
  // protected and package methods
  //**************************************************************************
  void removed() {
    this.procRemoved = true;
    cancelNextTask();
  }
  /**
   * Every key must be present with the shown type. A missing one throws NullPointerException and a
   * wrong type throws ClassCastException; fields set before the failing key stay changed.
   */
  protected void updateParams(Map params) throws ServerException {
    if (this.procRemoved) { return; }
    this.enabled = ((Boolean) params.get("enabled")).booleanValue();
    this.limit = ((Integer) params.get("limit")).intValue();
    this.minTime = ((Integer) params.get("minTime")).intValue();
    this.waitTime = ((Integer) params.get("waitTime")).intValue();
    this.resetTime = ((Integer) params.get("resetTime")).intValue();
    this.eventAddresses = (List) params.get("eventAddresses");
  }
  /**
   * Called when the process exits on its own. Example with limit 3 and minTime 5000: three exits,
   * each within 5 s of activation, disable it. A longer run restarts it without touching restarts,
   * which only start() and the reset task clear.
   */
  protected void terminated() {
    if (this.procRemoved) {
      // THE PROCESS HAS GONE AWAY IN OUR ABSENCE.
      // DON'T BLOW AWAY CURRENT NEXT TASKS INTENDED FOR
      // ANY POSSIBLE REPLACEMENT PROCESS.
      return;
    }
    Log.get().print("Process \"" + getName() + "\" terminated unexpectedly: ");
    if (this.enabled == false) {
      // PROCESS IS DISABLED. DO NOT RESTART IT.
      Log.get().println(" process is disabled");
      cancelNextTask();
      return;
    }
    if (this.limit == 0) {
      Log.get().println(" process not set for auto-restart");
      cancelNextTask();
      return;
    }
    long delta = System.currentTimeMillis() - this.activateTime;
    if (delta < this.minTime) {
      if (++this.restarts >= this.limit) {
        Log.get().println(
          " process crashing too quickly too often, disabling it");
        this.enabled = false;
        notifyOfDisable();
        scheduleReset();
      } else {
        Log.get().println(" process crashed too quickly, scheduling restart");
        scheduleRestart();
      }
    } else {
      Log.get().println(" scheduling restart");
      scheduleRestart();
    }
  }
  //**************************************************************************
  // private methods
  //**************************************************************************
  private void scheduleRestart() {
    if (this.procRemoved) { return; }
    this.nextTask = new TimerTask() {
      public void run() {
        // Cleared first so a reentrant terminated() can install a new task and a later cancel does
        // not target this one.
        ProcessImpl.this.nextTask = null;
        if (ProcessImpl.this.enabled == false) { return; }
        try {
          // A failed status check counts as not running, and activation proceeds.
          if (isRunning()) { return; }
        } catch (ServerException ignore) {}
        ProcessImpl.this.activateTime = System.currentTimeMillis();
        try {
          // activateTime was just reset, so when minTime > 0 a failing activate() counts as a
          // too-quick exit, and repeated failures reach the limit and disable the process.
          activate();
        } catch (ServerException ex) {
          // WE DESPERATELY TRIED TO START THE PROCESS AGAIN
          // BUT THIS EFFORT FAILED SO WE ARE STILL TERMINATED
          // USE THE UNFORTUNATE FACT THAT terminated() STARTS
          // A SEPARATE TIMED TASK TO TRY ANOTHER RESTART
          terminated();
        }
      }
    };
    // All processes share one timer thread, so tasks run one at a time and a slow activate()
    // delays other restarts. A waitTime of 0 runs as soon as that thread is free.
    TIMER.schedule(this.nextTask, this.waitTime);
  }
  private void scheduleReset() {
    if (this.procRemoved) { return; }
    // LEAVE SUBCLASSED PROCESS DISABLED IF THERE IS NO RESET TIME
    if (this.resetTime == 0) { return; }
    this.nextTask = new TimerTask() {
      public void run() {
        ProcessImpl.this.nextTask = null;
        try {
          if (isRunning()) { return; }
        } catch (ServerException ignore) {}
        // Re-enables without checking enabled, unlike the restart task, and starts a fresh restart
        // count.
        ProcessImpl.this.enabled = true;
        ProcessImpl.this.restarts = 0;
        ProcessImpl.this.activateTime = System.currentTimeMillis();
        try {
          activate();
        } catch (ServerException ex) {
          // WE DESPERATELY TRIED TO START THE PROCESS AGAIN
          // BUT THIS EFFORT FAILED SO WE ARE STILL TERMINATED
          // USE THE UNFORTUNATE FACT THAT terminated() STARTS
          // A SEPARATE TIMED TASK TO TRY ANOTHER RESTART
          terminated();
        }
      }
    };
    Log.get().println("Process \"" + getName() + "\" will be reset and " +
      "reenabled at " +
      DateConvert.isoFormat(new Date(System.currentTimeMillis()+this.resetTime)));
    TIMER.schedule(this.nextTask, this.resetTime);
  }
  private void cancelNextTask() {
    if (this.nextTask != null) {
      this.nextTask.cancel();
      this.nextTask = null;
    }
  }
  private void notifyOfDisable() {
    // The event is built only when at least one listener exists. Listeners run on the caller's
    // thread, often the timer thread.
    ProcessEvent e = null;
    initializeListeners();
    Iterator i = new ArrayList(this.listeners).iterator();
    while (i.hasNext()) {
      ProcessListener l = (ProcessListener) i.next();
      if (e == null) { e = new ProcessEvent(this); }
      l.processDisabled(e);
    }
  }
  /**
   * Double-checked with a volatile field because listeners is transient and is null after
   * deserialization as well as at first use.
   */
  private void initializeListeners() {
    if (this.listeners == null) {
      synchronized (this) {
        if (this.listeners == null) {
          this.listeners = Collections.synchronizedList(new ArrayList());
        }
      }
    }
  }
  //**************************************************************************
  // protected fields
  //**************************************************************************
  protected String name;
  protected int limit = 0;
  protected int minTime = 0;
  protected int waitTime = 0;
  protected int resetTime = 0;
  protected boolean enabled = true;
  protected List eventAddresses = Collections.EMPTY_LIST;
  // WE DON'T WANT TO PERSISTANTLY STORE THE FOLLOWING
  protected transient int restarts = 0;
  //**************************************************************************
  // package fields
  //**************************************************************************
  transient TimerTask nextTask = null;
  /**
   * 0 until the first activation, and again after deserialization since it is transient.
   */
  transient long activateTime = 0;
  //**************************************************************************
  // private fields
  //**************************************************************************
  private transient volatile List listeners;
  /**
   * Volatile because timer tasks read it on the timer thread.
   */
  private transient volatile boolean procRemoved = false;
  //**************************************************************************
  // protected static fields
  //**************************************************************************
  protected static final Timer TIMER = new Timer();
  //**************************************************************************
  // server configuration, refreshed by initializeConfig()
  //**************************************************************************
  protected ServerConfig config;
  //**************************************************************************
  // private static members
  //**************************************************************************
  private static final long serialVersionUID = -2800287661033858626L;
}
