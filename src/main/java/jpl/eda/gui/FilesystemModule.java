/*
 * Shows the filesystem roots reported by the connection's FileMgr in two places: as children of
 * this module's tree node and as a list in the module's content panel. The constructor fetches the
 * separator and roots, sorts them, drops the A:\ and B:\ entries, and builds one DirDisplay per
 * remaining root. Each DirDisplay's tree node goes under this module's node and its panel is
 * registered with the manager, followed by one tree-model notification. TopModel serves the same
 * roots list to the JList, and double-clicking a row or running the "view" action selects that
 * root in the manager's tree. The list field is only assigned in getContent, and becomingVisible
 * and valueChanged both read it.
 */
package jpl.eda.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jpl.eda.console.FileMgr;
import jpl.eda.console.ServerException;

class FilesystemModule extends Module implements MouseListener, ActionListener,
        ListSelectionListener {

    //-----------------------------------------------------------------------
    // PUBLIC

    /**
     * Constructor.
     *
     * @throws ManagerException
     */
    public FilesystemModule(Connection connection) throws ManagerException {
        super(connection);
        // Must allow children before the root DirDisplay nodes are inserted below it further down.
        treeNode.setAllowsChildren(true);
        List roots = new ArrayList();
        fileMgr = connection.getFileMgr();
        try {
            //-- Get filesystem separator and roots
            separator = fileMgr.getSeparator();
            List fsRoots = fileMgr.getRoots();
            // Sorting in place fixes the order shared by the tree children and the list rows. The
            // roots are later cast to String, so this is string order.
            Collections.sort(fsRoots);
            // List.remove(Object) drops the first equal entry and does nothing when the string is
            // absent.
            fsRoots.remove("A:\\");
            fsRoots.remove("B:\\");

            //-- Set up DirDisplays for roots
            int childNodes[] = new int[fsRoots.size()];
            int i = 0;
            for (Iterator j = fsRoots.iterator(); j.hasNext();) {
                String path = (String) j.next();
                DirDisplay dirDisplay = new DirDisplay(this, fileMgr, path,
                        null);
                // The qualifier matters because a local named roots is in scope. The field is what
                // TopModel reads.
                this.roots.add(dirDisplay);
                treeNode.insert(dirDisplay.getTreeNode(), i);
                childNodes[i] = i;
                connection.getManager().addPanel(dirDisplay.getPanelID(),
                        dirDisplay);
                i++;
            }
            // A single notification after all inserts, listing every new child index at once.
            connection.getManager().getModel().nodesWereInserted(treeNode,
                    childNodes);
        } catch (ServerException e1) {
            // A ServerException from any FileMgr call aborts construction. Roots already inserted
            // and registered before the failure stay in place.
            throw new ManagerException(e1);
        }
    }

    //---------------------------------------------------------------------
    // Module METHOD
    public void becomingVisible() {
        // Walks every action the manager knows. The "view" action is delegated to this module and
        // enabled only when list rows are selected. Every other action is disabled while this
        // module is visible.
        for (Iterator i = connection.getManager().getActions().entrySet()
                .iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            DelegateAction action = (DelegateAction) e.getValue();
            if (e.getKey() == "view") {
                viewAction = action;
                action.setDelegate(this);
                action.setEnabled((list.getSelectedIndices().length > 0));
            } else {
                action.setEnabled(false);
            }
        }
    }

    /**
     * Last path component of the given filename, or the separator if there
     * is none.
     */
    public String lastComponentOf(String fn) {
        // StringTokenizer treats each character of the separator as a delimiter and skips empty
        // tokens, so trailing separators are ignored. With "/", the path "/usr/local/" yields
        // "local". The path "/" yields no tokens, so the separator itself is returned.
        String last = null;
        StringTokenizer t = new StringTokenizer(fn, separator);
        while (t.hasMoreTokens()) {
            last = t.nextToken();
        }
        if (last != null && last.length() != 0) {
            return last;
        }
        return separator;
    }

    /**
     * Join a parent path and a file name, adding a separator only if the
     * parent doesn't already end with one.
     */
    public String computeFilename(String parent, String file) {
        // startsWith with an offset tests whether parent ends with the separator. With "/", ("/",
        // "usr") gives "/usr" and ("/home", "x") gives "/home/x". A parent shorter than the
        // separator gives a negative offset, which is false, so ("", "x") gives "/x".
        if (parent.startsWith(separator, parent.length() - separator.length())) {
            return parent + file;
        }
        return parent + separator + file;
    }

    public String toString() {
        return Resource.getLabel("Filesystem.label");
    }

    public Icon getIcon() {
        return Resource.getIcon("filesystem");
    }

    public Component getContent() {
        JPanel panel = new JPanel(new GridBagLayout());
        // These starting values are all overwritten below before the one add.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4,
                        4, 4, 4), 0, 0);

        // A new JList over the shared topModel is built on every call. The list field always
        // points at the most recent one.
        list = new JList(topModel);
        list.setCellRenderer(new FilesystemRenderer(this));
        list.addMouseListener(this);
        list.addListSelectionListener(this);
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        panel.add(new JScrollPane(list), c);

        return panel;
    }

    public String getSeparator() {
        return separator;
    }

    public FileMgr getFileMgr() {
        return fileMgr;
    }

    //---------------------------------------------------------------------
    // ActionListener METHOD
    public void actionPerformed(ActionEvent e) {
        showSelectedFilesystem();
    }

    //-----------------------------------------------------------------------
    // MouseListener METHODS
    public void mouseClicked(MouseEvent e) {
        // Only a double-click navigates; single clicks just change the selection.
        if (e.getClickCount() == 2) {
            showSelectedFilesystem();
        }
    }

    public void mousePressed(MouseEvent ignore) {
    }

    public void mouseReleased(MouseEvent ignore) {
    }

    public void mouseEntered(MouseEvent ignore) {
    }

    public void mouseExited(MouseEvent ignore) {
    }

    //-----------------------------------------------------------------------
    // ListSelectionListener METHOD
    public void valueChanged(ListSelectionEvent e) {
        // viewAction is assigned in becomingVisible. From then on, selection changes keep it
        // enabled only while a row is selected.
        viewAction.setEnabled((list.getSelectedIndices().length > 0));
    }

    //---------------------------------------------------------------------
    // PUBLIC

    public static class Factory implements ModuleFactory {
        public Module createModule(Connection connection)
                throws ManagerException {
            // Entry point the application uses to build this module for a connection.
            return new FilesystemModule(connection);
        }
    }

    //-----------------------------------------------------------------------
    // PRIVATE

    //---------------------------------------------------------------------
    // METHOD

    private void showSelectedFilesystem() {
        // getSelectedValue returns the first selected row, or null when nothing is selected, in
        // which case nothing happens.
        DirDisplay d = (DirDisplay) list.getSelectedValue();
        if (d == null) {
            return;
        }
        // Navigation works by selecting the root's node in the manager's tree rather than by
        // opening a panel directly.
        connection.getManager().getTree().setSelectionPath(d.getTreePath());
    }

    //---------------------------------------------------------------------
    // FilesystemModule

    private static class TopModel extends AbstractListModel {
        private final FilesystemModule module;

        private TopModel(FilesystemModule module) {
            this.module = module;
        }

        public Object getElementAt(int index) {
            // Reads the module's roots list directly and fires no change events. That list is only
            // filled in the constructor, before any JList is built.
            return module.roots.get(index);
        }

        public int getSize() {
            return module.roots.size();
        }
    }

    private static class FilesystemRenderer extends DefaultListCellRenderer {
        private final FilesystemModule module;

        private FilesystemRenderer(FilesystemModule module) {
            this.module = module;
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean hasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list,
                    value, index, isSelected, hasFocus);

            // Row text is the localized drive label, a space, then the DirDisplay's toString().
            label.setText(new StringBuffer().append(Resource
                            .getLabel("FilesystemModule.drive.label")).append(" ")
                    .append(value.toString()).toString());
            label.setIcon(Resource.getIcon("FilesystemModule.drive.icon"));
            // Centers the drive icon in the cell and places the text below it.
            label.setVerticalAlignment(SwingConstants.CENTER);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setVerticalTextPosition(SwingConstants.BOTTOM);
            label.setHorizontalTextPosition(SwingConstants.CENTER);

            return label;
        }
    }

    //-----------------------------------------------------------------------
    // MEMBERS

    //---------------------------------------------------------------------
    // GUI

    private javax.swing.JList list;
    private DelegateAction viewAction;

    //---------------------------------------------------------------------
    // Module

    private String separator;
    /**
     * Filled once, in sorted order, by the constructor. Its indices match both the tree child
     * positions and the list rows.
     */
    private List roots = new ArrayList();
    private FileMgr fileMgr;

    //---------------------------------------------------------------------
    // FilesystemList

    private TopModel topModel = new TopModel(this);
} //-- FilesystemModule
