package jpl.eda.gui;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jpl.eda.console.Permission;
import jpl.eda.console.User;

/** <code>UserDialog</code> is a modal dialog for adding or editing a
 * <code>User</code>.
 * The dialog has two roles: one, for adding
 * a new <code>User</code>, and two, for editing an existing <code>User</code>.
 *
 */
abstract class UserDialog extends JDialog
{
    /** Constructor.
     * @param owner The Frame which owns this modal dialog.
     * @param title The textual title to display or <code>null</code>.
     * @param u The <code>User</code> whose values will be used to initialize
     * the values shown in this dialog or <code>null</code> if a new user
     * is being added.
     * @param editableUserName Whether to enable editing the user name or not.
     * User name editing is enabled when <code>true</code>, it is disabled otherwise.
     */
    protected UserDialog(Frame owner,
                         String title,
                         User u,
                         boolean editableUserName)
    {
        // Modal, so setVisible blocks until OK or Cancel disposes the dialog. Read getUser after
        // that.
        super(owner, title, true);

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0);

        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        panel.add(new ResourceLabel("UserDialog.user"), c);
        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        userNameField = new JTextField(8);
        // Disabled when editing an existing user, so the name passed in u is the one OK sends
        // back.
        userNameField.setEnabled(editableUserName);
        panel.add(userNameField, c);

        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        panel.add(new ResourceLabel("UserDialog.password"), c);
        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        passwordField = new JPasswordField(8);
        panel.add(passwordField, c);

        c.gridx = 0;
        c.gridy = 2;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = 2;
        c.gridheight = 1;
        // The permissions map is passed in here. OKAction expects it to hold Permission keys
        // mapped to JCheckBox values.
        panel.add(Utility.createPermissionsPanel(u, permissions), c);

        JPanel buttonPanel = new JPanel(new GridLayout(1, 2));
        // OKAction attaches listeners to both text fields in its constructor, so the fields must
        // be created before the buttons.
        buttonPanel.add(new JButton(new OKAction(this)));
        buttonPanel.add(new JButton(new CancelAction(this)));
        c.gridx = 0;
        c.gridy = 3;
        c.anchor = GridBagConstraints.NORTHEAST;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 2;
        c.gridheight = 1;
        panel.add(buttonPanel, c);

        getContentPane().add(panel);

        // Set remaining widgets to the values from the given user
        if (u == null)
            return;

        // setText fires document events, so OK becomes enabled here when both stored values are
        // non-empty. When u is null the fields stay empty and OK stays disabled.
        userNameField.setText(u.getName());
        passwordField.setText(u.getPassword());
    }

    /** Gets the user instance the user has just created.
     * @return If the user hit the <i>Ok</i> button then the user instance
     * just created is returned.  Otherwise, <code>null</code> is returned.
     */
    public User getUser()
    {
        // Null until OK is pressed. It stays null after Cancel or after the window is closed.
        return user;
    }

    private static class OKAction extends NamedAction implements DocumentListener {
        private final UserDialog dialog;

        public OKAction(UserDialog dialog) {
            super("UserDialog.ok");
            this.dialog=dialog;
            dialog.userNameField.getDocument().addDocumentListener(this);
            dialog.passwordField.getDocument().addDocumentListener(this);
            updateState();
        }

        public void actionPerformed(ActionEvent event) {
            Set perms = new HashSet();

            // We want the checked permissions only
            for (Iterator i=dialog.permissions.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry e=(Map.Entry)i.next();

                Permission p=(Permission)e.getKey();
                JCheckBox b=(JCheckBox)e.getValue();

                if (b.isSelected())
                    perms.add(p);
            }

            // A new User is built from the field contents and checked permissions. The u passed to
            // the constructor is never changed.
            dialog.user=new User(dialog.userNameField.getText(), new String(dialog.passwordField.getPassword()), perms);
            dialog.dispose();
        }

        public void changedUpdate(DocumentEvent e) {
            updateState();
        }

        public void insertUpdate(DocumentEvent e) {
            updateState();
        }

        public void removeUpdate(DocumentEvent e) {
            updateState();
        }

        /**
         * OK is enabled only when both fields are non-empty. Whitespace counts as content.
         */
        private void updateState() {
            String userName=dialog.userNameField.getText();
            char[] password=dialog.passwordField.getPassword();
            setEnabled(userName.length()>0 && password.length>0);
        }
    }

    private static class CancelAction extends NamedAction {
        private final UserDialog dialog;

        public CancelAction(UserDialog dialog) {
            super("UserDialog.cancel");
            this.dialog=dialog;
        }

        public void actionPerformed(ActionEvent e) {
            // Cleared so that a User from an earlier OK is not returned after Cancel.
            dialog.user=null;
            dialog.dispose();
        }
    }

    private JTextField userNameField; // the user name's text field

    private JPasswordField passwordField; // the password's text field

    private Map permissions=new HashMap(); // a map of permissions to the corresponding checkbox

    private User user; // the user instance read from the user configured fields
}
