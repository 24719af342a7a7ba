package jpl.eda.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import jpl.eda.console.Permission;
import jpl.eda.console.ServerException;
import jpl.eda.console.User;

/** <code>UserDisplay</code> displays information about a user in the
 * System Manager's display area.
 * It is possible to edit the password and permissions using this panel.
 *
 */
class UserDisplay implements TreeSelectionListener, Displayable, ActionListener
{
    /** Constructs a <code>UserDisplay</code> for the given user and module.
     * @param user The user used to initialize and display.
     * @param module The module that created this display.
     */
    public UserDisplay(User user, UserModule module)
    {
        // The tree listener is registered once per display. valueChanged then fires for every
        // selection in the tree, not just this node.
        this.user=user;
        this.module=module;

        treeNode=new DefaultMutableTreeNode(this);
        // A leaf node, since a user has no children in the tree.
        treeNode.setAllowsChildren(false);

        // Now that the user has a tree node, we can listen to
        // when the user node is clicked.
        module.getConnection().getManager().getTree().addTreeSelectionListener(this);
    }

    /** Sets the <code>Component</code> that contains this displayable.
     * @param holdingComponent The component that contains this displayable.
     */
    public void setHoldingComponent(Component holdingComponent)
    {
        this.holdingComponent = holdingComponent;
    }

    /** Gets the <code>Component</code> that contains this displayable.
     * @return The component that contains this displayable.
     */
    public Component getHoldingComponent()
    {
        return holdingComponent;
    }

    /**
     * Only the "save" and "refresh" commands are handled; any other command is ignored.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand()=="save")
            save();
        else if (e.getActionCommand()=="refresh")
            refresh();
    }

    public Icon getIcon()
    {
        return Resource.getIcon("UserDisplay");
    }

    public JLabel getTitleLabel()
    {
        return new JLabel(toString());
    }

    /** Gets the user status component.  This display has no status
     * component, so this method always returns <code>null</code>.
     * @return null
    */
    public Component getStatusComponent()
    {
        return null;
    }

    /** Called when the panel is becoming visible.  We toggle the enabled
     * state of the save and refresh to be enabled, and we update their
     * delegate to the present panel.
     */
    public void becomingVisible()
    {
        // Ask the connection for the manager's actions
        for (Iterator i=module.getConnection().getManager().getActions().entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e=(Map.Entry)i.next();

            DelegateAction action=(DelegateAction)e.getValue();

            if (e.getKey()=="save" || e.getKey()=="refresh") {
                action.setEnabled(true);
                action.setDelegate(this);
            }
            else
                action.setEnabled(false);
        }
    }

    public String toString()
    {
        return user.getName();
    }

    public Component getContent()
    {
        // A new panel is built on each call. It replaces passwordField, so refresh and save always
        // act on the most recently built panel. Before the first call passwordField is null.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4,4,4,4), 0, 0);

        c.gridx=0;
        c.gridy=0;
        c.anchor=GridBagConstraints.WEST;
        c.fill=GridBagConstraints.NONE;
        c.weightx=0;
        c.weighty=0;
        c.gridwidth=1;
        c.gridheight=1;
        panel.add(new ResourceLabel("UserDisplay.user"), c);
        c.gridx=1;
        c.gridy=0;
        c.anchor=GridBagConstraints.WEST;
        c.fill=GridBagConstraints.NONE;
        c.weightx=0;
        c.weighty=0;
        c.gridwidth=1;
        c.gridheight=1;
        panel.add(new JLabel(user.getName()), c);

        c.gridx=0;
        c.gridy=1;
        c.anchor=GridBagConstraints.WEST;
        c.fill=GridBagConstraints.NONE;
        c.weightx=0;
        c.weighty=0;
        c.gridwidth=1;
        c.gridheight=1;
        panel.add(new ResourceLabel("UserDisplay.password"), c);
        c.gridx=1;
        c.gridy=1;
        c.anchor=GridBagConstraints.WEST;
        c.fill=GridBagConstraints.NONE;
        c.weightx=0;
        c.weighty=0;
        c.gridwidth=1;
        c.gridheight=1;
        // This shows the password cached in the User, not a value read from the server.
        passwordField=new JPasswordField(user.getPassword(), 8);
        panel.add(passwordField, c);

        c.gridx=0;
        c.gridy=2;
        c.anchor=GridBagConstraints.NORTHWEST;
        c.fill=GridBagConstraints.HORIZONTAL;
        c.weightx=0;
        c.weighty=0;
        c.gridwidth=2;
        c.gridheight=1;
        panel.add(Utility.createPermissionsPanel(user, permissions), c);

        return panel;
    }

