/*
 * Builds a two-column grid of every property the server reported for an entry, sorted by key with
 * dates in ISO form, then adds a read-only box and an editable last-modified field. The
 * constructor records the starting state in readOnly and lastModified. actionPerformed compares
 * the widgets with that state and calls the FileMgr only for what differs, so OK with no changes
 * sends nothing. A server or parse error leaves the dialog open.
 */
package jpl.eda.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jpl.eda.console.FileMgr;
import jpl.eda.console.ServerException;
import jpl.eda.util.DateConvert;

/**
 * Modal dialog listing the properties of a file or directory on the server. The user may make it
 * read-only and change its last-modified time; OK sends those changes.
 */
class FilePropsDialog extends JDialog implements ActionListener
{
    public FilePropsDialog(Frame owner, FilesystemEntry entry, Map props, FileMgr fileMgr)
    {
        super(owner, entry.getLabel(), true);
        this.entry = entry;
        this.fileMgr = fileMgr;

        JPanel grid = new JPanel(new GridLayout(0, 2, 8, 2));
        grid.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // Copying into a TreeMap sorts the rows by key, so the keys must be comparable with each
        // other.
        for (Iterator i = new TreeMap(props).entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            Object value = e.getValue();
            grid.add(new JLabel(String.valueOf(e.getKey())));
            grid.add(new JLabel(value instanceof Date ? DateConvert.isoFormat((Date) value)
                                : String.valueOf(value)));
        }
        // Only an explicit Boolean false counts as read-only; a missing or non-Boolean canWrite
        // leaves the box clear.
        readOnly = Boolean.FALSE.equals(props.get("canWrite"));
        readOnlyBox.setSelected(readOnly);
        // Only making a file read-only can be asked of the server.
        readOnlyBox.setEnabled(!readOnly);
        grid.add(readOnlyBox);
        // The empty label fills the second cell, so the next row starts in the first column.
        grid.add(new JLabel());
        // A missing or non-Date value gives an empty field.
        lastModified = props.get("lastModified") instanceof Date
            ? DateConvert.isoFormat((Date) props.get("lastModified")) : "";
        lastModifiedField.setText(lastModified);
        grid.add(new ResourceLabel("FilePropsDialog.lastModified"));
        grid.add(lastModifiedField);

        JPanel buttons = new JPanel();
        JButton ok = new JButton(Resource.getLabel("ok"));
        ok.addActionListener(this);
        buttons.add(ok);
        JButton cancel = new JButton(Resource.getLabel("cancel"));
        cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
        buttons.add(cancel);

        getContentPane().add(grid, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /** OK: sends what changed, then closes. */
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // readOnly holds the state at opening, so the only change sent is from writable to
            // read-only.
            if (readOnlyBox.isSelected() && !readOnly)
                fileMgr.setReadOnly(entry.getPath());
            String text = lastModifiedField.getText().trim();
            // Compared after trimming against the text first shown; any other text, empty
            // included, goes to isoParse.
            if (!text.equals(lastModified))
                fileMgr.setLastModified(entry.getPath(), DateConvert.isoParse(text));
            // Reached only when both calls succeed; on an exception the dialog stays open.
            dispose();
        }
        catch (ServerException ex)
        {
            Utility.showErrorMessage(this, ex);
        }
        catch (ParseException ex)
        {
            Utility.showErrorMessage(this, ex);
        }
    }

    private FilesystemEntry entry;
    private FileMgr fileMgr;
    private boolean readOnly;
    private String lastModified;
    private JCheckBox readOnlyBox = new JCheckBox(Resource.getLabel("FilePropsDialog.readOnly"));
    private JTextField lastModifiedField = new JTextField(20);
}
