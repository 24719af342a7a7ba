package jpl.eda.gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A plain file in a directory listing. Files sort after directories, and by path among themselves.
 */
class FileEntry implements FilesystemEntry
{
    public FileEntry(String label, String path)
    {
        this.label = label;
        this.path = path;
    }

    public String getLabel() { return label; }

    public String getPath() { return path; }

    public boolean isDirectory() { return false; }

    public DefaultMutableTreeNode getTreeNode() { return null; }

    public int compareTo(Object obj)
    {
        FilesystemEntry e = (FilesystemEntry) obj;
        if (e.isDirectory()) return 1;
        return path.compareTo(e.getPath());
    }

    public String toString() { return label; }

    private String label;
    private String path;
}
