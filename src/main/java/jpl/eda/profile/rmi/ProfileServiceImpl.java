/*
 * Exports an RMI profile service object that hands each caller a fresh remote profile Server and
 * passes control commands to the ExecServer that hosts it.
 */
package jpl.eda.profile.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jpl.eda.ExecServer;
import jpl.eda.Service;
import jpl.eda.io.Log;

public class ProfileServiceImpl
	extends UnicastRemoteObject
	implements ProfileService, Service
{

    private ExecServer server;

    /**
     * The UnicastRemoteObject superclass constructor exports this object before the body runs, so
     * the log line appears only after a successful export.
     */
    public ProfileServiceImpl(ExecServer server) throws RemoteException {
        this.server = server;
        Log.get("Info").println("ProfileServiceImpl(): The profile service " + server.getName() + " was started.");
    }


    /**
     * Each call builds and exports a new ServerImpl, sent back as a remote reference.
     */
    public jpl.eda.profile.Server createServer() throws RemoteException {
	return new ServerImpl();
    }
	

    public String getServerInterfaceName() {
	return "jpl.eda.profile.rmi.ProfileService";
    }


    public byte[] control(byte[] args) {
	return server.control(args);
    }


    /**
     * Runs the same control call in the calling thread and drops its reply.
     */
    public void controlAsync(byte[] args) {
	server.control(args);
    }

}//end ProfileServiceImpl
