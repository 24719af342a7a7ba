/*
 * Builds the main Swing window: a toolbar and menus that share one set of action objects, a tree
 * of server connections on the left, and a card-layout work panel on the right that shows one
 * registered panel at a time, keyed by name. Connections come from the command line, from
 * addConnection or from the saved-connection file; selecting a connection node in the tree
 * connects it and then shows its panel. getContent must run before getMenuBar or addConnection,
 * because splitPane, the tree and aboutAction are only created there. The connection list is saved
 * as a serialized list of ConnectionInfo objects, Base64-encoded, in a file in the user's home
 * directory.
 */
package jpl.eda.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import jpl.eda.io.Base64DecodingInputStream;
import jpl.eda.io.Base64EncodingOutputStream;

public class ManagerImpl implements TreeSelectionListener, Manager
{
    /**
     * Status bar text, written by setStatus; it starts as a single space so the bar keeps its
     * height when empty.
     */
    private JLabel status;
    private JSplitPane splitPane;
    private JTree tree;
    private JPanel content;
    /**
     * Holds one card per registered panel plus a blank card under the name "", which is shown when
     * nothing is selected.
     */
    private JPanel workPanel;
    private CardLayout workPanelLayout;
    /**
     * Hidden root whose user object is the manager itself; connection nodes are inserted directly
     * under it.
     */
    private DefaultMutableTreeNode root;
    private DefaultTreeModel model;

    /**
     * Accepts either "-restore" or "url username password [proxyURL]"; with four arguments the
     * fourth becomes the proxy URL, and with no arguments the window opens empty.
     */
    public static void main(String[] argv)
        throws Throwable
    {
        // Create GUI stuff
        ManagerImpl manager = new ManagerImpl();
        JFrame frame = new JFrame(Resource.getLabel("Manager.title"));
        // getContent is called before getMenuBar because the menu bar needs splitPane and
        // aboutAction, which getContent creates.
        frame.getContentPane().add(manager.getContent(), BorderLayout.CENTER);
        frame.setJMenuBar(manager.getMenuBar());
        frame.setIconImage(Resource.getIcon("Manager.windowIcon").getImage());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setLocation(200, 200);
        // pack sizes the frame from the blank card's preferred size of 740 by 523 plus the
        // toolbar, tree and status bar.
        frame.pack();
        frame.setVisible(true);

        // Connect to an initial server (as specified on the command line)
        if (argv.length > 0)
        {
            if ("-restore".equals(argv[0]))
            {
                manager.restoreConnections();
            }
            else
            {
                manager.addConnection(new URL(argv[0]), argv[1], argv[2],
                    (argv.length == 4) ? new URL(argv[3]) : null);
            }
        }
    }

    /**
     * Creates the actions, the tree model and the renderer, but no Swing widgets; those are built
     * lazily in getContent.
     */
    public ManagerImpl()
    {
        // Create actions
        connectAction = new ConnectAction(this);
        disconnectAction = new DisconnectAction(this);
        // These keys must match the names passed to getAction in getContent and getMenuBar; an
        // unknown name returns null from the map.
        actions.put("execute", new DelegateAction("execute"));
        actions.put("add", new DelegateAction("add"));
        actions.put("delete", new DelegateAction("delete"));
        actions.put("refresh", new DelegateAction("refresh"));
        actions.put("view", new DelegateAction("view"));
        actions.put("save", new DelegateAction("save"));
        actions.put("start", new DelegateAction("start"));
        actions.put("stop", new DelegateAction("stop"));
        actions.put("rename", new DelegateAction("rename"));
        actions.put("newFolder", new DelegateAction("newFolder"));
        actions.put("installFile", new DelegateAction("installFile"));
        actions.put("download", new DelegateAction("download"));

        // Disable actions
        for (Iterator i = actions.values().iterator(); i.hasNext();)
        {
            DelegateAction a = (DelegateAction) i.next();
            a.setEnabled(false);
        }

        // Create root node
        root = new DefaultMutableTreeNode(this);
        // asksAllowsChildren is true, so a node is drawn as a leaf only when it disallows
        // children, not when it merely has none yet.
        model = new DefaultTreeModel(root, true);

        // Create the renderer
        renderer = new ManagerRenderer();
    }

