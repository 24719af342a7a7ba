/*
 * Shows one remote directory both as a node in the manager's shared navigation tree and as a list
 * panel of its subdirectories and files, with every file operation carried out through FileMgr.
 * The nested Model lists the directory through FileMgr, builds a child DirDisplay for each
 * subdirectory (inserting its tree node and registering its panel) and a FileEntry for each file,
 * then sorts them into the JList. Tree selection and expansion events decide which panel is shown
 * and when a directory's contents are first loaded, while list selection enables or disables the
 * shared delegate actions. Downloads and uploads move data in fixed-size blocks, with background
 * threads reporting to a ProgressMonitor, and the last local file picked is kept in a static field
 * shared by all instances.
 */
package jpl.eda.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jpl.eda.console.FileMgr;
import jpl.eda.console.ServerException;

/**
 * Acts as tree node user object, display panel, list entry, popup menu source and listener for
 * tree, list, mouse and action events, so one instance exists per remote directory that has been
 * listed.
 */
class DirDisplay implements
    TreeSelectionListener,
    Displayable,
    TreeExpansionListener,
    FilesystemEntry,
    MouseListener,
    ContextMenuPossessing,
    Editable,
    ActionListener,
    ListSelectionListener
{
    /**
     * A null parent marks the root directory, which cannot be renamed or deleted through its own
     * menu. Each instance subscribes to the shared tree, so every listed subdirectory receives
     * every selection and expansion event and must filter by its own node.
     */
    public DirDisplay(FilesystemModule module, FileMgr fileMgr, String directory, DirDisplay parent) {
        this.module = module;
        this.fileMgr = fileMgr;
        this.directory = directory;
        this.parent = parent;
        // Editing the tree node's label in place does not store the edited text; instead it is
        // turned into a rename through the parent's model, so the user object stays this display.
        this.treeNode = new DefaultMutableTreeNode(this) {
                public void setUserObject(Object userObject) {
                    if (DirDisplay.this.parent == null) {
                        throw new IllegalStateException("How did you edit a dir that shouldn't've been editable?");
                    }

                    // Detached before the rename because the parent's refresh discards this
                    // display and builds a new child display for the renamed directory.
                    module.getConnection().getManager().getTree().removeTreeSelectionListener(DirDisplay.this);
                    DirDisplay.this.parent.model.rename(DirDisplay.this, userObject.toString());
                }
            };
        this.treeNode.setAllowsChildren(true);
        module.getConnection().getManager().getTree().addTreeSelectionListener(this);
        module.getConnection().getManager().getTree().addTreeExpansionListener(this);
    }

    public void setHoldingComponent(Component holdingComponent) {
        this.holdingComponent = holdingComponent;
    }

    public Component getHoldingComponent() {
        return holdingComponent;
    }

    /**
     * The three always-available actions are fetched in becomingVisible, so the fields read here
     * are assigned only after that has run.
     */
    public void addPopupMenuItems(JPopupMenu menu) {
        menu.add(new JMenuItem(newFolderAction));
        menu.add(new JMenuItem(installFileAction));
        menu.addSeparator();

        if (this.parent != null) {
            // These items delegate to the parent display, because rename, delete and view treat
            // this directory as an entry of the parent's listing; tree selection keeps this
            // directory selected in the parent's list.
            menu.add(new JMenuItem(new ParentDirAction(this, this.parent, "rename")));
            menu.add(new JMenuItem(new ParentDirAction(this, this.parent, "delete")));
            menu.addSeparator();
        }

        menu.add(new JMenuItem(refreshAction));

        if (this.parent != null) {
            menu.addSeparator();
            menu.add(new JMenuItem(new ParentDirAction(this, this.parent, "view")));
        }
    }

    public Icon getIcon() {
        return Resource.getIcon("DirDisplay");
    }

    public JLabel getTitleLabel() {
        return new JLabel(getLabel());
    }

    public Component getStatusComponent() {
        return null;
    }

    public String getLabel() {
        return this.module.lastComponentOf(directory);
    }

    public String getPath() {
        return directory;
    }

    public boolean isDirectory() {
        return true;
    }

    public String toString() {
        return getLabel();
    }

    public boolean isEditable() {
        // Matches the check in the tree node's setUserObject: only a directory with a parent may
        // be edited.
        return this.parent != null;
    }

    /**
     * Builds a new JList on each call and stores it in the list field; updateActions and the error
     * dialogs read that field, so they rely on this having run.
     */
    public Component getContent() {
        JPanel panel = new JPanel(new BorderLayout());

        this.list = new JList<>(this.model);
        this.list.setCellRenderer(new FilesystemRenderer(this));
        this.list.addListSelectionListener(this);
        this.list.addMouseListener(this);
        panel.add(new JScrollPane(this.list), BorderLayout.CENTER);

        return panel;
    }

    /**
     * On a double click, an entry with a tree node (a subdirectory) is selected in the tree, which
     * through valueChanged shows its panel; an entry without a tree node gets its properties
     * dialog.
     */
    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            FilesystemEntry e = (FilesystemEntry)this.list.getSelectedValue();
            if (e == null) {
                return;
            }

            DefaultMutableTreeNode treeNode = e.getTreeNode();
            if (treeNode != null) {
                this.module.getConnection().getManager().getTree().setSelectionPath(new TreePath(treeNode.getPath()));
            } else {
                showProperties(e);
            }
        }
    }

    public void mousePressed(MouseEvent ignore) {}
    public void mouseReleased(MouseEvent ignore) {}
    public void mouseEntered(MouseEvent ignore) {}
    public void mouseExited(MouseEvent ignore) {}

    /**
     * The ID joins the module's panel ID and this directory's path; the same string is passed to
     * addPanel when the display is created and to displayPanel when its node is selected.
     */
    public String getPanelID() {
        return this.module.getPanelID() + "/" + directory;
    }

    /**
     * Runs when this panel is shown: every shared action is reset to this display as its delegate,
     * then enabled according to what this directory supports and what is selected.
     */
    public void becomingVisible() {
        // disable all delegate actions and point them at this display
        for (Iterator i = this.module.getConnection().getManager().getActions().values().iterator(); i.hasNext(); ) {
            DelegateAction action = (DelegateAction)i.next();
            action.setEnabled(false);
            action.setDelegate(this);
        }

        // enable the non-selection-sensitive actions
        this.newFolderAction = this.module.getConnection().getManager().getAction("newFolder");
        this.newFolderAction.setEnabled(true);
        this.installFileAction = this.module.getConnection().getManager().getAction("installFile");
        this.installFileAction.setEnabled(true);
        this.refreshAction = this.module.getConnection().getManager().getAction("refresh");
        this.refreshAction.setEnabled(true);

        // enable the selection-sensitive actions if possible
        this.removeAction = this.module.getConnection().getManager().getAction("delete");
        this.renameAction = this.module.getConnection().getManager().getAction("rename");
        this.propertiesAction = this.module.getConnection().getManager().getAction("view");
        this.downloadAction = this.module.getConnection().getManager().getAction("download");
        // The selection-sensitive actions are enabled only by updateActions, so with nothing
        // selected delete, rename, view and download stay disabled.
        updateActions();

        // initialize the contents
        try {
            // An empty model counts as not yet loaded, so an empty directory is listed again each
            // time its panel becomes visible.
            if (this.model.getSize() == 0) {
                this.model.refresh();
            }
        } catch (ServerException ex) {
            Utility.showErrorMessage(list, ex);
        }
    }

    /**
     * Every display receives each expansion event; only the one whose own node was expanded loads
     * its contents, and only while its model is still empty.
     */
    public void treeExpanded(TreeExpansionEvent e) {
        TreePath path = e.getPath();
        Object o = path.getLastPathComponent();
        if (o == this.treeNode) {
            try {
                if (this.model.getSize() == 0) {
                    this.model.refresh();
                }
            } catch (ServerException ex) {
                Utility.showErrorMessage(this.list, ex);
            }
        }
    }

    public void treeCollapsed(TreeExpansionEvent ignore) {}

    public DefaultMutableTreeNode getTreeNode() {
        return this.treeNode;
    }

    /**
     * Directories sort ahead of files: against a non-directory this always returns -1, and two
     * directories compare by full path, so "/a/x" sorts before "/a/y".
     */
    public int compareTo(Object obj) {
        FilesystemEntry e = (FilesystemEntry)obj;
        if (!e.isDirectory()) return -1;
        return getPath().compareTo(e.getPath());
    }

    public TreePath getTreePath() {
        return new TreePath(this.treeNode.getPath());
    }

    /**
     * Every display sees every selection change. If this node lies anywhere on the selected path,
     * the parent's list selects this entry and scrolls to it, so selecting a deep node marks each
     * ancestor in its parent's list.
     */
    public void valueChanged(TreeSelectionEvent e) {
        TreePath treePath = e.getPath();
        Object nodes[] = treePath.getPath();

        if (this.parent != null) {
            for (int i = 0; i < nodes.length; i++) {
                if (nodes[i] == treeNode) {
                    this.parent.list.setSelectedValue(this, true);
                    break;
                }
            }
        }

        // Only the display whose node is the newly added last path component shows its panel; a
        // deselection event leaves the shown panel alone.
        if (this.treeNode == nodes[nodes.length - 1] && e.isAddedPath()) {
            this.module.getConnection().getManager().displayPanel(getPanelID());
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        updateActions();
    }

    /**
     * Commands are matched with ==, which for String compares references; Java interns literals,
     * so only a command that is the same interned literal reaches a branch, and any other command
     * is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        String c = e.getActionCommand();
        if ("newFolder" == c) {
            createFolder();
        } else if ("installFile" == c) {
            installFile();
        } else if ("refresh" == c) {
            refresh();
        } else if ("delete" == c) {
            delete();
        } else if ("rename" == c) {
            rename();
        } else if ("view" == c) {
            viewProperties();
        } else if ("download" == c) {
            download();
        }
    }

    private void createFolder() {
        String newFolder = JOptionPane.showInputDialog(
            this.list,
            Resource.getLabel("DirDisplay.newFolder.msg"),
            Resource.getLabel("DirDisplay.newFolder.title"),
            JOptionPane.QUESTION_MESSAGE
        );
        // A null result means the dialog was cancelled; an empty name is ignored as well, so no
        // request reaches the server.
        if (newFolder == null || newFolder.length() == 0) return;
        model.createFolder(newFolder);
    }

    /**
     * The chooser opens in the parent folder of the last local file used by any display, and
     * allows several files to be picked at once.
     */
    private void installFile() {
        File lastDir = (lastFile == null ? null : lastFile.getParentFile());
        JFileChooser jfc = (lastDir == null ? new JFileChooser() : new JFileChooser(lastDir));
        if (lastFile != null) {
            jfc.setSelectedFile(lastFile);
        }
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfc.setMultiSelectionEnabled(true);
        jfc.setAcceptAllFileFilterUsed(true);
        if (jfc.showOpenDialog(this.list) ==  JFileChooser.APPROVE_OPTION) {
            // Only the first selected file is remembered for the next chooser, even when several
            // are uploaded.
            lastFile = jfc.getSelectedFile();
            model.installFiles(jfc.getSelectedFiles());
        }
    }

    private void refresh() {
        try {
            model.refresh();
        } catch (ServerException ex) {
            Utility.showErrorMessage(this.list, ex);
        }
    }

    private void delete() {
        Object[] selected = this.list.getSelectedValues();
        if (selected == null || selected.length == 0) return;

        // Only an explicit OK deletes; Cancel or closing the dialog leaves everything in place.
        if (JOptionPane.showConfirmDialog(
            this.list,
            Resource.getLabel("DirDisplay.delete.msg"),
            Resource.getLabel("DirDisplay.delete.title"),
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.WARNING_MESSAGE
        ) != JOptionPane.OK_OPTION) return;

        model.remove(selected);
    }

    /**
     * Works only with exactly one selection, the same condition under which updateActions enables
     * the rename action.
     */
    private void rename() {
        Object[] sels = this.list.getSelectedValues();
        if (sels == null || sels.length != 1) return;

        String newName = JOptionPane.showInputDialog(
            this.list,
            Resource.getLabel("DirDisplay.rename.msg"),
            Resource.getLabel("DirDisplay.rename.title"),
            JOptionPane.QUESTION_MESSAGE
        );
        if (newName == null || newName.length() == 0) return;

        model.rename((FilesystemEntry)sels[0], newName);
    }

    private void viewProperties() {
        FilesystemEntry e = (FilesystemEntry)this.list.getSelectedValue();
        showProperties(e);
    }

    /**
     * Copies the list's Object[] selection into a typed array; with nothing selected the array is
     * empty and download returns at once.
     */
    private void download() {
        Object[] sels = this.list.getSelectedValues();
        FilesystemEntry[] entries = new FilesystemEntry[sels.length];
        System.arraycopy(sels, 0, entries, 0, sels.length);
        download(entries);
    }

    /**
     * Enables actions by selection count: with three entries selected, delete and download are
     * enabled while rename and view are disabled. The null checks cover calls before
     * becomingVisible has fetched the actions.
     */
    private void updateActions() {
        int[] indices = this.list.getSelectedIndices();
        int count = (indices == null ? 0 : indices.length);

        if (this.removeAction != null)     this.removeAction.setEnabled(count > 0);
        if (this.renameAction != null)     this.renameAction.setEnabled(count == 1);
        if (this.propertiesAction != null) this.propertiesAction.setEnabled(count == 1);
        if (this.downloadAction != null)   this.downloadAction.setEnabled(count > 0);
    }

    /**
     * Walks down through subdirectory displays already loaded in this model, so a whole discarded
     * subtree stops reacting to the shared tree.
     */
    private void removeTreeListeners() {
        module.getConnection().getManager().getTree().removeTreeSelectionListener(this);
        module.getConnection().getManager().getTree().removeTreeExpansionListener(this);
        for (Iterator i = this.model.entries.iterator(); i.hasNext(); ) {
            Object e = i.next();
            if (e instanceof DirDisplay) ((DirDisplay)e).removeTreeListeners();
        }
    }

    /**
     * Fetches the entry's property map from the server first; a server error shows a message and
     * no dialog.
     */
    private void showProperties(FilesystemEntry e) {
        try {
            Map props = fileMgr.getProperties(e.getPath());
            FilePropsDialog d = new FilePropsDialog(JOptionPane.getFrameForComponent(this.list), e, props, this.fileMgr);
            d.pack();
            d.setVisible(true);
        } catch (ServerException ex) {
            Utility.showErrorMessage(this.list, ex);
        }
    }

    /**
     * One entry gets a save-as chooser for a file, suggesting the entry's label as its name;
     * several entries get a chooser for a target directory into which each is saved under its own
     * label.
     */
    private void download(FilesystemEntry[] entries) {
        if (entries == null || entries.length <= 0) return;

        JFileChooser jfc = new JFileChooser();
        jfc.setDialogType(JFileChooser.SAVE_DIALOG);
        jfc.setMultiSelectionEnabled(false);

        if (entries.length == 1) {
            jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            jfc.setDialogTitle(Resource.getLabel("DirDisplay.download.file.title"));
            if (lastFile != null) {
                jfc.setCurrentDirectory(lastFile.getParentFile());
            }
            jfc.setSelectedFile(new File(entries[0].getLabel()));
        } else {
            // If lastFile is a file, preselect its directory; otherwise preselect lastFile itself.
            if (lastFile != null) {
                // With a remembered file such as /home/u/out/a.txt, the chooser opens in /home/u
                // with /home/u/out preselected; a remembered directory such as /home/u/out opens
                // in /home/u with /home/u/out itself preselected.
                if (lastFile.isFile() && lastFile.getParentFile() != null && lastFile.getParentFile().getParentFile() != null) {
                    jfc.setCurrentDirectory(lastFile.getParentFile().getParentFile());
                    jfc.setSelectedFile(lastFile.getParentFile());
                } else {
                    if (lastFile.getParentFile() != null) {
                        jfc.setCurrentDirectory(lastFile.getParentFile());
                        jfc.setSelectedFile(lastFile);
                    }
                }
            }
            jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            jfc.setDialogTitle(Resource.getLabel("DirDisplay.download.directory.title"));
        }

        int rc = jfc.showSaveDialog(this.list);
        if (rc != JFileChooser.APPROVE_OPTION) return;

        File selection = jfc.getSelectedFile();
        lastFile = selection;

        try {
            if (entries.length == 1) {
                // A single download shows a progress bar and asks with a yes/no dialog before
                // replacing an existing local file.
                saveFile(entries[0], selection, true, new OverwriteSingleFileDisposition());
            } else {
                saveFiles(entries, selection);
            }
        } catch (ServerException ex) {
            Utility.showErrorMessage(list, ex);
        }

        lastFile = selection;
    }

    /**
     * Writes one remote entry to a local file. An existing target is kept only when the
     * disposition refuses; otherwise it is deleted and rewritten. Without a progress bar the
     * transfer runs on the caller's thread and is complete on return; with one, a new thread does
     * the transfer and this method returns as soon as it starts.
     */
    final void saveFile(final FilesystemEntry entry, final File as, final boolean enableProgressBar, OverwriteDisposition overwriteDisposition) throws ServerException {
        if (as.exists()) {
            if (!overwriteDisposition.isOK(as)) return;
        }
        as.delete();

        BufferedOutputStream output = null;
        // The size comes from the server's "length" property before any data is read; a directory
        // yields 0, so it produces an empty local file.
        final int size = getFileSize(entry);
        try {
            output = new BufferedOutputStream(new FileOutputStream(as));

            final BufferedOutputStream out = output;

            if (!enableProgressBar) {
                int offset = 0;
                int remaining = size;

                // The loop stops when the byte count from the size lookup has been written,
                // advancing by however many bytes each get returns.
                while (remaining > 0) {
                    // Reads up to 20480 bytes per request; a 50000-byte file takes requests of
                    // 20480, 20480 and 9040 bytes at offsets 0, 20480 and 40960.
                    final byte[] buf = this.fileMgr.get(entry.getPath(), offset, Math.min(NONINTERACTIVE_READ_BLOCK_SIZE, remaining));
                    out.write(buf);
                    remaining -= buf.length;
                    offset += buf.length;
                }
                out.close();
            } else {
                final ProgressMonitor progressMonitor = new ProgressMonitor(
                    list,
                    Resource.getLabel("DirDisplay.download.file.monitor.msg") + " \"" + entry.getLabel() + "\"",
                    Resource.getLabel("DirDisplay.download.file.monitor.note"),
                    0,
                    size);
                new Thread() {
                    public void run() {
                        int offset = 0;
                        int remaining = size;

                        try {
                            while (remaining > 0) {
                                // Reads up to 4096 bytes per request; a 10000-byte file takes
                                // 4096, 4096 and 1808 bytes, and the monitor moves to 4096, 8192
                                // and 10000 against a maximum equal to the size.
                                final byte[] buf = fileMgr.get(entry.getPath(), offset, Math.min(INTERACTIVE_READ_BLOCK_SIZE, remaining));
                                out.write(buf);
                                offset += buf.length;
                                remaining -= buf.length;
                                progressMonitor.setProgress(offset);

                                // Cancelling stops after the current block has been written,
                                // leaving a partial local file.
                                if (progressMonitor.isCanceled()) break;
                            }
                            out.close();
                        } catch (ServerException ex) {
                            Utility.showErrorMessage(list, ex);
                        } catch (IOException ex) {
                            Utility.showErrorMessage(list, ex);
                        } finally {
                            try {
                                out.close();
                            } catch (IOException ignore) {}
                        }
                    }
                }.start();
            }
        } catch (ServerException ex) {
            // Closes the stream and rethrows, so callers handle one exception type; an IOException
            // is wrapped in a ServerException below.
            try {
                if (output != null) output.close();
            } catch (IOException ignore) {}
            throw ex;
        } catch (IOException ex) {
            try {
                if (output != null) output.close();
            } catch (IOException ignore) {}
            throw new ServerException(ex);
        }
    }

    /**
     * Runs on a background thread. Each entry is saved synchronously to dir plus its label,
     * without its own progress bar, and every file shares one disposition so a "yes to all" or
     * cancel answer carries over to later files.
     */
    private void saveFiles(final FilesystemEntry[] entries, final File dir) {
        if (entries == null) return;

        new Thread() {
            public void run() {
                try {
                    // The maximum is entries.length - 1 and progress is set to the index after
                    // each file, so three files report 0, 1 and 2, reaching the maximum on the
                    // last.
                    final ProgressMonitor progressMonitor = new ProgressMonitor(
                        list,
                        Resource.getLabel("DirDisplay.download.files.monitor.msg"),
                        Resource.getLabel("DirDisplay.download.files.monitor.note.prep"),
                        0,
                        entries.length - 1);

                    OverwriteMultiFileDisposition overwriteDisposition = new OverwriteMultiFileDisposition();
                    for (int i = 0; i < entries.length; i++) {
                        FilesystemEntry entry = entries[i];
                        File target = new File(dir, entry.getLabel());
                        progressMonitor.setNote(Resource.getLabel("DirDisplay.download.files.monitor.note.save") + " \"" + entry.getLabel() + "\"...");
                        saveFile(entry, target, false, overwriteDisposition);
                        // Cancel is checked only between files, so the file being written always
                        // finishes first.
                        if (progressMonitor.isCanceled()) break;
                        progressMonitor.setProgress(i);
                    }
                } catch (ServerException ex) {
                    Utility.showErrorMessage(list, ex);
                }
            }
        }.start();
    }

    /**
     * Sizes come from the server's "length" property, which is cast to Integer, so sizes are
     * handled as int values.
     */
    private int getFileSize(FilesystemEntry entry) throws ServerException {
        if (entry.isDirectory()) return 0;

        Map props = this.fileMgr.getProperties(entry.getPath());
        return ((Integer)props.get("length")).intValue();
    }

    /**
     * Holds this directory's entries for the JList, subdirectory displays and file entries mixed
     * and sorted; refresh rebuilds the list from scratch and keeps the owner's tree node children
     * in step with it.
     */
    static class Model extends AbstractListModel {
        private Model(DirDisplay owner) {
            this.owner = owner;
            this.entries = new ArrayList<>();
        }

        public int getSize() {
            return entries.size();
        }

        public Object getElementAt(int index) {
            return entries.get(index);
        }

        /**
         * Rebuilds in order: detach and remove the old child tree nodes, clear the list, then
         * insert new subdirectory nodes and add the file entries. New child displays replace old
         * ones, so any state of the old ones, such as loaded contents, is dropped.
         */
        public void refresh() throws ServerException {
            List entriesWithNodes = new ArrayList<>();
            for (Iterator i = entries.iterator(); i.hasNext(); ) {
                FilesystemEntry e = (FilesystemEntry)i.next();
                if (e.getTreeNode() != null) {
                    entriesWithNodes.add(e);
                }
            }
            if (!entriesWithNodes.isEmpty()) {
                int[] indices = new int[entriesWithNodes.size()];
                Object[] children = new Object[entriesWithNodes.size()];

                int index = 0;
                for (Iterator i = entriesWithNodes.iterator(); i.hasNext(); ) {
                    FilesystemEntry e = (FilesystemEntry)i.next();
                    // Indices are read before removeAllChildren because the tree model's removal
                    // event needs each child's position at the time it was removed.
                    indices[index] = this.owner.treeNode.getIndex(e.getTreeNode());
                    children[index] = e.getTreeNode();
                    // Old child displays are unsubscribed from the shared tree so they stop
                    // handling events once discarded.
                    if (e instanceof DirDisplay) ((DirDisplay)e).removeTreeListeners();
                    index++;
                }
                this.owner.treeNode.removeAllChildren();
                this.owner.module.getConnection().getManager().getModel().nodesWereRemoved(this.owner.treeNode, indices, children);
            }

            // remove existing items for refresh
            int oldSize = entries.size();
            entries.clear();
            if (oldSize > 0) {
                // With five old entries this reports indices 0 to 4 as removed; an empty list
                // fires nothing, because an interval needs at least one index.
                fireIntervalRemoved(this, 0, oldSize - 1);
            }
            // Clearing the entries empties the selection, so the selection-sensitive actions are
            // updated to match.
            owner.updateActions();

            // get the directory lists
            List newDirs = this.owner.fileMgr.listDirectories(this.owner.directory);
            // Directory names are sorted before insertion, so child tree nodes appear in that
            // order at positions 0 to n-1, recorded in indices for the insert event.
            Collections.sort(newDirs);
            int[] indices = new int[newDirs.size()];
            int index = 0;
            for (Iterator i = newDirs.iterator(); i.hasNext(); ) {
                String dirname = (String)i.next();
                // Each new child subscribes to the tree in its constructor, and its panel is
                // registered under its panel ID so selecting its node can show it.
                DirDisplay d = new DirDisplay(this.owner.module, this.owner.fileMgr, this.owner.module.computeFilename(this.owner.directory, dirname), this.owner);
                this.owner.treeNode.insert(d.getTreeNode(), index);
                entries.add(d);
                indices[index] = index;
                this.owner.module.getConnection().getManager().addPanel(d.getPanelID(), d);
                index++;
            }
            this.owner.module.getConnection().getManager().getModel().nodesWereInserted(this.owner.treeNode, indices);

            // make a superset of dirs and files, sort, and set in place
            List newFiles = this.owner.fileMgr.listFiles(this.owner.directory);
            for (Iterator i = newFiles.iterator(); i.hasNext(); ) {
                String filename = (String)i.next();
                FileEntry e = new FileEntry(filename, this.owner.module.computeFilename(this.owner.directory, filename));
                entries.add(e);
            }
            // The final order comes from each entry's own compareTo, under which a directory
            // display always sorts ahead of a non-directory.
            if (!entries.isEmpty()) {
                Collections.sort(entries);
                fireIntervalAdded(this, 0, entries.size() - 1);
            }
        }

        /**
         * Deletes the given entries in order; the first server error stops the rest, but the
         * finally block refreshes in every case so the list shows what remains on the server.
         */
        public void remove(Object[] objects) {
            try {
                for (int i = 0; i < objects.length; i++) {
                    FilesystemEntry e = (FilesystemEntry)objects[i];
                    // A directory display being deleted stops listening for tree selection before
                    // its path is removed.
                    if (e instanceof TreeSelectionListener) {
                        owner.module.getConnection().getManager().getTree().removeTreeSelectionListener((TreeSelectionListener)e);
                    }
                    this.owner.fileMgr.delete(e.getPath());
                }
            } catch (ServerException ex) {
                Utility.showErrorMessage(owner.list, ex);
            } finally {
                try {
                    refresh();
                } catch (ServerException ex) {
                    Utility.showErrorMessage(owner.list, ex);
                }
            }
        }

        /**
         * A name without the module's separator is a bare label and becomes computeFilename of
         * this directory and that label; a name containing the separator is passed to the server
         * as given.
         */
        public void rename(FilesystemEntry oldName, String newName) {
            if (newName.indexOf(owner.module.getSeparator()) == -1) {
                // they just entered the label; compute the full file name
                newName = owner.module.computeFilename(owner.getPath(), newName);
            }

            try {
                this.owner.fileMgr.rename(oldName.getPath(), newName);
                refresh();
            } catch (ServerException ex) {
                Utility.showErrorMessage(owner.list, ex);
            }
        }

        public void createFolder(String name) {
            try {
                owner.fileMgr.mkdir(owner.module.computeFilename(owner.getPath(), name));
                refresh();
            } catch (ServerException ex) {
                Utility.showErrorMessage(owner.list, ex);
            }
        }

        /**
         * Runs the upload on a background thread. The monitor's maximum is the total size of all
         * files cast to int, and progress counts bytes sent across all files.
         */
        public void installFiles(final File[] files) {
            if (files == null || files.length == 0) return;

            long totalBytes = 0;
            for (int i = 0; i < files.length; i++) {
                totalBytes += files[i].length();
            }

            final ProgressMonitor progressMonitor = new ProgressMonitor(
                owner.list,
                Resource.getLabel("DirDisplay.upload.msg"),
                Resource.getLabel("DirDisplay.upload.note.prep"),
                0,
                (int)totalBytes);
            new Thread() {
                public void run() {
                    try {
                        long totalSent = 0;
                        final byte[] buf = new byte[UPLOAD_BLOCK_SIZE];
                        l1:
                        for (int i = 0; i < files.length; i++) {
                            String name = owner.module.computeFilename(owner.getPath(), files[i].getName());
                            progressMonitor.setNote(Resource.getLabel("DirDisplay.upload.note.upload") + " \"" + files[i].getName() + "\"");

                            // No delete is issued for an empty file, and progress does not move
                            // for it.
                            if (files[i].length() == 0) {
                                // create an empty file
                                owner.fileMgr.append(name, new byte[0], 0, 0);
                                continue;
                            }

                            BufferedInputStream in = new BufferedInputStream(new FileInputStream(files[i]));
                            boolean firstWrite = true;
                            try {
                                while (true) {
                                    int read;
                                    // At end of file the stream is closed and the loop moves to
                                    // the next file; the finally block closes it again.
                                    if ((read = in.read(buf)) == -1) {
                                        in.close();
                                        continue l1;
                                    }
                                    // Data reaches the server only through append, so without this
                                    // delete an existing remote file would be extended instead of
                                    // replaced; a file that delivers no data is never deleted.
                                    if (firstWrite) {
                                        // remove any existing file before the first append
                                        owner.fileMgr.delete(name);
                                        firstWrite = false;
                                    }
                                    owner.fileMgr.append(name, buf, 0, read);
                                    totalSent += read;
                                    progressMonitor.setProgress((int)totalSent);
                                    // Cancelling leaves both loops after the current block,
                                    // leaving the file being uploaded partial on the server; the
                                    // refresh below still runs.
                                    if (progressMonitor.isCanceled()) break l1;
                                }
                            } finally {
                                in.close();
                            }
                        }
                        // The refresh changes the tree and list models, so it is handed to the
                        // Swing event thread instead of running on this worker thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                try {
                                    refresh();
                                } catch (ServerException ex) {
                                    Utility.showErrorMessage(owner.list, ex);
                                }
                            }
                        });
                    } catch (java.io.IOException ex) {
                        Utility.showErrorMessage(owner.list, ex);
                    } catch (ServerException ex) {
                        Utility.showErrorMessage(owner.list, ex);
                    }
                }
            }.start();
        }

        private List entries;
        final DirDisplay owner;
    }

    private static class FilesystemRenderer extends DefaultListCellRenderer {
        private FilesystemRenderer(DirDisplay owner) {
            this.owner = owner;
        }

        /**
         * Shows each entry's label rather than its toString, with a folder or file icon chosen by
         * isDirectory and the text to the right of the icon.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
            JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
            FilesystemEntry e = (FilesystemEntry)value;
            label.setText(e.getLabel());
            label.setIcon((e.isDirectory() ? Resource.getIcon("DirDisplay.folder") : Resource.getIcon("DirDisplay.file")));
            label.setVerticalAlignment(SwingConstants.CENTER);
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setVerticalTextPosition(SwingConstants.CENTER);
            label.setHorizontalTextPosition(SwingConstants.RIGHT);
            return label;
        }

        private final DirDisplay owner;
    }

    /**
     * Menu action that forwards to the parent display, named by the command such as "rename",
     * "delete" or "view".
     */
    private static class ParentDirAction extends DelegateAction {
        public ParentDirAction(DirDisplay owner, DirDisplay parent, String name) {
            super(name);
            this.owner = owner;
            setDelegate(parent);
        }

        private final DirDisplay owner;
    }

    /**
     * Asks before replacing a single local file. The dialog offers Yes and No; Yes returns
     * YES_OPTION, which has the same value 0 as OK_OPTION, so Yes means overwrite and No or
     * closing the dialog keeps the file.
     */
    private class OverwriteSingleFileDisposition implements OverwriteDisposition {
        public boolean isOK(File file) {
            return JOptionPane.showConfirmDialog(
                DirDisplay.this.list,
                "\"" + file.getName() + "\" " + Resource.getLabel("DirDisplay.overwrite.single.msg"),
                Resource.getLabel("DirDisplay.overwrite.single.title"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION;
        }
    }

    interface OverwriteDisposition {
        boolean isOK(File file);
    }

    /**
     * Keeps its answer between calls over one multi-file download. Yes and No decide only the
     * current file and ask again next time; Yes to all makes every later call return true without
     * asking; Cancel makes every later call return false without asking. Files that do not yet
     * exist never consult it, so they are still saved after Cancel.
     */
    class OverwriteMultiFileDisposition implements OverwriteDisposition {
        public boolean isOK(File file) {
            if (askUser) {
                // user needs to be asked for this file
                String yes = Resource.getLabel("DirDisplay.overwrite.multi.yes");
                String yesToAll = Resource.getLabel("DirDisplay.overwrite.multi.yesToAll");
                String no = Resource.getLabel("DirDisplay.overwrite.multi.no");
                String cancel = Resource.getLabel("DirDisplay.overwrite.multi.cancel");
                JOptionPane op = new JOptionPane(
                    "\"" + file.getName() + "\" " + Resource.getLabel("DirDisplay.overwrite.multi.msg"),
                    JOptionPane.QUESTION_MESSAGE);
                JDialog dialog = op.createDialog(list, Resource.getLabel("DirDisplay.overwrite.multi.title"));
                // The options are set after the dialog has been created, and pack afterwards fits
                // the dialog to the four buttons.
                op.setWantsInput(false);
                op.setOptions(new String[] { yes, yesToAll, no, cancel });
                dialog.pack();
                dialog.setVisible(true);
                dialog.dispose();
                // The value is the chosen option's string; closing the dialog without a button
                // gives a value matching none of them, which the final branch treats as Cancel.
                Object value = op.getValue();
                if (yes.equals(value)) {
                    // overwrite just this file
                    askUser = true;
                    overwriteAll = false;
                    return true;
                } else if (yesToAll.equals(value)) {
                    // overwrite this file and everything without asking again
                    askUser = false;
                    overwriteAll = true;
                    return true;
                } else if (no.equals(value)) {
                    // user nixes just this one
                    askUser = true;
                    overwriteAll = false;
                    return false;
                } else {
                    // user hit cancel
                    askUser = false;
                    overwriteAll = false;
                    return false;
                }
            } else {
                // user has made a decision already
                return overwriteAll;
            }
        }

        private boolean overwriteAll = false;
        private boolean askUser = true;
    }

    /**
     * Each display owns its model from construction, while list stays null until getContent builds
     * it.
     */
    Model model = new Model(this);
    JList list;

    private String directory;
    FilesystemModule module;
    FileMgr fileMgr;
    private DefaultMutableTreeNode treeNode;
    private DelegateAction removeAction;
    private DelegateAction renameAction;
    private DelegateAction propertiesAction;
    private DelegateAction downloadAction;
    private DelegateAction newFolderAction;
    private DelegateAction installFileAction;
    private DelegateAction refreshAction;
    DirDisplay parent;
    /**
     * Shared by every display, so the upload and download choosers start from wherever any display
     * last picked a local file.
     */
    private static File lastFile = null;
    /**
     * Block size for downloads with a progress bar, each block being one server request followed
     * by one progress update.
     */
    private static final int INTERACTIVE_READ_BLOCK_SIZE = 4096;
    /**
     * Larger block size for downloads without a progress bar, used by each file of a multi-file
     * download.
     */
    private static final int NONINTERACTIVE_READ_BLOCK_SIZE = 20480;
    /**
     * Size of the reusable upload buffer; each filled read becomes one append request to the
     * server.
     */
    private static final int UPLOAD_BLOCK_SIZE = 4096;
    private Component holdingComponent;
}
