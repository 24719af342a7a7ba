/*
 * Abstract base for a per-connection module that appears as a tree node with its own work panel.
 * The constructor wraps the module in a new tree node and registers it as a selection listener on
 * the manager's tree. When its own node becomes selected, it asks the manager to show the panel
 * named by getPanelID, so a subclass's panel must be registered under that ID or displayPanel
 * throws. Icon, status component and becomingVisible default to nothing, and the title is
 * toString.
 */
package jpl.eda.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

abstract class Module
    implements TreeSelectionListener, Displayable
{
    protected Module(Connection connection)
        throws ManagerException
    {
        this.connection = connection;
        treeNode = new DefaultMutableTreeNode(this);
        // The manager's tree must already exist when this runs, since getTree returns the tree
        // that getContent creates.
        connection.getManager().getTree().addTreeSelectionListener(this);
    }

    public void setHoldingComponent(Component holdingComponent)
    {
        this.holdingComponent = holdingComponent;
    }

    public Component getHoldingComponent()
    {
        return holdingComponent;
    }

    public MutableTreeNode getTreeNode()
    {
        return treeNode;
    }

    public JLabel getTitleLabel()
    {
        return new JLabel(toString());
    }

    public Icon getIcon() { return null; }

    public Component getStatusComponent() { return null; }

    public void becomingVisible() { }

    public void valueChanged(TreeSelectionEvent e)
    {
        TreePath treePath = e.getPath();
        Object last = treePath.getLastPathComponent();
        // The selection listener fires for every selection change in the tree; this reacts only
        // when this module's own node is newly selected, not when it is deselected.
        if (last == treeNode && e.isAddedPath())
            connection.getManager().displayPanel(getPanelID());
    }

    public String getPanelID()
    {
        // Joins the connection's and the module's toString with a slash; for example, "srv" and
        // "Files" give "srv/Files".
        return connection.toString() + "/" + this.toString();
    }

    public Connection getConnection()
    {
        return connection;
    }

    protected Connection connection;
    protected DefaultMutableTreeNode treeNode;
    private Component holdingComponent;
}
