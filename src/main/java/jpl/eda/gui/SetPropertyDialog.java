/*
 * Shows a modal dialog that asks for a key and a value. Its OK action listens to the key field
 * alone and is enabled only while that field holds text; the value may be empty. showDialog packs
 * and shows the dialog and blocks until OK or Cancel disposes it. It then returns the flag those
 * actions set, after which getKey and getValue read the field text.
 */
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
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SetPropertyDialog extends JDialog {

	/**
	 * Built by the field initializer before the constructor body runs, so keyField is still null
	 * when OKAction's constructor calls updateState.
	 */
	private OKAction okAction = new OKAction(this);
	private JTextField keyField;
	private JTextField valueField;
	/**
	 * Defaults to false, so closing the window without either button makes showDialog return
	 * false.
	 */
	private boolean ok;

	public SetPropertyDialog(final Component parent) {

		super(JOptionPane.getFrameForComponent(parent),
			  Resource.getLabel("SetPropertyDialog.title"), true);

		final JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		GridBagConstraints c =
			new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
								   GridBagConstraints.NONE,
								   new Insets(4, 4, 4, 4), 0, 0);

		panel.add(new ResourceLabel("SetPropertyDialog.key"), c);
		c.gridy = 1;
		panel.add(new ResourceLabel("SetPropertyDialog.value"), c);

		keyField = new JTextField(15);
		// Only the key drives OK's enabled state; the value field has no listener.
		keyField.getDocument().addDocumentListener(okAction);
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(keyField, c);

		valueField = new JTextField(15);
		c.gridy = 1;
		panel.add(valueField, c);

		final JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
		buttonPanel.add(new JButton(okAction));
		buttonPanel.add(new JButton(new CancelAction(this)));

		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		panel.add(buttonPanel, c);

		getContentPane().add(panel);
	}

	public boolean showDialog() {
		pack();
		// Blocks here because the dialog is modal, and returns once an action disposes it.
		setVisible(true);
		return ok;
	}

	public String getKey() {
		return keyField.getText();
	}

	public String getValue() {
		return valueField.getText();
	}

	// Nested classes

	private static class OKAction extends AbstractAction
								  implements DocumentListener {

		private final SetPropertyDialog dialog;

		public OKAction(final SetPropertyDialog dialog) {
			super(Resource.getLabel("SetPropertyDialog.ok"),
				  Resource.getIcon("SetPropertyDialog.ok"));
			this.dialog = dialog;
			// Evaluates to disabled here because keyField has not been created yet.
			updateState();
		}

		public void actionPerformed(final ActionEvent e) {
			// Set before dispose so the blocked showDialog call returns true.
			dialog.ok = true;
			dialog.dispose();
		}

		public void changedUpdate(final DocumentEvent e) {
			updateState();
		}

		public void insertUpdate(final DocumentEvent e) {
			updateState();
		}

		public void removeUpdate(final DocumentEvent e) {
			updateState();
		}

		private void updateState() {
			// keyField is still null while this action is built during field initialization
			setEnabled(dialog.keyField != null &&
                       dialog.keyField.getText().length() > 0);
		}
	}

	private static class CancelAction extends AbstractAction {
		private final SetPropertyDialog dialog;

		public CancelAction(final SetPropertyDialog dialog) {
			super(Resource.getLabel("SetPropertyDialog.cancel"),
				  Resource.getIcon("SetPropertyDialog.cancel"));
			this.dialog = dialog;
		}

		public void actionPerformed(final ActionEvent e) {
			// Explicitly false, so the result stays false whatever the flag held before.
			dialog.ok = false;
			dialog.dispose();
		}
	}
}
