/*
 * RMI query service, exported when it is constructed. Each createServer call hands out a new
 * exported ServerImpl. Control commands in bytes are passed to the wrapped ExecServer.
 */
package jpl.eda.query.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jpl.eda.ExecServer;
import jpl.eda.Service;
import jpl.eda.io.Log;

public class QueryServiceImpl
	extends UnicastRemoteObject
	implements QueryService, Service
{

    private ExecServer server;

    public QueryServiceImpl(ExecServer server) throws RemoteException {
        this.server = server;
        Log.get("Info").println("QueryServiceImpl(): The query service " + server.getName() + " was started.");
    }


    /**
     * Each call builds and exports a new ServerImpl, sent back as a remote reference.
     */
    public Server createServer() throws RemoteException {
	return new ServerImpl();
    }
	

    public String getServerInterfaceName() {
	return "jpl.eda.query.rmi.QueryService";
    }


    public byte[] control(byte[] args) {
	return server.control(args);
    }


    /**
     * The ExecServer's reply is discarded. The command still runs in the caller's thread before
     * this returns.
     */
    public void controlAsync(byte[] args) {
	server.control(args);
    }

}//end QueryServiceImpl
