package jpl.eda.profile;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Servers run by tests in child JVMs: one JacORB name server for the whole test run,
 * and exec servers.  This JVM's clients are pointed at them through the system
 * properties ORBInitRef.NameService and jpl.eda.rmi.port.
 */
public class ServerProcesses {
  private static String nameService;
  private List processes = new ArrayList();

  public ServerProcesses() throws Exception {
    synchronized (ServerProcesses.class) {
      if (nameService != null) return;
      String url = System.getProperty("ORBInitRef.NameService");
      if (url == null) {
        url = "corbaloc::localhost:" + freePort() + "/NameService";
        System.setProperty("ORBInitRef.NameService", url);
      }
      if (System.getProperty("jpl.eda.rmi.port") == null)
        System.setProperty("jpl.eda.rmi.port", String.valueOf(freePort()));
      File ior = File.createTempFile("names", ".ior");
      ior.delete();
      final Process ns = launch(new String[] { "-DOAPort=" + url.replaceAll(".*:(\\d+)/.*", "$1"),
        "-Djacorb.naming.db_dir=" + ior.getParent(), "jpl.eda.util.NameServer", ior.toURI().toString() });
      Runtime.getRuntime().addShutdownHook(new Thread() { public void run() { ns.destroy(); } });
      // a name server already on that port (the process ends) serves as well
      for (int i = 0; i < 200 && ior.length() == 0 && ns.isAlive(); ++i) Thread.sleep(100);
      nameService = url;
    }
  }

  /** Start <code>jpl.eda.ExecServer className objectName</code> with extra -D options; wait until it is ready. */
  public Process exec(String className, String objectName, String[] options) throws Exception {
    List args = new ArrayList(Arrays.asList(options));
    args.add("-DORBInitRef.NameService=" + nameService);
    args.add("-Djpl.eda.rmi.port=" + System.getProperty("jpl.eda.rmi.port"));
    args.addAll(Arrays.asList(new String[] { "jpl.eda.ExecServer", className, objectName }));
    Process p = launch((String[]) args.toArray(new String[0]));
    processes.add(p);
    File log = (File) logs.get(p);
    for (int i = 0; i < 300 && new String(Files.readAllBytes(log.toPath())).indexOf(" ready") < 0; ++i) {
      if (!p.isAlive()) throw new IllegalStateException(objectName + " ended: " + new String(Files.readAllBytes(log.toPath())));
      Thread.sleep(100);
    }
    return p;
  }

  /** Stop every exec server started here. */
  public void close() throws Exception {
    for (int i = 0; i < processes.size(); ++i) {
      ((Process) processes.get(i)).destroy();
      ((Process) processes.get(i)).waitFor();
    }
  }

  private java.util.Map logs = new java.util.HashMap();

  private Process launch(String[] args) throws Exception {
    List command = new ArrayList();
    command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
    command.add("-cp");
    command.add(System.getProperty("java.class.path"));
    command.addAll(Arrays.asList(args));
    File log = File.createTempFile("server", ".log");
    log.deleteOnExit();
    Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
    logs.put(p, log);
    return p;
  }

  private static int freePort() throws Exception {
    ServerSocket s = new ServerSocket(0);
    int port = s.getLocalPort();
    s.close();
    return port;
  }
}
