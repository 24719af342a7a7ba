/*
 * An action named "connect" that asks for the server URL, user name, password and proxy URL in a
 * ServerDialog. Unless the dialog is canceled, it adds that connection to the manager and shows
 * any ManagerException as an error message.
 */
package jpl.eda.gui;

import java.awt.event.ActionEvent;

class ConnectAction extends NamedAction
{
	private Manager manager;

	public ConnectAction(Manager manager)
	{
		super("connect");
		this.manager = manager;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		ServerDialog d = new ServerDialog(manager.getContent());
		d.pack();
		d.setVisible(true);
		if(d.wasCanceled()) return;
		try
		{
			manager.addConnection(d.getURL(), d.getUsername(), d.getPassword(), d.getProxyURL());
		}
		catch(ManagerException ex)
		{
			Utility.showErrorMessage(manager.getContent(), ex);
		}
	}
}