    /**
     * Builds the panel once and caches it, so later calls return the same component and the same
     * tree.
     */
    public Component getContent()
    {
        if (content != null) { return content; }

        // Create the GUI content
        content = new JPanel();
        // aboutAction is created here rather than in the constructor because it needs the content
        // panel as its parent component.
        aboutAction = new AboutAction(content);
        content.setLayout(new BorderLayout());
        JToolBar toolBar = new JToolBar();
        JButton button;
        button = new JButton(connectAction);
        // Clearing the text leaves the button showing only the action's icon, if it has one.
        button.setText(null);
        toolBar.add(button);
        button = new JButton(disconnectAction);
        button.setText(null);
        toolBar.add(button);
        toolBar.addSeparator();
        button = new JButton(getAction("execute"));
        button.setText(null);
        toolBar.add(button);
        toolBar.addSeparator();
        button = new JButton(getAction("add"));
        button.setText(null);
        toolBar.add(button);
        button = new JButton(getAction("delete"));
        button.setText(null);
        toolBar.add(button);
        button = new JButton(getAction("refresh"));
        button.setText(null);
        toolBar.add(button);
        button = new JButton(getAction("view"));
        button.setText(null);
        toolBar.add(button);
        button = new JButton(getAction("save"));
        button.setText(null);
        toolBar.add(button);
        toolBar.addSeparator();
        button = new JButton(getAction("start"));
        button.setText(null);
        toolBar.add(button);
        button = new JButton(getAction("stop"));
        button.setText(null);
        toolBar.add(button);
        toolBar.addSeparator();
        button = new JButton(getAction("rename"));
        button.setText(null);
        toolBar.add(button);
        button = new JButton(getAction("newFolder"));
        button.setText(null);
        toolBar.add(button);
        button = new JButton(getAction("installFile"));
        button.setText(null);
        toolBar.add(button);
        button = new JButton(getAction("download"));
        button.setText(null);
        toolBar.add(button);
        content.add(toolBar, BorderLayout.NORTH);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        content.add(splitPane, BorderLayout.CENTER);
        // The JTree is built on the shared model, so nodes inserted through model appear in it
        // without further calls.
        tree = new JTree(model);
        editor = new ManagerEditor(tree, renderer);
        tree.addTreeSelectionListener(this);
        tree.setScrollsOnExpand(true);
        // The root is hidden and root handles are shown, so each connection looks like a top-level
        // node with its own expand handle.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setEditable(true);
        tree.setCellRenderer(renderer);
        tree.setCellEditor(editor);
        tree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The renderer also listens for mouse presses and releases on the tree to open context
        // menus.
        tree.addMouseListener(renderer);
        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.setMinimumSize(new Dimension(10, 10));
        splitPane.setLeftComponent(scrollPane);
        workPanelLayout = new CardLayout();
        workPanel = new JPanel(workPanelLayout);
        JPanel blankPanel = new JPanel();
        blankPanel.setSize(new Dimension(740, 523));
        blankPanel.setMinimumSize(new Dimension(10, 10));
        blankPanel.setPreferredSize(new Dimension(740, 523));
        // The blank card is registered under the empty name; disconnect shows it again by that
        // name.
        workPanel.add(blankPanel, "");
        workPanelLayout.show(workPanel, "");
        workPanel.setMinimumSize(new Dimension(10, 10));
        splitPane.setRightComponent(workPanel);
        JPanel statusBarPanel = new JPanel(new BorderLayout());
        statusBarPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        status = new JLabel(" ");
        status.setFont(status.getFont().deriveFont(9.0f));
        statusBarPanel.add(status, BorderLayout.CENTER);
        content.add(statusBarPanel, BorderLayout.SOUTH);
        return content;
    }

