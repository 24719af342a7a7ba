/*
 * A dialog that runs an Ant build through a server connection and shows its output. The
 * constructor lays out a status label, a scrollable text area and a button, and stores the run
 * settings. It takes either inline script text (antdata) or a file name (antfile), but not both.
 * Showing the dialog starts a background thread that calls the connection's AntMgr. The outcome is
 * then passed to the Swing event thread, which either appends the output and marks the run done,
 * or reports a ServerException and disposes the dialog.
 */
package jpl.eda.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import jpl.eda.console.ServerException;

class AntExecDialog extends JDialog implements ActionListener
{
	JTextArea textArea;
	Connection connection;
	JButton cancel;
	JLabel label;
	String antdata, antfile;
	Hashtable props;
	int logLevel;
	Vector targets;
	
	public AntExecDialog(Component owner, Connection connection, String antdata, String antfile, String target, Hashtable props, int logLevel)
	{
		super(JOptionPane.getFrameForComponent(owner), Resource.getLabel("Ant.exec.title"));
		// The two sources are exclusive; run() treats a non-null antdata as the script and
		// otherwise uses antfile.
		if(antdata != null && antfile != null)
			throw new IllegalArgumentException("Cannot have both Ant script and an Ant file to execute");
		
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		label = new ResourceLabel("Ant.exec.executing");
		// One constraints object is reused for all three rows; only gridy, fill and anchor are
		// changed before each add.
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0);
		panel.add(label, c);
		
		textArea = new JTextArea();
		textArea.setTabSize(8);
		textArea.setLineWrap(false);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(400, 300));
		c.gridy = 1;
		c.fill = GridBagConstraints.BOTH;
		panel.add(scrollPane, c);
		
		cancel = new JButton(Resource.getLabel("Ant.exec.cancel"));
		cancel.addActionListener(this);
		c.gridy = 2;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHEAST;
		panel.add(cancel, c);
		
		getContentPane().add(panel);
		
		this.connection = connection;
		this.antdata = antdata;
		this.antfile = antfile;
		this.props = props;
		this.logLevel = logLevel;

		targets = new Vector();
		// A null or empty target leaves the list empty, and the empty list is passed on to AntMgr
		// unchanged.
		if(target != null && target.length() > 0)
		{
			targets.add(target);
		}
	}

	public void setVisible(boolean vis)
	{
		// The build starts only when the dialog is shown, and each setVisible(true) call starts
		// another run on a new thread.
		if(vis)
		{
			Thread t = new Thread()
			{
				public void run()
				{
					try
					{
						String result;
						if(antdata != null)
						{
							result = connection.getAntMgr().execute(antdata, targets, props, logLevel);
						}
						else
						{
							result = connection.getAntMgr().executeLocalFile(antfile, targets, props, logLevel);
						}
						// The Swing components are updated only on the event thread, so the result
						// is handed over with invokeLater rather than set from the worker.
						SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									textArea.append(result);
									cancel.setText(Resource.getLabel("Ant.exec.close"));
									label.setText(Resource.getLabel("Ant.exec.done"));
								}
							}
						);
					}
					catch(ServerException ex)
					{
						SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									Utility.showErrorMessage(textArea, ex);
									dispose();
								}
							}
						);
					}
				}
			};
			t.start();
		}
		super.setVisible(vis);
	}

	public void actionPerformed(ActionEvent e)
	{
		// The same button cancels while the build runs and closes the dialog afterwards; after a
		// successful run its text is changed to the close label.
		dispose();
	}
}
