/*
 * Lists the processes a ProcessMgr knows about in a table, mirrors them as children of this
 * module's tree node, and edits the server's event email addresses and mail host. ProcessModel
 * rebuilds its rows from the server's sorted process names, building each process panel by
 * reflection through createProcess. becomingVisible points the manager's shared actions at this
 * module, and updateActions enables them according to the table selection. The table exists only
 * after getContent, so selection-dependent code depends on getContent having run; updateActions
 * returns early until it has.
 */
package jpl.eda.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jpl.eda.console.ProcessMgr;
import jpl.eda.console.ServerException;

/**
 * Acts as its own mouse, selection and action listener, so table clicks, selection changes and the
 * manager's shared actions all reach the same handlers.
 */
class ProcessModule extends Module
    implements MouseListener, ListSelectionListener, ActionListener
{
    //
    //	MouseListener methods
    //

    public void mouseClicked(MouseEvent e)
    {
	// A double click opens the selected process's own panel, the same as the view action.
	if (e.getClickCount() == 2)
	{
	    showPropertiesForSelectedProcess();
	}
    }

    public void mousePressed(MouseEvent ignore)
    {
    }

    public void mouseReleased(MouseEvent ignore)
    {
    }

    public void mouseEntered(MouseEvent ignore)
    {
    }

    public void mouseExited(MouseEvent ignore)
    {
    }

    //
    //	Action classes
    //

    private static class SetMailHostAction extends NamedAction
    {
	public SetMailHostAction(ProcessModule processModule)
	{
	    super("Process.setMailHost");
	    this.processModule = processModule;
	}

	public void actionPerformed(ActionEvent e)
	{
	    try
	    {
		// Sends the field's current text to the server as the mail host; on failure the error is
		// shown against the field, and the field keeps the rejected text.
		processModule.procMgr.setMailHost
		    (processModule.mailHostField.getText());
	    }
	    catch (ServerException ex)
	    {
		Utility.showErrorMessage(processModule.mailHostField, ex);
	    }
	}

	private final ProcessModule processModule;
    }

    //
    //	Implementation methods
    //

    public ProcessModule(Connection connection)
	throws ManagerException
    {
	super(connection);
	// The model and emailModel field initializers have already run by now, but procMgr must be
	// assigned before model.refresh, which reads it.
	this.procMgr = connection.getProcessMgr();

	this.createProcessAction = new CreateProcessAction(this);
	this.setMailHostAction = new SetMailHostAction(this);
	this.mailHostField = new JTextField();

	try
	{
	    // A failure to list processes aborts construction as a ManagerException, but a failure to
	    // read the addresses or mail host is ignored and leaves those views unfilled.
	    model.refresh();

	    try
	    {
		emailModel.setAddresses(procMgr.getEventAddresses());
		mailHostField.setText(procMgr.getMailHost());
	    }
	    catch (ServerException ignore)
	    {
	    }
	}
	catch (ServerException ex)
	{
	    throw new ManagerException(ex);
	}
    }

    public void becomingVisible()
    {
	// Every manager action is first disabled and delegated to this module, so actions this module
	// does not handle stay inert; add and refresh are then re-enabled, with add routed to the
	// process creation action.
	Iterator i = connection.getManager().getActions().values().iterator();
	while (i.hasNext())
	{
	    DelegateAction action = (DelegateAction) i.next();
	    action.setEnabled(false);
	    action.setDelegate(this);
	}

	connection.getManager().getAction("add").setEnabled(true);
	connection.getManager().getAction("add").setDelegate(createProcessAction);
	connection.getManager().getAction("refresh").setEnabled(true);
	
	// The selection-dependent actions are cached so updateActions can toggle them on each
	// selection change.
	startAction = connection.getManager().getAction("start");
	stopAction = connection.getManager().getAction("stop");
	propertiesAction = connection.getManager().getAction("view");
	removeAction = connection.getManager().getAction("delete");
	renameAction = connection.getManager().getAction("rename");

	updateActions();
    }

    public void valueChanged(ListSelectionEvent e)
    {
	updateActions();
    }

    public void actionPerformed(ActionEvent e)
    {
	// Dispatches on the command name of the shared action that fired; unrecognized commands are
	// ignored.
	String cmd = e.getActionCommand();
	
	if ("start" == cmd)
	{
	    start();
	}
	else if ("stop" == cmd)
	{
	    stop();
	}
	else if ("view" == cmd)
	{
	    showPropertiesForSelectedProcess();
	}
	else if ("delete" == cmd)
	{
	    delete();
	}
	else if ("refresh" == cmd)
	{
	    refresh();
	}
	else if ("rename" == cmd)
	{
	    rename();
	}
    }

    public Icon getIcon()
    {
	return Resource.getIcon("procs");
    }

    public String toString()
    {
	return Resource.getLabel("Process.label");
    }

    public Component getContent()
    {
	JPanel panel = new JPanel(new GridBagLayout());
	GridBagConstraints c =
	    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				   GridBagConstraints.NORTHWEST,
				   GridBagConstraints.BOTH,
				   new Insets(4, 4, 4, 4), 2, 2);

	JPanel processListPanel = new JPanel(new BorderLayout());
	processListPanel.setBorder
	    (BorderFactory.createTitledBorder
	     (Resource.getLabel("Process.list.title")));

	table = new JTable(model);
	// Registered for String, the class every column reports, so this renderer handles all three
	// columns.
	table.setDefaultRenderer
	    (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
	     new ProcessTableCellRenderer(this));
	table.setCellSelectionEnabled(true);
	table.setColumnSelectionAllowed(false);
	// Multiple rows may be selected so start, stop and delete can act on several processes at
	// once.
	table.getSelectionModel()
	    .setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	table.getSelectionModel().addListSelectionListener(this);
	table.addMouseListener(this);
	table.setShowGrid(true);

	processListPanel.add(new JScrollPane(table), BorderLayout.CENTER);

	panel.add(processListPanel, c);

	// Row 1 holds the mail host editor at its preferred height; row 2 holds the event address
	// list, which shares the extra vertical space with the process list.
	c.gridy = 1;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weighty = 0.0;

	JPanel mailHostPanel = new JPanel(new BorderLayout());
	mailHostPanel.add(new ResourceLabel("Process.mailhost"), BorderLayout.WEST);
	mailHostPanel.add(mailHostField, BorderLayout.CENTER);
	mailHostPanel.add(new JButton(setMailHostAction), BorderLayout.EAST);

	panel.add(mailHostPanel, c);

	c.gridy = 2;
	c.fill = GridBagConstraints.BOTH;
	c.weighty = 1.0;

	ItemList emailList =
	    new ItemList
	    (Resource.getLabel("Process.event.title"),
	     "Process.event.add",
	     Resource.getLabel("Process.event.add.title"),
	     Resource.getLabel("Process.event.add.prompt"),
	     "Process.event.remove",
	     emailModel);

	panel.add(emailList, c);
	return panel;
    }
    
    public JTable getTable()
    {
	return table;
    }
    
    public void refresh()
    {
	try
	{
	    // A server failure stops the remaining steps, but the panel is still redisplayed.
	    model.refresh();
	    emailModel.setAddresses(procMgr.getEventAddresses());
	    mailHostField.setText(procMgr.getMailHost());
	}
	catch (ServerException ex)
	{
	    Utility.showErrorMessage(table, ex);
	}

	connection.getManager().displayPanel(getPanelID());
    }

    public void addProcess(Map params)
    {
	try
	{
	    // Values are pulled from the parameter map, which is also copied whole into a Hashtable
	    // for the server; afterwards the entire table is rebuilt rather than one row being
	    // inserted.
	    String type   = jpl.eda.console.Utility.getType(params);
	    String name   = jpl.eda.console.Utility.getName(params);
	    boolean enabled    = jpl.eda.console.Utility.isEnabled(params);
	    int limit     = jpl.eda.console.Utility.getLimit(params);
	    int minTime   = jpl.eda.console.Utility.getMinTime(params);
	    int waitTime  = jpl.eda.console.Utility.getWaitTime(params);
	    int resetTime = jpl.eda.console.Utility.getResetTime(params);

	    procMgr.add(type, name, enabled, limit,
		    minTime,
		    waitTime, resetTime,
		    new Hashtable(params));

	    model.refresh();
	}
	catch (ServerException ex)
	{
	    Utility.showErrorMessage(table, ex);
	}
    }

    //
    //	Implementation methods
    //

    static Class classForName(String className)
    {
	// Turns a missing class into an unchecked error so the lazy class caches can be filled inside
	// inline expressions.
	try
	{
	    return Class.forName(className);
	}
	catch (ClassNotFoundException e)
	{
	    throw new NoClassDefFoundError(e.getMessage());
	}	
    }

    private Process createProcess(String name, Map params)
    {
	try
	{
	    // An explicit uiClass entry wins over the type; for example, a map with type JavaProcess
	    // and no uiClass loads jpl.eda.gui.JavaProcess.
	    String className = (String) params.get("uiClass");
	    String type = jpl.eda.console.Utility.getType(params);
	    
	    if (type == null && className == null)
	    {
		throw new IllegalArgumentException
		    ("Status map missing type and uiClass entries");
	    }

	    // Without an explicit UI class, the panel class is named after the process type
	    if (className == null)
	    {
		className = "jpl.eda.gui." + type;
	    }
	
	    Class clazz = Class.forName(className);

	    // The panel class needs a public constructor taking exactly (ProcessModule, ProcessMgr,
	    // String, Map), and the instance must be a Process or the cast fails.
	    Constructor ctor =
		clazz.getConstructor
		(new Class[] { processModuleClass == null ? (processModuleClass = classForName("jpl.eda.gui.ProcessModule")) : processModuleClass,
				   processMgrClass == null ? (processMgrClass = classForName("jpl.eda.console.ProcessMgr")) : processMgrClass,
				   stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
				   mapClass == null ? (mapClass = classForName("java.util.Map")) : mapClass });

	    Process process = (Process) ctor.newInstance
		(new Object[] { this, procMgr, name, params });

	    // The new panel is seeded with the same status map it was built from.
	    process.updateStatus(params);
	    return process;
	}
	catch (RuntimeException ex)
	{
	    // Unchecked exceptions, including a failed cast, pass through unchanged; checked
	    // reflection failures are printed and rethrown as IllegalStateException naming the
	    // process.
	    throw ex;
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();

	    throw new IllegalStateException
		("Exception " + ex.getClass().getName() +
		 " while creating panel for process \"" + name + "\": " + ex.getMessage());
	}
    }

    private void updateActions()
    {
	// The table is still null during construction, when the model's refresh calls this.
	if (table == null) return;

	// For example, with two rows selected, start, stop and delete are enabled, while view and
	// rename, which need exactly one row, are disabled.
	int count = table.getSelectedRowCount();
	startAction.setEnabled(count > 0);
	stopAction.setEnabled(count > 0);
	propertiesAction.setEnabled(count == 1);
	removeAction.setEnabled(count > 0);
	renameAction.setEnabled(count == 1);
    }

    private void rename()
    {
	List procs = model.getSelectedProcesses();
	if (procs.isEmpty()) return;

	// Only the first selected process is renamed.
	Process processToRename = (Process) procs.get(0);

	// Prompts again until the user cancels or enters a name no listed process has. The check
	// includes the process being renamed, so re-entering its current name counts as a collision.
	while (true)
	{
	    String newName = JOptionPane.showInputDialog
		(table,
		 Resource.getLabel("ProcessModule.rename.prompt"),
		 Resource.getLabel("ProcessModule.rename.title"),
		 JOptionPane.QUESTION_MESSAGE);

	    if (newName == null) return;

	    procs = model.getProcesses();
	    Iterator i = procs.iterator();
	    while (i.hasNext())
	    {
		Process existingProcess = (Process) i.next();
		if (newName.equals(existingProcess.getName()))
		{
		    JOptionPane.showMessageDialog
			(table,
			 Resource.getLabel("ProcessModule.collision.msg"),
			 Resource.getLabel("ProcessModule.collision.title"),
			 JOptionPane.ERROR_MESSAGE);

		    newName = null;
		    break;
		}
	    }

	    if (newName != null)
	    {
		try
		{
		    processToRename.setName(newName);
		    // Only the renamed row's table update is fired; the model is not rebuilt.
		    model.refreshProcess(processToRename);
		}
		catch (ServerException ex)
		{
		    Utility.showErrorMessage(table, ex);
		}

		break;
	    }
	}
    }
    
    private void start()
    {
	// The selection is copied up front because each successful start triggers a full refresh that
	// rebuilds every row. A failure is reported for that process and the loop continues with the
	// next.
	Iterator i = model.getSelectedProcesses().iterator();
	while (i.hasNext())
	{
	    Process p = (Process) i.next();
	    try
	    {
		p.start();
		model.refresh();
	    }
	    catch (ServerException ex)
	    {
		Utility.showErrorMessage(table, ex);
	    }
	}
    }
	
    private void stop()
    {
	// Same pattern as start: the selection is copied first, each stop is followed by a full
	// refresh, and failures are reported per process.
	Iterator i = model.getSelectedProcesses().iterator();
	while (i.hasNext())
	{
	    Process p = (Process) i.next();
	    try
	    {
		p.stop();
		model.refresh();
	    }
	    catch (ServerException ex)
	    {
		Utility.showErrorMessage(table, ex);
	    }
	}
    }
    
    private void delete()
    {
	List procs = model.getSelectedProcesses();
	if (procs.isEmpty()) return;

	// One confirmation covers the whole selection; anything but OK leaves every process in place.
	if (JOptionPane.showConfirmDialog
	    (table,
	     Resource.getLabel("ProcessModule.remove.confirm.msg"),
	     Resource.getLabel("ProcessModule.remove.confirm.title"),
	     JOptionPane.OK_CANCEL_OPTION,
	     JOptionPane.WARNING_MESSAGE)
	    != JOptionPane.OK_OPTION)
	{
	    return;
	}

	// For each running process the user chooses. Yes keeps it in the removal list, No drops it
	// from the list, and Cancel or closing the dialog aborts the deletion before anything is
	// removed. Removing through the iterator works because getSelectedProcesses returns a new
	// list.
	Iterator i = procs.iterator();
	while (i.hasNext())
	{
	    Process p = (Process) i.next();
	    
	    if (p.isRunning())
	    {
		int rc = JOptionPane.showConfirmDialog
		    (table,
		     p.getName() + " " +
		     Resource.getLabel("ProcessModule.remove.running.msg"),
		     Resource.getLabel("ProcessModule.remove.running.title"),
		     JOptionPane.YES_NO_CANCEL_OPTION,
		     JOptionPane.QUESTION_MESSAGE);
		
		switch (rc)
		{
		case JOptionPane.CLOSED_OPTION:
		case JOptionPane.CANCEL_OPTION:
		    return;

		case JOptionPane.NO_OPTION:
		    // Keep this running process
		    i.remove();
		    break;
		}
	    }
	}

	model.remove(procs);
    }
    
    private void showPropertiesForSelectedProcess()
    {
	int row = table.getSelectedRow();
	// -1 means no row is selected; otherwise the process's tree node is selected and its
	// registered panel is shown.
	if (row == -1) return;

	Process p = model.getProcessAt(table.getSelectedRow());
	DefaultMutableTreeNode treeNode = p.getTreeNode();
	getConnection().getManager().getTree()
	    .setSelectionPath(new TreePath(treeNode.getPath()));
	getConnection().getManager().displayPanel(p.getPanelID());
    }
    
    private static class ProcessTableCellRenderer
	extends DefaultTableCellRenderer
    {
	public ProcessTableCellRenderer(ProcessModule processModule)
	{
	    this.processModule = processModule;
	    // The starting foreground is saved because one renderer component paints every cell, so
	    // each call resets the color before deciding whether to paint red.
	    defaultColor = getForeground();
	}

	public Component getTableCellRendererComponent
	    (JTable table, Object value, boolean isSelected,
	     boolean hasFocus, int row, int column)
	{
	    super.getTableCellRendererComponent(table, value, isSelected,
						hasFocus, row, column);

	    setForeground(defaultColor);

	    // Column 2 is the status column, where stopped processes are drawn in red.
	    if (column == 2)
	    {
		Process p = processModule.model.getProcessAt(row);
		if (!p.isRunning()) setForeground(Color.red);
	    }

	    return this;
	}

	private Color defaultColor;
	private final ProcessModule processModule;
    }

    //
    //	EmailModel class
    //

    private static class EmailModel
	extends ItemList.ItemListModel
    {
	public void setAddresses(Vector addresses)
	{
	    // The passed vector becomes the backing list itself, and one event matching the size
	    // change is fired. For example, 0 to 2 addresses fires intervalAdded 0..1, 3 to 0 fires
	    // intervalRemoved 0..2, and 3 to 5 fires contentsChanged 0..4.
	    int oldSize = items.size();
	    items = addresses;

	    if (oldSize == 0 && items.isEmpty()) return;
	    
	    if (oldSize == 0)
	    {
		fireIntervalAdded(this, 0, items.size() - 1);
	    }
	    else if (items.isEmpty())
	    {
		fireIntervalRemoved(this, 0, oldSize - 1);
	    }
	    else
	    {
		fireContentsChanged(this, 0, Math.max(oldSize, items.size()) - 1);
	    }
	}

	public void add(String s)
	{
	    try
	    {
		// The address is appended locally, then the whole list is sent to the server; if the
		// server rejects it, the address is taken out again so the list does not keep it.
		items.add(s);
		processModule.procMgr.setEventAddresses(items);
		fireIntervalAdded(this, items.size() - 1, items.size() - 1);
	    }
	    catch (ServerException ex)
	    {
		items.remove(s);
		Utility.showErrorMessage(processModule.table, ex);
	    }
	}

	public void remove(String s)
	{
	    int index = 0;
	    
	    try
	    {
		// An address that is not present raises IllegalStateException, which is not caught here.
		// Vector.remove drops the first occurrence, the same index indexOf found, so a server
		// failure reinserts the address where it was.
		index = items.indexOf(s);
		if (index == -1)
		{
		    throw new IllegalStateException
			("Address \"" + s + "\" not in vector " + items);
		}
		
		items.remove(s);
		processModule.procMgr.setEventAddresses(items);
		fireIntervalRemoved(this, index, index);
	    }
	    catch (ServerException ex)
	    {
		items.add(index, s);
		Utility.showErrorMessage(processModule.table, ex);
	    }
	}

	private EmailModel(ProcessModule processModule)
	{
	    this.processModule = processModule;
	}

	private final ProcessModule processModule;
	
    }

    //
    //	ProcessModel class
    //
    
    private static class ProcessModel extends AbstractTableModel
    {
	public Class getColumnClass(int col)
	{
	    // Every column reports String so the module's single String renderer covers them all.
	    switch (col)
	    {
	    case 0:
		return stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;

	    case 1:
		return stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;

	    case 2:
		return stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;

	    default:
		throw new IllegalArgumentException("Invalid column " + col);
	    }
	}

	public String getColumnName(int col)
	{
	    switch (col)
	    {
	    case 0:
		return "Name";

	    case 1:
		return "Type";

	    case 2:
		return "Status";

	    default:
		throw new IllegalArgumentException("Invalid column " + col);
	    }
	}

	public boolean isCellEditable(int row, int col)
	{
	    return false;
	}

	public int getRowCount()
	{
	    return procs.size();
	}

	public int getColumnCount()
	{
	    return 3;
	}

	public Object getValueAt(int row, int col)
	{
	    // Rows map directly to indices in procs, which refresh fills in sorted name order.
	    Process p = (Process) procs.get(row);
	    
	    switch (col)
	    {
	    case 0:
		return p.getName();

	    case 1:
		return p.getType();

	    case 2:
		return p.isRunning()
		    ? Resource.getLabel("Process.running.yes")
		    : Resource.getLabel("Process.running.no");

	    default:
		throw new IllegalArgumentException("Invalid column " + col);
	    }
	}

	public void refresh()
	    throws ServerException
	{
	    // Tears down the current rows first. Each process's index under the module tree node is
	    // recorded before removeAllChildren, because nodesWereRemoved needs the old indices and
	    // nodes, and each process stops listening to tree selection.
	    if (!procs.isEmpty())
	    {
		int oldSize = procs.size();
		int[] indices = new int[procs.size()];
		Object[] nodes = new Object[procs.size()];
		int index = 0;
		Iterator i = procs.iterator();
		while (i.hasNext())
		{
		    Process p = (Process) i.next();
		    indices[index] = processModule.treeNode.getIndex(p.getTreeNode());
		    nodes[index] = p.getTreeNode();
		    processModule.getConnection().getManager().getTree().removeTreeSelectionListener(p);
		    index++;
		}

		processModule.treeNode.removeAllChildren();

		processModule.getConnection().getManager().getModel()
		    .nodesWereRemoved(processModule.treeNode, indices, nodes);

		procs.clear();
		fireTableRowsDeleted(0, oldSize - 1);
	    }

	    // Runs against an empty table, so the selection-based actions are disabled before the
	    // server is queried.
	    processModule.updateActions();
	    
	    try
	    {
		Vector names = processModule.procMgr.getNames();
		// With no names on the server, the table and tree stay empty and no insert events fire.
		if (names.isEmpty()) return;

		// Sorting by natural String order keeps table rows and tree children at matching indices;
		// for example, names [b, a] become row 0 = a and row 1 = b, with the same child order.
		Collections.sort(names);
		int[] indices = new int[names.size()];
		int index = 0;
		Iterator i = names.iterator();
		while (i.hasNext())
		{
		    String name = (String) i.next();
		    Map status = processModule.procMgr.getStatus(name);
		    Process p = processModule.createProcess(name, status);
		    procs.add(p);
		    processModule.treeNode.insert(p.getTreeNode(), index);
		    // Each panel is registered under its panel ID so displayPanel can later show it.
		    processModule.getConnection().getManager().addPanel(p.getPanelID(), p);
		    indices[index] = index;
		    index++;
		}

		// The tree model and the table are each notified once for the whole batch after the loop.
		processModule.getConnection().getManager().getModel()
		    .nodesWereInserted(processModule.treeNode, indices);

		fireTableRowsInserted(0, procs.size() - 1);
	    }
	    catch (ServerException ex)
	    {
		// If the server fails part way, the processes already created are still announced to the
		// tree and table, so both match procs before the exception propagates.
		if (!procs.isEmpty())
		{
		    int[] added = new int[procs.size()];
		    for (int j = 0; j < added.length; j++)
		    {
			added[j] = j;
		    }
		    processModule.getConnection().getManager().getModel()
			.nodesWereInserted(processModule.treeNode, added);
		    fireTableRowsInserted(0, procs.size() - 1);
		}
		throw ex;
	    }
	}

	public void refreshProcess(Process p)
	{
	    // Fires an update for just the row holding this process; the list order is unchanged.
	    int index = procs.indexOf(p);
	    fireTableRowsUpdated(index, index);
	}

	public List getProcesses()
	{
	    return procs;
	}

	public List getSelectedProcesses()
	{
	    // Builds a new list on each call, in the ascending row order JTable reports, so callers
	    // may modify it freely.
	    List list = new ArrayList(processModule.table.getSelectedRowCount());
	    int[] rows = processModule.table.getSelectedRows();
	    for (int i = 0; i < rows.length; i++)
	    {
		list.add(getProcessAt(rows[i]));
	    }

	    return list;
	}

	public Process getProcessAt(int row)
	{
	    return (Process) procs.get(row);
	}

	public void remove(List toBeRemoved)
	{
	    // min and max start inverted so the first removed row sets both. For example, removing
	    // rows 4 and 1 fires one deletion event for rows 1 to 4.
	    int min = procs.size() - 1;
	    int max = 0;

	    int[] indices = new int[toBeRemoved.size()];
	    Object[] nodes = new Object[toBeRemoved.size()];

	    int index = 0;
	    
	    try
	    {
		Iterator i = toBeRemoved.iterator();
		while (i.hasNext())
		{
		    Process p = (Process) i.next();
		    // The server removal comes first; a ServerException ends the loop, so only the first
		    // index processes were removed on the server, and only they are removed locally below.
		    processModule.procMgr.remove(p.getName());
		    int row = procs.indexOf(p);
		    min = Math.min(row, min);
		    max = Math.max(row, max);

		    indices[index] = processModule.treeNode.getIndex(p.getTreeNode());
		    nodes[index] = p.getTreeNode();

		    processModule.getConnection().getManager().getTree().removeTreeSelectionListener(p);

		    index++;
		}
	    }
	    catch (ServerException ex)
	    {
		Utility.showErrorMessage(processModule.table, ex);
	    }

	    // index is 0 when the list was empty or the first server removal failed; nothing local
	    // changes then.
	    if (index == 0) return;

	    // The arrays are trimmed so the tree event lists only the nodes actually removed.
	    if (index < indices.length)
	    {
		int[] removedIndices = new int[index];
		Object[] removedNodes = new Object[index];
		System.arraycopy(indices, 0, removedIndices, 0, index);
		System.arraycopy(nodes, 0, removedNodes, 0, index);
		indices = removedIndices;
		nodes = removedNodes;
	    }

	    for (int j = 0; j < index; j++)
		processModule.treeNode.remove((DefaultMutableTreeNode) nodes[j]);
	    // Drops exactly the processes the server removed, matching the trimmed arrays.
	    procs.removeAll(toBeRemoved.subList(0, index));

	    processModule.getConnection().getManager().getModel()
		.nodesWereRemoved(processModule.treeNode, indices, nodes);

	    fireTableRowsDeleted(min, max);
	}

	private ProcessModel(ProcessModule processModule)
	{
	    this.processModule = processModule;
	    procs = new ArrayList();
	}
	
	private final ProcessModule processModule;
	private List procs;
    }

    //
    //	Factory class
    //

    public static class Factory
	implements ModuleFactory
    {
	public Module createModule(Connection connection)
	    throws ManagerException
	{
	    // Lets the manager build this module from a connection; construction failures surface as
	    // ManagerException.
	    return new ProcessModule(connection);
	}
    }
    
    //
    //	Fields
    //
    
    private JTable table;
    /**
     * Both models keep a back-reference to this module and are created before the constructor body
     * runs.
     */
    private ProcessModel model = new ProcessModel(this);
    private EmailModel emailModel = new EmailModel(this);
    private ProcessMgr procMgr;
    
    private DelegateAction startAction;
    private DelegateAction stopAction;
    private DelegateAction propertiesAction;
    private DelegateAction removeAction;
    private DelegateAction renameAction;
    private CreateProcessAction createProcessAction;
    private SetMailHostAction setMailHostAction;
    private JTextField mailHostField;

    /**
     * Lazily filled class caches shared by the inline null-check expressions; classForName
     * supplies each value on first use.
     */
    static Class stringClass;
    static Class processModuleClass;
    static Class processMgrClass;
    static Class mapClass;
}
