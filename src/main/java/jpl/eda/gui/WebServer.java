/*
 * Adds Web-server settings to a managed process view: launch command, shutdown command and test
 * URL. After the parent class handles its own entries, updateStatus copies these settings from
 * each status map into fields and text boxes. saveChanges parses the edited text back into the
 * params map under the same launch, shutdown and url keys. addWidgets lays out the three boxes as
 * label and field rows.
 */
package jpl.eda.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jpl.eda.console.ProcessMgr;

/**
 * Displays and manipulates the state of Web server processes.
 */
final class WebServer extends Process {

    /**
     * Last values read from status or saved from the text fields.
     */
    private List launch, shutdown;
    private String testURL;

    private JTextField launchField = new JTextField(15);
    private JTextField shutdownField = new JTextField(15);
    private JTextField urlField = new JTextField(15);

    public WebServer(ProcessModule pMod, ProcessMgr pMgr, String name,
		     Map status) {
	super(pMod, pMgr, name, status);
    }

    public Icon getIcon() {
	return Resource.getIcon("WebServer");
    }

    public String getType() {
	return Resource.getLabel("WebServer.label");
    }

    protected void updateStatus(Map status) {
	super.updateStatus(status);
	// These reads use the console package's Utility, while the text conversions use this package's
	// Utility.
	testURL = jpl.eda.console.Utility.getURL(status);
	launch = jpl.eda.console.Utility.getLaunch(status);
	shutdown = jpl.eda.console.Utility.getShutdown(status);
	urlField.setText(testURL);
	launchField.setText(Utility.toString(launch));
	shutdownField.setText(Utility.toString(shutdown));
    }

    protected void saveChanges(Map params) {
	super.saveChanges(params);
	// The text is split back into argument vectors, where a word ending in a backslash joins with
	// the next, and the parsed lists replace the cached fields before they are put into params.
	launch = Utility.toVector(launchField.getText());
	shutdown = Utility.toVector(shutdownField.getText());
	testURL = urlField.getText();
	params.put("launch", launch);
	params.put("shutdown", shutdown);
	params.put("url", testURL);
    }

    protected void addWidgets(JPanel panel) {
	JPanel webPanel = new JPanel(new GridBagLayout());
	webPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("WebServer.title")));
	// Column 0 holds labels at their natural width and column 1 holds text fields that take all
	// extra width, so weightx and fill are reset for each label.
	GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(1, 4, 1, 4),
								2, 0);
	webPanel.add(new ResourceLabel("WebServer.start"), constraints);
	constraints.gridx = 1;
	constraints.weightx = 1.0;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	webPanel.add(launchField, constraints);
	constraints.gridx = 0;
	constraints.gridy = 1;
	constraints.weightx = 0.0;
	constraints.fill = GridBagConstraints.NONE;
	webPanel.add(new ResourceLabel("WebServer.stop"), constraints);
	constraints.gridx = 1;
	constraints.weightx = 1.0;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	webPanel.add(shutdownField, constraints);
	constraints.gridx = 0;
	constraints.gridy = 2;
	constraints.weightx = 0.0;
	constraints.fill = GridBagConstraints.NONE;
	webPanel.add(new ResourceLabel("WebServer.url"), constraints);
	constraints.gridx = 1;
	constraints.weightx = 1.0;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	webPanel.add(urlField, constraints);
	webPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
	panel.add(webPanel);
    }

}
// end of class WebServer
