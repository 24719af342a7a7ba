package jpl.eda.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jpl.eda.console.ProcessMgr;

/**
 * Process with server-side output and error buffers. It shows and edits their sizes and displays
 * the last captured contents.
 */
abstract class RuntimeProcess
  extends Process {

  private ShowBufferAction showOutputBufferAction;
  private ShowBufferAction showErrorBufferAction;
  private NonnegativeIntegerField outBufSizeField
    = new NonnegativeIntegerField(0, 6);
  private NonnegativeIntegerField errBufSizeField
    = new NonnegativeIntegerField(0, 6);
  protected int outBufSize;
  protected int errBufSize;
  /**
   * Replaced on every status update. Either array may be null or empty.
   */
  protected byte[] output;
  protected byte[] error;

  /**
   * Constructor.
   *
   * @param module remote module that owns the managing process for this
   *   process.
   *
   * @param procMgr managing process for this remote process.
   *
   * @param name name for this remote process.
   *
   * @param status status information for this remote process.
   */
  protected RuntimeProcess(ProcessModule module, ProcessMgr procMgr,
    String name, Map status) {
    super(module, procMgr, name, status);
    showOutputBufferAction
      = new ShowBufferAction(this, "output");
    showErrorBufferAction
      = new ShowBufferAction(this, "error");
  }

  /**
   * Update status.
   *
   * @param status status information for this process.
   */
  protected void updateStatus(Map status) {
    // The superclass status is applied first. The size fields are then reset to the reported
    // values, discarding unsaved edits.
    super.updateStatus(status);
    outBufSize = jpl.eda.console.Utility.getOutBufSize(status);
    errBufSize = jpl.eda.console.Utility.getErrBufSize(status);
    output = jpl.eda.console.Utility.getOutput(status);
    error = jpl.eda.console.Utility.getError(status);
    outBufSizeField.setValue(outBufSize);
    errBufSizeField.setValue(errBufSize);
  }

  /**
   * Save changes.
   *
   * @param params map to update with saved changes.
   */
  @SuppressWarnings("unchecked")
  protected void saveChanges(Map params) {
    super.saveChanges(params);
    // The sizes are taken from the fields, not from the last status, and stored as Integer under
    // "outBufSize" and "errBufSize".
    outBufSize = outBufSizeField.getValue();
    errBufSize = errBufSizeField.getValue();
    params.put("outBufSize", new Integer(outBufSize));
    params.put("errBufSize", new Integer(errBufSize));
  }

  /**
   * Add widgets to panel for information page for this process.
   *
   * @param panel panel to add widgets to.
   */
  protected void addWidgets(JPanel panel) {
    JPanel runtimePanel = new JPanel(new GridBagLayout());
    runtimePanel.setBorder(BorderFactory.createTitledBorder(
      Resource.getLabel("RuntimeProcess.title")));
    // Grid layout: column 0 holds labels, column 1 holds size fields that take the extra width,
    // and column 2 holds buttons. Row 0 is output and row 1 is error.
    GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 4, 1, 4),
      2, 0);
    runtimePanel.add(new ResourceLabel("RuntimeProcess.outBufSize"), c);
    c.gridy = 1;
    runtimePanel.add(new ResourceLabel("RuntimeProcess.errBufSize"), c);
    c.gridx = 1;
    c.gridy = 0;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    runtimePanel.add(outBufSizeField, c);
    c.gridy = 1;
    runtimePanel.add(errBufSizeField, c);
    c.gridx = 2;
    c.gridy = 0;
    c.weightx = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.CENTER;
    runtimePanel.add(new JButton(showOutputBufferAction), c);
    c.gridy = 1;
    runtimePanel.add(new JButton(showErrorBufferAction), c);
    runtimePanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
    panel.add(runtimePanel);
  }

  /** Show buffer action. */
  private static class ShowBufferAction
    extends AbstractAction {

    private boolean useOutput;
    private final RuntimeProcess process;

    /**
     * Constructor.
     *
     * @param process process that owns this action.
     *
     * @param name key to use to access label.
     */
    public ShowBufferAction(RuntimeProcess process, String name) {
      super(Resource.getLabel("RuntimeProcess."+name));
      this.process = process;
      // Any name other than "output" selects the error buffer.
      useOutput = "output".equals(name);
    }

    /**
     * Perform the action.
     *
     * @param e event describing the button press.
     */
    public void actionPerformed(ActionEvent e) {
      // The buffer is read at click time, so the dialog shows the contents from the latest status
      // update.
      byte[] buf = useOutput ? process.output : process.error;
      // A null or empty buffer shows an information message instead of the buffer dialog.
      if (buf == null || buf.length == 0) {
        JOptionPane.showMessageDialog(process.outBufSizeField,
          Resource.getLabel("RuntimeProcess.emptyBuffer.msg"),
          Resource.getLabel("RuntimeProcess.emptyBuffer.title"),
          JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      ShowBufferDialog d = new ShowBufferDialog(process.startedAtLabel,
        useOutput
        ? Resource.getLabel("ShowBufferAction.output")
        : Resource.getLabel("ShowBufferAction.error"), process.getName(), buf);
      d.showDialog();
    }
  }
}
