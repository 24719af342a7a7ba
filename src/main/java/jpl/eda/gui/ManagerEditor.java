package jpl.eda.gui;

import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Edits the name of a process or directory in the manager tree. The tree model then hands the new
 * name to the node's setUserObject, which renames it on the server.
 */
class ManagerEditor extends javax.swing.tree.DefaultTreeCellEditor
{
    public ManagerEditor(JTree tree, ManagerRenderer renderer)
    {
        super(tree, renderer);
    }

    public boolean isCellEditable(EventObject event)
    {
        TreePath path = tree.getSelectionPath();
        if (path == null) return false;
        Object node = path.getLastPathComponent();
        if (!(node instanceof DefaultMutableTreeNode)) return false;
        Object user = ((DefaultMutableTreeNode) node).getUserObject();
        if (!(user instanceof Editable) || !((Editable) user).isEditable()) return false;
        return super.isCellEditable(event);
    }
}
