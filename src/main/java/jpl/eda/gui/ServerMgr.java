package jpl.eda.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import jpl.eda.console.AntMgr;
import jpl.eda.console.AntMgrImpl;
import jpl.eda.console.FileMgr;
import jpl.eda.console.FileMgrImpl;
import jpl.eda.console.JVMMgr;
import jpl.eda.console.JVMMgrImpl;
import jpl.eda.console.LogMgr;
import jpl.eda.console.LogMgrImpl;
import jpl.eda.console.PortMgr;
import jpl.eda.console.PortMgrImpl;
import jpl.eda.console.ProcessMgr;
import jpl.eda.console.ProcessMgrImpl;
import jpl.eda.console.ServerConfig;
import jpl.eda.console.ServerException;
import jpl.eda.console.TestMgrImpl;
import jpl.eda.console.UserMgr;
import jpl.eda.console.UserMgrImpl;

/**
 * Local server manager. It builds the console managers in this JVM, registers them by name with
 * the port manager, and hands them to ProcessModule through a LocalConnection. Outside connections
 * are refused.
 */
public class ServerMgr implements Manager, PropertyChangeListener, ActionListener {
	private JPanel content;

	// Menu Actions
	private AboutAction     aboutAction;

	// Managers
	private PortMgrImpl portMgr;
	private LogMgr logMgr;
	private UserMgr userMgr;
	private AntMgr antMgr;
	private FileMgr fileMgr;
	private JVMMgr jvmMgr;
	private ProcessMgr procMgr;
	private TestMgrImpl testMgr;

	// View
	private JTree tree;
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode treeNode;

	/**
		Application entry point
	*/
	public static void main(String [] argv) throws Throwable {
		// Properties are loaded before ServerConfig is used below.
		jpl.eda.console.ServerMgr.loadServerMgrProperties();

		int initialPort = 0;
		boolean iconify = false;
		boolean startProcs = false;

		for (int i = 0; i < argv.length; i++) {
			if ("-nowin".equals(argv[i])) {
				iconify = true;
			} else if ("-port".equals(argv[i]) && i + 1 < argv.length) {
				// -port consumes the next argument. A non-numeric value throws out of main.
				initialPort = Integer.parseInt(argv[++i]);
			} else if ("-start".equals(argv[i])) {
				startProcs = true;
			} else {
				System.err.println("Usage: [-nowin] [-port <portNumber>] [-start]");
				System.exit(1);
			}
		}

		// Rebuilds the command that launched this program so it can be reused. For example,
		// arguments "-port 9000" give {"java", "jpl.eda.gui.ServerMgr", "-port", "9000"}.
		final String[] cmd = new String[argv.length + 2];

		cmd[0] = "java";
		cmd[1] = "jpl.eda.gui.ServerMgr";

		for (int i = 0; i < argv.length; ++i) {
			cmd[2 + i] = argv[i];
		}

		ServerConfig.getServerConfig().setLaunchCommand(cmd);

		final ServerMgr serverMgr = new ServerMgr(initialPort);

		// Processes are started before any window is built.
		if (startProcs) {
			serverMgr.startProcesses();
		}

		frame = new JFrame(Resource.getLabel("ServerMgr.title"));
		serverMgr.testMgr.registerUserInterface(frame);

		frame.getContentPane().add(serverMgr.getContent(), BorderLayout.CENTER);
		frame.setJMenuBar(serverMgr.getMenuBar());
		frame.setIconImage(Resource.getIcon("ServerMgr.windowIcon").getImage());
		// Closing the window only hides it and leaves the JVM running. stop or the Exit item (when
		// frame is null) ends it.
		frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		frame.setLocation(100, 100);
		frame.pack();
		// With -nowin, the frame is still built but left hidden.
		frame.setVisible(!iconify);
	}

	/**
	 * Relies on the static frame that main sets, so it must run only after main.
	 */
	public static void stop(String[] args) {
		frame.dispose();
		System.exit(0);
	}

