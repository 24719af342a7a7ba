/*
 * Server-side remote object for the archive service. Its constructor logs the archive name, the
 * starting user and the host name. createServer builds a fresh ServerImpl on each call, and
 * control requests go straight to the ExecServer it was given.
 */
package jpl.eda.archive.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jpl.eda.ExecServer;
import jpl.eda.Service;
import jpl.eda.archive.ArchiveException;
import jpl.eda.io.Log;
import jpl.eda.net.Net;

public class ArchiveServiceImpl
	extends UnicastRemoteObject
	implements ArchiveService, Service
{

    private ExecServer server;

    public ArchiveServiceImpl(ExecServer server) throws RemoteException {
        this.server = server;
        Log.get("Info").println(
            "ArchiveServiceImpl(): The ArchiveService named " +
            System.getProperty("jpl.eda.archive.name", "unknown") +
            " was started by " + System.getProperty("user.name", "unknown") +
            " on node " + Net.getLocalHost().getHostName() + "."
        );
    }


    public Server createServer() throws RemoteException, ArchiveException {
	return new ServerImpl();
    }
	

    public String getServerInterfaceName() {
	return "jpl.eda.archive.rmi.ArchiveService";
    }


    public byte[] control(byte[] args) {
	return server.control(args);
    }


    /**
     * Runs the same synchronous control call as control and drops the reply, so it returns only
     * after the ExecServer has finished.
     */
    public void controlAsync(byte[] args) {
	server.control(args);
    }

}//end ArchiveServiceImpl
