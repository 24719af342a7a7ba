package jpl.eda.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Delegate of the "add" action in the process module: asks for a process type and name and adds a
 * disabled process of that type with default settings, which the user then edits in the
 * process's own panel.
 */
class CreateProcessAction implements ActionListener
{
    public CreateProcessAction(ProcessModule processModule)
    {
        this.processModule = processModule;
    }

    public void actionPerformed(ActionEvent e)
    {
        ProcessType type = (ProcessType) JOptionPane.showInputDialog
            (processModule.getTable(),
             Resource.getLabel("CreateProcessAction.type"),
             Resource.getLabel("CreateProcessAction.title"),
             JOptionPane.QUESTION_MESSAGE, null,
             ProcessType.getProcessTypes(), null);
        if (type == null) return;

        String name = JOptionPane.showInputDialog
            (processModule.getTable(),
             Resource.getLabel("CreateProcessAction.name"),
             Resource.getLabel("CreateProcessAction.title"),
             JOptionPane.QUESTION_MESSAGE);
        if (name == null || name.trim().length() == 0) return;

        processModule.addProcess(getDefaults(type.getID(), name.trim()));
    }

    /**
     * The settings a new process starts with: what console.Utility and the factory of its type
     * require. Only Vector and Hashtable are used, since XML-RPC sends no other collections.
     * Times are in milliseconds.
     */
    static Hashtable getDefaults(String type, String name)
    {
        Hashtable params = new Hashtable();
        params.put("type", type);
        params.put("name", name);
        params.put("enabled", Boolean.FALSE);
        params.put("limit", new Integer(3));
        params.put("minTime", new Integer(10000));
        params.put("waitTime", new Integer(5000));
        params.put("resetTime", new Integer(60000));
        if ("WebServer".equals(type))
        {
            params.put("launch", new Vector());
            params.put("shutdown", new Vector());
            params.put("url", "http://localhost:8080/");
            return params;
        }
        params.put("outBufSize", new Integer(4096));
        params.put("errBufSize", new Integer(4096));
        if ("NativeProcess".equals(type))
        {
            params.put("argv", new Vector());
            params.put("envp", new Vector());
        }
        else if ("NameServer".equals(type))
        {
            params.put("url", "file:" + System.getProperty("java.io.tmpdir") + "/" + name + ".ior");
        }
        else
        {
            params.put("className", "");
            params.put("properties", new Hashtable());
            params.put("argv", new Vector());
        }
        return params;
    }

    private ProcessModule processModule;
}
