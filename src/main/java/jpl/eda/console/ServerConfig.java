package jpl.eda.console;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The server manager's configuration: ports, users, processes, the settings
 * given to every Java child process, and the mail settings for process
 * notices.  There is one configuration per VM, kept with Java serialization in
 * the file named by the system property
 * <code>jpl.eda.console.ServerConfig.file</code>, or else in
 * <code>etc/serverMgr.config</code> below <code>eda.home</code>.
 */
public class ServerConfig implements Serializable {

    /**
     * Returns the configuration, reading it from its file at first use and
     * again (in place) whenever the file property names another file.  A
     * missing or empty file gives the defaults.
     *
     * @return the configuration.
     * @throws IOException if the file cannot be read.
     */
    public static synchronized ServerConfig getServerConfig() throws IOException {
        File file = configFile();
        if (serverConfig == null) {
            serverConfig = new ServerConfig();
            serverConfig.reload(file);
        } else if (!file.equals(serverConfig.file)) {
            serverConfig.reload(file);
        }
        return serverConfig;
    }

    private static File configFile() {
        String name = System.getProperty("jpl.eda.console.ServerConfig.file");
        if (name != null) return new File(name);
        return new File(System.getProperty("eda.home", "."), "etc" + File.separator + "serverMgr.config");
    }

    private ServerConfig() {
        // A fresh configuration must be administrable from outside.
        users.put("admin", new User("admin", "maui", new HashSet(Permission.getPermissions())));
    }

    /**
     * Saves the configuration to its file.
     *
     * @throws ServerException if it cannot be written.
     */
    public void save() throws ServerException {
        save(file);
    }

    /**
     * Saves the configuration to the given file.
     *
     * @param target where to write it.
     * @throws ServerException if it cannot be written.
     */
    public synchronized void save(File target) throws ServerException {
        try {
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null) dir.mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
            try {
                out.writeObject(this);
            } finally {
                out.close();
            }
        } catch (IOException ex) {
            throw new ServerException(ex);
        }
    }

    /**
     * Replaces this configuration's contents with those of the given file,
     * which becomes the file that {@link #save()} writes.  A missing or empty
     * file gives the defaults.
     *
     * @param source the file to read.
     * @throws IOException if it cannot be read.
     */
    public synchronized void reload(File source) throws IOException {
        ServerConfig loaded = new ServerConfig();
        if (source.length() > 0) {
            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(source)));
            try {
                loaded = (ServerConfig) in.readObject();
            } catch (ClassNotFoundException ex) {
                throw new IOException("Bad server configuration " + source + ": " + ex.getMessage());
            } finally {
                in.close();
            }
        }
        ports = loaded.ports;
        processes = loaded.processes;
        users = loaded.users;
        properties = loaded.properties;
        jvm = loaded.jvm;
        maxHeap = loaded.maxHeap;
        startHeap = loaded.startHeap;
        jvmOptions = loaded.jvmOptions;
        classpath = loaded.classpath;
        extpath = loaded.extpath;
        vmType = loaded.vmType;
        mailHost = loaded.mailHost;
        processEventAddresses = loaded.processEventAddresses;
        logCacheSize = loaded.logCacheSize;
        file = source;
    }

    public Set getPorts() { return ports; }

    public Map getProcesses() { return processes; }

    public Map getUsers() { return users; }

    public Properties getProperties() { return properties; }

    /**
     * The Java executable; unless set, the value of the system property
     * <code>jpl.eda.ServerConfig.defaultJVM</code>, else <code>java</code>.
     */
    public File getJVM() {
        return jvm != null ? jvm : new File(System.getProperty("jpl.eda.ServerConfig.defaultJVM", "java"));
    }

    public void setJVM(File jvm) { this.jvm = jvm; }

    public int getMaxHeap() { return maxHeap; }

    public void setMaxHeap(int maxHeap) { this.maxHeap = maxHeap; }

    public int getStartHeap() { return startHeap; }

    public void setStartHeap(int startHeap) { this.startHeap = startHeap; }

    public String[] getJVMOptions() { return jvmOptions; }

    public void setJVMOptions(String[] jvmOptions) { this.jvmOptions = jvmOptions; }

    /** The class path of Java children, a list of File. */
    public List getClasspath() { return classpath; }

    /** The extension directories of Java children, a list of File. */
    public List getExtpath() { return extpath; }

    public String getVMType() { return vmType; }

    public void setVMType(String vmType) { this.vmType = vmType == null ? "" : vmType; }

    public String getMailHost() { return mailHost; }

    public void setMailHost(String mailHost) { this.mailHost = mailHost; }

    /** Addresses mailed whenever any process is disabled. */
    public List getProcessEventAddresses() { return processEventAddresses; }

    public int getLogCacheSize() { return logCacheSize; }

    public void setLogCacheSize(int logCacheSize) { this.logCacheSize = logCacheSize; }

    /** Records the command that started this server manager. */
    public void setLaunchCommand(String[] launchCommand) { this.launchCommand = launchCommand; }

    private Set ports = Collections.synchronizedSet(new TreeSet());
    private Map processes = Collections.synchronizedMap(new TreeMap());
    private Map users = Collections.synchronizedMap(new TreeMap());
    private Properties properties = new Properties();
    private File jvm;
    private int maxHeap = 32 * 1024;
    private int startHeap = 4 * 1024;
    private String[] jvmOptions = new String[0];
    private List classpath = new ArrayList();
    private List extpath = new ArrayList();
    private String vmType = "";
    private String mailHost;
    private List processEventAddresses = new ArrayList();
    private int logCacheSize = 100;
    private transient String[] launchCommand;
    private transient File file;

    private static ServerConfig serverConfig;

    private static final long serialVersionUID = 4217305524863551903L;
}
