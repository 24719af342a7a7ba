package jpl.eda.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Non-modal dialog showing one work panel of the local server manager, with Save and Close
 * buttons. The panel's widgets are built once and kept, so showing the dialog again shows the same
 * panel.
 */
class WorkPanelDialog extends JDialog
{
    public WorkPanelDialog(Component owner, DelegateAction save, final Displayable d)
    {
        super(JOptionPane.getFrameForComponent(owner), false);
        this.d = d;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel titlePanel = new JPanel(new GridBagLayout());
        Utility.setBackground(titlePanel, Color.white);
        titlePanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 4, 1, 4), 2, 0);
        titlePanel.add(new JLabel(d.getIcon()), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        JLabel titleLabel = d.getTitleLabel();
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD).deriveFont(14.0f));
        titlePanel.add(titleLabel, c);
        Component status = d.getStatusComponent();
        if (status != null)
        {
            c.gridx = 2;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            titlePanel.add(status, c);
        }

        JPanel buttons = new JPanel();
        buttons.add(new JButton(save));
        JButton close = new JButton(Resource.getLabel("WorkPanelDialog.close"));
        close.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
        buttons.add(close);

        getContentPane().add(titlePanel, BorderLayout.NORTH);
        getContentPane().add(d.getContent(), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        // The shared actions follow the dialog that has the focus.
        addWindowListener(new WindowAdapter() {
                public void windowActivated(WindowEvent e) {
                    d.becomingVisible();
                }
            });
    }

    public void showDialog()
    {
        setTitle(d.getTitleLabel().getText());
        d.becomingVisible();
        pack();
        // Process panels lay their boxes out in one row; a narrower dialog lets them wrap.
        if (getWidth() > MAX_WIDTH) setSize(MAX_WIDTH, Math.max(getHeight() * 3, 600));
        setVisible(true);
        toFront();
    }

    private static final int MAX_WIDTH = 980;
    private Displayable d;
}