    /**
     * Builds a new menu bar on each call, but its items wrap the same action objects as the
     * toolbar, so enabling an action updates both.
     */
    public JMenuBar getMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();
        JMenu menu;
        JMenuItem menuItem;
        menu = new JMenu(Resource.getLabel("Manager.menu.file"));
        menu.add(new JMenuItem(connectAction));
        menu.add(new JMenuItem(disconnectAction));
        menu.addSeparator();
        menu.add(new JMenuItem(new SaveAction(this)));
        menu.add(new JMenuItem(new RestoreAction(this)));
        menu.addSeparator();
        menuItem = new JMenuItem(Resource.getLabel("Manager.menu.file.exit"));
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                System.exit(0);
            }
        });
        menu.add(menuItem);
        menuBar.add(menu);
        menu = new JMenu(Resource.getLabel("Manager.menu.edit"));
        menu.add(new JMenuItem(getAction("add")));
        menu.add(new JMenuItem(getAction("delete")));
        menu.addSeparator();
        menu.add(new JMenuItem(getAction("save")));
        menu.addSeparator();
        menu.add(new JMenuItem(getAction("rename")));
        menu.add(new JMenuItem(getAction("newFolder")));
        menu.add(new JMenuItem(getAction("installFile")));
        menuBar.add(menu);
        menu = new JMenu(Resource.getLabel("Manager.menu.view"));
        // splitPane must already exist here, which holds only after getContent has run.
        menu.add(Utility.createLookAndFeelMenu(splitPane));
        menu.addSeparator();
        menu.add(new JMenuItem(getAction("view")));
        menu.add(new JMenuItem(getAction("refresh")));
        menuBar.add(menu);
        menu = new JMenu(Resource.getLabel("Manager.menu.options"));
        menu.add(new JMenuItem(getAction("execute")));
        menu.addSeparator();
        menu.add(new JMenuItem(getAction("start")));
        menu.add(new JMenuItem(getAction("stop")));
        menu.addSeparator();
        menu.add(new JMenuItem(getAction("download")));
        menuBar.add(menu);
        menu = new JMenu(Resource.getLabel("Manager.menu.help"));
        menu.add(aboutAction);
        menuBar.add(menu);
        return menuBar;
    }

    /**
     * Uses a ProxyConnection when proxyURL is non-null and a DirectConnection otherwise. If the
     * connection constructor throws ManagerException, the error is shown and nothing is added to
     * the list, the tree or the panels.
     */
    public void addConnection(URL url, String username, String password,
        URL proxyURL)
    {
        try
        {
            ConnectionImpl c;
            if (proxyURL != null)
            {
                c = new ProxyConnection(this, url, proxyURL, username,
                    password, disconnectAction);
            }
            else
            {
                c = new DirectConnection(this, url, username, password,
                    disconnectAction);
            }
            connections.add(c);
            // Index 0 puts the newest connection at the top of the tree.
            model.insertNodeInto(c.getTreeNode(), root, 0);
            // Moves the divider so the tree takes a quarter of the split pane's width.
            splitPane.setDividerLocation(0.25);
            // The panel name is the connection's toString, which valueChanged later uses to look
            // it up again.
            addPanel(c.toString(), c);
        }
        catch (ManagerException ex)
        {
            Utility.showErrorMessage(splitPane, ex);
        }
    }

    public JTree getTree()
    {
        return tree;
    }

    /**
     * Calls becomingVisible before switching cards, so the panel can refresh itself before it is
     * shown. An unregistered name throws IllegalArgumentException.
     */
    public void displayPanel(String name)
    {
        // Let the panel know, then display it
        Displayable d = (Displayable) panels.get(name);
        if (d == null)
            throw new IllegalArgumentException("Unknown panel " + name);
        System.err.println("Displaying " + name);
        d.becomingVisible();
        workPanelLayout.show(workPanel, name);
    }

    /**
     * Wraps the displayable's content in a holder panel under a white title bar, registers the
     * holder as a card under name, and hands the holder back to the displayable so renamePanel can
     * find it later. Registering the same name again replaces the map entry.
     */
    public void addPanel(String name, Displayable d)
    {
        System.err.println("Adding " + name);
        JPanel holder = new JPanel(new BorderLayout());

        JPanel titlePanel = new JPanel(new GridBagLayout());
        Utility.setBackground(titlePanel, Color.white);
        titlePanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // Column 0, row 0, one cell, no weight, anchored west with no fill, 1-pixel top and bottom
        // and 4-pixel side insets, and 2 pixels of extra width for the icon label.
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1,
            0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 4, 1, 4),
            2, 0);
        titlePanel.add(new JLabel(d.getIcon()), constraints);
        constraints.gridx = 1;
        // The title column takes all spare width, which pushes an optional status component in
        // column 2 to the right edge.
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        JLabel nameLabel = d.getTitleLabel();
        nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD).
            deriveFont(14.0f));
        titlePanel.add(nameLabel, constraints);
        Component statusComponent = d.getStatusComponent();
        if (statusComponent != null)
        {
            constraints.gridx = 2;
            constraints.weightx = 0;
            constraints.fill = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.EAST;
            titlePanel.add(statusComponent, constraints);
        }
        holder.add(titlePanel, BorderLayout.NORTH);
        holder.add(d.getContent(), BorderLayout.CENTER);
        workPanel.add(holder, name);
        panels.put(name, d);
        d.setHoldingComponent(holder);
    }

    /**
     * oldName must already be registered. The displayable keeps its holder; only its map key and
     * its card name change to newName.
     */
    public void renamePanel(String oldName, String newName)
    {
        Displayable d = (Displayable) panels.remove(oldName);
        panels.put(newName, d);
        workPanelLayout.removeLayoutComponent(d.getHoldingComponent());
        workPanel.add(d.getHoldingComponent(), newName);
    }

    /**
     * Acts only when the selected node holds a Connection; otherwise it returns without changes.
     * It removes the connection from the list and the tree, disables disconnect and returns to the
     * blank card.
     */
    public void disconnect()
    {
        TreePath path = tree.getSelectionPath();
        if (path == null)
            return;
        Object obj = ((DefaultMutableTreeNode) path.getLastPathComponent()).
            getUserObject();
        if (!(obj instanceof Connection))
            return;
        Connection connection = (Connection) obj;
        connections.remove(connection);
        model.removeNodeFromParent(connection.getTreeNode());
        disconnectAction.setEnabled(false);
        workPanelLayout.show(workPanel, "");
    }

    public DefaultTreeModel getModel()
    {
        return model;
    }

    public JPanel getWorkPanel()
    {
        return workPanel;
    }

    /**
     * Disconnect is enabled only while a connection node is selected. Each time a ConnectionImpl
     * node is selected, connect is called with input blocked, and then any Displayable panel is
     * shown under its toString name.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        TreePath path = tree.getSelectionPath();
        if (path == null)
        {
            disconnectAction.setEnabled(false);
        }
        else
        {
            Object obj = ((DefaultMutableTreeNode)
                path.getLastPathComponent()).getUserObject();
            if (obj instanceof Connection)
            {
                // Want to enable disconnect only when the selected node is a
                // connection node
                disconnectAction.setEnabled(true);
                if (obj instanceof ConnectionImpl)
                {
                    try
                    {
                        // Disable interaction during connection
                        enableInteraction(false);
                        ((ConnectionImpl) obj).connect();
                    }
                    catch (ManagerException ex)
                    {
                        Utility.showErrorMessage(workPanel, ex);
                    }
                    finally
                    {
                        // Re-enable interaction
                        enableInteraction(true);
                    }
                }
                if (obj instanceof Displayable)
                {
                    Displayable d = (Displayable) obj;
                    displayPanel(d.toString());
                }
            }
            else
            {
                disconnectAction.setEnabled(false);
            }
        }
    }

    public DelegateAction getAction(String name)
    {
        return (DelegateAction) actions.get(name);
    }

    public Map getActions()
    {
        return actions;
    }

    /**
     * Synchronized so that callers on different threads set the label one at a time.
     */
    public synchronized void setStatus(String msg)
    {
        status.setText(msg);
    }

    /**
     * Showing the glass pane with a mouse listener attached makes it receive mouse events in place
     * of the components beneath, and the wait cursor signals the blocked state. The same
     * interceptor instance is removed when interaction is re-enabled.
     */
    private void enableInteraction(boolean enable)
    {
        Component glass = content.getRootPane().getGlassPane();
        glass.setVisible(!enable);
        if (!enable)
        {
            glass.addMouseListener(interactionInterceptor);
            glass.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        else
        {
            glass.removeMouseListener(interactionInterceptor);
            glass.setCursor(null);
        }
    }

    /**
     * Deferred with invokeLater, so when main calls it from the launching thread, the file is read
     * and the connections are added on the Swing event thread. An empty list adds nothing.
     */
    private void restoreConnections()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                List conns = readConnectionSaveFile();
                if (conns.isEmpty())
                    return;
                for (Iterator i = conns.iterator(); i.hasNext();)
                {
                    ConnectionInfo ci = (ConnectionInfo) i.next();
                    addConnection(ci.getURL(), ci.getUsername(),
                        ci.getPassword(), ci.getProxyURL());
                }
            }
        });
    }

    /**
     * Returns Collections.EMPTY_LIST when the file is absent or cannot be read. Runtime exceptions
     * propagate; checked ones, such as an I/O failure or an unknown class, are shown as an error
     * dialog.
     */
    private List readConnectionSaveFile()
    {
        List result = Collections.EMPTY_LIST;
        File file = getConnectionSaveFile();
        if (file.exists())
        {
            ObjectInputStream input = null;
            try
            {
                // The layers are file, then buffering, then Base64 decoding, then object stream,
                // which is the reverse of the order SaveAction writes in.
                input = new ObjectInputStream(new Base64DecodingInputStream(
                    new BufferedInputStream(new FileInputStream(file))));
                result = (List) input.readObject();
                input.close();
            }
            catch (RuntimeException ex)
            {
                throw ex;
            }
            catch (Exception ex)
            {
                Utility.showErrorMessage(splitPane, ex);
            }
            finally
            {
                if (input != null)
                {
                    try
                    {
                        input.close();
                    }
                    catch (IOException ignore) { }
                }
            }
        }
        return result;
    }

    private static File getConnectionSaveFile()
    {
        // Resolves to the ".serverMgr" file in the user's home directory, or in "/" when the
        // user.home property is not set.
        return new File(System.getProperty("user.home", "/") + File.separator +
            ".serverMgr");
    }

    /**
     * Holds connections in the order they were added; SaveAction casts each element to
     * ConnectionImpl.
     */
    private List connections = new ArrayList();
    private ConnectAction connectAction;
    private DisconnectAction disconnectAction;
    private AboutAction aboutAction;
    private ManagerRenderer renderer;
    private ManagerEditor editor;
    /**
     * Maps each panel name to its Displayable; displayPanel and renamePanel both depend on it.
     */
    private Map panels = new HashMap();
    private Map actions = new HashMap();
    private InteractionInterceptor interactionInterceptor =
        new InteractionInterceptor();

    /**
     * Overwrites the save file with one ConnectionInfo per current connection, in list order, then
     * shows a dialog naming the file.
     */
    private static class SaveAction extends NamedAction
    {
        public SaveAction(ManagerImpl manager)
        {
            super("SaveAction");
            this.manager = manager;
        }

        public void actionPerformed(ActionEvent e)
        {
            ObjectOutputStream output = null;
            try
            {
                File file = getConnectionSaveFile();
                FileOutputStream fileOutput = new FileOutputStream(file);
                // The file holds passwords, so only its owner may read or write it.
                file.setReadable(false, false);
                // Clearing the permission for everyone first and then granting it to the owner
                // only leaves the owner's access intact; in the reverse order the second call
                // would also remove the owner's access.
                file.setReadable(true, true);
                file.setWritable(false, false);
                file.setWritable(true, true);
                output = new ObjectOutputStream(
                    new Base64EncodingOutputStream(new BufferedOutputStream(
                    fileOutput)));
                // The list is presized to the number of connections, since exactly one entry is
                // added for each.
                List conns = new ArrayList(manager.connections.size());
                for (Iterator i = manager.connections.iterator(); i.hasNext();)
                {
                    ConnectionImpl ci = (ConnectionImpl) i.next();
                    conns.add(ci.getConnectionInfo());
                }
                output.writeObject(conns);
                output.close();
                JOptionPane.showMessageDialog(manager.splitPane,
                    Resource.getLabel("SaveAction.complete.msg") + file + ".",
                    Resource.getLabel("SaveAction.complete.title"),
                    JOptionPane.INFORMATION_MESSAGE);
            }
            catch (IOException ex)
            {
                Utility.showErrorMessage(manager.splitPane, ex);
            }
            finally
            {
                if (output != null)
                {
                    try
                    {
                        output.close();
                    }
                    catch (IOException ignore) { }
                }
            }
        }

        private final ManagerImpl manager;
    }

    /**
     * Adds the saved connections alongside the current ones and removes none, so restoring twice
     * adds each saved connection a second time.
     */
    private static class RestoreAction extends NamedAction
    {
        public RestoreAction(ManagerImpl manager)
        {
            super("RestoreAction");
            this.manager = manager;
        }

        public void actionPerformed(ActionEvent e)
        {
            manager.restoreConnections();
        }

        private final ManagerImpl manager;
    }

    // Swallows mouse events on the glass pane while interaction is disabled
    private static class InteractionInterceptor implements MouseListener
    {
        public void mouseClicked(MouseEvent ignore) { }

        public void mouseEntered(MouseEvent ignore) { }

        public void mouseExited(MouseEvent ignore) { }

        public void mousePressed(MouseEvent ignore) { }

        public void mouseReleased(MouseEvent ignore) { }
    }
}
