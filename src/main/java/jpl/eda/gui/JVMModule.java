/*
 * Displays and edits the settings of a remote JVM through the connection's JVMMgr: system
 * properties, start and maximum heap sizes, JVM options, classpath, extension path, and the VM
 * program path and type. The constructor pulls every setting from the server into cached fields
 * and list models via initialize. Later, getContent builds Swing widgets seeded from those caches.
 * Each edit goes to the server at once, through the list models' add and remove, through
 * propertyChange for property edits, or through the two Set actions; a ServerException is shown as
 * an error dialog. The refresh action, delegated here in becomingVisible, reruns initialize to
 * reload the caches and any widgets already built.
 */
package jpl.eda.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jpl.eda.console.JVMMgr;
import jpl.eda.console.ServerException;

/**
 * Serves as its own PropertyChangeListener for the properties panel and as its own ActionListener
 * for the refresh action. The nested models and actions reach its private fields through the
 * module reference each of them holds.
 */
class JVMModule extends Module implements PropertyChangeListener, ActionListener {
    /**
     * The properties panel.
     */
    private PropertiesPanel propsPanel;

    /**
     * The properties table model.
     */
    private Properties props;

    /**
     * The remote JVM.
     */
    private JVMMgr jvm;

    /**
     * The starting heap size.
     */
    private int startHeap;

    /**
     * The maximum heap size.
     */
    private int maxHeap;

    /**
     * The starting heap size field.
     */
    private NonnegativeIntegerField startHeapField;

    /**
     * The maximum heap size field.
     */
    private NonnegativeIntegerField maxHeapField;

    /**
     * The <TT>JVM</TT> options <TT>ItemList</TT> panel.
     */
    private ItemList optionsList;

    /**
     * The <TT>CLASSPATH</TT> <TT>ItemList</TT> panel.
     */
    private ItemList classpathList;

    /**
     * The extension path <TT>ItemList</TT> panel.
     */
    private ItemList extpathList;

    /**
     * The <TT>JVM</TT> options <TT>ListModel</TT>.
     */
    private OptionsModel optionsModel;

    /**
     * The <TT>CLASSPATH</TT> <TT>ListModel</TT>.
     */
    private ClasspathModel classpathModel;

    /**
     * The extension path <TT>ListModel</TT>.
     */
    private ExtpathModel extpathModel;

    /**
     * The path for the <TT>JVM</TT> program.
     */
    private String vmPath;

    /**
     * The field for the <TT>JVM</TT> program path.
     */
    private JTextField vmPathField;

    /**
     * Creates a <TT>JVMModule</TT> with the given connection
     * to the server.
     *
     * @param   connection  the manager's connection to the server
     * @throws  ManagerException  if the server raises an exception
     */
    public JVMModule(Connection connection) throws ManagerException {
        super(connection);

        // Created before initialize fills it; this same object is handed to the PropertiesPanel
        // constructor and to setProperties on every refresh.
        props = new Properties();

        // The module is a leaf in the manager's tree.
        treeNode.setAllowsChildren(false);

        // The three models must exist before initialize runs, because it feeds them the server's
        // lists. Each keeps a back reference so it can reach jvm and its ItemList panel for error
        // dialogs.
        optionsModel = new OptionsModel(this);
        classpathModel = new ClasspathModel(this);
        extpathModel = new ExtpathModel(this);

        // Must be set before initialize, which reads every value from it.
        jvm = connection.getJVMMgr();

        try {
            initialize();
        } catch (ServerException ex) {
            // A server failure during the first load aborts construction and is rewrapped as a
            // ManagerException.
            throw new ManagerException(ex);
        }
    }

