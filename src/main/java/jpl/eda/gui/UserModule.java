/*
 * Manages server accounts in the console GUI. The module loads every user name from the
 * connection's user manager and wraps each user in a UserDisplay. It shows that set both as child
 * nodes of the module's tree node and as entries in a JList model. Each time the module becomes
 * visible, the add, delete and refresh actions shared through the manager are pointed at it, and
 * their commands come back through actionPerformed. Changes go to the server first; the list
 * model, tree and panel registry are updated only after the server call returns without a
 * ServerException.
 */
package jpl.eda.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jpl.eda.console.ServerException;
import jpl.eda.console.User;

/**
 * A module implementation for managing users.
 */
class UserModule
    extends Module
    implements MouseListener, ContextMenuPossessing, ActionListener, ListSelectionListener {

    /**
     * Created by getContent and null until the content is first built; updateActions relies on
     * that null to do nothing before then.
     */
    private JList list;
    /**
     * Holds the UserDisplay entries in display order and is kept in step with the child nodes of
     * treeNode.
     */
    private UserModel userModel;
    /**
     * Shared manager actions captured in becomingVisible, so they stay null until it first runs.
     */
    private DelegateAction removeAction;
    private DelegateAction addUserAction;

    /**
     * Creates a new module for the given connection.
     */
    public UserModule(Connection conn) throws ManagerException {
	super(conn);
	// User nodes are inserted under this node, so it must accept children.
	treeNode.setAllowsChildren(true);
	userModel = new UserModel(this);
	try {
	    // A failed initial load aborts construction and is reported as a ManagerException.
	    loadUsers();
	} catch(ServerException ex) {
	    throw new ManagerException(ex);
	}
    }

    public void becomingVisible() {
	// Update all of the actions with this Module
	Iterator i = connection.getManager().getActions().entrySet().iterator();
	// Only the add, refresh and delete actions are routed to this module; every other shared
	// action is disabled while it is shown.
	while(i.hasNext()) {
	    Map.Entry e = (Map.Entry)i.next();
	    DelegateAction da = (DelegateAction)e.getValue();
	    if("add" == e.getKey()) {
		addUserAction = da;
		da.setEnabled(true);
		da.setDelegate(this);
	    }
	    else if("refresh" == e.getKey()) {
		da.setEnabled(true);
		da.setDelegate(this);
	    }
	    else if("delete" == e.getKey()) {
		removeAction = da;
		// Delete starts disabled, and updateActions then enables it only if the list already has a
		// selection.
		da.setEnabled(false);
		da.setDelegate(this);
	    }
	    else {
		da.setEnabled(false);
	    }
	}
	// Update the enabled/disabled status of the actions.
	updateActions();
    }
    
    public void actionPerformed(ActionEvent e) {
	// Commands match the action keys bound in becomingVisible; any other command is ignored.
	String command = e.getActionCommand();
	if("add" == command) {
	    add();
	}
	else if("delete" == command) {
	    remove();
	}
	else if("refresh" == command) {
	    refresh();
	}
    }
    
    /**
     * Gets icon bearing the resource name "users".
     */
    public Icon getIcon() {
	return Resource.getIcon("users");
    }

    public String toString() {
	return Resource.getLabel("User.label");
    }

    public void valueChanged(ListSelectionEvent e) {
	updateActions();
    }

    public Component getContent() {
	JPanel panel = new JPanel(new BorderLayout());
	panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	// A new list is built on each call, all sharing the same userModel, and updateActions only
	// sees the latest one.
	list = new JList(userModel);
	list.setCellRenderer(new UserRenderer(this));
	list.addListSelectionListener(this);
	list.addMouseListener(this);
	panel.add(new JScrollPane(list), BorderLayout.CENTER);
	return panel;
    }

    public void addPopupMenuItems(JPopupMenu menu) {
	// Reuses the shared add action, so the popup item follows that action's enabled state and
	// delegate.
	menu.add(new JMenuItem(addUserAction));
    }

    /**
     * Implements MouseListener to go to a user's UserDisplay if it is double-clicked.
     */
    public void mouseClicked(MouseEvent e) {
	if(e.getClickCount() == 2) {
	    // With several rows selected, getSelectedValue gives the first, and the tree then moves
	    // its selection to that user's node.
	    UserDisplay ud = (UserDisplay)list.getSelectedValue();
	    if(ud == null)
		return;
	    connection.getManager().getTree().setSelectionPath(ud.getPath());
	}
    }

    public void mousePressed(MouseEvent ignore) {}
    public void mouseReleased(MouseEvent ignore) {}
    public void mouseEntered(MouseEvent ignore) {}
    public void mouseExited(MouseEvent ignore) {}

    /**
     * Adds a new user.
     *
     * @param u A User object.
     */
    public void addUser(User u) {
	if(u == null)
	    return;
	try {
	    // The server is updated first; if it throws, nothing is added to the list, tree or panel
	    // registry and the error is shown instead.
	    connection.getUserMgr().addUser(u.toTable());
	    UserDisplay d = new UserDisplay(u, this);
	    userModel.add(d);
	    // Appending at getChildCount matches the new entry's position at the end of userModel, so
	    // until the next refresh a new user sits after the sorted ones.
	    connection.getManager().getModel()
		.insertNodeInto(d.getTreeNode(), treeNode, treeNode.getChildCount());
	    connection.getManager().addPanel(d.getPanelID(), d);
	} catch(ServerException ex) {
	    Utility.showErrorMessage(list, ex);
	}
    }


    /**
     * Enables the remove action only while users are selected.
     */
    public void updateActions() {
	if(list == null)
	    return;
	int[] sel = list.getSelectedIndices();
	removeAction.setEnabled(sel.length > 0);
    }

    public void loadUsers() throws ServerException {
	// Remove all old users.
	int[] indices = new int[userModel.getSize()];
	Object[] children = new Object[userModel.getSize()];
	int cnt = 0;
	// Indices are read while the nodes are still attached, because nodesWereRemoved needs each
	// child's old position; the detaching happens in the second pass.
	Iterator i = userModel.iterator();
	while(i.hasNext()) {
	    UserDisplay d = (UserDisplay)i.next();
	    indices[cnt] = treeNode.getIndex(d.getTreeNode());
	    children[cnt] = d.getTreeNode();
	    // Discarded displays stop receiving the tree's selection events.
	    connection.getManager().getTree().removeTreeSelectionListener(d);
	    cnt++;
	}
	i = userModel.iterator();
	while(i.hasNext()) {
	    UserDisplay d = (UserDisplay)i.next();
	    treeNode.remove(d.getTreeNode());
	}
	// One event for all removed nodes tells the tree model's listeners the old children are gone.
	connection.getManager().getModel().nodesWereRemoved(treeNode, indices, children);
	updateActions();
	userModel.clear();
	// If the server throws from here on, the old users are already gone from the tree and list.
	List names = connection.getUserMgr().getUserNames();
	// Sort it
	Collections.sort(names);
	List users = new ArrayList(names.size());
	indices = new int[names.size()];
	cnt = 0;
	i = names.iterator();
	while(i.hasNext()) {
	    String name = (String)i.next();
	    Hashtable h = connection.getUserMgr().getUser(name);
	    User u = new User(h);
	    UserDisplay d = new UserDisplay(u, this);
	    // Inserting at cnt gives positions 0..n-1 in sorted order; with three names, indices
	    // becomes {0, 1, 2} for the single nodesWereInserted event.
	    treeNode.insert(d.getTreeNode(), cnt);
	    connection.getManager().addPanel(d.getPanelID(), d);
	    indices[cnt] = cnt;
	    cnt++;
	    users.add(d);
	}
	connection.getManager().getModel().nodesWereInserted(treeNode, indices);
	// All displays enter the list model in one call, which fires a single interval-added event.
	userModel.add(users);
    }

    private void add() {
	// getUser is read after setVisible returns, and addUser ignores a null result.
	NewUserDialog d = new NewUserDialog(JOptionPane.getFrameForComponent(list));
	d.pack();
	d.setVisible(true);
	addUser(d.getUser());
    }

    private void remove() {
	Object[] sels = list.getSelectedValues();
	if(sels.length == 0)
	    return;
	// Selecting every user asks with the last-user warning and OK/Cancel, while a partial
	// selection asks Yes/No; only a result of 0 (OK or Yes) goes on.
	if(userModel.getSize() == sels.length) {
	    if(JOptionPane.showConfirmDialog(list,
					     Resource.getLabel("UserModule.remove.last.warning"),
					     Resource.getLabel("UserModule.remove.last.title"),
					     JOptionPane.OK_CANCEL_OPTION,
					     JOptionPane.WARNING_MESSAGE) != 0)
		return;
	}
	else if(userModel.getSize() > sels.length) {
	    if(JOptionPane.showConfirmDialog(list,
					     Resource.getLabel("UserModule.remove.warning"),
					     Resource.getLabel("UserModule.remove.title"),
					     JOptionPane.YES_NO_OPTION,
					     JOptionPane.WARNING_MESSAGE) != 0)
		return;
	}
	// Each user is removed separately: a server failure shows an error for that user, leaves it in
	// the list and tree, and the loop continues.
	for(int i = 0; i < sels.length; i++) {
	    try {
		UserDisplay d = (UserDisplay)sels[i];
		connection.getUserMgr().removeUser(d.getUser().getName());
		connection.getManager().getModel().removeNodeFromParent(d.getTreeNode());
		userModel.remove(d);
		connection.getManager().getTree().removeTreeSelectionListener(d);
	    } catch(ServerException ex) {
		Utility.showErrorMessage(list, ex);
	    }
	}
    }

    private void refresh() {
	try {
	    loadUsers();
	} catch(ServerException ex) {
	    Utility.showErrorMessage(list, ex);
	}
    }

    /**
     * List model over UserDisplay entries; each change fires the matching interval event so the
     * JList updates the affected rows.
     */
    private static class UserModel extends AbstractListModel {

	private List users;
	private final UserModule userModule;

	private UserModel(UserModule userModule) {
	    this.userModule = userModule;
	    users = new ArrayList();
	}

	public Object getElementAt(int index) {
	    return users.get(index);
	}

	public int getSize() {
	    return users.size();
	}

	public void add(Collection newUsers) {
	    int oldSize = users.size();
	    users.addAll(newUsers);
	    fireIntervalAdded(this, oldSize, users.size() - 1);
	}

	public void add(UserDisplay user) {
	    users.add(user);
	    fireIntervalAdded(this, users.size() - 1, users.size() - 1);
	}

	public void remove(UserDisplay user) {
	    // The index is found before removal because the event must name the row's old position.
	    int index = users.indexOf(user);
	    if(index == -1)
		throw new IllegalArgumentException("UserDisplay " + user + " not in my model");
	    users.remove(user);
	    fireIntervalRemoved(this, index, index);
	}

	public void clear() {
	    int oldSize = users.size();
	    users.clear();
	    // No event is fired for an already empty list, since 0..-1 is not a valid interval.
	    if(oldSize > 0)
		fireIntervalRemoved(this, 0, oldSize - 1);
	}

	/**
	 * Iterates the live backing list, which loadUsers walks before it calls clear.
	 */
	public Iterator iterator() {
	    return users.iterator();
	}

    }

    /**
     * Renders each user as a centred icon with its toString text beneath it.
     */
    private static class UserRenderer extends DefaultListCellRenderer {
        
        private final UserModule userModule;
        
	private UserRenderer(UserModule userModule) {
            this.userModule = userModule;
	}
        
	public Component getListCellRendererComponent(JList list, Object value, int index,
						      boolean isSelected, boolean hasFocus) {
	    JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index,
								      isSelected, hasFocus);
	    label.setText(value.toString());
	    label.setIcon(Resource.getIcon("UserModule.user"));
	    label.setVerticalAlignment(SwingConstants.CENTER);
	    label.setHorizontalAlignment(SwingConstants.CENTER);
	    label.setVerticalTextPosition(SwingConstants.BOTTOM);
	    label.setHorizontalTextPosition(SwingConstants.CENTER);
	    return label;
	}

    }

    /**
     * Creates a UserModule for a connection; the module loads its users at once, so creation can
     * fail with ManagerException.
     */
    public static class Factory implements ModuleFactory {
	public Module createModule(Connection conn) throws ManagerException {
	    return new UserModule(conn);
	}
    }

}
// end of class UserModule
