/*
 * Models a Java process run on the server. updateStatus copies the class name, argument list,
 * system properties and JVM settings from a status map into fields and widgets. saveChanges reads
 * the widgets back and writes every value into a parameter map. addWidgets builds the editing
 * panel, whose JVM button opens a dialog seeded with this process's JVM settings and with the
 * server-wide defaults from the connection's JVMMgr. The dialog's results go into the same fields
 * that saveChanges later sends, so they reach the server only when changes are saved.
 */
package jpl.eda.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jpl.eda.console.JVMMgr;
import jpl.eda.console.ProcessMgr;
import jpl.eda.console.ServerException;

class JavaProcess extends RuntimeProcess {
    protected String className;
    protected Properties properties;
    protected List argv;

    protected PropertiesPanel propertiesPanel =
        new PropertiesPanel(Resource.getLabel("JavaProcess.props"));
    protected JTextField classNameField = new JTextField(15);
    protected JTextField argvField = new JTextField(15);
    protected String jvm;
    /**
     * Zero means unset: saveChanges adds no maxHeap key when this is 0, and updateStatus keeps the
     * previous value when the status lacks the key.
     */
    protected int maxHeap;
    protected int startHeap;
    /**
     * A null list means unset, and saveChanges leaves its key out of the parameter map.
     */
    protected List jvmOptions, classpath, extpath;
    protected String vmType;

    public JavaProcess(ProcessModule module, ProcessMgr procMgr,
        String name, Map status)
    { super(module, procMgr, name, status); }

    protected void updateStatus(Map status) {
        super.updateStatus(status);
        argv = jpl.eda.console.Utility.getArgs(status);
        className = jpl.eda.console.Utility.getClassName(status);
        properties = jpl.eda.console.Utility.getProperties(status);

        argvField.setText(Utility.toString(argv));
        classNameField.setText(className);
        propertiesPanel.setProperties(properties);

        jvm = (String) status.get("jvm");
        // Unlike jvm and the lists, which become null when their key is missing, the heap sizes
        // keep their prior value when the key is absent.
        if (status.containsKey("maxHeap")) {
            maxHeap = ((Integer) status.get("maxHeap")).intValue();
        }
        if (status.containsKey("startHeap")) {
            startHeap = ((Integer) status.get("startHeap")).intValue();
        }
        jvmOptions = (List) status.get("jvmOptions");
        classpath = (List) status.get("classpath");
        extpath = (List) status.get("extpath");
        vmType = (String) status.get("vmType");
    }

    protected void saveChanges(Map params) {
        super.saveChanges(params);
        // The argument text field is parsed back into a list here, so what the user typed replaces
        // the argv received from the last status update.
        argv = Utility.toVector(argvField.getText());
        className = classNameField.getText();
        properties = propertiesPanel.getProperties();

        params.put("argv", new Vector(argv));
        params.put("className", className);
        params.put("properties", properties);
        // Only JVM settings that hold a value (not null, not zero) are added, so unset settings
        // produce no key at all in the map.
        if (jvm != null) { params.put("jvm", jvm); }
        if (maxHeap != 0) {
            params.put("maxHeap", new Integer(maxHeap));
        }
        if (startHeap != 0) {
            params.put("startHeap", new Integer(startHeap));
        }
        if (jvmOptions != null) { params.put("jvmOptions", jvmOptions); }
        if (classpath != null) { params.put("classpath", classpath); }
        if (extpath != null) { params.put("extpath", extpath); }
        if (vmType != null) { params.put("vmType", vmType); }
    }

    public Icon getIcon() { return Resource.getIcon("JavaProcess"); }
    public String getType() { return Resource.getLabel("JavaProcess.label"); }

    protected void addWidgets(JPanel panel) {
        super.addWidgets(panel);

        // When a subclass drops both fields, the properties panel is added directly, with no
        // titled border and no JVM button.
        if (!includeClassNameField() && !includeArgvField()) {
            propertiesPanel.setAlignmentY(Component.TOP_ALIGNMENT);
            panel.add(propertiesPanel);
            return;
        }

        JPanel javaPanel;
        JButton jvmButton;
        GridBagConstraints c;

        javaPanel = new JPanel(new GridBagLayout());
        javaPanel.setBorder(BorderFactory.createTitledBorder(
            Resource.getLabel("JavaProcess.title")));

        // Row 0, column 2 holds the JVM button; this one constraints object is reused for every
        // later widget, with only gridx, gridy and gridwidth changed.
        c = new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 4, 1, 4), 2, 0);
        jvmButton = new JButton(Resource.getLabel("JavaProcess.jvm"));
        javaPanel.add(jvmButton, c);
        jvmButton.addActionListener(new JVMPropertiesAction());

        if (includeClassNameField()) {
            c.gridx = 0; javaPanel.add(
                new ResourceLabel("JavaProcess.className"), c);
            c.gridx = 1; javaPanel.add(classNameField, c);

            // After the class-name row, gridy becomes RELATIVE so later rows stack below it
            // instead of sharing row 0.
            c.gridy = GridBagConstraints.RELATIVE;
        }

        if (includeArgvField()) {
            c.gridx = 0; 
            javaPanel.add(new ResourceLabel("JavaProcess.argv"), c);
            c.gridx = 1; javaPanel.add(argvField, c);
        }
    
        c.gridx = 0;
        c.gridy = GridBagConstraints.RELATIVE;
        // The properties panel spans all three columns beneath the label, field and button
        // columns.
        c.gridwidth = 3;
        javaPanel.add(propertiesPanel, c);

        javaPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        panel.add(javaPanel);
    }

    /** Override this method to forbid the user from specifying the name of
     * (i.e., to omit the widget that collects the name of) a Java class
     * to execute on the server. */
    protected boolean includeClassNameField() { return true; }

    /**
     * Like includeClassNameField, a subclass can return false here to omit the argument field and
     * its label.
     */
    protected boolean includeArgvField() { return true; }

    private class JVMPropertiesAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            try {
                // Server defaults are fetched on every click; a ServerException from any of these
                // calls shows an error and leaves all fields unchanged.
                JVMMgr jvmMgr = module.getConnection().getJVMMgr();
                String sysJVM = jvmMgr.getJVM();
                int sysMaxHeap = jvmMgr.getMaxHeap();
                int sysStartHeap = jvmMgr.getStartHeap();
                List sysJVMOptions = jvmMgr.getJVMOptions();
                List sysClasspath = jvmMgr.getClasspath();
                List sysExtpath = jvmMgr.getExtpath();
                String sysVMType = jvmMgr.getVMType();

                JVMPropertiesDialog d = new JVMPropertiesDialog(
                    JOptionPane.getFrameForComponent(propertiesPanel),
                    jvm, sysJVM, maxHeap, sysMaxHeap, startHeap, sysStartHeap,
                    jvmOptions, sysJVMOptions,
                    classpath, sysClasspath, extpath, sysExtpath,
                    vmType, sysVMType);
                d.pack();
                d.setVisible(true);
                // On cancel the fields stay as they were; otherwise the dialog's values replace
                // them, taking effect on the server only when saveChanges sends them.
                if (d.wasCanceled()) { return; }

                jvm = d.getJVM();
                maxHeap = d.getMaxHeap();
                startHeap = d.getStartHeap();
                jvmOptions = d.getJVMOptions();
                classpath = d.getClasspath();
                extpath = d.getExtpath();
                vmType = d.getVMType();
            } catch (ServerException ex) {
                Utility.showErrorMessage(propertiesPanel, ex);
            }
        }
    }
}
