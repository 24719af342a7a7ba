/*
 * A named action that disconnects the given manager when fired.
 */
package jpl.eda.gui;

import java.awt.event.ActionEvent;

class DisconnectAction extends NamedAction
{
	private Manager manager;

	public DisconnectAction(Manager manager)
	{
		// Registers the action under the name disconnect.
		super("disconnect");
		this.manager = manager;
	}

	public void actionPerformed(ActionEvent e)
	{
		manager.disconnect();
	}
}
