package jpl.eda.gui;

import java.awt.Component;
import java.net.URL;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/** API to access the EDA manager. */
public interface Manager {
    /**
     * Action command keys. LogModule compares these by reference, so pass these constants rather
     * than equal strings.
     */
    public final static String EXECUTE      = "execute";
    public final static String ADD          = "add";
    public final static String DELETE       = "delete";
    public final static String REFRESH      = "refresh";
    public final static String VIEW         = "view";
    public final static String SAVE         = "save";
    public final static String START        = "start";
    public final static String STOP         = "stop";
    public final static String RENAME       = "rename";
    public final static String NEW_FOLDER   = "newFolder";
    public final static String INSTALL_FILE = "installFile";
    public final static String DOWNLOAD     = "download";

    public void addConnection(URL url, String user, String password,
        URL logo) throws ManagerException;

    public JTree getTree();

    /** Makes the panel with the name <code>panelName</code> (added by
      * addPanel) visible. */
    public void displayPanel(String panelName);

    /** Associates <code>panel</code> with the name given by
      * <code>panelName</code>. */
    public void addPanel(String panelName, Displayable panel);

    public void renamePanel(String oldName, String newName);

    /** Disconnects from all servers. */
    public void disconnect();

    public Component getContent();
    public DefaultTreeModel getModel();
    /**
     * Maps these command strings to DelegateAction values, which LogModule casts each entry to.
     */
    public Map getActions();
    public DelegateAction getAction(String actionCommand);

    /** Displays <code>status</code> in implementation-specific fashion.  The
      * argument may be <code>null</code>. */
    public void setStatus(String status);
}