    /**
     * @see  jpl.eda.gui.Module#becomingVisible
     */
    public void becomingVisible() {
        // Walks every shared action of the manager. The entry keyed by the "refresh" literal
        // (compared with ==) is enabled and delegated to this module, and every other entry is
        // disabled.
        Iterator i = connection.getManager().getActions().entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry e = (Map.Entry)i.next();
            DelegateAction action = (DelegateAction)e.getValue();
            if (e.getKey() == "refresh") {
                action.setEnabled(true);
                action.setDelegate(this);
            } else {
                action.setEnabled(false);
            }
        }
    }

    /**
     * Initializes or refreshes the properties.
     */
    private void initialize() throws ServerException {
        // Clearing before putAll makes properties removed on the server disappear here instead of
        // lingering from the last load.
        props.clear();
        props.putAll(jvm.getProperties());
        // Widget fields stay null until getContent runs, so the constructor's call only fills the
        // caches. Later refreshes also push the new values into the widgets.
        if (propsPanel != null)
            propsPanel.setProperties(props);

        startHeap = jvm.getStartHeap();
        if (startHeapField != null)
            startHeapField.setValue(startHeap);

        maxHeap = jvm.getMaxHeap();
        if (maxHeapField != null)
            maxHeapField.setValue(maxHeap);

        // Each model's list is replaced with the vector from the server, and list events are fired
        // so any bound ItemList redraws.
        optionsModel.setOptions(jvm.getJVMOptions());

        classpathModel.setPath(jvm.getClasspath());

        extpathModel.setPath(jvm.getExtpath());

        vmPath = jvm.getJVM();
        if (vmPathField != null)
            vmPathField.setText(vmPath);

	// vmType begins as HOTSPOT from its field initializer, which runs before the constructor body,
	// so this server value replaces that default.
	vmType = jvm.getVMType();
	if (vmTypeComboBox != null)
	    vmTypeComboBox.setSelectedItem(vmType);
    }

    /**
     * @see  jpl.eda.gui.Module#getContent
     */
    public Component getContent() {
	// top-level panel
	JPanel panel = new JPanel(new GridBagLayout());
	// Each call builds a new widget tree from the cached values and overwrites the widget fields,
	// so later refreshes update only the newest widgets. One GridBagConstraints is reused for
	// every add. GridBagLayout copies the constraints when a component is added, so changing them
	// afterwards leaves earlier components alone.
	panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	// These initial values are only a starting point; every placement below sets all the
	// constraint fields it relies on.
	GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						      GridBagConstraints.WEST,
						      GridBagConstraints.NONE,
						      new Insets(4, 4, 4, 4),
						      0, 0);

	// figure out where the VM is
	JPanel vmPanel = new JPanel(new GridBagLayout());
	// VM sub-panel grid: row 0 holds the path label and field, row 1 holds the type label and
	// combo box, and column 2 holds a Set button spanning both rows.
	c.gridx = 0;
	c.gridy = 0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.gridwidth = 1;    // RELATIVE is probably what you really want
	c.gridheight = 1;   // REMAINDER is probably what you really want
	vmPanel.add(new ResourceLabel("JVM.vm.path"), c);

	// Must be created before SetVMAction, whose constructor registers a listener on this field's
	// document.
	vmPathField = new JTextField(vmPath, 15);
	c.gridx = 1;
	c.gridy = 0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.gridwidth = 1;
	c.gridheight = 1;
	vmPanel.add(vmPathField, c);

	// figure out what type of VM
	c.gridx = 0;
	c.gridy = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.gridwidth = 1;
	c.gridheight = 1;
	vmPanel.add(new ResourceLabel("JVM.vm.type"), c);

	// The combo box is not editable, so the user can pick only these three type strings, which are
	// also the values sent to the server.
	vmTypeComboBox = new JComboBox(new String[] {
	    HOTSPOT, CLIENT, SERVER
	});
	vmTypeComboBox.setEditable(false);
	vmTypeComboBox.setSelectedItem(vmType);
	c.gridx = 1;
	c.gridy = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.gridwidth = 1;
	c.gridheight = 1;
	vmPanel.add(vmTypeComboBox, c);

	// add button
	c.gridx = 2;
	c.gridy = 0;
	c.anchor = GridBagConstraints.CENTER;
	c.fill = GridBagConstraints.NONE;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.gridwidth = 1;
	// A gridheight of 2 makes the Set button span both rows, centred between them.
	c.gridheight = 2;
	vmPanel.add(new JButton(new SetVMAction(this)), c);

	// Top-level grid: the VM panel spans both columns of row 0, and the heap panel and options
	// list sit side by side in row 1. The properties, classpath and extension path panels each
	// span both columns in rows 2 to 4.
	c.gridx = 0;
	c.gridy = 0;
	c.anchor = GridBagConstraints.NORTH;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.gridwidth = 2;
	c.gridheight = 1;
	panel.add(vmPanel, c);

        // heap size panel
        JPanel heapPanel = new JPanel(new GridBagLayout());
        // Same shape as the VM sub-panel: start heap in row 0, max heap in row 1, and a Set button
        // spanning both rows in column 2.
        heapPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("JVM.heap.title")));
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridwidth = 1;    // RELATIVE is probably what you really want
        c.gridheight = 1;   // REMAINDER is probably what you really want
        heapPanel.add(new ResourceLabel("JVM.heap.start"), c);

        // Shows the cached size four columns wide. Typed values reach the server only when
        // SetHeapAction runs.
        startHeapField = new NonnegativeIntegerField(startHeap, 4);
        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        heapPanel.add(startHeapField, c);

        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        heapPanel.add(new ResourceLabel("JVM.heap.max"), c);

        maxHeapField = new NonnegativeIntegerField(maxHeap, 4);
        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        heapPanel.add(maxHeapField, c);

        c.gridx = 2;
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridwidth = 1;
        c.gridheight = 2;
        heapPanel.add(new JButton(new SetHeapAction(this)), c);

        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        panel.add(heapPanel, c);

        // JVM options panel
        optionsList = new ItemList(Resource.getLabel("JVM.options.title"),
                                   "JVM.options.add",
                                   Resource.getLabel("JVM.options.add.title"),
                                   Resource.getLabel("JVM.options.add.label"),
                                   "JVM.options.remove", optionsModel);
        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        panel.add(optionsList, c);

        // properties panel
        propsPanel = new PropertiesPanel(Resource.getLabel("JVM.props.title"), props);
        // Edits made in the properties panel arrive at propertyChange, which forwards each one to
        // the server.
        propsPanel.addPropertyChangeListener(this);
        c.gridx = 0;
        c.gridy = 2;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridwidth = 2;
        c.gridheight = 1;
        panel.add(propsPanel, c);


        // CLASSPATH panel
        classpathList = new ItemList(Resource.getLabel("JVM.classpath.title"),
                                     "JVM.classpath.add",
                                     Resource.getLabel("JVM.classpath.add.title"),
                                     Resource.getLabel("JVM.classpath.add.label"),
                                     "JVM.classpath.remove", classpathModel);
        c.gridx = 0;
        c.gridy = 3;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridwidth = 2;
        c.gridheight = 1;
        panel.add(classpathList, c);

        // Extpath panel
        extpathList = new ItemList(Resource.getLabel("JVM.extpath.title"),
                                   "JVM.extpath.add",
                                   Resource.getLabel("JVM.extpath.add.title"),
                                   Resource.getLabel("JVM.extpath.add.label"),
                                   "JVM.extpath.remove", extpathModel);
        c.gridx = 0;
        c.gridy = 4;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridwidth = 2;
        c.gridheight = 1;
        panel.add(extpathList, c);

        return panel;
    }

    /**
     * @see  jpl.eda.gui.Module#getIcon
     */
    public Icon getIcon() {
        return Resource.getIcon("tools");
    }

    /**
     * @see  jpl.eda.gui.Module#toString
     */
    public String toString() {
        return Resource.getLabel("JVM.label");
    }

    /**
     * @see  java.beans.PropertyChangeListener#propertyChange
     */
    public void propertyChange(PropertyChangeEvent e) {
        // A null new value means the property was removed, so it is unset on the server. Otherwise
        // the value, cast to String, is set under the event's property name. The local props table
        // is not changed here.
        try {
            if (e.getNewValue() == null)
                jvm.unsetProperty(e.getPropertyName());
            else
                jvm.setProperty(e.getPropertyName(), (String)e.getNewValue());
        } catch (ServerException ex) {
            Utility.showErrorMessage(propsPanel, ex);
        }
    }

    /**
     * @see  java.awt.event.ActionListener#actionPerformed
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // Refresh handler: reloads every cache, and every widget already built, from the
            // server.
            initialize();
        } catch (ServerException ex) {
            Utility.showErrorMessage(startHeapField, ex);
        }
    }

    /**
     * Sets the <TT>JVM</TT> options.
     *
     * @see  jpl.eda.gui.ItemList
     */
    private static class OptionsModel extends ItemList.ItemListModel {
        /**
         * Back reference used to reach the remote JVM and the options panel that owns the error
         * dialogs.
         */
        private final JVMModule module;

        private OptionsModel(JVMModule module) {
            super();
            this.module = module;
        }

        /**
         * Sets the <TT>JVM</TT> options.
         *
         * @param  options  the JVM options
         */
        public void setOptions(Vector options) {
            // The given vector itself becomes the item list, and then one event sized to the
            // change is fired. For example, old size 0 and new size 3 fires added 0..2, and old 3
            // with new 0 fires removed 0..2. Old 2 with new 5 fires contents changed 0..4, using
            // the larger size, and two empty lists fire nothing.
            int oldSize = items.size();
            items = options;
            if (oldSize == 0 && items.isEmpty())
                return;
            if (oldSize == 0)
                fireIntervalAdded(this, 0, items.size() - 1);
            else if (items.isEmpty())
                fireIntervalRemoved(this, 0, oldSize - 1);
            else
                fireContentsChanged(this, 0, Math.max(oldSize, items.size()) - 1);
        }

        /**
         * @see  jpl.eda.gui.ItemList
         */
        public void add(String option) {
            try {
                // The option is appended locally first because setJVMOptions sends the whole list.
                // The added event for the last index fires only after the server accepts it.
                items.add(option);
                module.jvm.setJVMOptions(items);
                fireIntervalAdded(this, items.size() - 1, items.size() - 1);
            } catch (ServerException ex) {
                // Rollback: Vector.remove(Object) drops the first equal element, so with a
                // duplicate option the earlier copy is the one removed.
                items.remove(option);
                Utility.showErrorMessage(module.optionsList, ex);
            }
        }

        /**
         * @see  jpl.eda.gui.ItemList
         */
        public void remove(String option) {
            // Starts at 0 only so the catch block can use it; indexOf sets it before any
            // ServerException can occur.
            int index = 0;

            try {
                index = items.indexOf(option);
                // An option missing from the list is a programming error; the
                // IllegalStateException is not caught here and propagates to the caller.
                if (index == -1)
                    throw new IllegalStateException("Option \"" + option +
                                                    "\" not in vector " + items);
                // remove(Object) drops the first match, which is the same element indexOf found,
                // so the event index and the rollback position agree.
                items.remove(option);
                module.jvm.setJVMOptions(items);
                fireIntervalRemoved(this, index, index);
            } catch (ServerException ex) {
                // Reinserts at the original index so the list matches the view, which received no
                // removal event.
                items.add(index, option);
                Utility.showErrorMessage(module.optionsList, ex);
            }
        }
    }

    /**
     * Sets the <TT>CLASSPATH</TT>.
     *
     * @see  jpl.eda.gui.ItemList
     */
    private static class ClasspathModel extends ItemList.ItemListModel {
        /**
         * Same scheme as OptionsModel, but the list is sent through setClasspath and errors are
         * shown against the classpath panel.
         */
        private final JVMModule module;

        private ClasspathModel(JVMModule module) {
            super();
            this.module = module;
        }

        /**
         * Sets the <TT>CLASSPATH</TT>.
         *
         * @param  elements  the classpath elements
         */
        public void setPath(Vector elements) {
            // Same event choice as setOptions; e.g. old size 4 and new size 1 fires contents
            // changed over 0..3.
            int oldSize = items.size();
            items = elements;
            if (oldSize == 0 && items.isEmpty())
                return;
            if (oldSize == 0)
                fireIntervalAdded(this, 0, items.size() - 1);
            else if (items.isEmpty())
                fireIntervalRemoved(this, 0, oldSize - 1);
            else
                fireContentsChanged(this, 0, Math.max(oldSize, items.size()) - 1);
        }

        /**
         * @see  jpl.eda.gui.ItemList
         */
        public void add(String path) {
            try {
                // The whole classpath is resent after a local append; on failure the first equal
                // entry is removed again.
                items.add(path);
                module.jvm.setClasspath(items);
                fireIntervalAdded(this, items.size() - 1, items.size() - 1);
            } catch (ServerException ex) {
                items.remove(path);
                Utility.showErrorMessage(module.classpathList, ex);
            }
        }

        /**
         * @see  jpl.eda.gui.ItemList
         */
        public void remove(String path) {
            int index = 0;

            try {
                // Finds the first matching entry; its index is used both for the removal event and
                // for reinsertion if the server rejects the new path.
                index = items.indexOf(path);
                if (index == -1)
                    throw new IllegalStateException("Path \"" + path + "\" not in vector " +
                                                    items);
                items.remove(path);
                module.jvm.setClasspath(items);
                fireIntervalRemoved(this, index, index);
            } catch (ServerException ex) {
                items.add(index, path);
                Utility.showErrorMessage(module.classpathList, ex);
            }
        }
    }

    /**
     * Sets the extension path.
     *
     * @see  jpl.eda.gui.ItemList
     */
    private static class ExtpathModel extends ItemList.ItemListModel {
        /**
         * Same scheme again, with the list sent through setExtpath and errors shown against the
         * extension path panel.
         */
        private final JVMModule module;

        private ExtpathModel(JVMModule module) {
            super();
            this.module = module;
        }

        /**
         * Sets the extension path.
         *
         * @param  elements  the extension path elements
         */
        public void setPath(Vector elements) {
            // Same event choice as the other models; two empty lists fire no event.
            int oldSize = items.size();
            items = elements;
            if (oldSize == 0 && items.isEmpty())
                return;
            if (oldSize == 0)
                fireIntervalAdded(this, 0, items.size() - 1);
            else if (items.isEmpty())
                fireIntervalRemoved(this, 0, oldSize - 1);
            else
                fireContentsChanged(this, 0, Math.max(oldSize, items.size()) - 1);
        }

        /**
         * @see  jpl.eda.gui.ItemList
         */
        public void add(String path) {
            try {
                // Appends, resends the full extension path, and fires added for the last index
                // only on success.
                items.add(path);
                module.jvm.setExtpath(items);
                fireIntervalAdded(this, items.size() - 1, items.size() - 1);
            } catch (ServerException ex) {
                items.remove(path);
                Utility.showErrorMessage(module.extpathList, ex);
            }
        }

        /**
         * @see  jpl.eda.gui.ItemList
         */
        public void remove(String path) {
            int index = 0;

            try {
                // A path not in the list throws IllegalStateException before anything changes or
                // is sent.
                index = items.indexOf(path);
                if (index == -1)
                    throw new IllegalStateException("Path \"" + path + "\" not in vector " +
                                                    items);
                items.remove(path);
                module.jvm.setExtpath(items);
                fireIntervalRemoved(this, index, index);
            } catch (ServerException ex) {
                // Puts the path back where it was, because the server still holds the old list.
                items.add(index, path);
                Utility.showErrorMessage(module.extpathList, ex);
            }
        }
    }

    /**
     * An action to set the starting and maximum heap sizes.
     */
    private static class SetHeapAction extends NamedAction {
        private final JVMModule module;

        public SetHeapAction(JVMModule module) {
            super("JVM.heap.set");
            this.module = module;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // The cached sizes are overwritten from the fields before setHeaps is called, so
                // they keep the typed values even if the call throws; the next refresh reloads
                // them from the server.
                module.startHeap = module.startHeapField.getValue();
                module.maxHeap = module.maxHeapField.getValue();
                module.jvm.setHeaps(module.startHeap, module.maxHeap);
            } catch (ServerException ex) {
                Utility.showErrorMessage(module.startHeapField, ex);
            }
        }
    }

    /**
     * Holds HOTSPOT until initialize reads the server's type. The combo box stays null until
     * getContent builds it.
     */
    private String vmType = HOTSPOT;
    private JComboBox vmTypeComboBox;

    /**
     * The three VM type strings, used as the combo box entries and as the values compared against
     * vmType.
     */
    private static final String CLIENT = "client";
    private static final String SERVER = "server";
    private static final String HOTSPOT = "hotspot";

    /**
     * An action to set the path and type of the <TT>JVM</TT>; enabled only
     * while the path field is non-empty.
     */
    private static class SetVMAction extends NamedAction implements DocumentListener {
        private final JVMModule module;

        public SetVMAction(JVMModule module) {
            super("JVM.vm.set");
            this.module = module;
            // Registers on the current path field's document so the button's enabled state follows
            // the text. This requires vmPathField to be built already.
            module.vmPathField.getDocument().addDocumentListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // Only values that differ from the caches are sent, path before type. Each cache
                // is updated only after its server call succeeds, so a failing setJVM also skips
                // the type update.
                final String newVMPath = module.vmPathField.getText();
		final String newVMType =(String)module.vmTypeComboBox.getSelectedItem();
		if (!newVMPath.equals(module.vmPath)) {
		    module.jvm.setJVM(newVMPath);
		    module.vmPath = newVMPath;
		}
		if (!newVMType.equals(module.vmType)) {
		    module.jvm.setVMType(newVMType);
		    module.vmType = newVMType;
		}
            } catch (ServerException ex) {
                Utility.showErrorMessage(module.vmPathField, ex);
            }
        }

        public void changedUpdate(DocumentEvent e) {
            setEnabled();
        }

        public void insertUpdate(DocumentEvent e) {
            setEnabled();
        }

        public void removeUpdate(DocumentEvent e) {
            setEnabled();
        }

        private void setEnabled() {
            // Enabled only while the path field holds at least one character; deleting the last
            // character disables the Set button.
            setEnabled(module.vmPathField.getText().length() > 0);
        }

        public void finalize() throws Throwable {
            // Unregisters from the document when the action is collected; the null check covers a
            // field that has since been cleared.
            if (module.vmPathField != null)
                module.vmPathField.getDocument().removeDocumentListener(this);
        }
    }

    /**
     * @see  jpl.eda.gui.ModuleFactory
     */
    public static class Factory implements ModuleFactory {
        /**
         * @see  jpl.eda.gui.ModuleFactory#createModule
         */
        public Module createModule(Connection connection) throws ManagerException {
            // Creates a new module per connection. Because the constructor loads every setting
            // from the server, creation fails with ManagerException if that load fails.
            return new JVMModule(connection);
        }
    }
}
