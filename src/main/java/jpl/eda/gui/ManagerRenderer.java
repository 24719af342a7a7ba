/*
 * Renders the manager's tree nodes and opens their right-click menus. Each node first gets the
 * default rendering; then a Displayable's non-null icon replaces the default icon, a
 * FilesystemEntry's label replaces its text, and a Connection always gets the connection icon,
 * which wins because it is applied last. Registered as a mouse listener on the tree, it reacts to
 * the platform's popup trigger by selecting the row under the pointer and building a menu. That
 * menu holds a shared expand/collapse item, followed by any items the node's user object adds
 * itself when it is ContextMenuPossessing.
 */
package jpl.eda.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

class ManagerRenderer
    extends DefaultTreeCellRenderer
    implements MouseListener
{
    public ManagerRenderer() { }

    /**
     * Returns this same component for every row, so each call must set the icon and text anew; the
     * superclass call resets them first.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row,
        boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
            row, hasFocus);
        if (value instanceof DefaultMutableTreeNode)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object user = node.getUserObject();
            if (user instanceof Displayable)
            {
                Displayable obj = (Displayable) user;
                Icon icon = obj.getIcon();
                if (icon != null)
                    setIcon(obj.getIcon());
            }
            if (user instanceof FilesystemEntry)
            {
                setText(((FilesystemEntry) user).getLabel());
            }
            if (user instanceof Connection)
            {
                setIcon(Resource.getIcon("connection"));
            }
        }
        return this;
    }

    public void mouseClicked(MouseEvent ignore) { }

    public void mouseEntered(MouseEvent ignore) { }

    public void mouseExited(MouseEvent ignore) { }

    /**
     * The popup is checked on both press and release because isPopupTrigger is true on press on
     * some platforms and on release on others.
     */
    public void mousePressed(MouseEvent e) { showPopup(e); }

    public void mouseReleased(MouseEvent e) { showPopup(e); }

    private void showPopup(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            JTree tree = (JTree) e.getSource();
            int row = tree.getRowForLocation(e.getX(), e.getY());
            // A row of -1 means the click missed every row, so no menu opens.
            if (row == -1)
                return;
            // Selecting the row first fires the tree's selection listeners, such as the manager's
            // connect logic, before the menu appears.
            tree.setSelectionRow(row);
            TreePath path = tree.getPathForRow(row);
            Object nodeObject = path.getLastPathComponent();
            if (!(nodeObject instanceof DefaultMutableTreeNode))
                return;
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode) nodeObject;

            // A node that disallows children gets a disabled "expand" label; otherwise the label
            // names the opposite of the row's current state.
            if (!node.getAllowsChildren())
            {
                expandCollapseAction.setExpand(true);
                expandCollapseAction.setEnabled(false);
            }
            else
            {
                if (tree.isExpanded(row))
                {
                    expandCollapseAction.setExpand(false);
                    expandCollapseAction.setEnabled(true);
                }
                else
                {
                    expandCollapseAction.setExpand(true);
                    expandCollapseAction.setEnabled(true);
                }
            }
            // The one action and menu item are reused by every popup, so the target row is stored
            // just before each menu is shown.
            expandCollapseAction.setTreeRow(tree, row);
            JPopupMenu popupMenu = new JPopupMenu();
            popupMenu.add(expandCollapseItem);
            Object user = node.getUserObject();
            if (user != null && user instanceof ContextMenuPossessing)
            {
                popupMenu.addSeparator();
                ((ContextMenuPossessing) user).addPopupMenuItems(popupMenu);
            }
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    private JPopupMenu popupMenu;
    private ExpandCollapseAction expandCollapseAction =
        new ExpandCollapseAction(this);
    private JMenuItem expandCollapseItem =
        new JMenuItem(expandCollapseAction);

    /**
     * Toggles the stored row according to the tree's state when it runs, not according to the
     * label it currently shows.
     */
    private static class ExpandCollapseAction extends AbstractAction
    {
        private JTree tree;
        private int row;

        private ExpandCollapseAction(ManagerRenderer renderer)
        {
            this.renderer = renderer;
        }

        /**
         * Changes only the displayed name; actionPerformed does not read it.
         */
        public void setExpand(boolean expand)
        {
            if (expand)
            {
                putValue(Action.NAME,
                    Resource.getLabel("ManagerRenderer.expand"));
            }
            else
            {
                putValue(Action.NAME,
                    Resource.getLabel("ManagerRenderer.collapse"));
            }
        }

        public void setTreeRow(JTree tree, int row)
        {
            this.tree = tree;
            this.row = row;
        }

        public void actionPerformed(ActionEvent e)
        {
            if (tree.isExpanded(row))
            {
                tree.collapseRow(row);
            }
            else
            {
                tree.expandRow(row);
            }
        }

        private final ManagerRenderer renderer;
    }
}