    public String getPanelID()
    {
        // The ID is the module's ID plus the user name; for example "users" and "u1" give
        // "users/u1".
        return module.getPanelID() + "/" + user.getName();
    }

    /** When the user node is selected, we ask the manager to
     * display this panel.
     *
     * @param e The <code>TreeSelectionEvent</code> related to the click.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        TreePath treePath=e.getPath();

        Object last=treePath.getLastPathComponent();

        // Other nodes are ignored, so only a click on this user's own node shows this panel.
        if (last==treeNode && e.isAddedPath())
            module.getConnection().getManager().displayPanel(getPanelID());
    }

    /** Gets the user displayed by this display.
     * @return The non-null user instance displayed by this panel.
     */
    public User getUser()
    {
        return user;
    }

    /** Confirms that this user hasn't been removed from the server.
     * If this user has been removed from the server, then the dialog
     * asks whether the user wishes to add the user back.
     * @return <code>false</code> if this user had been removed (whether or
     * not it was added back on request), <code>true</code> otherwise.
     * @exception ServerException Thrown on server communication problems.
     */
    public boolean confirmUserExists() throws ServerException
    {
        // The check is by name only, against the server's current name list.
        List names=module.getConnection().getUserMgr().getUserNames();

        if (!names.contains(user.getName())) {
            // The user has been removed.  Ask the user whether to re-add the user back
            if (JOptionPane.showConfirmDialog(passwordField, Resource.getLabel("UserDisplay.removed.msg"), Resource.getLabel("UserDisplay.removed.title"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE)==JOptionPane.YES_OPTION) {
                // The user wishes to add the user back
                module.getConnection().getUserMgr().addUser(user.toTable());
                // Returning false makes refresh and save stop without doing anything more.
                return false;
            }

            // When re-adding is declined, the method returns false, so the caller stops
            // without doing anything more.
            return false;
        }

        return true;
    }

    public MutableTreeNode getTreeNode()
    {
        return treeNode;
    }

    public TreePath getPath()
    {
        return new TreePath(treeNode.getPath());
    }

    private void refresh()
    {
        try {
            // Confirm the user has not been removed
            if (!confirmUserExists())
                return;

            // Grab a new user from the server (in case it changed)
            user=new User(module.getConnection().getUserMgr().getUser(user.getName()));
            // Sets its password
            passwordField.setText(user.getPassword());
            // Now iterate through its permissions setting their check box states
            for (Iterator i=Permission.getPermissions().iterator(); i.hasNext(); ) {
                Permission p=(Permission)i.next();
                JCheckBox j=(JCheckBox)permissions.get(p);
                // Permissions that have no checkbox in the map are skipped, and their boxes are
                // left untouched.
                if (j==null)
                    continue;
                j.setSelected(user.hasPermission(p));
            }
        }
        catch (ServerException ex) {
            Utility.showErrorMessage(passwordField, ex);
        }
    }

    private void save()
    {
        try {
            // Confirm the user has not been removed
            if (!confirmUserExists())
                return;

            // Sets its password
            user.setPassword(new String(passwordField.getPassword()));
            // Now iterate through the check boxes setting the user's permissions
            for (Iterator i=permissions.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry e=(Map.Entry)i.next();
                Permission p=(Permission)e.getKey();
                JCheckBox j=(JCheckBox)e.getValue();
                if (j.isSelected())
                    user.addPermission(p);
                else
                    user.removePermission(p);
            }
            // The update is sent with addUser, the same call used to re-add a removed user.
            module.getConnection().getUserMgr().addUser(user.toTable());
        }
        catch (ServerException ex) {
            Utility.showErrorMessage(passwordField, ex);
        }
    }

    private DefaultMutableTreeNode treeNode; // this user's tree node that displays this user

    private UserModule module; // the module that created this display

    private User user; // the User used to initialize and display

    private JPasswordField passwordField; // the user's password component

    /**
     * This is filled when getContent builds the permissions panel, and stays empty until then.
     */
    private Map permissions=new HashMap(); // a map of permissions to the corresponding checkbox

    private Component holdingComponent; // the component that holds this displayable
}