	public ServerMgr(final int initialPort) throws IOException, ServerException {
		// The configuration is saved before the managers are created.
		ServerConfig.getServerConfig().save();
		logMgr = new LogMgrImpl();
		// A port of 0 or less falls back to the port manager's default constructor.
		portMgr = initialPort > 0 ? new PortMgrImpl(initialPort) : new PortMgrImpl();
		userMgr = new UserMgrImpl();
		antMgr = new AntMgrImpl();
		fileMgr = new FileMgrImpl();
		jvmMgr = new JVMMgrImpl();
		procMgr = new ProcessMgrImpl();
		testMgr = new TestMgrImpl();

		// The first argument is the name under which each manager is registered with the port
		// manager.
		portMgr.addHandler("log", logMgr);
		portMgr.addHandler("port", portMgr);
		portMgr.addHandler("user", userMgr);
		portMgr.addHandler("ant", antMgr);
		portMgr.addHandler("filesystem", fileMgr);
		portMgr.addHandler("jvm", jvmMgr);
		portMgr.addHandler("process", procMgr);
		portMgr.addHandler("test", testMgr);

		localConnection = new LocalConnection();

		actions.put("add", new DelegateAction("add"));
		actions.put("delete", new DelegateAction("delete"));
		actions.put("refresh", new DelegateAction("refresh"));
		actions.put("view", new DelegateAction("view"));
		actions.put("save", new DelegateAction("save"));
		actions.put("start", new DelegateAction("start"));
		actions.put("stop", new DelegateAction("stop"));
		actions.put("rename", new DelegateAction("rename"));

		treeNode = new DefaultMutableTreeNode();
		treeModel = new DefaultTreeModel(treeNode);
		tree = new JTree(treeModel);
	}



	/**
		Listens for property change events from the content panel
		that holds this object's UI...deals with modifications to
		the background.
	*/
	public void propertyChange(PropertyChangeEvent e) {

		// Only background changes are handled. Every open frame is refreshed and repacked, not
		// just this one.
		if ("background".equals(e.getPropertyName())) {
			final Frame[] frames = Frame.getFrames();

			for (int i = 0; i < frames.length; i++) {
				SwingUtilities.updateComponentTreeUI(frames[i]);
				frames[i].pack();
			}

			return;
		}
	}



	// Implementation of Manager interface

	/**
		Returns the content pane that displays this object's user interface.
	*/
	public Component getContent() {
		// Built once and cached. getMenuBar and actionPerformed depend on content, aboutAction and
		// processModule set here, so this must be called first.
		if (content != null) return content;

		try {
			content = new JPanel();

			aboutAction = new AboutAction(content);

			content.setLayout(new BorderLayout());
			processModule = new ProcessModule(localConnection);
			processModule.becomingVisible();
			processModule.refresh();

			content.add(processModule.getContent(), BorderLayout.CENTER);
			content.addPropertyChangeListener(this);

			return content;
		} catch (final ManagerException ex) {
			throw new IllegalStateException(
				new StringBuffer().append("Exception ")
					.append(ex.getClass().getName())
					.append(" thrown during UI construction: \"")
					.append(ex.getMessage())
					.append("\"").toString());
		}
	}

