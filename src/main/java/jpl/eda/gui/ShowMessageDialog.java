package jpl.eda.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** <code>ShowMessageDialog</code> is a modeless dialog containing a scrollable
 * <code>JTextArea</code> with the specified contents.
 *
 */
class ShowMessageDialog extends JDialog
{
    /** Builds a <code>ShowMessageDialog</code> containing the given
     * message and using the associated parent.
     * @param owner The <code>Component</code> that
     * should be used for looking up the parent <code>Frame</code>.
     * @param msg The message to display in the dialog.
     */
    public ShowMessageDialog(Component owner,
                             String msg)
    {
        // Modeless, with its title taken from the resource bundle instead of from the caller.
        super(JOptionPane.getFrameForComponent(owner), Resource.getLabel("ShowMessageDialog.title"), false);

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4,4,4,4), 0, 0);

        // Line wrap is on without word wrap, so long lines break at any character. Anything beyond
        // 5 rows scrolls vertically.
        JTextArea t = new JTextArea(msg);
        t.setColumns(60);
        t.setRows(5);
        t.setLineWrap(true);
        t.setTabSize(8);
        panel.add(new JScrollPane(t), c);

        JPanel buttonPanel = new JPanel(new GridLayout(1,0));
        buttonPanel.add(new JButton(new OKAction(this)));

        // The buttons go in a second row with zero weights, so extra space goes to the message
        // area and the button stays at the right.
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
        pack();
        setVisible(true);
    }

    private static class OKAction extends AbstractAction {
        private final ShowMessageDialog dialog;

        public OKAction(ShowMessageDialog dialog) {
            super(Resource.getLabel("ShowMessageDialog.ok"), Resource.getIcon("ShowMessageDialog.ok"));
            this.dialog=dialog;
        }

        /**
         * Disposing only closes the window; nothing is returned to the caller.
         */
        public void actionPerformed(ActionEvent e) {
            dialog.dispose();
        }
    }
}
