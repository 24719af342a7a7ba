/*
 * Installer that runs a two-page Swing wizard and then places configuration files, a jar and a
 * start script into a chosen Java installation. main first loads extra properties, either from a
 * file named by jpl.eda.gui.Install.file or from an Install.properties resource next to this
 * class. It then builds the installation-directory, Java-home and script-path parameters and shows
 * the Wizard. DirNode edits the two directories and hands over to ScriptNode, which edits the
 * script path; each writes its fields back into the shared WizardParams in next(). Afterwards main
 * copies two property files and a jar, writes two files through a filter that replaces @JAVA_HOME@
 * and @INSTALL_DIR@, sets the script to mode 555 and exits. Labels and icons come first from
 * "Install."-prefixed system properties, then from Resource.
 */
package jpl.eda.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jpl.eda.util.Utility;

public class Install { //-- public

	/**
	 * Second and last wizard page, holding only the path where the start script will be written.
	 */
	private static class ScriptNode implements WizardNode {
		public void init(Map params, Wizard.NextAction nextAction) {
			// Keeps the shared "script" parameter so that createPanel can read it and next can
			// write it.
			script = (WizardParam) params.get("script");
		}

		public String getTitle() {
			return getLabel("ScriptNode.title");
		}

		public String getDescription() {
			return getLabel("ScriptNode.description");
		}

		public Component createPanel() {
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(2, 4, 2, 4), 0, 0);

			panel.add(new JLabel(getLabel("ScriptNode.panel.script")), c);
			c.gridx = 1;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			// Starts from the parameter's current value, which main sets from getScriptLocation.
			scriptField = new JTextField((String) script.getValue());
			panel.add(scriptField, c);

			return panel;
		}

		public WizardNode next() {
			// Stores the edited path back into the shared parameter and returns no successor node.
			script.setValue(scriptField.getText());
			return null;
		}

		private WizardParam script;
		private JTextField scriptField;
	}
	; //-- ScriptNode

/**
 * First wizard page. It enables the wizard's next action only while both typed paths name existing
 * directories.
 */
private static class DirNode implements WizardNode, DocumentListener {
		//---------------------------------------------------------------------
		// WizardNode METHODS
		public void init(Map params, Wizard.NextAction nextAction) {
			this.nextAction = nextAction;
			installDir = (WizardParam) params.get("install.dir");
			javaHome = (WizardParam) params.get("java.home");
		}

		public String getTitle() {
			return getLabel("DirNode.title");
		}

		public String getDescription() {
			return getLabel("DirNode.description");
		}

		public Component createPanel() {
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(2, 4, 2, 4), 0, 0);

			panel.add(new JLabel(getLabel("DirNode.panel.installDir")), c);
			c.gridy = 1;
			panel.add(new JLabel(getLabel("DirNode.panel.javaHome")), c);
			c.gridx = 1;
			c.gridy = 0;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			installDirField = new JTextField((String) installDir.getValue());
			// Listening on both documents revalidates the directories after every keystroke.
			installDirField.getDocument().addDocumentListener(this);
			panel.add(installDirField, c);
			c.gridy = 1;
			javaHomeField = new JTextField((String) javaHome.getValue());
			javaHomeField.getDocument().addDocumentListener(this);
			panel.add(javaHomeField, c);

			// Validates the initial default values so the next action is correct before any edit.
			updateNextAction();

