/*
 * Remote interface of the archive object handed out by ArchiveService.createServer.
 * Implementations run on the server and clients call them through RMI. Every method may throw
 * RemoteException, and all except getEnd and rollback may also throw ArchiveException.
 */
package jpl.eda.archive.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import jpl.eda.archive.ArchiveException;
import jpl.eda.xmlquery.XMLQuery;

public interface Server extends Remote {

    void addBegin(String dataset, String product, List products, String metadataURL) throws RemoteException, ArchiveException;

    void addEnd() throws RemoteException, ArchiveException;
    
    void delete(String dataset, String product, int version) throws RemoteException, ArchiveException;
    
    List getBegin(String dataset, String product, int version) throws RemoteException, ArchiveException;

    void getEnd() throws RemoteException;
    
    void openFile(int descr, String mode) throws RemoteException, ArchiveException;
    
    byte[] readFile() throws RemoteException, ArchiveException;
    
    void writeFile(byte[] buf, int offset, int len) throws RemoteException, ArchiveException;

    void closeFile() throws RemoteException, ArchiveException;

    void rollback() throws RemoteException;

    void queue() throws RemoteException, ArchiveException;

    String ping() throws RemoteException, ArchiveException;

    List getProfiles(XMLQuery query) throws RemoteException, ArchiveException;

}
