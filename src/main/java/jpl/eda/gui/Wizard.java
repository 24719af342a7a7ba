package jpl.eda.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog that walks the user through a welcome page, a chain of WizardNodes and a closing
 * page. setVisible(true) returns once the user finishes or cancels; getParams then tells which.
 */
public class Wizard extends JDialog
{
    public Wizard(Frame owner, ImageIcon bigIcon, ImageIcon smallIcon, String title,
                  String welcomeTitle, String welcomeMsg, Map params, WizardNode first,
                  String byeTitle, String byeMsg)
    {
        super(owner, title, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.smallIcon = smallIcon;
        this.byeTitle = byeTitle;
        this.byeMsg = byeMsg;
        nextAction = new NextAction(this, params, first);

        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        panel.add(new JLabel(bigIcon), BorderLayout.WEST);
        panel.add(page, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        JButton cancel = new JButton(Resource.getLabel("Wizard.cancel"));
        cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
        buttons.add(cancel);
        buttons.add(new JButton(nextAction));
        panel.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(panel);

        showPage(welcomeTitle, welcomeMsg, null);
    }

    /** @return the params with the values the nodes set, or null if the wizard was cancelled */
    public Map getParams()
    {
        return nextAction.getParams();
    }

    private void showPage(String title, String description, Component content)
    {
        page.removeAll();
        JLabel titleLabel = new JLabel(title, smallIcon, JLabel.LEFT);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14.0f));
        // HTML with a fixed width makes the label wrap long messages.
        JLabel text = new JLabel("<html><body style='width: 320px'>"
                                 + description.replace("\n", "<br>") + "</body></html>");
        JPanel header = new JPanel(new BorderLayout(4, 4));
        header.add(titleLabel, BorderLayout.NORTH);
        header.add(text, BorderLayout.CENTER);
        page.add(header, BorderLayout.NORTH);
        if (content != null) page.add(content, BorderLayout.CENTER);
        page.revalidate();
        page.repaint();
        pack();
    }

    /**
     * Next button: from the welcome page to the first node, from each node to the one its next()
     * returns, after the last node to the closing page, and from there out of the wizard. Nodes
     * disable it while their input is incomplete.
     */
    public static class NextAction extends AbstractAction
    {
        NextAction(Wizard wizard, Map params, WizardNode first)
        {
            super(Resource.getLabel("Wizard.next"));
            this.wizard = wizard;
            this.params = params;
            this.first = first;
        }

        public void actionPerformed(ActionEvent e)
        {
            if (finished) return;
            if (atEnd)
            {
                finished = true;
                if (wizard != null) wizard.dispose();
                return;
            }
            WizardNode next = (node == null) ? first : node.next();
            setEnabled(true);
            if (next == null)
            {
                atEnd = true;
                putValue(NAME, Resource.getLabel("Wizard.finish"));
                if (wizard != null) wizard.showPage(wizard.byeTitle, wizard.byeMsg, null);
                return;
            }
            node = next;
            node.init(params, this);
            Component panel = node.createPanel();
            if (wizard != null) wizard.showPage(node.getTitle(), node.getDescription(), panel);
        }

        Map getParams()
        {
            return finished ? params : null;
        }

        private Wizard wizard;
        private Map params;
        private WizardNode first;
        private WizardNode node;
        private boolean atEnd;
        private boolean finished;
    }

    private NextAction nextAction;
    private JPanel page = new JPanel(new BorderLayout(4, 8));
    private ImageIcon smallIcon;
    private String byeTitle;
    private String byeMsg;
}
