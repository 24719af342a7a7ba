/*
 * Adds an exec-server box to the Java process panel: a field showing the server's IOR, refreshed
 * from each status map, and a button that sends a key and value to the process manager under this
 * process's name. updateStatus and addWidgets each let the superclass do its part first, then
 * handle the IOR. Errors from the manager go to Utility.showErrorMessage, anchored at the IOR
 * field.
 */
package jpl.eda.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jpl.eda.console.ProcessMgr;
import jpl.eda.console.ServerException;

/**
 * An exec server: a Java process whose class is a CORBA server. It shows the server's IOR and can
 * set a system property in the running server.
 */
final class ExecServerProcess extends JavaProcess
{
    public ExecServerProcess(ProcessModule module, ProcessMgr procMgr, String name, Map status)
    {
        super(module, procMgr, name, status);
        // The IOR comes only from the status map, so the user cannot type into it.
        iorField.setEditable(false);
    }

    protected void updateStatus(Map status)
    {
        super.updateStatus(status);
        String ior = jpl.eda.console.Utility.getIOR(status);
        // A null IOR clears the field, so no earlier text stays behind.
        iorField.setText(ior == null ? "" : ior);
        // Moves back to the start so the beginning of a long IOR shows in the 20-column field.
        iorField.setCaretPosition(0);
    }

    protected void addWidgets(JPanel panel)
    {
        super.addWidgets(panel);
        JPanel execPanel = new JPanel();
        execPanel.setBorder(BorderFactory.createTitledBorder(
            Resource.getLabel("ExecServerProcess.title")));
        execPanel.add(new ResourceLabel("ExecServerProcess.ior"));
        execPanel.add(iorField);
        JButton setProperty = new JButton(Resource.getLabel("ExecServerProcess.setProperty"));
        setProperty.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setProperty();
                }
            });
        execPanel.add(setProperty);
        // Layouts that read alignment, such as a horizontal BoxLayout, line this box up by its top
        // edge.
        execPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        panel.add(execPanel);
    }

    /** Asks for a key and value and sets them as a system property in the running server. */
    private void setProperty()
    {
        SetPropertyDialog d = new SetPropertyDialog(iorField);
        // Cancelling the dialog sends nothing to the server.
        if (!d.showDialog()) return;
        try
        {
            procMgr.setProperty(getName(), d.getKey(), d.getValue());
        }
        catch (ServerException ex)
        {
            Utility.showErrorMessage(iorField, ex);
        }
    }

    protected boolean includeArgvField() { return false; }

    public Icon getIcon() { return Resource.getIcon("ExecServerProcess"); }
    public String getType() { return Resource.getLabel("ExecServerProcess.label"); }

    private JTextField iorField = new JTextField(20);
}
