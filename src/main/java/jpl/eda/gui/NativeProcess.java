/*
 * Shows and edits a native process as a RuntimeProcess panel with a command-line argument field
 * and an editable list of environment strings. updateStatus pulls argv and envp out of the status
 * map, loads envp into the EnvVarsModel and renders argv as text; saveChanges goes the other way,
 * parsing the field and taking the model's items, and stores both as new Vectors under "argv" and
 * "envp". The model backs the ItemList built in addWidgets, so adds and removes made there change
 * what saveChanges writes.
 */
package jpl.eda.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jpl.eda.console.ProcessMgr;

/**
 * A panel for viewing and editing a native process.
 * 
 */
final class NativeProcess extends RuntimeProcess {
  /**
   * List of String command-line arguments.
   */
  private List argv;

  /**
   * List of String environment variables.
   */
  private List envp;

  /**
   * The argv text view.
   */
  private JTextField argvField;

  /**
   * The environment variables model; its items are plain strings.
   */
  private EnvVarsModel envvars = new EnvVarsModel(NativeProcess.this);

  /**
   * Class constructor.
   */
  public NativeProcess(final ProcessModule module, final ProcessMgr procMgr,
      final String name, final Map status) {
    super(module, procMgr, name, status);
    argvField = new JTextField(15);
  }

  //---------------------
  // Overrides Process'
  //---------------------

  protected void updateStatus(final Map status) {
    super.updateStatus(status);
    argv = jpl.eda.console.Utility.getArgs(status);
    envp = jpl.eda.console.Utility.getEnv(status);
    // refresh copies envp into a new Vector, so edits in the list do not touch the envp list read
    // from the status.
    envvars.refresh(envp);
    argvField.setText(Utility.toString(argv));
  }

  protected void saveChanges(final Map params) {
    super.saveChanges(params);
    argv = Utility.toVector(argvField.getText());
    // envp now is the model's own list, not a copy.
    envp = envvars.getItems();
    // Wrapping in new Vectors gives params copies that later list edits leave unchanged.
    params.put("argv", new Vector(argv));
    params.put("envp", new Vector(envp));
  }

  //-----------------------
  // Overrides ItemPanel'
  //-----------------------

  public Icon getIcon() {
    return Resource.getIcon("NativeProcess");
  }

  public String getType() {
    return Resource.getLabel("NativeProcess.label");
  }

  protected void addWidgets(final JPanel panel) {
    super.addWidgets(panel);

    final JPanel nativePanel = new JPanel(new GridBagLayout());
    nativePanel.setBorder(BorderFactory.createTitledBorder(
        Resource.getLabel("NativeProcess.title")));
    GridBagConstraints c = new GridBagConstraints(
        0, 0, 1, 1, 0d, 0d, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(1, 4, 1, 4), 2, 0);
    nativePanel.add(new ResourceLabel("NativeProcess.argv"), c);
    c.gridx = 1;
    // From here the field column stretches: fill HORIZONTAL with weightx 1 lets the argv field
    // take the extra width.
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1d;
    nativePanel.add(argvField, c);

    // Add the environment variables list below, spanning both columns.
    c.gridx = 0;
    // The list takes row 1, spans both columns and stretches both ways, so it gets the panel's
    // extra height.
    c.gridy = 1;
    c.gridwidth = 2;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1d;
    c.weighty = 1d;
    final ItemList envpField = new ItemList(
        Resource.getLabel("NativeProcess.envp"),
        "NativeProcess.envp.add",
        Resource.getLabel("NativeProcess.envp.add.title"),
        Resource.getLabel("NativeProcess.envp.add.prompt"),
        "NativeProcess.envp.remove", envvars);
    nativePanel.add(envpField, c);

    nativePanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
    panel.add(nativePanel);
  }

  //-------------------
  // Inner Classes
  //-------------------

  /**
   * Our environment variables model. See the envvars field for details.
   */
  private static class EnvVarsModel extends ItemList.ItemListModel {
    /**
     * Class constructor.
     */
    private EnvVarsModel(final NativeProcess owner) {}

    //---------------------------------------
    // Overrides ItemListModel's
    //---------------------------------------

    public void add(final String item) {
      items.add(item);
      // The new item is appended, so the event names only the last index; with 3 items the new one
      // is at index 3 and the interval is 3..3.
      fireIntervalAdded(this, items.size() - 1, items.size() - 1);
    }

    public void remove(final String item) {
      // The index is taken before removal so the event names the row the item held; only the first
      // equal string is removed.
      final int index = items.indexOf(item);
      items.remove(item);
      fireIntervalRemoved(this, index, index);
    }

    public void refresh(final List newEnvp) {
      // items is null before the first refresh; an empty list fires nothing, since the range 0..-1
      // would be invalid.
      if (items != null && !items.isEmpty()) {
        fireIntervalRemoved(this, 0, items.size() - 1);
      }

      items = new Vector(newEnvp);

      if (!items.isEmpty()) {
        fireIntervalAdded(this, 0, items.size() - 1);
      }
    }

    public List getItems() {
      // Returns the live list, which later add and remove calls keep changing.
      return items;
    }
  } // end-private static class EnvVarsModel
} // end-final class NativeProcess
