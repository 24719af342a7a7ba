/*
 * The view of one server connection. It gives the owning Manager, the server URL, a tree node for
 * display, and accessors to the server-side managers for Ant, files, processes, ports, users, logs
 * and the JVM.
 */
package jpl.eda.gui;

import java.net.URL;

import javax.swing.tree.MutableTreeNode;

import jpl.eda.console.AntMgr;
import jpl.eda.console.FileMgr;
import jpl.eda.console.JVMMgr;
import jpl.eda.console.LogMgr;
import jpl.eda.console.PortMgr;
import jpl.eda.console.ProcessMgr;
import jpl.eda.console.UserMgr;

public interface Connection
{
	Manager getManager();
	URL getURL();
	AntMgr getAntMgr();
	FileMgr getFileMgr();
	ProcessMgr getProcessMgr();
	PortMgr getPortMgr();
	UserMgr getUserMgr();
	LogMgr getLogMgr();
	JVMMgr getJVMMgr();
	MutableTreeNode getTreeNode();
}
