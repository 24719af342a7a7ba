/*
 * Client side of a session with a remote server manager: subclasses open the link and carry the
 * calls, while this class turns each console manager interface into named remote calls. connect()
 * must run first; it opens the link, asks the server for the user's permissions, sorts them, and
 * builds one module per permission under this connection's tree node, registering each module's
 * panel with the Manager. Each manager getter returns a fresh inner proxy that packs its arguments
 * into a positional list and sends them through the abstract execute with a dotted method name
 * such as serverMgr.filesystem.list. The class also supplies its tree node, popup entry, ordering
 * and a details panel with a reset button.
 */
package jpl.eda.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import jpl.eda.console.AntMgr;
import jpl.eda.console.FileMgr;
import jpl.eda.console.JVMMgr;
import jpl.eda.console.LogMgr;
import jpl.eda.console.PortMgr;
import jpl.eda.console.ProcessMgr;
import jpl.eda.console.ServerException;
import jpl.eda.console.UserMgr;

/**
 * Representation of a connection to a remote ServerManager.
 */
abstract class ConnectionImpl
  implements Comparable, ContextMenuPossessing, Connection, Displayable {

  /**
   * Stores the session settings; nothing is opened here. The tree node wraps this object so the
   * tree shows it, and the permissions label stays empty until connect fills it.
   */
  protected ConnectionImpl(
            Manager manager,
            URL url,
            String username,
            String password,
            DisconnectAction disconnectAction,
            Properties properties) {
    this.manager = manager;
    this.url = url;
    this.username = username;
    this.password = password;
    this.disconnectAction = disconnectAction;
    this.properties = properties;
    treeNode = new DefaultMutableTreeNode(this);
    permsLabel = new JLabel();

  }

  public void connect() throws ManagerException {
    // A second call after success does nothing, so modules are never added twice; connected is set
    // only as the last step, so if anything throws earlier the next call repeats the whole
    // sequence.
    if (connected)
      return;
    // Must come before getUserPermissions, since that call goes through execute on the link opened
    // here.
    openConnection(properties);
    perms = getUserPermissions();
    // Sorting fixes the order of modules in the tree; every entry must be a String, as the loop
    // casts each one.
    Collections.sort(perms);

    // Create a module for each permission the user holds and add it to the tree.
    int index = 0;
    // Collects every permission name, each followed by a space, for the label shown by getContent.
    StringBuffer b = new StringBuffer();
    for (Iterator i = perms.iterator(); i.hasNext(); ) {
      String name = (String) i.next();
      b.append(name).append(' ');
      manager.setStatus(url + ": " + Resource.getLabel("ConnectionImpl.creating") + name);
      Module module = ModuleMgr.createModule(name, this);
      // A permission with no module is skipped without taking a slot: for sorted permissions a, b,
      // c where only b has none, a goes to child index 0 and c to index 1, while the label still
      // reads "a b c ".
      if (module == null) continue; // no module for this permission
      manager.getModel().insertNodeInto(module.getTreeNode(), treeNode, index++);
      manager.addPanel(module.getPanelID(), module);
    }
    manager.setStatus(Resource.getLabel("ConnectionImpl.connected")+url);
    // permsLabel is shared with getContent, so a panel already built shows the new text.
    permsLabel.setText(b.toString());
    connected = true;

  }

  /**
   * The only entry is the disconnect action passed to the constructor.
   */
  public void addPopupMenuItems(JPopupMenu menu) {
    menu.add(new JMenuItem(disconnectAction));
  }

  public Manager getManager() { return manager; };
  public URL getURL() { return url; };
  /**
   * Each getter builds a new proxy on every call; the proxies keep no state of their own and route
   * through this connection's execute, so they work only after connect has opened the link.
   */
  public AntMgr getAntMgr() { return new RemoteAntMgr(); }
  public FileMgr getFileMgr() { return new RemoteFileMgr(); }
  public ProcessMgr getProcessMgr() { return new RemoteProcessMgr(); }
  public PortMgr getPortMgr() { return new RemotePortMgr(); }
  public UserMgr getUserMgr() { return new RemoteUserMgr(); }
  public LogMgr getLogMgr() { return new RemoteLogMgr(); }
  public JVMMgr getJVMMgr() { return new RemoteJVMMgr(); }

  public MutableTreeNode getTreeNode() { return treeNode; };

  // Displayable methods:
  public Icon getIcon() { return Resource.getIcon("connection"); }

  public abstract ConnectionInfo getConnectionInfo();

  /**
   * Builds a per-process method name: procName "ingest" and methodName "start" give
   * "serverMgr.process.ingest.start".
   */
  public Object executeForProcess(String procName, String methodName, List params)
          throws ServerException {
    return execute("serverMgr.process."+procName+"."+methodName, params);
  }

  /**
   * Subclasses set up whatever execute needs here; connect calls it once, before any remote call.
   */
  protected abstract void openConnection(Properties properties)
          throws ManagerException;

  /**
   * Sends one named call with positional arguments and returns the server's raw result, which each
   * caller casts to the type it expects.
   */
  protected abstract Object execute(String method, List params)
          throws ServerException;

  // Comparable API:

  public int compareTo(Object comparee) {
    // Orders by URL text, then username, then password; the first two steps return exactly -1 or
    // 1, while the password step returns String.compareTo's raw value, which can be any int. The
    // argument must be a ConnectionImpl or the cast throws.
    ConnectionImpl c = (ConnectionImpl)comparee;
    int u = url.toString().compareTo(c.url.toString());
    if (u < 0) return -1;
    else if (u == 0) {
      int n = username.compareTo(c.username);
      if (n < 0) return -1;
      else if (n == 0) return password.compareTo(c.password);
      else return 1;
    }
    else return 1;
  }

  public boolean equals(Object object) {
    if (object==this) return true;
    if ((object==null) || !(object instanceof Connection))
      return false;
    // Equal when URL text, username and password all match.
    return compareTo(object)==0;
  }

  public int hashCode() {
    // Shift binds tighter than XOR, so this is (url << 16) ^ (username << 8) ^ password.
    return url.hashCode() << 16 ^ username.hashCode() << 8 ^ password.hashCode();
  }

  // Displayable methods:

  public Component getContent() {
    // Two-column grid: row 0 holds the logged-in label and the username, row 1 the permissions
    // label and permsLabel, row 2 the reset button.
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    // One constraints object is reused; each add takes its values as they stand at that moment, so
    // the gridx and gridy changes below place each widget.
    GridBagConstraints c = new GridBagConstraints(0,0,1,1,0,0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2,4,2,4), 0, 0);
    panel.add(new ResourceLabel("ConnectionImpl.loggedInAs"), c);

    c.gridx++;
    panel.add(new JLabel(username), c);

    c.gridx = 0;
    c.gridy++;
    panel.add(new ResourceLabel("ConnectionImpl.perms"), c);

    c.gridx++;
    // permsLabel is one shared component; a Swing component has a single parent, so adding it here
    // moves it out of any panel built by an earlier call.
    panel.add(permsLabel, c);

    c.gridx = 0;
    c.gridy++;
    // Spanning both columns and centring keeps the button under the two label pairs.
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.CENTER;
    panel.add(new JButton(new ResetAction(this)), c);
    return panel;
  }

  /**
   * The URL text identifies this connection's panel; connect uses the same URL in its status
   * messages.
   */
  public String getPanelID() { return url.toString(); }
  public void becomingVisible() {}
  public JLabel getTitleLabel() { return new JLabel(url.toString()); }
  public java.awt.Component getStatusComponent() { return null; }


  /**
   * Asks the server which permissions the user holds and returns them as a list the caller can
   * sort.
   */
  private List getUserPermissions() throws ManagerException {
    try {
      List params = new ArrayList();
      params.add(username);
      // The username is the only argument; the reply must be a Vector or the cast throws.
      Vector result = (Vector) execute("serverMgr.test.getPermissions", params);
      // Go through Vector to List to sort...
      List perms = new ArrayList();
      // Copied into an ArrayList so connect gets a List for Collections.sort.
      perms.addAll(result);
      return perms;
    }
    catch(ServerException ex) {
      // Wrapped so connect reports every failure as a ManagerException.
      throw new ManagerException(ex);
    }
  }

  private List modules = new ArrayList();
  private DisconnectAction disconnectAction;
  /**
   * Parent of every module node that connect inserts.
   */
  private DefaultMutableTreeNode treeNode;
  private Manager manager;
  protected URL url;
  /**
   * Protected so subclasses can open the link and build ConnectionInfo from them.
   */
  protected String username, password;
  /**
   * Sorted permission names, set by connect.
   */
  private List perms;
  protected Properties properties;
  /**
   * Set only at the end of a successful connect.
   */
  private boolean connected = false;
  private JLabel permsLabel;


  /**
   * Forwards Ant builds; both calls send build file, targets, properties and log level in that
   * order and return the server's String reply.
   */
  private class RemoteAntMgr implements AntMgr {
    RemoteAntMgr() {}

    public String execute(String buildFile, Vector targets, Hashtable properties, int logLevel)
            throws ServerException {
      List params = new ArrayList();
      params.add(buildFile);
      params.add(targets);
      params.add(properties);
      params.add(new Integer(logLevel));
      return (String) ConnectionImpl.this.execute("serverMgr.ant.execute", params);
    }
    public String executeLocalFile(String filename, Vector targets, Hashtable properties, int logLevel)
            throws ServerException {
      List params = new ArrayList();
      params.add(filename);
      params.add(targets);
      params.add(properties);
      params.add(new Integer(logLevel));
      return (String) ConnectionImpl.this.execute("serverMgr.ant.executeLocalFile", params);
    }
  }

  /**
   * Remote filesystem proxy: each method sends its arguments in order under a serverMgr.filesystem
   * name and casts the reply. Methods declared boolean or int unbox the reply, so a null reply
   * throws NullPointerException and a reply of another type throws ClassCastException.
   */
  private class RemoteFileMgr implements FileMgr {
    RemoteFileMgr() {}

    public String getSeparator() throws ServerException {
      // Calls without arguments pass the shared empty list.
      return (String) ConnectionImpl.this.execute(
              "serverMgr.filesystem.getSeparator",
              Collections.EMPTY_LIST);
    }

    public Hashtable getSystemProperties() throws ServerException {
      return (Hashtable) ConnectionImpl.this.execute(
              "serverMgr.filesystem.getSystemProperties",
              Collections.EMPTY_LIST);
    }

    public Vector getRoots() throws ServerException {
      return (Vector) ConnectionImpl.this.execute(
              "serverMgr.filesystem.getRoots",
              Collections.EMPTY_LIST);
    }

    public Vector list(String dirname) throws ServerException {
      List params = new ArrayList();
      params.add(dirname);
      return (Vector) ConnectionImpl.this.execute("serverMgr.filesystem.list", params);
    }

    public Vector listFiles(String dirname) throws ServerException {
      List params = new ArrayList();
      params.add(dirname);
      return (Vector) ConnectionImpl.this.execute("serverMgr.filesystem.listFiles", params);
    }

    public Vector listDirectories(String dirname) throws ServerException {
      List params = new ArrayList();
      params.add(dirname);
      return (Vector) ConnectionImpl.this.execute("serverMgr.filesystem.listDirectories", params);
    }

    public Hashtable getProperties(String filename) throws ServerException {
      List params = new ArrayList();
      params.add(filename);
      return (Hashtable) ConnectionImpl.this.execute("serverMgr.filesystem.getProperties", params);
    }

    public boolean setReadOnly(String filename) throws ServerException {
      List params = new ArrayList();
      params.add(filename);
      return (Boolean) ConnectionImpl.this.execute("serverMgr.filesystem.setReadOnly", params);
    }

    public boolean setLastModified(String filename, Date time) throws ServerException {
      List params = new ArrayList();
      params.add(filename);
      params.add(time);
      return (Boolean) ConnectionImpl.this.execute("serverMgr.filesystem.setLastModified", params);
    }

    public boolean delete(String filename) throws ServerException {
      List params = new ArrayList();
      params.add(filename);
      return (Boolean) ConnectionImpl.this.execute("serverMgr.filesystem.delete", params);
    }

    public boolean rename(String oldName, String newName) throws ServerException {
      List params = new ArrayList();
      params.add(oldName);
      params.add(newName);
      return (Boolean) ConnectionImpl.this.execute("serverMgr.filesystem.rename", params);
    }

    /**
     * offset and length go as separate arguments; the array itself is sent whole, not trimmed
     * here.
     */
    public int create(String filename, byte[] data, int offset, int length) throws ServerException {
      List params = new ArrayList();
      params.add(filename);
      params.add(data);
      params.add(new Integer(offset));
      params.add(new Integer(length));
      return (Integer) ConnectionImpl.this.execute("serverMgr.filesystem.create", params);
    }

    public int append(String filename, byte[] data, int offset, int length) throws ServerException {
      List params = new ArrayList();
      params.add(filename);
      params.add(data);
      params.add(new Integer(offset));
      params.add(new Integer(length));
      return (Integer) ConnectionImpl.this.execute("serverMgr.filesystem.append", params);
    }

    public byte[] get(String filename) throws ServerException {
      List params = new ArrayList();
      params.add(filename);
      return (byte[]) ConnectionImpl.this.execute("serverMgr.filesystem.get", params);
    }

    /**
     * Uses the same remote name as the one-argument get; only the argument count differs.
     */
    public byte[] get(String filename, int offset, int length) throws ServerException {
      List params = new ArrayList();
      params.add(filename);
      params.add(new Integer(offset));
      params.add(new Integer(length));
      return (byte[]) ConnectionImpl.this.execute("serverMgr.filesystem.get", params);
    }

    public boolean mkdir(String dirname) throws ServerException {
      List params = new ArrayList();
      params.add(dirname);
      return (Boolean) ConnectionImpl.this.execute("serverMgr.filesystem.mkdir", params);
    }

  }// RemoteFileMgr

  /**
   * Remote JVM settings proxy; the int results are unboxed from the server's Integer reply under
   * the same rules as RemoteFileMgr.
   */
  private class RemoteJVMMgr implements JVMMgr {
    RemoteJVMMgr() {}

    public Hashtable getProperties() throws ServerException{
      return (Hashtable) ConnectionImpl.this.execute(
              "serverMgr.jvm.getProperties", Collections.EMPTY_LIST);
    }

    public int setProperty(String key, String value) throws ServerException{
      List params = new ArrayList();
      params.add(key);
      params.add(value);
      return (Integer) ConnectionImpl.this.execute("serverMgr.jvm.setProperty", params);
    }

    public String getProperty(String key) throws ServerException{
      List params = new ArrayList();
      params.add(key);
      return (String) ConnectionImpl.this.execute("serverMgr.jvm.getProperty", params);
    }

    public int unsetProperty(String key) throws ServerException{
      List params = new ArrayList();
      params.add(key);
      return (Integer) ConnectionImpl.this.execute("serverMgr.jvm.unsetProperty", params);
    }

    public int getMaxHeap() throws ServerException{
      return (Integer) ConnectionImpl.this.execute("serverMgr.jvm.getMaxHeap", Collections.EMPTY_LIST);
    }

    public int setMaxHeap(int heap) throws ServerException{
      List params = new ArrayList();
      params.add(new Integer(heap));
      return (Integer) ConnectionImpl.this.execute("serverMgr.jvm.setMaxHeap", params);
    }

    public int getStartHeap() throws ServerException{
      return (Integer) ConnectionImpl.this.execute("serverMgr.jvm.getStartHeap", Collections.EMPTY_LIST);
    }

    public int setStartHeap(int heap) throws ServerException{
      List params = new ArrayList();
      params.add(new Integer(heap));
      return (Integer) ConnectionImpl.this.execute("serverMgr.jvm.setStartHeap", params);
    }

    public String getJVM() throws ServerException{
      return (String) ConnectionImpl.this.execute("serverMgr.jvm.getJVM", Collections.EMPTY_LIST);
    }

    public int setJVM(String name) throws ServerException{
      List params = new ArrayList();
      params.add(name);
      return (Integer) ConnectionImpl.this.execute("serverMgr.jvm.setJVM", params);
    }

    public Vector getJVMOptions() throws ServerException{
      return (Vector) ConnectionImpl.this.execute(
              "serverMgr.jvm.getJVMOptions", Collections.EMPTY_LIST);
    }

    public int setJVMOptions(Vector options) throws ServerException{
      List params = new ArrayList();
      params.add(options);
      return (Integer) ConnectionImpl.this.execute("serverMgr.jvm.setJVMOptions", params);
    }

    public String getVMType() throws ServerException{
      return (String) ConnectionImpl.this.execute("serverMgr.jvm.getVMType", Collections.EMPTY_LIST);
    }

    public int setVMType(String type) throws ServerException{
      List params = new ArrayList();
      params.add(type);
      return (Integer) ConnectionImpl.this.execute("serverMgr.jvm.setVMType", params);
    }

    public Vector getClasspath() throws ServerException{
      return (Vector) ConnectionImpl.this.execute(
              "serverMgr.jvm.getClasspath", Collections.EMPTY_LIST);
    }

    public int setClasspath(Vector path) throws ServerException{
      List params = new ArrayList();
      params.add(path);
      return (Integer) ConnectionImpl.this.execute("serverMgr.jvm.setClasspath", params);
    }

    public Vector getExtpath() throws ServerException{
      return (Vector) ConnectionImpl.this.execute(
              "serverMgr.jvm.getExtpath", Collections.EMPTY_LIST);
    }

    public int setExtpath(Vector path) throws ServerException{
      List params = new ArrayList();
      params.add(path);
      return (Integer) ConnectionImpl.this.execute("serverMgr.jvm.setExtpath", params);
    }

    public String getClassDef(String name) throws ServerException{
      List params = new ArrayList();
      params.add(name);
      return (String) ConnectionImpl.this.execute("serverMgr.jvm.getClassDef", params);
    }

    /**
     * Sends both heap sizes in one call, initial first, then max.
     */
    public int setHeaps(int initial, int max) throws ServerException{
      List params = new ArrayList();
      params.add(new Integer(initial));
      params.add(new Integer(max));
      return (Integer) ConnectionImpl.this.execute("serverMgr.jvm.setHeaps", params);
    }

  }// RemoteJVMMgr()

  /**
   * Reads and sizes the server's log message cache.
   */
  private class RemoteLogMgr implements LogMgr {
    RemoteLogMgr() {}

    public int setCacheSize(int cacheSize) throws ServerException{
      List params = new ArrayList();
      params.add(new Integer(cacheSize));
      return (Integer) ConnectionImpl.this.execute("serverMgr.log.setCacheSize", params);
    }

    public int getCacheSize() throws ServerException{
      return (Integer) ConnectionImpl.this.execute(
              "serverMgr.log.getCacheSize", Collections.EMPTY_LIST);
    }

    public Vector getMessages() throws ServerException{
      return (Vector) ConnectionImpl.this.execute(
              "serverMgr.log.getMessages", Collections.EMPTY_LIST);
    }
  }// class RemoteLogMgr()

  /**
   * Manages the server's listening ports and its shutdown.
   */
  private class RemotePortMgr implements PortMgr {
    RemotePortMgr() {}

    public Vector getPorts() throws ServerException{
      return (Vector) ConnectionImpl.this.execute(
              "serverMgr.port.getPorts", Collections.EMPTY_LIST);
    }

    public int addPort(int port) throws ServerException{
      List params = new ArrayList();
      params.add(new Integer(port));
      return (Integer) ConnectionImpl.this.execute("serverMgr.port.addPort", params);
    }

    public int removePort(int port) throws ServerException{
      List params = new ArrayList();
      params.add(new Integer(port));
      return (Integer) ConnectionImpl.this.execute("serverMgr.port.removePort", params);
    }

    /**
     * delayMillis is sent unchanged; ResetAction calls this with 5000.
     */
    public int shutdown(int delayMillis) throws ServerException{
      List params = new ArrayList();
      params.add(new Integer(delayMillis));
      return (Integer) ConnectionImpl.this.execute("serverMgr.port.shutdown", params);
    }
  }// class RemotePortMgr()

  /**
   * Remote process proxy; arguments are positional, so each list order must match what the server
   * expects.
   */
  private class RemoteProcessMgr implements ProcessMgr {
    RemoteProcessMgr() {}

    public int rename(String oldName, String newName) throws ServerException{
      List params = new ArrayList();
      params.add(oldName);
      params.add(newName);
      // Writes the outgoing argument list to standard error before each rename call.
      System.err.println("Calling serverMgr.process.rename with params "+params);
      return (Integer) ConnectionImpl.this.execute("serverMgr.process.rename", params);
    }

    public int remove(String name) throws ServerException{
      List params = new ArrayList();
      params.add(name);
      return (Integer) ConnectionImpl.this.execute("serverMgr.process.remove", params);
    }

    public int add(String type, String name,
            boolean enabled, int limit,
            int minTime, int waitTime,
            int resetTime, Hashtable parameters) throws ServerException{
      // Eight arguments in the order type, name, enabled, limit, minTime, waitTime, resetTime,
      // parameters; the boolean and ints are boxed because the list holds objects.
      List paramsList = new ArrayList();
      paramsList.add(type);
      paramsList.add(name);
      paramsList.add(new Boolean(enabled));
      paramsList.add(new Integer(limit));
      paramsList.add(new Integer(minTime));
      paramsList.add(new Integer(waitTime));
      paramsList.add(new Integer(resetTime));
      paramsList.add(parameters);
      return (Integer) ConnectionImpl.this.execute("serverMgr.process.add", paramsList);
    }

    public int start(String name) throws ServerException{
      List params = new ArrayList();
      params.add(name);
      return (Integer) ConnectionImpl.this.execute("serverMgr.process.start", params);
    }

    public int stop(String name) throws ServerException{
      List params = new ArrayList();
      params.add(name);
      return (Integer) ConnectionImpl.this.execute("serverMgr.process.stop", params);
    }

    public Hashtable getStatus(String name) throws ServerException{
      List params = new ArrayList();
      params.add(name);
      return (Hashtable) ConnectionImpl.this.execute("serverMgr.process.getStatus", params);
    }

    public int setProperty(String processName, String key, String value) throws ServerException{
      List params = new ArrayList();
      params.add(processName);
      params.add(key);
      params.add(value);
      return (Integer) ConnectionImpl.this.execute("serverMgr.process.setProperty", params);
    }

    public Vector getNames() throws ServerException {
    return (Vector) ConnectionImpl.this.execute(
            "serverMgr.process.getNames", Collections.EMPTY_LIST);
    }

    public int setParams(String name, Hashtable params) throws ServerException {
      List args = new ArrayList();
      args.add(name);
      args.add(params);
      return (Integer) ConnectionImpl.this.execute("serverMgr.process.setParams", args);
    }

    public int setEventAddresses(Vector addresses) throws ServerException {
      List args = new ArrayList();
      args.add(addresses);
      return (Integer) ConnectionImpl.this.execute(
              "serverMgr.process.setEventAddresses", args);
    }

    public Vector getEventAddresses() throws ServerException {
      return (Vector) ConnectionImpl.this.execute(
              "serverMgr.process.getEventAddresses", Collections.EMPTY_LIST);
    }

    public int setMailHost(String mailhost) throws ServerException {
      // singletonList gives a fixed one-element list; execute must only read it.
      return (Integer) ConnectionImpl.this.execute(
              "serverMgr.process.setMailHost", Collections.singletonList(mailhost));
    }

    public String getMailHost() throws ServerException {
      return (String) ConnectionImpl.this.execute(
              "serverMgr.process.getMailHost", Collections.EMPTY_LIST);
    }

  }// RemoteProcessMgr()

  /**
   * Remote user account proxy.
   */
  private class RemoteUserMgr implements UserMgr {
    RemoteUserMgr() {}

    public Vector getUserNames() throws ServerException {
      return (Vector) ConnectionImpl.this.execute(
              "serverMgr.user.getUserNames", Collections.EMPTY_LIST);
    }

    public Vector getPermissions() throws ServerException {
      return (Vector) ConnectionImpl.this.execute(
              "serverMgr.user.getPermissions", Collections.EMPTY_LIST);
    }

    public Hashtable getUser(String username) throws ServerException {
      List params = new ArrayList();
      params.add(username);
      return (Hashtable) ConnectionImpl.this.execute("serverMgr.user.getUser", params);
    }

    public int addUser(Hashtable user) throws ServerException {
      List params = new ArrayList();
      params.add(user);
      return (Integer) ConnectionImpl.this.execute("serverMgr.user.addUser", params);
    }

    public int removeUser(String username) throws ServerException {
      List params = new ArrayList();
      params.add(username);
      return (Integer) ConnectionImpl.this.execute("serverMgr.user.removeUser", params);
    }
  }// class RemoteUserMgr()

  /**
   * Static, so it keeps its connection in a field and builds the port proxy with connection.new.
   */
  private static class ResetAction extends NamedAction {
    public ResetAction(ConnectionImpl connection) {
      super("ConnectionImpl.reset");
      this.connection = connection;
    }

    public void actionPerformed(ActionEvent event) {
      try {
        // Asks the server to shut down with a 5000 ms delay; the returned status code is ignored.
        connection.new RemotePortMgr().shutdown(5000);
      }
      catch(ServerException ex) {
        // The failure is shown relative to the clicked source, which is cast to Component.
        Utility.showErrorMessage((Component)event.getSource(), ex);
      }
    }

    private final ConnectionImpl connection;
  }// class ResetAction

}
