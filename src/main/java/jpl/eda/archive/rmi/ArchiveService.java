/*
 * Remote interface whose one call, createServer, gives a client a new remote Server to work with.
 */
package jpl.eda.archive.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jpl.eda.archive.ArchiveException;

public interface ArchiveService extends Remote {

    public Server createServer() throws RemoteException, ArchiveException;

}
