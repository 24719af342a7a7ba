package jpl.eda.gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A file or directory on the server, as listed in a directory panel.
 */
interface FilesystemEntry extends Comparable
{
    String getLabel();

    String getPath();

    boolean isDirectory();

    /** @return the entry's node in the manager tree, or null for a plain file */
    DefaultMutableTreeNode getTreeNode();
}
