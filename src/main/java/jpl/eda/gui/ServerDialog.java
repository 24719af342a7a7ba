/*
 * Runs a modal dialog that collects a server URL, a user name, a password and, optionally, a proxy
 * URL. Every change to the four fields re-runs updateOKButton. That check enables OK only when the
 * URL, user and password are non-empty, and also the proxy when its checkbox is on. OK parses the
 * URL text. If parsing fails, it shows an error and leaves the dialog open. If it succeeds, it
 * records success, detaches the listeners and disposes the dialog. Callers then read the getters,
 * which also save the entries in static fields that prefill the next dialog.
 */
package jpl.eda.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ServerDialog extends JDialog implements ActionListener, DocumentListener {
	private JTextField urlField;
	private JTextField userField;
	private JPasswordField passwordField;
	private JTextField proxyField;
	private JButton ok;
	/**
	 * Starts true, so any close other than a successful OK reports a cancel; only actionPerformed
	 * sets it to false.
	 */
	private boolean canceled = true;
	private URL url;

	/**
		Constructs an instance of this class.
	*/
	public ServerDialog(final Component owner) {
		// Modal on the frame that contains the owner. The constructor neither packs nor shows the
		// dialog, so the caller must do both.
		super(JOptionPane.getFrameForComponent(owner),
					Resource.getLabel("ServerDialog.title"),
					true);

		// Construct components

		final JPanel content = new JPanel();
		content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		final Box mainBox = Box.createVerticalBox();

		final JPanel panel = new JPanel(new GridBagLayout());

		JLabel label = new ResourceLabel("ServerDialog.server");

		final GridBagConstraints c =
			new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(2, 4, 4, 2);
		c.anchor = GridBagConstraints.WEST;

		panel.add(label, c);

		label = new ResourceLabel("ServerDialog.user");
		c.gridy = 1;
		panel.add(label, c);

		label = new ResourceLabel("ServerDialog.password");
		c.gridy = 2;
		panel.add(label, c);

		c.gridy = 3;
		proxyField = new JTextField(15);
		if (defaultProxy != null)	proxyField.setText(defaultProxy);

		final JCheckBox proxyBox = new JCheckBox(new ProxyAction(this));
		// Restores the checkbox state that the last getProxyURL call recorded, overriding the
		// field's initial false.
		useProxy = lastProxySelection;
		proxyBox.setSelected(useProxy);
		proxyField.setEnabled(useProxy);
		panel.add(proxyBox, c);

		urlField = new JTextField(15);
		if (defaultURL != null)	urlField.setText(defaultURL);
		c.gridx = 1;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(urlField, c);

		userField = new JTextField(10);
		if (defaultUser != null)	userField.setText(defaultUser);
		c.gridy = 1;
		panel.add(userField, c);

		passwordField = new JPasswordField(10);
		c.gridy = 2;
		panel.add(passwordField, c);

		c.gridy = 3;
		panel.add(proxyField, c);

		mainBox.add(panel);
		mainBox.add(Box.createVerticalStrut(5));

		final Box buttonBox =
			Box.createHorizontalBox();

		buttonBox.add(Box.createHorizontalGlue());

		final JPanel buttonPanel =
			new JPanel(new GridLayout(1, 2, 5, 0));

		ok = new JButton(Resource.getLabel("ok"));
		// Starts disabled. The password field always starts empty, so OK stays off until the user
		// types or toggles the proxy.
		ok.setEnabled(false);
		ok.addActionListener(this);
		getRootPane().setDefaultButton(ok);

		buttonPanel.add(ok);

		final JButton cancel =
			new JButton(Resource.getLabel("cancel"));

		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				canceled = true;
				// Detaches this dialog from all four documents before disposal, so no later edits
				// reach updateOKButton.
				removeDocumentListeners();
				ServerDialog.this.dispose();
			}
		});

		buttonPanel.add(cancel);
		buttonBox.add(buttonPanel);
		mainBox.add(buttonBox);
		content.add(mainBox);
		getContentPane().add(content);
		// Added last, so the setText calls that prefill the fields above fire no document events.
		addDocumentListeners();
	}

	/**
		Returns true if the user canceled the add-server dialog.
	*/
	public boolean wasCanceled() {
		return canceled;
	}

	/**
		Returns the URL entered by the user, and saves the URL string
		in the defaults for that field.
	*/
	public URL getURL() {
		// Only valid after a successful OK; url is assigned nowhere else and stays null after a
		// cancel.
		defaultURL = url.toString();
		return url;
	}

	/**
		Returns the user name entered by the user, and saves the
		user name in the defaults for that field.
	*/
	public String getUsername() {
		// Reads the live text at call time, whether or not OK was pressed, and saves it as the
		// next default.
		defaultUser = userField.getText();
		return defaultUser;
	}

	/**
		Returns the password entered by the user.
	*/
	public String getPassword() {
		final char[] pass = passwordField.getPassword();
		return new String(pass);
	}

	/**
		Returns the proxy URL entered by the user, and saves the
		proxy URL string in the defaults for that field.
	*/
	public URL getProxyURL() {
		// proxyURL is non-null only if the checkbox was on when OK parsed it. The result decides
		// whether the next dialog starts with the proxy checked.
		if (proxyURL != null) {
			lastProxySelection = true;
			defaultProxy = proxyURL.toString();
			return proxyURL;
		}

		lastProxySelection = false;
		return null;
	}

	/**
		Responds to 'Ok' button.
	*/
	public void actionPerformed(ActionEvent e) {

		try {
			url = new URL(urlField.getText());
			// The proxy text is parsed only when the checkbox is on. If the URL parses but the
			// proxy does not, url is already set while canceled stays true.
			proxyURL = useProxy ? new URL(proxyField.getText()) : null;
		} catch (final MalformedURLException ex) {
			JOptionPane.showMessageDialog(ServerDialog.this, Resource.getLabel("ServerDialog.badURL"),
										Resource.getLabel("ServerDialog.title"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		canceled = false;
		removeDocumentListeners();
		dispose();
	}

	/**
		Responds to change in text of one of the text fields.
	*/
	public void	changedUpdate(DocumentEvent e) {
		updateOKButton();
	}

	/**
		Responds to insertion of text in one of the text fields.
	*/
	public void	insertUpdate(DocumentEvent e) {
		updateOKButton();
	}

	/**
		Responds to removal of text from one of the text fields.
	*/
	public void	removeUpdate(DocumentEvent e) {
		updateOKButton();
	}


	// Private methods

	private void addDocumentListeners() {
		urlField.getDocument().addDocumentListener(this);
		userField.getDocument().addDocumentListener(this);
		passwordField.getDocument().addDocumentListener(this);
		proxyField.getDocument().addDocumentListener(this);
	}

	private void removeDocumentListeners() {
		urlField.getDocument().removeDocumentListener(this);
		userField.getDocument().removeDocumentListener(this);
		passwordField.getDocument().removeDocumentListener(this);
		proxyField.getDocument().removeDocumentListener(this);
	}

	private void updateOKButton() {

		if (urlField.getDocument().getLength() <= 0) {
			ok.setEnabled(false);
		} else if (userField.getDocument().getLength() <= 0) {
			ok.setEnabled(false);
		} else if (passwordField.getDocument().getLength() <= 0) {
			ok.setEnabled(false);
		} else if (useProxy &&
				proxyField.getDocument().getLength() <= 0) {
			ok.setEnabled(false);
		} else {
			ok.setEnabled(true);
		}
	}





	// Nested classes

	private static class ProxyAction extends AbstractAction {
		private final ServerDialog dialog;

		public ProxyAction(final ServerDialog dialog) {
			super(Resource.getLabel("ServerDialog.proxy"));
			this.dialog = dialog;
		}

		public void actionPerformed(final ActionEvent e) {
			// Copies the checkbox state into the dialog and enables or disables the proxy field to
			// match. It then re-checks OK, since turning the proxy on with an empty proxy field
			// must disable it.
			dialog.useProxy = ((JCheckBox)e.getSource()).isSelected();
			dialog.proxyField.setEnabled(dialog.useProxy);
			dialog.updateOKButton();
		}
	}




	// Proxy state

	private boolean useProxy = false;
	private URL proxyURL;



	// Class members

	private static String   defaultURL = "";
	private static String   defaultUser = "";
	private static String   defaultProxy = "";
	private static boolean	lastProxySelection = false;
}
