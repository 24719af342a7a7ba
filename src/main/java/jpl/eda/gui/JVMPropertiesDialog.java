package jpl.eda.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Dialog for specifying JVM properties.
 */
class JVMPropertiesDialog
    extends JDialog {
    /**
     * <p>Constructs a dialog for specifying JVM properties.</p>
     * @param owner the parent frame.
     * @param jvm the JVM pathname override, or <code>null</code> to use
     * the system JVM.
     * @param sysJVM the pathname of the system JVM.
     * @param maxHeap the maximum heap size override.
     * @param sysMaxHeap the system maximum heap size.
     * @param startHeap the starting heap size override.
     * @param sysStartHeap the system starting heap size.
     * @param jvmOptions the complete list JVM options override,
     * or <code>null</code> to use the system list.
     * @param sysJVMOptions the complete list of JVM options
     * for the system JVM.
     * @param classpath the class path override, or <code>null</code> to use
     * the system class path.
     * @param sysClasspath the system class path as a list of
     * directories and JAR files.
     * @param extpath the extension path override, or <code>null</code> to use
     * the default extension path.
     * @param sysExtpath the system extension path as a list of
     * directories and JAR files.
     * @param vmType the VM type (e.g., "hotspot") override,
     * or <code>null</code> to use the default.
     * @param sysVMType the VM type of the system JVM.
     */
    public JVMPropertiesDialog (final Frame owner,
				final String jvm,
				final String sysJVM,
				final int maxHeap,
				final int sysMaxHeap,
				final int startHeap,
				final int sysStartHeap,
				final List jvmOptions,
				final List sysJVMOptions,
				final List classpath,
				final List sysClasspath,
				final List extpath,
				final List sysExtpath,
				final String vmType,
				final String sysVMType) {
	
	// The third argument makes the dialog modal, so setVisible(true) blocks the caller until OK or
	// Cancel disposes it. Only then are the getters meaningful.
	super(owner, Resource.getLabel("JVMPropertiesDialog.title"), true);
	
	// One constraints object is reused for all three tabs. Each tab resets every field it relies
	// on before adding components, so the order of the tab-building blocks matters.
	GridBagConstraints c = new GridBagConstraints(0,
						      0,
						      1,
						      1,
						      0.0,
						      0.0,
						      GridBagConstraints.WEST,
						      GridBagConstraints.NONE,
						      new Insets(2,2,2,2),
						      0,
						      0);
	final JPanel content = new JPanel(new BorderLayout());
	
	content.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

	final JTabbedPane tabbedPane = new JTabbedPane();

	// Build the JVM panel.
	final JPanel jvmPanel = createTabPanel();

	// Column 0 holds the override box in row 0 and the labels in rows 1 and 2. Column 1 holds the
	// matching editors.
	jvmPanel.add(jvmOverride, c);
	++c.gridy;
	jvmPanel.add(new ResourceLabel("JVMPropertiesDialog.jvm.path"), c);
	++c.gridy;
	jvmPanel.add(new ResourceLabel("JVMPropertiesDialog.jvm.type"), c);

	c.gridx = 1;
	c.gridy = 1;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1;
	jvmPanel.add(jvmField, c);
	++c.gridy;
	jvmPanel.add(typeBox, c);

	// gridy is now 3, so the options list takes the row below the type box and spans both columns.
	c.gridx = 0;
	++c.gridy;
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1;
	c.weighty = 1;
	c.gridwidth = 2;
	jvmPanel.add(optionsList, c);

	// Add the JVM tab.
	tabbedPane.addTab(Resource.getLabel("JVMPropertiesDialog.jvm"), jvmPanel);

	// Build the heap panel.
	final JPanel heapPanel = createTabPanel();

	// Undo the fill, weights and two-column span left over from the options list on the JVM tab.
	c.gridx = 0;
	c.gridy = 0;
	c.fill = GridBagConstraints.NONE;
	c.weightx = 0;
	c.weighty = 0;
	c.gridwidth = c.gridheight = 1;
	heapPanel.add(heapOverride, c);
	++c.gridy;
	heapPanel.add(new ResourceLabel("JVMPropertiesDialog.heap.start"), c);
	++c.gridy;
	heapPanel.add(new ResourceLabel("JVMPropertiesDialog.heap.max"), c);

	// The heap fields go in column 2 with a unit label to their right in column 3.
	c.gridx = 3;
	c.gridy = 1;
	heapPanel.add(new ResourceLabel("JVMPropertiesDialog.heap.kilobytes"),
		      c);
	++c.gridy;
	heapPanel.add(new ResourceLabel("JVMPropertiesDialog.heap.kilobytes"),
		      c);

	c.gridx = 2;
	c.gridy = 1;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1;
	heapPanel.add(startHeapField, c);
	++c.gridy;
	heapPanel.add(maxHeapField, c);

	tabbedPane.addTab(Resource.getLabel("JVMPropertiesDialog.heap"),
			  heapPanel);

	// Build the path panel.
	final JPanel pathPanel = createTabPanel();

	// Undo the horizontal fill and weightx left over from the heap tab.
	c.gridx = 0;
	c.gridy = 0;
	c.fill = GridBagConstraints.NONE;
	c.weightx = 0;
	c.weighty = 0;
	c.gridwidth = c.gridheight = 1;
	pathPanel.add(pathOverride, c);
	++c.gridy;
	// Both lists get the same weights, so they share any extra space equally.
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1;
	c.weighty = 1;
	pathPanel.add(classpathList, c);
	++c.gridy;
	pathPanel.add(extpathList, c);

	// Add the path tab.
	tabbedPane.addTab(Resource.getLabel("JVMPropertiesDialog.path"),
			  pathPanel);

	// Add the tabbed pane.
	content.add(tabbedPane, BorderLayout.CENTER);

	// Build the button box.
	final JPanel buttonPane = new JPanel(new GridLayout(1, 0));

	// A one-row GridLayout gives the two buttons equal width. The glue added below pushes the pair
	// to the right edge.
	buttonPane.add(new JButton(new OKAction(this)));
	buttonPane.add(new JButton(new CancelAction(this)));

	final Box buttonBox = Box.createHorizontalBox();

	buttonBox.add(Box.createHorizontalGlue());
	buttonBox.add(buttonPane);
	buttonBox.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
	content.add(buttonBox, BorderLayout.SOUTH);

	// The widgets are built by field initializers before this body runs, so initialize() can fill
	// them in.
	getContentPane().add(content);
	
	// Copy the state.
	initialize(jvm,
		   sysJVM,
		   maxHeap,
		   sysMaxHeap,
		   startHeap,
		   sysStartHeap,
		   jvmOptions,
		   sysJVMOptions,
		   classpath,
		   sysClasspath,
		   extpath,
		   sysExtpath,
		   vmType,
		   sysVMType);
	
    }

    /**
     * <p>Returns the JVM pathname to use.</p>
     * @return <code>null</code> if the system JVM should be used.
     */
    public String getJVM () {
	// When the override box is cleared this returns null whatever the field shows. When it is
	// checked it returns the field text even if only the VM type or options were overridden; in
	// that case the text is the system JVM.
	return jvmOverride.isSelected() ? jvmField.getText() : null;
    }

    /**
     * <p>Returns the maximum heap size to use.</p>
     * @return <code>0</code> if the system maximum heap size
     * should be used.
     */
    public int getMaxHeap () {
	// The field accepts 0, and a 0 entered with the box checked reads the same as "use the system
	// value".
	return heapOverride.isSelected() ? maxHeapField.getValue() : 0;
    }

    /**
     * <p>Returns the starting heap size to use.</p>
     * @return <code>0</code> if the system starting heap size
     * should be used.
     */
    public int getStartHeap () {
	return heapOverride.isSelected() ? startHeapField.getValue() : 0;
    }

    /**
     * <p>Returns the complete list of JVM options to use.</p>
     * @return <code>null</code> if the system JVM options
     * should be used.
     */
    public List getJVMOptions () {
	// Returns the model's own list rather than a copy, so later edits through the dialog show up
	// in it.
	return jvmOverride.isSelected() ? optionsModel.getOptions() : null;
    }

    /**
     * <p>Returns the class path as a list of directories and JAR files.</p>
     * @return <code>null</code> to use the system class path.
     */
    public List getClasspath () {
	return pathOverride.isSelected() ? classpathModel.getFiles() : null;
    }

    /**
     * <p>Returns the extension path as a list of directories and JAR files.</p>
     * @return <code>null</code> to use the default extension path.
     */
    public List getExtpath () {
	return pathOverride.isSelected() ? extpathModel.getFiles() : null;
    }

    /**
     * <p>Returns the JVM type to use.</p>
     * @return <code>null</code> to use any type with the system JVM
     * or the default type for a user-specified JVM.
     */
    public String getVMType () {
	return jvmOverride.isSelected() ? (String) typeBox.getSelectedItem() : null;
    }

    /**
     * <p>Tests whether this dialog was canceled by the user.</p>
     */
    public boolean wasCanceled () {
	return canceled;
    }

    /**
     * Every tab uses a GridBagLayout with a 5-pixel margin, aligned to the top-left corner.
     */
    private static JPanel createTabPanel () {
	final JPanel result = new JPanel(new GridBagLayout());
	result.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	result.setAlignmentX(0);
	result.setAlignmentY(0);

	return result;
    }

    /**
     * Stores both the overrides and the system values. The system values stay fixed afterwards and
     * are what the toggle actions restore.
     */
    private void initialize (final String jvm,
			     final String sysJVM,
			     final int maxHeap,
			     final int sysMaxHeap,
			     final int startHeap,
			     final int sysStartHeap,
			     final List jvmOptions,
			     final List sysJVMOptions,
			     final List classpath,
			     final List sysClasspath,
			     final List extpath,
			     final List sysExtpath,
			     final String vmType,
			     final String sysVMType) {
	this.jvm = jvm;
	this.sysJVM = sysJVM;
	this.vmType = vmType;
	this.sysVMType = sysVMType;
	this.maxHeap = maxHeap;
	this.sysMaxHeap = sysMaxHeap;
	this.startHeap = startHeap;
	this.sysStartHeap = sysStartHeap;
	this.jvmOptions = jvmOptions;
	this.sysJVMOptions = sysJVMOptions;
	this.classpath = classpath;
	this.sysClasspath = sysClasspath;
	this.extpath = extpath;
	this.sysExtpath = sysExtpath;

	// Update the various widgets.
	updateWidgets();
    }

    // Copies the widgets of each overridden group back into the field values.
    private void saveWidgets() {
	if (jvmOverride.isSelected()) {
	    jvm = jvmField.getText();
	    vmType = (String) typeBox.getSelectedItem();
	    jvmOptions = optionsModel.getOptions();
	}

	if (heapOverride.isSelected()) {
	    startHeap = startHeapField.getValue();
	    maxHeap = maxHeapField.getValue();
	}

	if (pathOverride.isSelected()) {
	    classpath = classpathModel.getFiles();
	    extpath = extpathModel.getFiles();
	}
    }

    // Updates the widgets for the various field values.
    private void updateWidgets() {
	// System values are loaded first and then overlaid by whichever overrides are non-null. With
	// vmType "server" and jvm null, for example, the box is checked, the type shows "server" and
	// the path shows sysJVM.
	jvmField.setText(sysJVM);
	// The combo box is not editable, so a type outside its three choices leaves the previous
	// selection in place.
	typeBox.setSelectedItem(sysVMType);
	// setOptions copies the list into a Vector, so sysJVMOptions must not be null.
	optionsModel.setOptions(sysJVMOptions);

	if (jvm == null && vmType == null && jvmOptions == null) {
	    jvmOverride.setSelected(false);
	    jvmField.setEnabled(false);
	    typeBox.setEnabled(false);
	    optionsList.setEnabled(false);
	} else {
	    jvmOverride.setSelected(true);

	    if (jvm != null) {
		jvmField.setText(jvm);
	    }

	    if (vmType != null) {
		typeBox.setSelectedItem(vmType);
	    }

	    if (jvmOptions != null) {
		optionsModel.setOptions(jvmOptions);
	    }

	    jvmField.setEnabled(true);
	    typeBox.setEnabled(true);
	    optionsList.setEnabled(true);
	}

	startHeapField.setValue(sysStartHeap);
	maxHeapField.setValue(sysMaxHeap);

	// 0 means "not set" for a heap size. One nonzero value is enough to check the box; the other
	// field then shows the system size.
	if (startHeap == 0 && maxHeap == 0) {
	    heapOverride.setSelected(false);
	    startHeapField.setEnabled(false);
	    maxHeapField.setEnabled(false);
	} else {
	    heapOverride.setSelected(true);

	    if (startHeap != 0) startHeapField.setValue(startHeap);
	    if (maxHeap != 0) maxHeapField.setValue(maxHeap);

	    startHeapField.setEnabled(true);
	    maxHeapField.setEnabled(true);
	}

	// Both system path lists must be non-null for the same reason as the options.
	classpathModel.setFiles(sysClasspath);
	extpathModel.setFiles(sysExtpath);

	if (classpath == null && extpath == null) {
	    pathOverride.setSelected(false);
	    classpathList.setEnabled(false);
	    extpathList.setEnabled(false);
	} else {
	    pathOverride.setSelected(true);
	    classpathList.setEnabled(true);
	    extpathList.setEnabled(true);

	    if (classpath != null) {
		classpathModel.setFiles(classpath);
	    }

	    if (extpath != null) {
		extpathModel.setFiles(extpath);
	    }
	}
    }
    
    // The widgets.
    private JCheckBox jvmOverride = new JCheckBox(new JVMToggleAction(this));
    private JTextField jvmField = new JTextField(20);
    private JComboBox typeBox =
	new JComboBox(new String[] {"client", "server", "hotspot"});
    private OptionsModel optionsModel = new OptionsModel(this);
    private ItemList optionsList =
	new ItemList(Resource.getLabel("JVMPropertiesDialog.jvm.options.title"),
		     "JVMPropertiesDialog.jvm.options.add",
		     Resource.getLabel("JVMPropertiesDialog.jvm.options.add.title"),
		     Resource.getLabel("JVMPropertiesDialog.jvm.options.add.label"),
		     "JVMPropertiesDialog.jvm.options.remove",
		     optionsModel);
    private JCheckBox heapOverride = new JCheckBox(new HeapToggleAction(this));
    private NonnegativeIntegerField startHeapField =
	new NonnegativeIntegerField();
    private NonnegativeIntegerField maxHeapField =
	new NonnegativeIntegerField();
    private JCheckBox pathOverride = new JCheckBox(new PathToggleAction(this));
    private FileModel classpathModel = new FileModel(this);
    private ItemList classpathList =
	new ItemList(Resource.getLabel("JVMPropertiesDialog.path.classpath.title"),
		     "JVMPropertiesDialog.path.classpath.add",
		     Resource.getLabel("JVMPropertiesDialog.path.classpath.add.title"),
		     Resource.getLabel("JVMPropertiesDialog.path.classpath.add.label"),
		     "JVMPropertiesDialog.path.classpath.remove",
		     classpathModel);
    private FileModel extpathModel = new FileModel(this);
    private ItemList extpathList =
	new ItemList(Resource.getLabel("JVMPropertiesDialog.path.extpath.title"),
		     "JVMPropertiesDialog.path.extpath.add",
		     Resource.getLabel("JVMPropertiesDialog.path.extpath.add.title"),
		     Resource.getLabel("JVMPropertiesDialog.path.extpath.add.label"),
		     "JVMPropertiesDialog.path.extpath.remove",
		     extpathModel);

    // Values of the various attributes. A value of null means
    // it hasn't been set and makes sense only for JVM, VM type,
    // and list values. A value of 0 means it hasn't been set
    // and makes sense for a heap size.
    private String jvm;
    /**
     * Fields prefixed sys hold the system values. They are set only by initialize().
     */
    private String sysJVM;
    private int maxHeap;
    private int sysMaxHeap;
    private int startHeap;
    private int sysStartHeap;
    private List jvmOptions;
    private List sysJVMOptions;
    private List classpath;
    private List sysClasspath;
    private List extpath;
    private List sysExtpath;
    private String vmType;
    private String sysVMType;

    // Set if the dialog was canceled.
    private boolean canceled = true;

    private static class OKAction
	extends AbstractAction {
	public OKAction (final JVMPropertiesDialog dialog) {
	    super(Resource.getLabel("JVMPropertiesDialog.ok"),
		  Resource.getIcon("JVMPropertiesDialog.ok"));
	    this.dialog = dialog;
	}

	public void actionPerformed (final ActionEvent e) {
	    dialog.canceled = false;
	    dialog.dispose();
	}

	private final JVMPropertiesDialog dialog;
    }

    private static class CancelAction
	extends AbstractAction {
	public CancelAction (final JVMPropertiesDialog dialog) {
	    super(Resource.getLabel("JVMPropertiesDialog.cancel"),
		  Resource.getIcon("JVMPropertiesDialog.cancel"));
	    this.dialog = dialog;
	}

	public void actionPerformed (final ActionEvent e) {
	    dialog.canceled = true;
	    dialog.dispose();
	}

	private final JVMPropertiesDialog dialog;
    }
    
    private static class JVMToggleAction
	extends AbstractAction {
	public JVMToggleAction (final JVMPropertiesDialog dialog) {
	    super(Resource.getLabel("JVMPropertiesDialog.jvm.override"));
	    this.dialog = dialog;
	}

	/**
	 * Checking the box copies the system values in as overrides so the group counts as overridden.
	 * Clearing it nulls them so the group shows the system values, disabled.
	 */
	public void actionPerformed (final ActionEvent e) {
	    dialog.saveWidgets();
	    if (((JCheckBox) e.getSource()).isSelected()) {
		dialog.jvm = dialog.sysJVM;
		dialog.vmType = dialog.sysVMType;
		dialog.optionsModel.setOptions(dialog.sysJVMOptions);
	    } else {
		dialog.jvm = dialog.vmType = null;
		dialog.jvmOptions = null;
	    }

	    dialog.updateWidgets();
	}

	private final JVMPropertiesDialog dialog;
    }

    private static class HeapToggleAction
	extends AbstractAction {
	public HeapToggleAction (final JVMPropertiesDialog dialog) {
	    super(Resource.getLabel("JVMPropertiesDialog.heap.override"));
	    this.dialog = dialog;
	}

	public void actionPerformed (final ActionEvent e) {
	    // Same pattern as the JVM toggle. Here 0 rather than null marks "not set".
	    dialog.saveWidgets();
	    if (((JCheckBox) e.getSource()).isSelected()) {
		dialog.startHeap = dialog.sysStartHeap;
		dialog.maxHeap = dialog.sysMaxHeap;
	    } else {
		dialog.startHeap = dialog.maxHeap = 0;
	    }

	    dialog.updateWidgets();
	}

	private final JVMPropertiesDialog dialog;
    }

    private static class PathToggleAction
	extends AbstractAction {
	public PathToggleAction (final JVMPropertiesDialog dialog) {
	    super(Resource.getLabel("JVMPropertiesDialog.path.override"));
	    this.dialog = dialog;
	}

	public void actionPerformed (final ActionEvent e) {
	    // Same pattern as the JVM toggle, applied to both path lists together.
	    dialog.saveWidgets();
	    if (((JCheckBox) e.getSource()).isSelected()) {
		dialog.classpath = dialog.sysClasspath;
		dialog.extpath = dialog.sysExtpath;
	    } else {
		dialog.classpath = dialog.extpath = null;
	    }

	    dialog.updateWidgets();
	}

	private final JVMPropertiesDialog dialog;
    }

    // Keeps track of the list of JVM options.
    private static class OptionsModel
	extends ItemList.ItemListModel {
	private OptionsModel (final JVMPropertiesDialog dialog) {
	    this.dialog = dialog;
	}

	/**
	 * The copy into a new Vector is needed because callers may pass fixed-size lists such as
	 * Arrays.asList or Collections.singletonList, and add() must be able to grow the list. An
	 * empty-to-empty change fires no event.
	 */
	public void setOptions (final List options) {
	    final int oldSize = items.size();

	    this.items = new Vector(options);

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

	public List getOptions () {
	    return items;
	}

	/**
	 * The new option is always appended, so the event covers only the last index.
	 */
	public void add (final String option) {
	    items.add(option);
	    fireIntervalAdded(this, items.size() - 1, items.size() - 1);
	}

	/**
	 * The index is read before removal because the event must report where the item was. With
	 * duplicates, indexOf and remove both act on the first occurrence. An option not in the list
	 * raises IllegalStateException.
	 */
	public void remove (final String option) {
	    int index = 0;

	    index = items.indexOf(option);

	    if (index == -1) {
		throw new IllegalStateException(new StringBuffer().append("Option \"")
				.append(option)
				.append("\" not in vector ")
				.append(items)
				.toString());
	    }

	    items.remove(option);
	    fireIntervalRemoved(this, index, index);
	}

	private final JVMPropertiesDialog dialog;
    }

    // Keeps track of the list of paths.
    private static class FileModel
	extends ItemList.ItemListModel {
	private FileModel (final JVMPropertiesDialog dialog) {
	    this.dialog = dialog;
	}

	/**
	 * Same copying and event rules as OptionsModel.setOptions. The list must not be null.
	 */
	public void setFiles (final List files) {
	    final int oldSize = items.size();

	    this.items = new Vector(files);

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

	public List getFiles () {
	    return items;
	}

	public void add (final String file) {
	    items.add(file);
	    fireIntervalAdded(this, items.size() - 1, items.size() - 1);
	}

	/**
	 * Same lookup-before-remove rule as OptionsModel.remove. An unknown path raises
	 * IllegalStateException.
	 */
	public void remove (final String file) {
	    int index = 0;

	    index = items.indexOf(file);

	    if (index == -1) {
		throw new IllegalStateException(new StringBuffer().append("File \"")
				.append(file)
				.append("\" not in vector ")
				.append(items)
				.toString());
	    }

	    items.remove(file);
	    fireIntervalRemoved(this, index, index);
	}

	private final JVMPropertiesDialog dialog;
    }
    
    /**
     * Manual demo. Every group starts overridden, so all three boxes begin checked; the chosen
     * values are printed after OK.
     */
    static public void main (final String [] argv) {
	final List options = Arrays.asList(new String [] {"-Xsys:opt", "-Xsys:gc"});
	final List cp = Arrays.asList(new String [] {"/home/jdoe/classes", "/tmp/tst.jar"});
	final JVMPropertiesDialog d =
	    new JVMPropertiesDialog(null,
				    "/bin/kaffe",
				    "/jdk/bin/java.exe",
				    5,
				    1024,
				    10,
				    512,
				    Collections.singletonList("-Xinc:gc"),
				    options,
				    Collections.singletonList("/usr/local/share/classes"),
				    cp,
				    Collections.singletonList("/jdk/ext"),
				    Collections.singletonList("/tmp/ext"),
				    "server",
				    "client");

	d.pack();
	d.setVisible(true);

	if (d.wasCanceled()) {
	    System.out.println("Canceled at user's request.");
	} else {
	    System.out.println(new StringBuffer().append("JVM = ").append(d.getJVM()).toString());
	    System.out.println(new StringBuffer().append("VM type = ").append(d.getVMType()).toString());
	    System.out.println(new StringBuffer().append("Options = ").append(d.getJVMOptions()).toString());
	    System.out.println();
	    System.out.println(new StringBuffer().append("Start heap = ").append(d.getStartHeap()).toString());
	    System.out.println(new StringBuffer().append("Max heap = ").append(d.getMaxHeap()).toString());
	    System.out.println();
	    System.out.println(new StringBuffer().append("Classpath = ").append(d.getClasspath()).toString());
	    System.out.println(new StringBuffer().append("Extpath = ").append(d.getExtpath()).toString());
	}

	// Ends the process explicitly, since the AWT event thread started by the dialog does not end
	// on its own.
	System.exit(0);
    }
}
