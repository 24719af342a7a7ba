/*
 * A Swing action named "AboutAction" that shows an information dialog over the owner component,
 * with the About message, title and window icon taken from Resource.
 */
package jpl.eda.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

class AboutAction extends NamedAction
{
	private Component owner;

	public AboutAction(Component owner)
	{
		super("AboutAction");
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		JOptionPane.showMessageDialog(owner, Resource.getLabel("About.msg"), Resource.getLabel("About.title"), JOptionPane.INFORMATION_MESSAGE, Resource.getIcon("Manager.windowIcon"));
	}
}
