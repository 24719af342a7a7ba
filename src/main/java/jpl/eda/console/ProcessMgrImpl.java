/*
 * Manages named processes held in the map of a shared server configuration, and saves that
 * configuration after each change that should persist. Each call looks up the process by name and
 * passes the work to it. Unknown names raise UnknownProcessException, except in rename, which
 * raises a plain ServerException, and remove, which does nothing. The manager registers itself as
 * a listener on every process, both those loaded from the configuration and those added later.
 * When a process is disabled, it emails that process's addresses together with the global ones. A
 * shutdown hook stops any processes still running when the JVM exits.
 */
package jpl.eda.console;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import jpl.eda.io.Log;
import jpl.eda.net.Net;
import jpl.eda.util.DateConvert;

public class ProcessMgrImpl implements ProcessMgr, ProcessListener {
  //**************************************************************************
  // public constructors
  //**************************************************************************
  public ProcessMgrImpl() throws IOException {
    this.config = ServerConfig.getServerConfig();
    final Runtime runtime = Runtime.getRuntime();
    // On JVM exit, this logs memory figures and stops each process that reports itself running. A
    // ServerException from one process is printed, and the loop moves on to the next process.
    runtime.addShutdownHook(new Thread () {
      public void run () {
        System.out.println("ServerMgr SHUTDOWN!");
        System.out.println("User ID = " + System.getProperty("user.name", "UNKNOWN"));
        System.out.println("Free memory = " + runtime.freeMemory());
        System.out.println("Max memory = " + runtime.maxMemory());
        System.out.println("Total memory = " + runtime.totalMemory());
        Iterator i = ProcessMgrImpl.this.config.getProcesses().values().iterator();
        while (i.hasNext()) {
          Process p = (Process) i.next();
          try {
            boolean running = p.isRunning();
            System.out.println(p.getName() + " is running: " + p.isRunning());
            if (running) { p.stop(); }
          } catch (ServerException ex) {
            try {
              // getName on Process is declared to throw ServerException, so it needs its own catch
              // here; that failure is dropped silently.
              System.out.println(p.getName() + " cannot determine status: " +
                ex.getMessage());
            } catch (ServerException ignore) {}
          }
        }
      }
    });
    // MAKE SURE ALL PERSISTED PROCESSES KNOW ABOUT US
    Iterator i = this.config.getProcesses().values().iterator();
    while (i.hasNext()) {
      ProcessImpl p = (ProcessImpl) i.next();
      p.addProcessListener(this);
    }
  }
  //**************************************************************************
  // public methods in fulfillment of ProcessMgr interface
  //**************************************************************************
  public void processDisabled(ProcessEvent e) {
    // Runs when a process disables itself after crashing too quickly too often. It builds one
    // message and sends it to every collected address, but only if a mail host is configured and
    // at least one address exists.
    Log.get().println("LISTENER: PROCESS DISABLED: " + e.getProcess());
    try {
      String mailHost = this.config.getMailHost();
      // With no mail host configured, the disable is only logged and no mail is attempted.
      if (mailHost == null || mailHost.length() <= 0) { return; }

      Properties props = new Properties();
      props.setProperty("mail.host", mailHost);
      // ENSURE A VALUE FOR THE PROTOCOL IS DEFINED
      props.setProperty("mail.smtp.host", mailHost);
      props.setProperty("mail.transport.protocol", "smtp");

      Log.get().println("LISTENER: PROPERTIES ARE " + props);

      Process p = e.getProcess();

      // GATHER TOGETHER ALL OF THE EMAIL ADDRESSES TO NOTIFY TOGETHER
      // WITH THE EMAIL ADDRESSES SPECIFIED FOR THE SPECIFIC PROCESS
      // IN SUCH A WAY AS TO NOT ALLOW FOR DUPLICATES
      Set addresses = new HashSet();
      // The per-process addresses come first, then the global ones. The set drops duplicates that
      // compare equal as InternetAddress. One malformed address throws IllegalStateException and
      // stops the whole notification, so even valid addresses get no mail.
      Iterator i = p.getEventAddresses().iterator();
      while (i.hasNext()) {
        try {
          addresses.add(new InternetAddress((String) i.next()));
        } catch (AddressException ex) {
          throw new IllegalStateException(
            "Invalid email address: " + ex.getRef());
        }
      }
      i = this.config.getProcessEventAddresses().iterator();
      while (i.hasNext()) {
        try {
          addresses.add(new InternetAddress((String) i.next()));
        } catch (AddressException ex) {
          throw new IllegalStateException(
            "Invalid email address: " + ex.getRef());
        }
      }
      if (addresses.isEmpty()) {
        Log.get().println("LISTENER: NO EMAIL ADDRESSES");
        return;
      }

      Date current = new Date();

      // The message names the local host and the first configured port. Both dates are measured
      // from the moment the text is built.
      StringBuffer text = new StringBuffer("The Server Manager at ");
      text.append("http://");
      text.append(Net.getLocalHost());
      // Uses the first configured port, if there is one.
      Object[] ports = this.config.getPorts().toArray();
      // The first element of the configured port collection is used, so which port appears depends
      // on that collection's iteration order.
      if (ports.length > 0) { text.append(':').append(ports[0]); }
      text.append(" disabled\n");
      text.append("the process \"").append(p.getName());
      text.append("\" at ").append(DateConvert.isoFormat(current));
      text.append(".\n");
      // A reset time of zero matches the case where ProcessImpl schedules no reset, so the text
      // says the process stays disabled. For example, a reset time of 60000 gives a reenable time
      // one minute after the current time.
      if (p.getResetTime() > 0) {
        Date reenable = new Date(current.getTime() + p.getResetTime());
        text.append("The process will be reenabled at ");
        text.append(DateConvert.isoFormat(reenable)).append('.');
      } else {
        text.append("The process will not be automatically reenabled.");
      }

      try {
        Session session = Session.getInstance(props, null);
        MimeMessage message = new MimeMessage(session);
        // EMPTY only supplies the array type, so toArray returns an InternetAddress[] of the right
        // size.
        message.setRecipients(Message.RecipientType.TO,
          (InternetAddress[]) addresses.toArray(EMPTY));
        message.setSubject("NOTICE: Process " + p.getName() + " disabled");
        message.setText(text.toString());

        session.getTransport();
        Transport.send(message);
      } catch (RuntimeException ex) {
        throw ex;
      } catch (Exception ex) {
        // WE CAN'T REALLY DO MUCH ABOUT THIS ERROR OTHER THAN LOG IT
        Log.get().println(ex);
      }
    } catch (ServerException ex) {
      // SERVER HAS GONE AWAY - CAN'T NOTIFY ANYONE OF A PROCESS DISABLE
      throw new IllegalStateException(
        "Unexpected ServerException: " + ex.getMessage());
    }
  }
  public int rename(String oldName, String newName) throws ServerException {
    Process p = (Process) this.config.getProcesses().get(oldName);
    if (p == null) {
      throw new ServerException("Unknown process \"" + oldName +  "\"");
    }
    // setName rekeys the process in the shared map and saves. A different process already under
    // newName is replaced and marked removed, and a failed save restores the old mapping.
    p.setName(newName);
    return 0;
  }
  public int remove(String name) throws ServerException {
    // Removing an unknown name returns 0 without saving. For a known process, removed() cancels
    // any pending restart or reset task, and later start requests or crash notices are then
    // ignored.
    ProcessImpl p = (ProcessImpl) this.config.getProcesses().remove(name);
    if (p == null) { return 0; }
    p.removed();
    this.config.save();
    return 0;
  }
  public int add(String type, String name, boolean enabled,
      int limit, int minTime, int waitTime, int resetTime,
      Hashtable params) throws ServerException {
    try {
      // A type such as "Exec" loads the class jpl.eda.console.ExecFactory, which must have a
      // public no-argument constructor. Reflection failures are all reported as
      // UnknownProcessTypeException.
      Class factoryClass = Class.forName(
        "jpl.eda.console." + type + "Factory");
      ProcessFactory factory = (ProcessFactory) factoryClass.newInstance();
      // params is copied into a HashMap, so a null params fails here before anything is
      // registered.
      Process process = factory.createProcess(name, enabled,
        limit, minTime, waitTime, resetTime, new HashMap(params));
      Object old = this.config.getProcesses().put(name, process);
      // A process already registered under this name is displaced and marked removed, so its
      // pending timer tasks are cancelled.
      if (old != null) { ((ProcessImpl) old).removed(); }
      ((ProcessImpl) process).addProcessListener(this);
      Log.get().println("Created process " + process);
    } catch (ClassNotFoundException ex) {
      throw new UnknownProcessTypeException(type);
    } catch (InstantiationException ex) {
      throw new UnknownProcessTypeException(type);
    } catch (IllegalAccessException ex) {
      throw new UnknownProcessTypeException(type);
    }
    // The save is reached only after the process has been created and registered.
    this.config.save();
    return 0;
  }
  public int start(String name) throws ServerException {
    Process process = (Process) this.config.getProcesses().get(name);
    if (process == null) { throw new UnknownProcessException(name); }
    process.start();
    return 0;
  }
  public int stop(String name) throws ServerException {
    Process process = (Process) this.config.getProcesses().get(name);
    if (process == null) { throw new UnknownProcessException(name); }
    process.stop();
    return 0;
  }
  public Hashtable getStatus(String name) throws ServerException {
    Process process = (Process) this.config.getProcesses().get(name);
    if (process == null) { throw new UnknownProcessException(name); }
    // A copy is returned, so later changes to the process's status are not seen by the caller.
    return new Hashtable(process.getStatus());
  }
  public int setProperty(String procName, String key, String value)
      throws ServerException {
    Process process = (Process) this.config.getProcesses().get(procName);
    if (process == null) { throw new UnknownProcessException(procName); }
    // Only ExecServerProcess supports changing single properties at run time; any other process
    // type raises UnsupportedOperationException.
    if (!(process instanceof ExecServerProcess)) {
      throw new UnsupportedOperationException("\"" + procName +
        "\" can't change properties at run time");
    }
    ((ExecServerProcess) process).setProperty(key, value);
    this.config.save();
    return 0;
  }
  public int setParams(String name, Hashtable params) throws ServerException {
    Process process = (Process) this.config.getProcesses().get(name);
    if (process == null) { throw new UnknownProcessException(name); }
    // No save here, because the process's own setParams saves the configuration after applying the
    // values.
    process.setParams(params);
    return 0;
  }
  public int setEventAddresses(Vector addresses) throws ServerException {
    // VERIFY THAT ALL PROVIDED EVENT ADDRESSES ARE PROPER
    Iterator i = addresses.iterator();
    // Every address is validated before the stored list is touched, so one bad address leaves the
    // existing addresses unchanged.
    while (i.hasNext()) {
      String addrStr = (String) i.next();
      try {
        new InternetAddress(addrStr);
      } catch (AddressException ex) {
        throw new ServerException("Address \"" + addrStr + "\" is invalid");
      }
    }
    // The list is cleared and refilled in place rather than replaced, so it stays the same list
    // object that the configuration holds.
    this.config.getProcessEventAddresses().clear();
    this.config.getProcessEventAddresses().addAll(addresses);
    this.config.save();
    return 0;
  }
  public Vector getEventAddresses() {
    return new Vector(this.config.getProcessEventAddresses());
  }
  /**
   * The returned Vector is a copy of the current names, in the map's iteration order.
   */
  public Vector getNames() { return new Vector(this.config.getProcesses().keySet()); }
  public int setMailHost(String host) throws ServerException {
    this.config.setMailHost(host);
    this.config.save();
    return 0;
  }
  public String getMailHost() throws ServerException {
    String mailHost = this.config.getMailHost();
    // An unset mail host is reported as an empty string, which processDisabled treats as "no
    // mail".
    return (mailHost == null) ? "" : mailHost;
  }
  //**************************************************************************
  // package fields
  //**************************************************************************
  ServerConfig config;
  //**************************************************************************
  // private static fields
  //**************************************************************************
  private static final InternetAddress[] EMPTY = new InternetAddress[0];
}