			return panel;
		}

		public WizardNode next() {
			installDir.setValue(installDirField.getText());
			javaHome.setValue(javaHomeField.getText());
			// Detaches this node from both documents, so later edits to these fields no longer
			// reach updateNextAction.
			installDirField.getDocument().removeDocumentListener(this);
			javaHomeField.getDocument().removeDocumentListener(this);
			// A new ScriptNode is created each time this page is left.
			return new ScriptNode();
		}

		//---------------------------------------------------------------------
		// PRIVATE
		//---------------------------------------------------------------------
		// METHODS
		private void updateNextAction() {
			File f = new File(installDirField.getText());
			// Both checks must pass. The &= below disables the action when either path is not an
			// existing directory.
			boolean enabled = f.isDirectory();
			f = new File(javaHomeField.getText());
			enabled &= f.isDirectory();
			nextAction.setEnabled(enabled);
		}

		//---------------------------------------------------------------------
		// DocumentListener METHODS
		public void changedUpdate(DocumentEvent e) {
			updateNextAction();
		}

		public void insertUpdate(DocumentEvent e) {
			updateNextAction();
		}

		public void removeUpdate(DocumentEvent e) {
			updateNextAction();
		}

		//---------------------------------------------------------------------
		// MEMBERS
		//---------------------------------------------------------------------
		// WizardNode
		private Wizard.NextAction nextAction;
		//---------------------------------------------------------------------
		// Params
		private WizardParam installDir;
		private WizardParam javaHome;
		//---------------------------------------------------------------------
		// GUI
		private JTextField installDirField;
		private JTextField javaHomeField;
	}
	; //-- DirNode

	//-----------------------------------------------------------------------
	// PUBLIC

	//---------------------------------------------------------------------
	// METHOD

	/**
	 * The main routine.
	 */
	public static void main(String[] args) throws Throwable {
		//-- Attempt to load properties from the indicated properties file.  If
		//-- one is not indicated, attempt to load the ones defined by this
		//-- class.
		String installFile = System
				.getProperty("jpl.eda.gui.Install.file");
		if (installFile != null) {
			// The installClass ternary loads and caches the Install class on first use. Later
			// lookups reuse it.
			Utility.loadProperties(System.getProperties(),
					installClass == null ? (installClass = classForName("jpl.eda.gui.Install")) : installClass,
					installFile);
		} else {
			//-- Read install props from same directory as class file
			InputStream is = (installClass == null ? (installClass = classForName("jpl.eda.gui.Install")) : installClass)
					.getResourceAsStream("Install.properties");
			if (is != null) {
				// The loaded properties sit on top of the current system properties, which serve
				// as defaults. After setProperties, lookups of keys not in the file still reach
				// the original values.
				Properties props = new Properties(System.getProperties());
				props.load(is);
				is.close();
				System.setProperties(props);
			}
		}

		JFrame appFrame = new JFrame();
		appFrame.setIconImage(getIcon("windowIcon").getImage());

		//-- Compute defaults
		String installDir = new File(".").getCanonicalPath();
		// The Java-home default is the canonical parent of the running java.home. For example,
		// /opt/jdk/jre gives /opt/jdk, which matches the jre/lib layout used below. Without the
		// property, /usr/local/jdk/.. resolves to /usr/local.
		String javaHome = new File(System.getProperty("java.home", "/usr/local/jdk")
				+ "/..").getCanonicalPath();
		String script = getScriptLocation();

		WizardParam installDirParam = new WizardParam("install.dir",
				getLabel("install.dir"), installDir);
		WizardParam javaHomeParam = new WizardParam("java.home",
				getLabel("java.home"), javaHome);
		WizardParam scriptParam = new WizardParam("script",
				getLabel("script"), script);
		// These keys are the ones DirNode.init and ScriptNode.init look up.
		Map params = new HashMap();
		params.put("install.dir", installDirParam);
		params.put("java.home", javaHomeParam);
		params.put("script", scriptParam);

		//-- Define root node and wizard
		WizardNode firstNode = new DirNode();
		Wizard wizard = new Wizard(appFrame, getIcon("logo.big"), getIcon("logo.small"),
				getLabel("window.title"), getLabel("welcome.title"),
				getLabel("welcome.msg"), params, firstNode,
				getLabel("bye.title"), getLabel("bye.msg"));
		// Closing the wizard window ends the process immediately, without installing anything.
		wizard.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		wizard.pack();
		wizard.setVisible(true);

		params = wizard.getParams();
		// A null parameter map ends the program with status 0 and makes no file changes.
		if (params == null) {
			System.exit(0);
		}

		//-- Do the install
		//-- Names of files
		String jacorbFN = System
				.getProperty("jpl.eda.gui.Install.jacorb.properties",
						"jacorb.properties");
		// Each file name can be overridden by a system property, including one from the properties
		// loaded above.
		String orbFN = System.getProperty("jpl.eda.gui.Install.orb.properties",
				"orb.properties");
		String scriptFN = System.getProperty("jpl.eda.gui.Install.script",
				"edm");
		String jacorbJarFN = System.getProperty(
				"jpl.eda.gui.Install.jacorb.jar", "jacorb-1_4b4-ssl.jar");

		//-- Source files
		File installDirFile = getDir(installDirParam);
		File etcDirFile = new File(installDirFile, "etc");
		File libDirFile = new File(installDirFile, "lib");
		File jacorbProperties = new File(etcDirFile, jacorbFN);
		File orbProperties = new File(etcDirFile, orbFN);
		File jacorbJar = new File(libDirFile, jacorbJarFN);
		File edarcProperties = new File(etcDirFile, "edarc.src");

		//-- Target directories and files
		File javaHomeFile = getDir(javaHomeParam);
		File jreDirFile = new File(javaHomeFile, "jre");
		File jreLibDirFile = new File(jreDirFile, "lib");
		File jreEndorsedDirFile = new File(jreLibDirFile, "endorsed");
		// mkdir only creates the last level. Its boolean result is ignored, so an existing
		// directory does not stop the install.
		jreEndorsedDirFile.mkdir(); //-- No-op if exists
		File libDirFile2 = new File(javaHomeFile, "lib");
		File jacorbPropertiesFile = new File(jreLibDirFile, jacorbFN);
		// orb.properties goes into lib under the Java home, while jacorb and edarc files go into
		// jre/lib.
		File orbPropertiesFile = new File(libDirFile2, orbFN);
		File jacorbJarFile = new File(jreEndorsedDirFile, jacorbJarFN);
		File scriptSrcFile = new File(etcDirFile, scriptFN);
		// The script target is whatever path the user left in the ScriptNode field.
		File scriptFile = new File((String) scriptParam.getValue());
		File edarcPropertiesFile = new File(jreLibDirFile, "edarc.xml");

		//-- Copy property files and jar to target dirs
		try {
			// The copies run in order. A failure leaves earlier copies in place, reports the
			// message and exits with status 1.
			copy(jacorbProperties, jacorbPropertiesFile);
			copy(orbProperties, orbPropertiesFile);
			copy(jacorbJar, jacorbJarFile);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, getLabel("error.msg.1") + "\n"
					+ ex.getMessage() + "\n" + getLabel("error.msg.2"),
					getLabel("error.title"), JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

		//-- Copy over script and set it executable
		try {
			// Both files pass through the token filter, so their placeholders get the canonical
			// Java-home and install paths.
			filter(edarcProperties, edarcPropertiesFile, javaHomeFile,
					installDirFile);
			filter(scriptSrcFile, scriptFile, javaHomeFile, installDirFile);
			// Mode 555 gives read and execute to everyone and write to no one.
			java.lang.Process chmod = Runtime.getRuntime().exec(
					new String[] {"/bin/chmod", "555", scriptFile.toString()});
			// waitFor blocks until chmod ends. A nonzero status becomes an IOException so it
			// shares the error dialog below.
			if (chmod.waitFor() != 0) {
				throw new IOException("Unable to make " + scriptFile
						+ " executable");
			}
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, getLabel("error.msg.1") + "\n"
					+ ex.getMessage() + "\n" + getLabel("error.msg.2"),
					getLabel("error.title"), JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

		//-- Done!
		JOptionPane.showMessageDialog(null, getLabel("complete.msg"), getLabel("complete.title"),
				JOptionPane.INFORMATION_MESSAGE);
		System.exit(0);
	}

	//-----------------------------------------------------------------------
	// PRIVATE

	//---------------------------------------------------------------------
	// MEMBERS

	static Class installClass;

	//---------------------------------------------------------------------
	// METHODS

	private static void copy(File from, File to) throws IOException {
		//-- Open streams
		BufferedInputStream fin = new BufferedInputStream(new FileInputStream(
				from));
		// The output stream is opened only after the input opened, so a missing source never
		// creates an empty target. The nested finally blocks close each stream that was opened.
		try {
			BufferedOutputStream fout = new BufferedOutputStream(
					new FileOutputStream(to));
			try {
				//-- Copy contents
				byte buf[] = new byte[512];
				int n;
				// Copies in chunks of up to 512 bytes until read reports end of stream.
				while ((n = fin.read(buf)) != -1) {
					fout.write(buf, 0, n);
				}
			} finally {
				//-- Clean up
				fout.close();
			}
		} finally {
			fin.close();
		}
	}

	private static void filter(File from, File to, File javaHome,
			File installHome) throws IOException {
		// Token values are canonical paths, so relative or ".." inputs are written out resolved.
		Map tokens = new HashMap();
		tokens.put("JAVA_HOME", javaHome.getCanonicalPath());
		tokens.put("INSTALL_DIR", installHome.getCanonicalPath());
		BufferedReader r = new BufferedReader(new FileReader(from));
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(to));
			try {
				filter(r, w, tokens);
			} finally {
				w.close();
			}
		} finally {
			r.close();
		}
	}

	private static void filter(Reader r, Writer w, Map tokens)
			throws IOException {
		for (int n; (n = r.read()) != -1;) {
			char c = (char) n;
			if (c == '@') {
				//-- Look for token
				if ((n = r.read()) == -1) { //-- EOF
					w.write('@');
					break;
				}
				c = (char) n;
				if (c == '@') {
					w.write("@@"); //-- Pass @@ through unchanged
				} else if (!Character.isUnicodeIdentifierStart(c)) {
					w.write('@');
					// write(int) writes n as a character, so the character after '@' is kept.
					w.write(n);
				} else {
					StringBuffer buf = new StringBuffer();
					buf.append(c);
					for (;;) {
						if ((n = r.read()) == -1) { //-- EOF
							w.write('@');
							w.write(buf.toString());
							break;
						}
						c = (char) n;
						// The closing '@' ends the name. It is consumed here whether or not the
						// name is known.
						if (c == '@') {
							//-- Found end of token
							String token = buf.toString();
							String tokenValue = (String) tokens.get(token);
							if (tokenValue == null) {
								w.write('@');
								w.write(token);
								w.write('@');
							} else {
								w.write(tokenValue);
							}
							break;
						}
						// A character that cannot continue an identifier ends the attempt. The
						// '@', the partial name and that character are written unchanged.
						if (!Character.isUnicodeIdentifierPart(c)) {
							w.write('@');
							w.write(buf.toString());
							w.write(c);
							break;
						}
						buf.append(c);
					}
				}
			} else {
				w.write(n);
			}
		}
	}

	private static File getDir(WizardParam param) {
		String s = (String) param.getValue();
		File f = new File(s);
		// Returns the File only if it names an existing directory.
		if (f.isDirectory()) return f;
		throw new IllegalStateException(f + " is not a directory");
	}

	private static String getLabel(String key) {
		// An "Install."-prefixed system property overrides the label. The Resource label is looked
		// up every time, as the default argument.
		return System.getProperty("Install." + key, Resource
				.getLabel("Install." + key));
	}

	private static ImageIcon getIcon(String key) {
		// When the property is set, its value is a resource path loaded relative to the Install
		// class. The whole resource is read into memory and turned into an icon.
		String s = System.getProperty("Install." + key);
		if (s == null) {
			return Resource.getIcon("Install." + key);
		}
		try {
			BufferedInputStream is = new BufferedInputStream((installClass == null ? (installClass = classForName("jpl.eda.gui.Install")) : installClass)
					.getResourceAsStream(s));
			ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
			byte buf[] = new byte[512];
			int len;
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			is.close();
			os.close();
			return new ImageIcon(os.toByteArray());
		} catch (IOException ex) {
			throw new IllegalStateException("Error reading Install icon " + s
					+ ": " + ex.getMessage());
		}
	}

	private static String getScriptLocation() {
		String fn = System.getProperty("jpl.eda.gui.Install.script", "edm");
		String osName = System.getProperty("os.name", "unknown");
		// os.name is checked in this order. For example, "Linux" gives /etc/rc.d/init.d/edm and
		// any BSD gives /usr/local/etc/rc.d/edm.sh. Unmatched systems, including a missing
		// os.name, get /usr/local/sbin/edm.
		if (osName.indexOf("BSD") >= 0) {
			return "/usr/local/etc/rc.d/" + fn + ".sh";
		}
		if (osName.indexOf("Linux") >= 0) {
			return "/etc/rc.d/init.d/" + fn;
		}
		if (osName.indexOf("SunOS") >= 0) {
			return "/etc/init.d/" + fn;
		}
		return "/usr/local/sbin/" + fn;
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
	 * block.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
        } catch (ClassNotFoundException ex) {
		    throw new NoClassDefFoundError(ex.getMessage());
        }
    }
} //-- Install