	/**
		Returns the menu bar that displays this object's UI menu
		bar options.
	*/
	public JMenuBar getMenuBar() {
		final JMenuBar menuBar = new JMenuBar();

		final JMenu file = new JMenu(Resource.getLabel("ServerMgr.menu.file"));
		file.add(new JMenuItem(getAction("start")));
		file.add(new JMenuItem(getAction("stop")));
		file.addSeparator();
		file.add(new JMenuItem(getAction("add")));
		file.add(new JMenuItem(getAction("delete")));
		file.addSeparator();

		final JMenuItem exit =
			new JMenuItem(Resource.getLabel("ServerMgr.menu.file.exit"));

		exit.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// frame is null unless main built it. In that case Exit ends the JVM; otherwise it
				// only hides the window.
				if (frame == null) {
					System.exit(0);
				} else {
					frame.setVisible(false);
				}
			}
		});

		file.add(exit);
		menuBar.add(file);

		final JMenu view = new JMenu(Resource.getLabel("ServerMgr.menu.view"));
		view.add(Utility.createLookAndFeelMenu(content));
		view.addSeparator();
		view.add(new JMenuItem(getAction("view")));
		view.add(new JMenuItem(getAction("refresh")));
		menuBar.add(view);

		final JMenu help = new JMenu(Resource.getLabel("ServerMgr.menu.help"));
		help.add(aboutAction);
		menuBar.add(help);

		return menuBar;
	}

	/**
		The local server manager can't connect to outside servers.
	*/
	public void addConnection(final URL url, final String username, final String password,
			final URL proxyURL) {
		throw new IllegalStateException(
			"The local server manager can't add outside connections");
	}

	/**
		The local server manager has no outside connections to disconnect.
	**/
	public void disconnect() {
		throw new IllegalStateException(
			"The local server manager doesn't have outside connections to disconnect");
	}

	/**
		Returns the view of the manager for tree display.
	*/
	public JTree getTree() {
		return tree;
	}



	/**
		Causes the manager to display/activate a panel with the
		given name.
	*/
	public void displayPanel(final String name) {
		// Unknown names are ignored.
		final WorkPanelDialog d = (WorkPanelDialog)dialogs.get(name);
		if (d == null) return;
		d.showDialog();
	}

	/**
		Adds the given panel to the manager with the given panel
		name.
	*/
	public void addPanel(final String name, final Displayable d) {
		final WorkPanelDialog dialog = new WorkPanelDialog(content, getAction("save"), d);
		// Once the dialog is closed, the actions go back to the process list.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosed(final WindowEvent e) {
				processModule.becomingVisible();
			}
		});
		dialogs.put(name, dialog);
	}

	/**
		Renames panel old name to new name.
	*/
	public void renamePanel(final String oldName, final String newName) {
		// If oldName is absent, null is stored under newName, and displayPanel then ignores it.
		dialogs.put(newName, dialogs.remove(oldName));
	}

	/**
		Returns the data model for the manager, that it uses internally
		for creating the tree view through getTree().
	*/
	public DefaultTreeModel getModel() {
		return treeModel;
	}

	/**
		Obtains a manager action by name.
	*/
	public DelegateAction getAction(final String name) {
		// Returns null for any name other than those registered in the constructor.
		return (DelegateAction)actions.get(name);
	}

	/**
		Obtains a map of all manager actions. Each key in the Map
		is the action command, and each value is the corresponding
		Action object.

		@see #getAction
	*/
	public Map getActions() {
		// Returns the internal map itself, so changes to it affect getAction.
		return actions;
	}

	/**
		Sets the status text for the server manager. This method
		is implemented as a no-op.
	*/
	public void setStatus(final String msg) {
		/* no-op */
	}



	// Implementation of ActionListener interface

	public void actionPerformed(final ActionEvent e) {
		// Any action event refreshes the process view.
		processModule.refresh();
	}




	// Private methods

	/**
		Invoked on startup if user requested to start all defined processes.
	*/
	private void startProcesses() throws IOException {

		// A ServerException from one process is ignored so the remaining processes are still
		// tried. An IOException propagates to main.
		final Iterator i = ServerConfig.getServerConfig()
					       .getProcesses().values().iterator();
		while (i.hasNext()) {
			try {
				final jpl.eda.console.Process p =
					(jpl.eda.console.Process)i.next();
				System.err.println(new StringBuffer().append("Considering ")
					.append(p.getName()).toString());
				if (p.isEnabled() && !p.isRunning()) {
					System.err.print("It's enabled and not running, so I'll start it...");
					p.start();
					System.err.println("...started");
				}
			} catch (ServerException ignore) {
				// no-op;
			}
		}

		System.err.println("Finished starting processes!");
	}


	private Map dialogs = new HashMap();
	private Map actions = new HashMap();
	private LocalConnection localConnection;
	private ProcessModule processModule;

	// Class members
	private static JFrame frame;

	private class LocalConnection implements Connection {

		public Manager getManager() {
			return ServerMgr.this;
		}

		public URL getURL() {
			try {
				return new URL("http://localhost");
			} catch (final MalformedURLException wontHappen) {
				throw new IllegalStateException(
					new StringBuffer().append("Exception thrown for perfectly valid url: ")
						.append(wontHappen).toString());
			}
		}

		public AntMgr getAntMgr() {
			return ServerMgr.this.antMgr;
		}

		public FileMgr getFileMgr() {
			return ServerMgr.this.fileMgr;
		}

		public ProcessMgr getProcessMgr() {
			return ServerMgr.this.procMgr;
		}

		public PortMgr getPortMgr() {
			return ServerMgr.this.portMgr;
		}

		public UserMgr getUserMgr() {
			return ServerMgr.this.userMgr;
		}

		public LogMgr getLogMgr() {
			return ServerMgr.this.logMgr;
		}

		public JVMMgr getJVMMgr() {
			return ServerMgr.this.jvmMgr;
		}

		public MutableTreeNode getTreeNode() {
			return ServerMgr.this.treeNode;
		}
	}
}
