/*
 * A Swing view and editor for one process managed through a ProcessMgr, shown as a node in the
 * manager's tree and as a panel of status and auto-restart widgets. The constructor builds the
 * widgets and the tree node and registers for tree selection, so selecting the node displays the
 * panel. becomingVisible then points the manager's shared actions at this object, and
 * actionPerformed sends start, stop, save and refresh to the matching methods. refresh and
 * updateParams pull server status into the fields and widgets through updateStatus. save goes the
 * other way: saveChanges reads the widgets and setParams sends them. Times are kept in
 * milliseconds and shown in whole seconds, and subclasses supply getType and the extra widgets in
 * addWidgets.
 */
package jpl.eda.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jpl.eda.console.ProcessMgr;
import jpl.eda.console.ServerException;
import jpl.eda.util.DateConvert;

abstract class Process
    implements TreeSelectionListener,
               Displayable,
               ContextMenuPossessing,
               Editable,
               jpl.eda.console.Process,
               ActionListener
{
    /**
     * Set only by the constructor; updateStatus takes its own map argument and does not replace
     * this, so getStatus returns the map given at construction.
     */
    protected Map status;
    protected String name;
    protected ProcessModule module;
    protected ProcessMgr procMgr;

    /**
     * The user object is this process, so the tree shows toString, which is the current name.
     */
    protected DefaultMutableTreeNode treeNode;

    // attributes from status parameters
    protected boolean enabled;
    protected int limit;
    /**
     * The three durations are held in milliseconds for the server and shown in whole seconds in
     * the duration fields.
     */
    protected int minTime;                 // ms
    protected int waitTime;                // ms
    protected int resetTime;               // ms
    protected int restarts;
    protected boolean running;
    protected Date startTime;

    // actions
    private DelegateAction startAction;
    private DelegateAction stopAction;

    // Display widgets
    protected JLabel runningLabel;
    protected JLabel restartsLabel;
    protected JLabel startedAtLabel;
    protected JCheckBox enabledBox;
    protected NonnegativeIntegerField limitField;
    protected DurationField minTimeField;
    protected DurationField waitTimeField;
    protected DurationField resetTimeField;
    /**
     * Captured from the label's initial foreground so that updateStatus can restore it after a
     * stopped process has turned the label red.
     */
    protected Color defaultColor;

    private EmailModel emailModel;

    private java.awt.Component holdingComponent;

    /**
     * Created lazily by getTitleLabel; it can still be null when a rename from the tree fails and
     * is used as the error dialog's parent.
     */
    JLabel titleLabel;

    protected Process(ProcessModule module, ProcessMgr procMgr,
                      String name, Map status) {
        this.module = module;
        this.procMgr = procMgr;
        this.name = name;
        this.status = status;

        // Initialize displays (attributes are from status)
        runningLabel = new ResourceLabel("Process.running.yes");
        defaultColor = runningLabel.getForeground();
        restartsLabel = new JLabel("0");
        // Shows the epoch until the first status update supplies a real start time.
        startedAtLabel = new JLabel(DateConvert.isoFormat(new Date(0)));
        enabledBox = new JCheckBox(Resource.getLabel("Process.enabled"));
        limitField = new NonnegativeIntegerField(/* value */0,
                                                 /* col */3);
        minTimeField = new DurationField(/* duration in secs */0,
                                         /* col */3);
        waitTimeField = new DurationField(/* duration in secs */0,
                                          /* col */3);
        resetTimeField = new DurationField(/* duration in secs */0,
                                           /* col */3);

        emailModel = new EmailModel(this);

        // Editing the node's text in the tree renames the process
        treeNode = new DefaultMutableTreeNode(this) {
                public void setUserObject(Object userObject) {
                    try {

                        setName(userObject.toString());

                    } catch (ServerException ex) {
                        Utility.showErrorMessage(titleLabel, ex);
                    }
                }
            };
        treeNode.setAllowsChildren(false);

        // Every Process registers with the same shared tree, so each one receives every selection
        // event; valueChanged filters for its own node.
        module.getConnection().getManager().getTree().
            addTreeSelectionListener(this);
    }

    public void setHoldingComponent(java.awt.Component holdingComponent) {
        this.holdingComponent = holdingComponent;
    }

    public java.awt.Component getHoldingComponent() {
        return holdingComponent;
    }

    /**
     * The old panel ID is captured before the name changes because getPanelID derives from the
     * name. The server rename runs first, so if it throws, no local state has changed. Example:
     * module ID "m" and a rename of "a" to "b" renames panel "m/a" to "m/b".
     */
    public int setName(String newName) throws ServerException {
        String oldName = name;
        String oldPanelID = getPanelID();
        procMgr.rename(oldName, newName);
        name = newName;
        // Tells the tree model the node changed so the tree redraws the new toString text.
        module.getConnection().getManager().getModel().nodeChanged(treeNode);
        module.getConnection().getManager().renamePanel(oldPanelID,
                                                        getPanelID());
        if (titleLabel != null) {
            titleLabel.setText(newName);
        }
        return 0;
    }

    public java.awt.Component getStatusComponent() {
        return runningLabel;
    }

    /**
     * startAction and stopAction are assigned in becomingVisible, so this menu reflects the
     * actions fetched at that time.
     */
    public void addPopupMenuItems(JPopupMenu menu) {
        menu.add(new JMenuItem(startAction));
        menu.add(new JMenuItem(stopAction));
    }

    public Map getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Updates only the local field and checkbox; the server sees the value when save sends it.
     */
    public int setEnabled(boolean enabled) {
        this.enabled = enabled;
        enabledBox.setSelected(enabled);
        return 0;
    }

    public Vector getEventAddresses() {
        return emailModel.getAddresses();
    }

    public int setEventAddresses(Vector addresses) {
        emailModel.setAddresses(addresses);
        return 0;
    }

    public void refresh() {
        try {
            // Looks up status by the current name and reports a server failure in a dialog placed
            // relative to startedAtLabel.
            updateStatus(procMgr.getStatus(getName()));
        } catch (ServerException ex) {
            Utility.showErrorMessage(startedAtLabel, ex);
        }
    }

    /**
     * Applies a parameter table pushed to this process the same way as a polled status.
     */
    public int updateParams(Hashtable params) {
        updateStatus(params);
        return 0;
    }

    public int setLimit(int limit) throws ServerException {
        this.limit = limit;
        limitField.setValue(limit);

        return 0;
    }

    public int setMinTime(int x) throws ServerException {
        minTime = x;
        // Integer division truncates toward zero: 1500 ms shows as 1 second, and 999 ms shows as
        // 0.
        minTimeField.setDuration(x/1000);
        return 0;
    }

    public int setWaitTime(int x) throws ServerException {
        waitTime = x;
        waitTimeField.setDuration(x/1000);
        return 0;
    }

    public int setResetTime(int x) throws ServerException {
        resetTime = x;
        resetTimeField.setDuration(x/1000);
        return 0;
    }

    public int getLimit() {
        return limit;
    }

    public int getMinTime() {
        return minTime;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public int getResetTime() {
        return resetTime;
    }

    public int start() throws ServerException {
        // Refreshes after the server call so the panel shows the new running state; if start
        // throws, refresh is skipped.
        int rc = procMgr.start(getName());
        refresh();
        return rc;
    }

    public int stop() throws ServerException {
        int rc = procMgr.stop(getName());
        refresh();
        return rc;
    }

    public int setParams(Hashtable params) throws ServerException {
        return procMgr.setParams(getName(), params);
    }

    public boolean isRunning() {
        return running;
    }

    /*
     * Display string of the tree node.
     */
    public String toString() {
        return getName();
    }

    public JLabel getTitleLabel() {
        if (titleLabel == null) {
            titleLabel = new JLabel(toString());
        }
        return titleLabel;
    }

    public boolean isEditable() {
        return true;
    }

    public String getPanelID() {
        // Builds IDs of the form moduleID/name, which the manager uses to display and rename this
        // panel.
        return new StringBuffer().append(module.getPanelID()).
            append("/").append(name).toString();
    }

    // Display the panel when a node is selected in the panel tree.
    public void valueChanged(TreeSelectionEvent e) {
        TreePath treePath = e.getPath();
        // Reacts only when this node becomes selected, not when it is deselected or another node
        // changes.
        if (treePath != null &&
            treePath.getLastPathComponent() == treeNode && e.isAddedPath())
        {
            module.getConnection().getManager().displayPanel(getPanelID());
        }
    }

    /**
     * All of the manager's actions are first disabled and pointed at this process. Then only
     * start, stop, save and refresh are re-enabled, so the other actions stay disabled while this
     * panel is shown.
     */
    public void becomingVisible() {
        Iterator i =
            module.getConnection().getManager().getActions().values().iterator();
        while (i.hasNext()) {
            DelegateAction action = (DelegateAction) i.next();
            action.setEnabled(false);
            action.setDelegate(this);
        }
        startAction = module.getConnection().getManager().getAction("start");
        startAction.setEnabled(true);

        stopAction = module.getConnection().getManager().getAction("stop");
        stopAction.setEnabled(true);

        module.getConnection().getManager().getAction("save").setEnabled(true);
        module.getConnection().getManager().getAction("refresh").setEnabled(true);
    }

    // action listener interface implementation
    public void actionPerformed(ActionEvent e) {
        // Commands other than the four handled here are ignored; server errors from any of them
        // are shown in a dialog.
        try {
            String cmd = e.getActionCommand();
            if ("start" == cmd) {
                start();
            } else if ("stop" == cmd) {
                stop();
            } else if ("save" == cmd) {
                save();
            } else if ("refresh" == cmd) {
                refresh();
            }
        } catch (ServerException ex) {
            Utility.showErrorMessage(startedAtLabel, ex);
        }
    }


    // ContextMenuPossessing interface implementation
    public DefaultMutableTreeNode getTreeNode() {
        return treeNode;
    }

    // Editable interface implementation
    public void save() throws ServerException {
        // saveChanges copies the widget values into the fields before the send, so the fields hold
        // the edited values even if setParams throws.
        Hashtable h = new Hashtable();
        saveChanges(h);
        setParams(h);
    }

    public int compareTo(Object obj) {
        // Orders processes by name; an argument that is not a Process causes a ClassCastException
        // from the cast.
        Process p = (Process) obj;
        return name.compareTo(p.name);
    }

    /** @return the type of the process, shown in the status panel */
    public abstract String getType();

    /**
     * Builds a new panel on each call but reuses the same widget instances, and a Swing component
     * has only one parent. Calling this again moves those widgets out of any earlier panel.
     */
    public java.awt.Component getContent() {
        JPanel panel = new JPanel(new GridBagLayout());
        JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JPanel statusPanel = new JPanel(new GridBagLayout());
        statusPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("Process.status")));
        // One constraints object is reused for every add; GridBagLayout keeps its own copy per
        // component, so changing it afterward does not affect widgets already added.
        GridBagConstraints c = new GridBagConstraints(0, 0,
                                                      1, 1,
                                                      0, 0,
                                                      GridBagConstraints.WEST,
                                                      GridBagConstraints.NONE,
                                                      new Insets(0, 4, 0, 4),
                                                      2, 0);
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        statusPanel.add(new ResourceLabel("Process.type"), c);
        c.gridx = 1;
        statusPanel.add(new JLabel(getType()), c);
        c.gridx = 2;
        statusPanel.add(new ResourceLabel("Process.restarts"), c);
        c.gridx = 3;
        statusPanel.add(restartsLabel, c);

        // Second row of the status grid: start time, then the enabled checkbox in column 2.
        c.gridx = 0;
        c.gridy = 1;
        statusPanel.add(new ResourceLabel("Process.startedAt"), c);
        c.gridx = 1;
        statusPanel.add(startedAtLabel, c);

        c.gridx = 2;
        statusPanel.add(enabledBox, c);

        controls.add(statusPanel);


        JPanel restartPanel = new JPanel(new GridBagLayout());
        restartPanel.setBorder(
            BorderFactory.createTitledBorder(
                Resource.getLabel("Process.autoRestart")));

        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        restartPanel.add(new ResourceLabel("Process.autoRestart.limit"), c);
        // RELATIVE stacks each following label below the previous one in column 0.
        c.gridy = GridBagConstraints.RELATIVE;
        restartPanel.add(new ResourceLabel("Process.autoRestart.waitTime"), c);
        restartPanel.add(new ResourceLabel("Process.autoRestart.minTime"), c);
        restartPanel.add(new ResourceLabel("Process.autoRestart.resetTime"), c);

        // The fields go in column 1 from row 0, aligned with their labels, and weightx 1 with
        // horizontal fill lets them stretch.
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        restartPanel.add(limitField, c);
        c.gridy = GridBagConstraints.RELATIVE;
        restartPanel.add(waitTimeField, c);
        restartPanel.add(minTimeField, c);
        restartPanel.add(resetTimeField, c);

        controls.add(restartPanel);

        ItemList emailList = new ItemList(Resource.getLabel("Process.event.title"),
                                          "Process.event.add",
                                          Resource.getLabel("Process.event.add.title"),
                                          Resource.getLabel("Process.event.add.prompt"),
                                          "Process.event.remove",
                                          emailModel);

        controls.add(emailList);

        addWidgets(controls);

        // The controls are put in row 1 and fill the outer panel in both directions.
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        panel.add(controls, c);

        return panel;
    }

    protected void updateStatus(Map status) {
        // update attributes based on status parameters
        enabled = jpl.eda.console.Utility.isEnabled(status);
        // Each value is extracted from the map by the console Utility helpers, which also read the
        // start time and restart count.
        limit = jpl.eda.console.Utility.getLimit(status);;
        minTime = jpl.eda.console.Utility.getMinTime(status);
        waitTime = jpl.eda.console.Utility.getWaitTime(status);
        resetTime = jpl.eda.console.Utility.getResetTime(status);
        running = jpl.eda.console.Utility.isRunning(status);
        restarts = jpl.eda.console.Utility.getRestarts(status);
        startTime = jpl.eda.console.Utility.getStartTime(status);

        // event addresses are only updated when the status carries them
        if (status.containsKey("eventAddresses")) {
            emailModel.setAddresses((Vector) status.get("eventAddresses"));
        }

        // Update the widgets
        if (running) {
            runningLabel.setText(Resource.getLabel("Process.running.yes"));
            runningLabel.setForeground(defaultColor);
        } else {
            runningLabel.setText(Resource.getLabel("Process.running.no"));
            runningLabel.setForeground(Color.red);
        }
        restartsLabel.setText(String.valueOf(restarts));
        startedAtLabel.setText(DateConvert.isoFormat(startTime));

        enabledBox.setSelected(enabled);
        limitField.setValue(limit);
        // convert to seconds for display
        minTimeField.setDuration(minTime/1000);
        waitTimeField.setDuration(waitTime/1000);
        resetTimeField.setDuration(resetTime/1000);
    }

    protected void saveChanges(Map params) {
        // Reads the edited widget values back into the fields before sending them.
        enabled = enabledBox.isSelected();
        limit = limitField.getValue();
        // convert seconds to milliseconds for transmission
        minTime = minTimeField.getDuration()*1000;
        waitTime = waitTimeField.getDuration()*1000;
        resetTime = resetTimeField.getDuration()*1000;

        // add parameters to set to hashtable
        params.put("enabled", new Boolean(enabled));
        params.put("limit", new Integer(limit));
        params.put("minTime", new Integer(minTime));
        params.put("waitTime", new Integer(waitTime));
        params.put("resetTime", new Integer(resetTime));
        // Puts the model's live address Vector into the table, not a copy.
        params.put("eventAddresses", emailModel.getAddresses());
    }

    // Adds the subclass-specific widgets to the controls panel
    protected abstract void addWidgets(JPanel p);

    // takes care of email addresses in save(), update()
    private static class EmailModel extends ItemList.ItemListModel {

        private final Process process;

        private EmailModel(Process process) {
            this.process = process;
        }

        /**
         * Replaces the list reference with the given Vector without copying it, then picks an
         * event from the old and new sizes. Example: 0 to 3 items fires added 0..2, 2 to 0 fires
         * removed 0..1, 2 to 5 fires changed 0..4, and 0 to 0 fires nothing.
         */
        public void setAddresses(Vector addresses) {
            int oldSize = items.size();
            items = addresses;

            if (oldSize == 0 && items.isEmpty()) {
                return;
            }

            if (oldSize == 0) {
                fireIntervalAdded(this, 0, items.size() - 1);
            } else if (items.isEmpty()) {
                fireIntervalRemoved(this, 0, oldSize - 1);
            } else {
                fireContentsChanged(this, 0, Math.max(oldSize, items.size()) - 1);
            }
        }

        public void add(String address) {
            items.add(address);

            // Duplicates are appended as well; the event covers only the new last index.
            fireIntervalAdded(this, items.size() - 1, items.size() - 1);
        }

        public void remove(String address) {
            // The index must be found before removing, because the event reports where the item
            // was. Vector.remove(Object) removes the same first occurrence that indexOf found.
            int index = items.indexOf(address);
            if (index == -1) {
                // Removing an address that is not in the list is rejected, and no event is fired.
                throw new IllegalStateException("Address \"" +
                                                address +
                                                "\" not in vector " +
                                                items);
            }

            items.remove(address);

            fireIntervalRemoved(this, index, index);
        }

        /**
         * Returns the live list that the model and ItemList share, so later edits in the list show
         * up in it.
         */
        public Vector getAddresses() {
            return items;
        }
    }

}
