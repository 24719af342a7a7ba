package jpl.eda.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import jpl.eda.console.ServerException;

/**
 * Manages the HTTP server ports used by a given EDA server, plus serves as
 * the GUI for the list. Implements TableModel in order to connect to the URL
 * table which the GUI uses to manage the ports. Our TreeNode is a leaf.
 * 
 */
class PortModule extends Module implements
    ActionListener, TableModel, ListSelectionListener {
  /** Our actual table GUI. */
  private JTable table;

  /** A list of our listeners; see fireTableChanged(). */
  private EventListenerList listeners = new EventListenerList();

  /**
   * The server's port numbers (Integers).
   */
  Vector ports;

  /** The Action used to remove ports. It varies as we are selected. */
  private DelegateAction removePortAction;

  /** The URL with no specific port appended. E.g., http://host.example:. */
  private String baseURL;

  /**
   * Class constructor. Allow no children. Compute the shared URL base. Connect
   * up to the ports.
   */
  public PortModule(final Connection connection) throws ManagerException {
    super(connection);

    // A leaf node. Ports appear as table rows, not as tree children.
    treeNode.setAllowsChildren(false);

    // Compute the shared portion of the URL used to access the server.
    final URL url = connection.getURL();
    // Every row shows this same prefix in column 0. The port itself sits in column 1.
    baseURL = url.getProtocol() + "://" + url.getHost() + ":";

    // Collect the servers port numbers.
    try {
      // The table model indexes this Vector directly. Its order is the row order.
      ports = connection.getPortMgr().getPorts();
    }
    catch (final ServerException ex) {
      throw new ManagerException(ex);
    }
  } // end-init

  //-------------------------------------
  // Implements ActionListener's
  //-------------------------------------

  /**
   * Handles our action on our children's behalf.
   */
  public void actionPerformed(final ActionEvent e) {
    final String c = e.getActionCommand();
    // These commands come from the manager's actions, which becomingVisible points at this module.
    if ("add" == c) {
      addPort();
    }
    else if ("delete" == c) {
      removePort();
    }
    else if ("refresh" == c) {
      refresh();
    } // end-if
  } // end-actionPerformed()

  //----------------------------------------
  // Implements Module's abstracts
  //----------------------------------------

  /**
   * Installs the actions relevant to this module.
   */
  public void becomingVisible() {
    // Disable all actions, enabling only add & refresh which are always active.
    final Iterator i = connection.getManager().getActions().values().iterator();
    // Every action now delegates here and starts disabled. Delete is re-enabled only by a row
    // selection, in updateActions.
    while (i.hasNext()) {
      final DelegateAction action = (DelegateAction)i.next();
      action.setDelegate(PortModule.this);
      action.setEnabled(false);
    } // end-while

    connection.getManager().getAction("add").setEnabled(true);
    connection.getManager().getAction("refresh").setEnabled(true);
    removePortAction = connection.getManager().getAction("delete");

    // This reads table, so getContent must already have built it.
    updateActions();
  } // end-becomingVisible()

  public Icon getIcon() {
    return Resource.getIcon("ports");
  }

  public String toString() {
    return Resource.getLabel("Port.label");
  }

  public Component getContent() {
    final JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    // Build the table. When editing of a port stops, the new port is added
    // on the server and the old one removed.
    table = new JTable(PortModule.this) {
      /** Our way to overriding stopping editing. */
      public void editingStopped(final ChangeEvent e) {
        final TableCellEditor editor = getCellEditor();
        if (editor != null) {
          // The old port is read before super.editingStopped, which calls setValueAt and
          // overwrites this entry.
          final Integer oldPort = (Integer)ports.get(getEditingRow());
          final Integer newPort = (Integer)editor.getCellEditorValue();

          if (!oldPort.equals(newPort)) {
            try {
              // The new port is added before the old one is removed. If adding fails, the old port
              // stays on the server untouched.
              connection.getPortMgr().addPort(newPort);
              connection.getPortMgr().removePort(oldPort);
            }
            catch (final ServerException ex) {
              Utility.showErrorMessage(this, ex);
            }
          } // end-if
        } // end-if

        super.editingStopped(e);
      } // end-editingStopped()
    }; // end-editingStopped editor hack
    table.setShowGrid(true);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.setRowSelectionAllowed(true);
    table.setColumnSelectionAllowed(false);
    table.setCellSelectionEnabled(false);
    table.getSelectionModel().addListSelectionListener(this);
    table.setPreferredScrollableViewportSize(new Dimension(320, 280));

    // Editor/renderer for numbers.
    final NonnegativeIntegerField field =
      new NonnegativeIntegerField(9, 4);
    field.setHorizontalAlignment(JTextField.LEFT);
    final DefaultCellEditor portEditor = new DefaultCellEditor(field) {
      public Object getCellEditorValue() {
        // Returning an Integer keeps the cast in setValueAt and editingStopped valid.
        return new Integer(field.getValue());
      }
    };
    table.setDefaultEditor(Integer.class, portEditor);

    final DefaultTableCellRenderer portRenderer = new DefaultTableCellRenderer();
    portRenderer.setHorizontalAlignment(SwingConstants.LEFT);
    table.setDefaultRenderer(Integer.class, portRenderer);

    // Renderer for strings.
    final DefaultTableCellRenderer urlRenderer = new DefaultTableCellRenderer();
    urlRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    table.setDefaultRenderer(String.class, urlRenderer);

    final JScrollPane scrollPane = new JScrollPane(table);
    panel.add(scrollPane, BorderLayout.CENTER);

    return panel;
  } // end-getContent()

  //----------------------------------------
  // Implements TableModel's
  //-----------------------------------------

  public int getRowCount() {
    return ports.size();
  }

  public int getColumnCount() {
    return 2;
  }

  public String getColumnName(final int col) {
    return col == 0 ? Resource.getLabel(
        "PortModule.table.header.url") : Resource.getLabel(
          "PortModule.table.header.port");
  }

  public Class getColumnClass(final int col) {
    return col == 0 ? String.class : Integer.class;
  }

  public boolean isCellEditable(final int row, final int col) {
    // Only the port column is editable.
    return col == 1;
  }

  public Object getValueAt(final int row, final int col) {
    // Column 0 is the same base URL for every row. Column 1 is the port at that row.
    return col == 0 ? baseURL : ports.get(row);
  }

  public void setValueAt(final Object v, final int row, final int col) {
    if (col == 0) {
      throw new IllegalArgumentException("URL column is not editable");
    } 

    final Integer i = (Integer)v;

    // An unchanged value sends no event.
    if (ports.get(row).equals(i)) {
      return;
    } 

    ports.set(row, i);
    fireTableChanged(new TableModelEvent(
          this, row, row, 1));
  } // end-setValueAt()

  public void addTableModelListener(final TableModelListener li) {
    listeners.add(TableModelListener.class, li);
  }

  public void removeTableModelListener(final TableModelListener li) {
    listeners.remove(TableModelListener.class, li);
  }

  //----------------------------------------------
  // Implements ListSelectionListener's
  //----------------------------------------------

  public void valueChanged(final ListSelectionEvent e) {
    updateActions();
  }

  //---------------
  // Internals
  //---------------

  /**
   * Enables or disables actions as appropriate for the various selection
   * states of the port table.
   */
  private void updateActions() {
    removePortAction.setEnabled(table.getSelectedRowCount() > 0);
  }

  /**
   * Sends a table change event to all our listeners.
   */
  private void fireTableChanged(final TableModelEvent e) {
    final Object[] listenerData = listeners.getListenerList();

    // The array holds class and listener in pairs, so the step is 2. Walking from the end notifies
    // the last-added listener first.
    for (int i = listenerData.length - 2; i >= 0; i -= 2) {
      if (listenerData[i] == TableModelListener.class) {
        ((TableModelListener)listenerData[i + 1]).tableChanged(e);
      }
    } // end-for
  } // end-fireTableChanged()

  //------------------------
  // Actions
  //------------------------

  /**
   * Removes each port in the selected set, asking first before removing the
   * last remaining one.
   */
  private void removePort() {
    boolean portsRemoved = false;
    try {
      final int[] rows = table.getSelectedRows();
      if (rows == null || rows.length == 0) {
        return;
      } 

      final Integer[] toBeRemoved = new Integer[rows.length];

      // If we are about to remove the last port, put up a warning.
      if (getRowCount() == 1) {
        if (JOptionPane.showConfirmDialog(table,
              Resource.getLabel("Port.remove.confirm"),
              Resource.getLabel("app.title"),
              JOptionPane.OK_CANCEL_OPTION,
              JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
          return;
        } 
      } // end-if

      // Ports are collected by value first, since removing entries shifts the later row indexes.
      for (int i = 0; i < rows.length; ++i) {
        final Integer portNum = (Integer)ports.get(rows[i]);
        toBeRemoved[i] = portNum;
      } // end-for

      for (int i = 0; i < toBeRemoved.length; ++i) {
        final Integer portToRemove = toBeRemoved[i];
        // The server is updated before the local list. On a ServerException the loop stops, and
        // ports already removed stay removed.
        connection.getPortMgr().removePort(portToRemove);
        // An Integer argument selects Vector.remove(Object), which removes by value, not by index.
        ports.remove(portToRemove);
        portsRemoved = true;
      } // end-for
    }
    catch (final ServerException ex) {
      Utility.showErrorMessage(table, ex);
    }
    finally {
      if (portsRemoved) {
        // A whole-table event is used because the removed rows need not be contiguous.
        fireTableChanged(new TableModelEvent(this));
      } 
    } // end-finally
  } // end-removePort()

  /**
   * Adds a new port.
   */
  private void addPort() {
    // Compute the maximum existing port number, then add one above it. If
    // there isn't one then, then  we start at 1024. When a new port is added,
    // we should start editing it if possible.
    int highest = 0;

    for (final Iterator i = ports.iterator(); i.hasNext(); ) {
      final Integer portNum = (Integer)i.next();
      if (portNum.intValue() > highest) {
        highest = portNum.intValue();
      } // end-if
    } // end-for
    // For ports 8080 and 9000 this gives 9001. With no ports, highest stays 0, so n is 1 and 1024
    // is used.
    final int n = highest + 1;
    final int port = (n == 1) ? 1024 : n;

    try {
      // The local list grows only after the server accepts the port.
      connection.getPortMgr().addPort(port);
      ports.add(new Integer(port));
      fireTableChanged(new TableModelEvent(this, ports.size() - 1,
            ports.size() - 1, TableModelEvent.ALL_COLUMNS,
            TableModelEvent.INSERT));
      
      // initialize editing for this new port
      table.editCellAt(ports.size() - 1,1);
    }
    catch(final ServerException ex) {
      Utility.showErrorMessage(table, ex);
    }
  } // end-addPort()

  /**
   * Refreshes our list of ports.
   */
  private void refresh() {
    try{
    // The Vector is replaced outright, so a full change event follows. updateActions runs since
    // the old selection may no longer apply.
    ports = connection.getPortMgr().getPorts();
    fireTableChanged(new TableModelEvent(PortModule.this));
    updateActions();
    }
    catch(final ServerException ex) {
      Utility.showErrorMessage(table, ex);
    }
  }

  //-------------------
  // Factory
  //-------------------

  /**
   * Our factory creates new PortModules.
   */
  public static class Factory implements ModuleFactory {
    /**
     * ModuleMgr creates factories by reflection, so this public no-argument constructor is
     * required.
     */
    public Factory() {}

    public Module createModule(final Connection connection)
      throws ManagerException {
      return new PortModule(connection);
    } // end-createModule()
  } // end-class Factory
}
