/*
 * A console module that lets a user run an Ant build on the server from either a typed script or
 * the path of a file on the server. becomingVisible makes this module the delegate of every
 * manager action and enables only execute; actionPerformed then reads the form that getContent
 * lays out and hands the choices to an AntExecDialog. The input components are fields created
 * once, so their contents persist each time the form is built.
 */
package jpl.eda.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Module for the "ant" permission: runs a build script on the server, given either as text typed
 * here or as the path of a file on the server. The execute action opens an AntExecDialog with the
 * output.
 */
class AntModule extends Module implements ActionListener
{
    public AntModule(Connection connection) throws ManagerException
    {
        super(connection);
        // Marks its tree node as a leaf.
        treeNode.setAllowsChildren(false);
    }

    public void becomingVisible()
    {
        Iterator i = connection.getManager().getActions().values().iterator();
        // Every action is first disabled and pointed at this module, so only the one turned back
        // on below stays usable while this module is shown.
        while (i.hasNext())
        {
            DelegateAction action = (DelegateAction) i.next();
            action.setEnabled(false);
            action.setDelegate(this);
        }
        connection.getManager().getAction("execute").setEnabled(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Only the execute command is handled; any other command is ignored.
        if ("execute" != e.getActionCommand()) return;
        boolean local = scriptButton.isSelected();
        // Exactly one of script text and file path is passed, the other null, depending on the
        // selected button; the log level is the combo box index, 0 error through 4 debug.
        AntExecDialog d = new AntExecDialog(scriptArea, connection,
                                            local ? scriptArea.getText() : null,
                                            local ? null : fileField.getText(),
                                            targetField.getText(),
                                            propertiesPanel.getProperties(),
                                            logLevelBox.getSelectedIndex());
        d.pack();
        d.setVisible(true);
    }

    public Icon getIcon()
    {
        return Resource.getIcon("Utility.perms.perm.ant");
    }

    public String toString()
    {
        return Resource.getLabel("Ant.label");
    }

    public Component getContent()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Column 0 holds the buttons and labels, anchored top left and not stretched, in rows 0 to
        // 3.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 4), 0, 0);

        ButtonGroup group = new ButtonGroup();
        group.add(scriptButton);
        group.add(fileButton);
        // The script button starts selected, so a fresh form runs the typed script.
        scriptButton.setSelected(true);

        panel.add(scriptButton, c);
        c.gridy = 1;
        panel.add(fileButton, c);
        c.gridy = 2;
        panel.add(new ResourceLabel("Ant.target"), c);
        c.gridy = 3;
        panel.add(new ResourceLabel("Ant.logLevel"), c);

        // Column 1 holds the inputs; the script area in row 0 is the only one given extra height
        // and fills it.
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        panel.add(new JScrollPane(scriptArea), c);
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 1;
        panel.add(fileField, c);
        c.gridy = 2;
        panel.add(targetField, c);
        c.gridy = 3;
        c.fill = GridBagConstraints.NONE;
        // Index 2 makes info the default log level.
        logLevelBox.setSelectedIndex(2);
        panel.add(logLevelBox, c);

        // The properties panel spans both columns in row 4.
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.BOTH;
        panel.add(propertiesPanel, c);
        return panel;
    }

    // Ant's message levels: error, warning, info, verbose, debug
    private JComboBox logLevelBox = new JComboBox(new String[] {
        "error", "warning", "info", "verbose", "debug" });
    private JRadioButton scriptButton = new JRadioButton(Resource.getLabel("Ant.script"));
    private JRadioButton fileButton = new JRadioButton(Resource.getLabel("Ant.file"));
    private JTextArea scriptArea = new JTextArea(12, 50);
    private JTextField fileField = new JTextField(30);
    private JTextField targetField = new JTextField(15);
    private PropertiesPanel propertiesPanel =
        new PropertiesPanel(Resource.getLabel("Ant.props"));

    /**
     * Builds this module for a connection.
     */
    public static class Factory implements ModuleFactory
    {
        public Factory() {}

        public Module createModule(Connection connection) throws ManagerException
        {
            return new AntModule(connection);
        }
    }
}
