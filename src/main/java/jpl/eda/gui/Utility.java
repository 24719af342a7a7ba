/*
 * Static helpers shared by the GUI classes: error dialogs, a permission checkbox panel, typed
 * reads from process status maps, word-wrapped labels, recursive background colouring, conversion
 * between argument lists and editable text, and a look-and-feel menu. Most status readers share
 * one rule: a missing mandatory key throws IllegalArgumentException, and a value of the wrong type
 * fails with ClassCastException on the cast. The list text helpers are paired: toString renders a
 * list for a text field and toVector parses the edited text back.
 */
package jpl.eda.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import jpl.eda.console.Permission;
import jpl.eda.console.User;

class Utility {

    /**
     * Wraps the iterator without copying, so each nextElement call advances the given iterator.
     */
    public static Enumeration toEnumeration(final Iterator i) {
	return new Enumeration() {
		public boolean hasMoreElements() {
		    return i.hasNext();
		}
		public Object nextElement() {
		    return i.next();
		}
	    };
    }

    /**
     * Pops up a modal dialog for the given Throwable.
     */
    public static void showErrorMessage(Component owner, Throwable t) {
	t.printStackTrace();
	// Each colon in the message starts a new line, so "a: b" is shown as "a" and " b" on separate
	// lines. A throwable without a message is shown by its class name.
	String msg = t.getMessage() != null ? t.getMessage() : t.toString();
	JOptionPane.showMessageDialog(owner,
				      Resource.getLabel("error") + "\n" +
				      msg.replace(':', '\n'),
				      Resource.getLabel("Manager.title"),
				      JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Builds one checkbox per permission and puts each into the caller's map keyed by Permission,
     * so the caller can read the choices later; a null user leaves every box unchecked. Rows
     * follow HashSet iteration order, which is not fixed.
     */
    public static JPanel createPermissionsPanel(User u, Map permissions) {
 	JPanel permPanel = new JPanel(new GridBagLayout());
	GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(0, 1, 1, 0), 0, 0);
	permPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("Utility.perms.title")));
	Set availPerms = new HashSet(Permission.getPermissions());
	// TEST is never offered, so it never gets a map entry.
	availPerms.remove(Permission.TEST);
	int y = 0;
	for(Iterator i = availPerms.iterator(); i.hasNext();) {
	    Permission p = (Permission)i.next();
	    String name = p.getName();
	    JCheckBox box = new JCheckBox(Resource.getLabel("Utility.perms.perm." + name));
	    if(u != null && u.hasPermission(p)) {
		box.setSelected(true);
	    }
	    permissions.put(p, box);
	    // Column 1 holds the stretching checkbox; every constraint field is reset because the same
	    // object is reused for both cells of a row.
	    constraints.gridx = 1;
	    constraints.gridy = y;
	    constraints.anchor = GridBagConstraints.WEST;
	    constraints.fill = GridBagConstraints.HORIZONTAL;
	    constraints.weightx = 1.0;
	    constraints.weighty = 0.0;
	    constraints.gridwidth = 1;
	    constraints.gridheight = 1;
	    permPanel.add(box, constraints);
	    // Column 0 holds the permission icon at its natural size.
	    constraints.gridx = 0;
	    constraints.gridy = y;
	    constraints.anchor = GridBagConstraints.WEST;
	    constraints.fill = GridBagConstraints.NONE;
	    constraints.weightx = 0.0;
	    constraints.weighty = 0.0;
	    constraints.gridwidth = 1;
	    constraints.gridheight = 1;
	    permPanel.add(new JLabel(Resource.getIcon("Utility.perms.perm." + name)),
			  constraints);
	    y++;
	}
	return permPanel;
    }

    /* Status field convenience methods. */

    public static String getName(Map status) {
	return getStringFromStatus(status, "name");
    }

    public static String getType(Map status) {
	return getStringFromStatus(status, "type");
    }

    public static boolean isEnabled(Map status) {
	return getBooleanFromStatus(status, "enabled");
    }


    public static int getLimit(Map status) {
	return getIntegerFromStatus(status, "limit");
    }

    public static int getMinTime(Map status) {
	return getIntegerFromStatus(status, "minTime");
    }

    public static int getWaitTime(Map status) {
	return getIntegerFromStatus(status, "waitTime");
    }

    public static int getResetTime(Map status) {
	return getIntegerFromStatus(status, "resetTime");
    }

    public static boolean isRunning(Map status) {
	return getBooleanFromStatus(status, "isRunning");
    }

    public static int getRestarts(Map status) {
	return getIntegerFromStatus(status, "restarts");
    }

    /**
     * Read directly because the value is a Date, but it is still mandatory.
     */
    public static Date getStartTime(Map status) {
	Date d = (Date)status.get("startTime");
	if(d == null)
	    throw new IllegalArgumentException("Status map missing mandatory \"startTime\" entry");
	return d;
    }

    public static String getTestURL(Map status) {
	return getStringFromStatus(status, "url");
    }

    public static List getLaunch(Map status) {
	return getListFromStatus(status, "launch");
    }

    public static List getShutdown(Map status) {
	return getListFromStatus(status, "shutdown");
    }

    public static int getOutBufSize(Map status) {
	return getIntegerFromStatus(status, "outBufSize");
    }

    public static int getErrBufSize(Map status) {
	return getIntegerFromStatus(status, "errBufSize");
    }

    /**
     * Unlike the mandatory fields, output, error and ior come back as null when absent.
     */
    public static byte[] getOutput(Map status) {
	return (byte[])status.get("output");
    }

    public static byte[] getError(Map status) {
	return (byte[])status.get("error");
    }

    public static List getArgs(Map status) {
	return getListFromStatus(status, "argv");
    }

    public static List getEnv(Map status) {
	return getListFromStatus(status, "envp");
    }

    public static String getMainClass(Map status) {
	return getStringFromStatus(status, "className");
    }

    public static Properties getProperties(Map status) {
	// The nested map is copied into a new Properties, so later changes to that Properties do not
	// touch the status map.
	Map m = (Map)status.get("properties");
	if(m == null)
	    throw new IllegalArgumentException("Status map missing mandatory \"properties\" entry");
	Properties props = new Properties();
	props.putAll(m);
	return props;
    }

    /**
     * Alias of getMainClass; both read className.
     */
    public static String getClassName(Map status) {
	return getMainClass(status);
    }

    public static String getIOR(Map status) {
	return (String)status.get("ior");
    }

    /**
     * Reads the same key as getTestURL.
     */
    public static String getURL(Map status) {
	return getStringFromStatus(status, "url");
    }

    /**
     * A missing key throws IllegalArgumentException naming the key, and a present value of another
     * type throws ClassCastException.
     */
    private static String getStringFromStatus(Map status, String key) {
	String s = (String)status.get(key);
	if(s == null)
	    throw new IllegalArgumentException("Status map missing mandatory \"" +
					       key + "\" entry");
	return s;
    }    

    private static boolean getBooleanFromStatus(Map status, String key) {
	Boolean b = (Boolean)status.get(key);
	if(b == null)
	    throw new IllegalArgumentException("Status map missing manadatory \"" +
					       key + "\" entry");
	return b.booleanValue();
    }

    private static int getIntegerFromStatus(Map status, String key) {
	Integer i = (Integer)status.get(key);
	if(i == null)
	    throw new IllegalArgumentException("Status map missing manadatory \"" +
					       key + "\" entry");
	return i.intValue();
    }    

    /**
     * Only presence is checked before the cast, so any non-List value fails with
     * ClassCastException.
     */
    private static List getListFromStatus(Map status, String key) {
	Object l = status.get(key);
	if(l == null)
	    throw new IllegalArgumentException("Status map missing manadatory \"" +
					       key + "\" entry");
	return (List)l;
    }

    /**
     * Creates a multiline label for the given message with a maximum number
     * of character per line equal to <code>wrapColumn</code>.
     */
    public static Container createMultilineLabel(String msg, int wrapColumn) {
	// Borrows BasicOptionPaneUI's message-area builder without a JOptionPane; the subclass
	// overrides supply the message and wrap width it reads.
	OptionPaneUI ui = new OptionPaneUI(msg, wrapColumn);
	return ui.createMultilineLabel();
    }

    private static class OptionPaneUI extends BasicOptionPaneUI {
    
	private String msg;
	private int wrapColumn;

	public OptionPaneUI(String msg, int wrapColumn) {
	    this.msg = msg;
	    this.wrapColumn = wrapColumn;
	}

	/**
	 * Creates a word wrapped multiline JLabel with wrapping
	 * at <code>wrapColumn</code> and a message given by
	 * <code>msg</code>.
	 */
	public Container createMultilineLabel() {
	    // The inherited createMessageArea reads its text and per-line character limit through the
	    // two overrides below.
	    return createMessageArea();
	}

	protected Object getMessage() {
	    return msg;
	}

	protected int getMaxCharactersPerLineCount() {
	    return wrapColumn;
	}

    }

    /**
     * Sets the background colors of components recursively.
     */
    public static void setBackground(Component c, Color color) {
	// The component itself is coloured first, then every descendant depth first; a component with
	// no children ends the recursion.
	c.setBackground(color);
	if(c instanceof Container) {
	    Container cont = (Container)c;
	    Component[] comp = cont.getComponents();
	    for(int i = 0; i < comp.length; i++)
		setBackground(comp[i], color);
	}
    }

    /**
     * Joins the elements' toString values with single spaces and drops the trailing space, so [a,
     * b] fills the buffer with "a b " and returns "a b"; null or empty gives "".
     */
    public static String toString(List list) {
	if(list == null || list.isEmpty())
	    return "";
	StringBuffer buf = new StringBuffer();
	Iterator i = list.iterator();
	while(i.hasNext())
	    buf.append(i.next()).append(' ');
	return buf.substring(0, buf.length() - 1);
    }

    public static Vector toVector(String[] argv) {
	return new Vector(Arrays.asList(argv));
    }

    /**
     * Splits on whitespace, and a token ending in a backslash that has another token after it
     * loses the backslash and is joined to the next one with a single space. For the text a\ b c,
     * the tokens a\, b and c give the arguments "a b" and "c". Runs of whitespace collapse, and a
     * backslash on the last token is kept.
     */
    public static Vector toVector(Object obj) {
	// The argument must be a String; any other type fails the cast.
	StringTokenizer tokens = new StringTokenizer((String)obj);
	Vector argv = new Vector(tokens.countTokens());
	StringBuffer buf = new StringBuffer();
	while(tokens.hasMoreTokens()) {
	    String s = tokens.nextToken();
	    if(s.endsWith("\\") && tokens.hasMoreTokens())
		buf.append(s.substring(0, s.length() - 1)).append(' ');
	    else {
		buf.append(s);
		argv.add(buf.toString());
		buf.delete(0, buf.length());
	    }
	}
	return argv;
    }

    /**
     * The radio items share a ButtonGroup, so one look and feel is checked at a time; the
     * installed entry whose name matches the current look and feel starts selected.
     */
    public static JMenu createLookAndFeelMenu(final Component owner) {
	JMenu menu = new JMenu(Resource.getLabel("Utility.lookAndFeel"));
	UIManager.LookAndFeelInfo[] lnfis = UIManager.getInstalledLookAndFeels();
	JRadioButtonMenuItem[] items = new JRadioButtonMenuItem[lnfis.length];
	ButtonGroup group = new ButtonGroup();
	for(int i = 0; i < lnfis.length; i++) {
	    // Held in a final local so the listener made in this iteration keeps its own entry.
	    final UIManager.LookAndFeelInfo lnfi = lnfis[i];
	    items[i] = new JRadioButtonMenuItem(lnfi.getName());
	    group.add(items[i]);
	    menu.add(items[i]);
	    if(UIManager.getLookAndFeel().getName().equals(lnfi.getName()))
		items[i].setSelected(true);
	    items[i].addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			try {
			    // Only the owner's frame tree is refreshed and repacked after the switch.
			    Frame f = JOptionPane.getFrameForComponent(owner);
			    UIManager.setLookAndFeel(lnfi.getClassName());
			    SwingUtilities.updateComponentTreeUI(f);
			    f.pack();
			} catch(RuntimeException ex) {
			    throw ex;
			} catch(Exception ex) {
			    Utility.showErrorMessage(owner, ex);
			}
		    }
		});
	}
	return menu;
    }

}
// end of class Utility
