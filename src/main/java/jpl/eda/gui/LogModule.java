/*
 * Shows a server's message log in a one-column, read-only table and lets the user set the server's
 * message cache size. The module is itself the table's TableModel: the constructor loads the cache
 * size and messages from the connection's LogMgr, getContent builds the cache-size row and the
 * table, and refresh re-fetches the messages and notifies table listeners. becomingVisible makes
 * this module the delegate of the manager's shared REFRESH and VIEW actions, so their events
 * arrive in actionPerformed. VIEW is enabled only while a row is selected. updateActions reads
 * both messageArea, created in getContent, and viewAction, assigned in becomingVisible.
 */
package jpl.eda.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import jpl.eda.console.ServerException;

class LogModule extends Module implements TableModel, ActionListener,
    ListSelectionListener, MouseListener
{
    /** The current message cache size on the server. */
    private int cacheSize;

    /**
     * Also serves as the parent component for error dialogs raised by refresh and by the
     * set-cache-size action.
     */
    private NonnegativeIntegerField cacheEntry;
    private JTable messageArea;

    /** List of listeners registered via addTableModelListener. */
    private EventListenerList listeners = new EventListenerList();

    /* List of messages contained in the message cache, refreshed on
     * demand.
     */
    private Vector messages = new Vector();

    /**
     * The manager's shared VIEW action, captured in becomingVisible so updateActions can enable it
     * only while a row is selected.
     */
    private DelegateAction viewAction;

    /**
     * Lazily filled by classForName on first use; tableModelListenerClass is the key under which
     * listeners are stored in and read from the EventListenerList.
     */
    static Class stringClass;
    static Class tableModelListenerClass;

    public LogModule(Connection connection) throws ManagerException {
        super(connection);
        // The log node is a leaf in the manager's tree.
        treeNode.setAllowsChildren(false);
        try {
            // Any server failure during loading is rethrown as a ManagerException, so the module
            // is not created.
            cacheSize = connection.getLogMgr().getCacheSize();
            messages = connection.getLogMgr().getMessages();
        } catch (ServerException ex) {
            throw new ManagerException(ex);
        }
    }

    public Component getContent() {
        GridBagConstraints c;

        JPanel panel = new JPanel(new GridBagLayout());

        // A single constraints object is mutated for each widget in both the cache panel and the
        // outer panel.
        c = new GridBagConstraints(0, 0,
            1, 1,                                       // size 
            0.0, 0.0,                                   // resize
            GridBagConstraints.WEST,                    // anchor
            GridBagConstraints.NONE,                    // fill
            new Insets(4, 4, 4, 4),                     // insets
            0, 0);                                      // padding

        /* Cache size panel. */
        JPanel cachePanel = new JPanel(new GridBagLayout());
        cachePanel.setBorder(BorderFactory.createTitledBorder(
            Resource.getLabel("Log.cache.title")));

        JLabel label = new ResourceLabel("Log.cache.size");
        cachePanel.add(label, c);

        // Four columns wide and initialised from the cache size read at construction; setting a
        // new size does not update cacheSize.
        cacheEntry = new NonnegativeIntegerField(cacheSize, 4);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        cachePanel.add(cacheEntry, c);

        // The button sends the entry's current value to the server's LogMgr.
        JButton button = new JButton(new SetCacheSizeAction(this));
        c.gridx = 2;
        c.fill = GridBagConstraints.NONE;
        cachePanel.add(button, c);

        // The cache panel goes at the top-left of the outer panel, pinned to NORTHWEST so it does
        // not drift when the table grows.
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        panel.add(cachePanel, c);

        /* Log message table */
        JPanel msgPanel = new JPanel(new BorderLayout());
        msgPanel.setBorder(BorderFactory.createTitledBorder(
            Resource.getLabel("Log.msg.title")));

        /* Configure the table */
        messageArea = new JTable(this);
        messageArea.setShowGrid(true);
        messageArea.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        messageArea.setRowSelectionAllowed(true);
        messageArea.setColumnSelectionAllowed(true);
        messageArea.setCellSelectionEnabled(true);
        messageArea.setPreferredScrollableViewportSize(new Dimension(280, 100));
        // With the header removed, the "Message" column name is never displayed.
        messageArea.setTableHeader(null);
        messageArea.getSelectionModel().addListSelectionListener(this);
        messageArea.addMouseListener(this);
        // Single selection means viewMsg only ever needs the first selected row.
        messageArea.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane scrollPane = new JScrollPane(messageArea);
        msgPanel.add(scrollPane, BorderLayout.CENTER);

        // Non-zero weights with BOTH fill let the message panel take all extra space below the
        // cache panel.
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        panel.add(msgPanel, c);

        return panel;
    }

    public void actionPerformed(ActionEvent e) {
        // Commands are matched by reference against the Manager constants, so the action command
        // must be the same String instance.
        if (Manager.REFRESH == e.getActionCommand()) {
            refresh();
        } else if (Manager.VIEW == e.getActionCommand()) {
            viewMsg();
        }
    }

    public void becomingVisible() {
        // Every manager action is visited: only REFRESH and VIEW are delegated to this module, and
        // all others are disabled while the log is shown.
        Iterator i = connection.getManager().getActions().entrySet().
            iterator();
        while (i.hasNext()) {
            Map.Entry e = (Map.Entry) i.next();
            DelegateAction action = (DelegateAction) e.getValue();
            if (e.getKey() == Manager.REFRESH) {
                action.setEnabled(true);
                action.setDelegate(this);
            } else if (e.getKey() == Manager.VIEW) {
                viewAction = action;
                action.setEnabled(false);
                action.setDelegate(this);
            } else {
                action.setEnabled(false);
            }
        }
        // Sets VIEW from the current selection, so it starts disabled unless a row is already
        // selected.
        updateActions();
    }

    public Icon getIcon() { return Resource.getIcon("log"); }
    public String toString() { return Resource.getLabel("Log.label"); }

    public int getRowCount() { return messages.size(); }
    public int getColumnCount() { return 1; }

    public void addTableModelListener(TableModelListener l) {
        // Listeners are keyed by the TableModelListener class, which refresh uses to find them
        // again.
        listeners.add(tableModelListenerClass == null ? 
            (tableModelListenerClass = 
                classForName("javax.swing.event.TableModelListener")) : 
            tableModelListenerClass,
            l);
    }

    public String getColumnName(int i) {
        if (i == 0) { return "Message"; }
        else { throw new IllegalArgumentException("Bad index to retrieve " +
            "col name"); }
    }

    public Class getColumnClass(int i) {
        if (i != 0) { throw new IllegalArgumentException("Bad index to " +
            "retrieve col class"); }
        return stringClass == null ? (stringClass =
            classForName("java.lang.String")) : stringClass;
    }

    public boolean isCellEditable(int row, int col) { return false; }

    public Object getValueAt(int row, int col) {
        if (col != 0) { throw new IllegalArgumentException("Bad col to " +
            "retrieve table value"); }
        // Rows are checked against the current vector, which refresh may have replaced with one of
        // a different size.
        if (row < 0 || row >= messages.size()) {
            throw new IllegalArgumentException("Bad row to retrieve table value");
        }

        return messages.get(row);
    }

    public void setValueAt(Object v, int row, int col) {
        throw new UnsupportedOperationException("Editing of messages not " +
            "allowed");
    }

    public void removeTableModelListener(TableModelListener l) {
        listeners.remove(tableModelListenerClass == null ? 
            (tableModelListenerClass = 
                classForName("javax.swing.event.TableModelListener")) : 
            tableModelListenerClass,
            l);
    }

    //  BEGIN: IMPLEMENTS ListSelectionListener
    public void valueChanged(ListSelectionEvent e) { updateActions(); }
    //  END: IMPLEMENTS ListSelectionListener

    //  BEGIN: IMPLEMENTS MouseListener
    public void mouseClicked(MouseEvent e) {
        // A double-click opens the selected message, just as the VIEW action does.
        if (e.getClickCount() == 2) { viewMsg(); }
    }

    public void mousePressed(MouseEvent ignore) { }

    public void mouseReleased(MouseEvent ignore) { }

    public void mouseEntered(MouseEvent ignore) { }

    public void mouseExited(MouseEvent ignore) { }
    //  END: IMPLEMENTS MouseListener

    private void updateActions() {
        // For example, with no row selected the count is 0 and VIEW is disabled.
        viewAction.setEnabled(messageArea.getSelectedRowCount() > 0);
    }

    private void refresh() { 
        try {
            // The whole vector is replaced; listeners are told only after it is assigned, so
            // repainting reads the new messages.
            messages = connection.getLogMgr().getMessages();
            TableModelEvent event = null;
            Object[] list = listeners.getListenerList();
            // The listener list holds class and listener pairs, so the walk steps by two from the
            // end; a length of 4 visits indices 2 and 0. A single TableModelEvent without a row
            // range is created lazily and shared, signalling that the whole table changed.
            for (int i = list.length-2; i>=0; i-=2) {
                if (list[i] == (tableModelListenerClass == null ? 
                    (tableModelListenerClass = 
                        classForName("javax.swing.event.TableModelListener")) : 
                    tableModelListenerClass)) {
                    if (event == null) { event = new TableModelEvent(this); }
                    ((TableModelListener) list[i+1]).tableChanged(event);
                }
            }
        } catch (ServerException ex) {
            // On failure the old messages stay and no listener is notified.
            Utility.showErrorMessage(cacheEntry, ex);
        }
    }

    private void viewMsg() {
        int[] rows = messageArea.getSelectedRows();
        // Does nothing when no row is selected; otherwise the first selected message is shown.
        if (rows.length > 0) { 
            ShowMessageDialog d = new ShowMessageDialog(messageArea,
                (String) messages.get(rows[0]));
            d.showDialog();
        }
    }

    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
     * callers inside expressions need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Creates a LogModule for a connection, passing through any ManagerException from loading.
     */
    public static class Factory implements ModuleFactory {
        public Module createModule(Connection connection)
            throws ManagerException
        { return new LogModule(connection); }
    }

    /**
     * Static nested class, so it reaches the module's connection and cache entry through the
     * stored reference.
     */
    private static class SetCacheSizeAction extends NamedAction {
        private final LogModule logModule;

        public SetCacheSizeAction(LogModule logModule) {
            super("Log.cache.set");
            this.logModule = logModule;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // Only the server's cache size changes; the table is not refreshed and cacheSize
                // keeps its old value.
                logModule.connection.getLogMgr().setCacheSize(
                    logModule.cacheEntry.getValue());
            } catch (ServerException ex) {
                Utility.showErrorMessage(logModule.cacheEntry, ex);
            }
        }
    }
}
