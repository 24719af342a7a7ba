package jpl.eda.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** <code>ShowBufferDialog</code> is a modeless dialog containing a scrollable
 * <code>JTextArea</code> with the specified contents.
 * It also has a Save action that is used to save the buffer to disk.
 *
 */
class ShowBufferDialog extends JDialog
{
    /** Constructor taking the properties of this dialog
     * box as arguments.
     * <p>
     * The <code>procName</code> and <code>label</code> make up the title
     * of the dialog.
     * @param owner The <code>Component</code> that
     * should be used for looking up the parent <code>Frame</code>.
     * @param label The label used for this dialog box.
     * @param procName The name of the associated process.
     * @param buf The buffer whose contents are to be
     * displayed in the dialog.
     */
    public ShowBufferDialog(Component owner,
                            String label,
                            String procName,
                            byte[] buf)
    {
        // Modeless (false), so the owner stays usable while this is open. The title is "procName:
        // label"; for example "build" and "Output" give "build: Output".
        super(JOptionPane.getFrameForComponent(owner), procName + ": " + label, false);

        // The array itself is kept. Save writes these bytes, not the text area's contents, so
        // edits typed into the area are never saved.
        this.buf=buf;

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4,4,4,4), 0, 0);

        // The bytes are decoded with the platform default charset for display only.
        JTextArea t = new JTextArea(new String(buf));
        t.setColumns(80);
        t.setRows(40);
        t.setLineWrap(false);
        t.setTabSize(8);
        panel.add(new JScrollPane(t), c);

        JPanel buttonPanel = new JPanel(new GridLayout(1,0));
        buttonPanel.add(new JButton(new OKAction(this)));
        buttonPanel.add(new JButton(new SaveAction(this)));

        // The buttons go in a second row with zero weights, so all extra space goes to the text
        // area and the buttons keep their preferred size at the right.
        c.gridy=1;
        c.anchor=GridBagConstraints.EAST;
        c.fill=GridBagConstraints.NONE;
        c.weightx=0;
        c.weighty=0;
        panel.add(buttonPanel, c);

        getContentPane().add(panel);
    }

    /** Makes this dialog box visible.
     */
    public void showDialog()
    {
        // pack() must run before setVisible so the dialog sizes itself to the 80x40 text area.
        pack();
        setVisible(true);
    }

    private static class OKAction extends AbstractAction {
        private final ShowBufferDialog dialog;

        public OKAction(ShowBufferDialog dialog) {
            super(Resource.getLabel("ShowBufferDialog.ok"), Resource.getIcon("ShowBufferDialog.ok"));
            this.dialog=dialog;
        }

        public void actionPerformed(ActionEvent e) {
            dialog.dispose();
        }
    }

    private static class SaveAction extends AbstractAction {
        private final ShowBufferDialog dialog;

        public SaveAction(ShowBufferDialog dialog) {
            super(Resource.getLabel("ShowBufferDialog.save"), Resource.getIcon("ShowBufferDialog.save"));
            this.dialog=dialog;
        }

        /**
         * Shows a save chooser and writes the whole buffer to the chosen file. Any existing file
         * there is replaced without a prompt.
         */
        public void actionPerformed(ActionEvent e) {
            JFileChooser jfc;

            // lastFile is static, so every ShowBufferDialog opens the chooser in the folder of the
            // last file chosen from any of them.
            if (lastFile==null)
                jfc=new JFileChooser();
            else
                jfc=new JFileChooser(lastFile.getParentFile());

            jfc.setAcceptAllFileFilterUsed(true);
            jfc.setDialogTitle(Resource.getLabel("ShowBufferDialog.save.title"));
            jfc.setDialogType(JFileChooser.SAVE_DIALOG);
            jfc.setMultiSelectionEnabled(false);

            if (lastFile!=null)
                jfc.setSelectedFile(lastFile);

            BufferedOutputStream out=null;

            if (jfc.showSaveDialog(dialog.getContentPane())==JFileChooser.APPROVE_OPTION) {
                try {
                    // The choice is recorded before the file is opened, so even a failed save is
                    // offered again next time.
                    lastFile=jfc.getSelectedFile();
                    out=new BufferedOutputStream(new FileOutputStream(lastFile));
                    out.write(dialog.buf);
                    out.close();
                }
                catch (IOException ex) {
                    // out is still null if opening the file failed. A failure on this close is
                    // ignored so that the first exception is the one reported.
                    if (out!=null) {
                        try {
                            out.close();
                        }
                        catch (IOException ignore) {
                        }
                    }
                    Utility.showErrorMessage(dialog.getContentPane(), ex);
                }
            }
        }
    }

    private byte[] buf; // the buffer shown and saved by this dialog
    private static File lastFile; // the last file accessed by the save
    // action; may be null
}
