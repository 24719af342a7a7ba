/*
 * Shows and edits a name server process as a JavaProcess panel with one extra URL text field.
 * updateStatus reads the URL from the status map through jpl.eda.console.Utility.getURL and shows
 * it, and saveChanges reads the field back into the "url" entry of the params map after the
 * superclass adds its own entries. addWidgets appends a titled panel holding the URL label and
 * field below the superclass widgets.
 */
package jpl.eda.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jpl.eda.console.ProcessMgr;

/**
 * A panel for viewing and editing a name server.
 * 
 */
final class NameServer extends JavaProcess {
  /**
   * String URL.
   */
  private String url;

  /**
   * The URL field.
   */
  private JTextField urlField = new JTextField(15);

  /**
   * Class constructor.
   */
  public NameServer(final ProcessModule module, final ProcessMgr procMgr,
      final String name, final Map status) {
    super(module, procMgr, name, status);
  }

  //---------------------
  // Overrides Process'
  //---------------------

  protected void updateStatus(final Map status) {
    super.updateStatus(status);
    // The url field holds the server's value until saveChanges replaces it with whatever the user
    // typed.
    url = jpl.eda.console.Utility.getURL(status);
    urlField.setText(url);
  }

  protected void saveChanges(final Map params) {
    super.saveChanges(params);
    url = urlField.getText();
    // The text is stored as typed, with no check on its form.
    params.put("url", url);
  }

  //-----------------------
  // Overrides ItemPanel'
  //-----------------------

  public Icon getIcon() {
    return Resource.getIcon("NameServer");
  }

  public String getType() {
    return Resource.getLabel("NameServer.label");
  }

  protected void addWidgets(final JPanel panel) {
    super.addWidgets(panel);

    final JPanel nsPanel = new JPanel(new GridBagLayout());
    nsPanel.setBorder(BorderFactory.createTitledBorder(
        Resource.getLabel("NameServer.title")));
    GridBagConstraints c = new GridBagConstraints(
        0, 0, 1, 1, 0d, 0d, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(1, 4, 1, 4), 2, 0);
    nsPanel.add(new ResourceLabel("NameServer.url"), c);
    // The label sits at gridx 0 and the field at gridx 1 of row 0; neither stretches, since fill
    // is NONE and both weights are 0.
    c.gridx = 1;
    nsPanel.add(urlField, c);

    nsPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
    panel.add(nsPanel);
  }

  protected boolean includeClassNameField() {
    return false;
  }

  protected boolean includeArgvField() {
    return false;
  }
} // end-final class NameServer
