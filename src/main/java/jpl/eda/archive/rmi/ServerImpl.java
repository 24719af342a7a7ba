/*
 * Server-side remote object that forwards each Server call one-to-one to an ArchiveImpl. That
 * ArchiveImpl is built from the JVM's system properties when this object is created. Each
 * ServerImpl owns its own ArchiveImpl, so calls reach only the state of that one instance.
 */
package jpl.eda.archive.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import jpl.eda.archive.ArchiveException;
import jpl.eda.archive.server.ArchiveImpl;
import jpl.eda.xmlquery.XMLQuery;

class ServerImpl extends UnicastRemoteObject implements Server {

    private ArchiveImpl ai;

    /**
     * The object is exported in UnicastRemoteObject's constructor before ArchiveImpl is built. If
     * the ArchiveImpl constructor fails, this constructor throws ArchiveException, which
     * createServer passes on.
     */
    public ServerImpl() throws RemoteException, ArchiveException {
	ai = new ArchiveImpl(System.getProperties());
    }

    public void addBegin(String dataset, String product, List products, String metadataURL) throws ArchiveException {
	ai.addBegin(dataset, product, products, metadataURL);
    }

    public void addEnd() throws RemoteException, ArchiveException {
	ai.addEnd();
    }
    
    public void delete(String dataset, String product, int version) throws ArchiveException {
	ai.delete(dataset, product, version);
    }
    
    public List getBegin(String dataset, String product, int version) throws ArchiveException {
	return ai.getBegin(dataset, product, version);
    }

    public void getEnd() {
	ai.getEnd();
    }
    
    public void openFile(int descr, String mode) throws ArchiveException {
	ai.openFile(descr, mode);
    }
    
    public byte[] readFile() throws ArchiveException {
	return ai.readFile();
    }
    
    public void writeFile(byte[] buf, int offset, int len) throws ArchiveException {
	ai.writeFile(buf, offset, len);
    }

    public void closeFile() throws ArchiveException {
	ai.closeFile();
    }

    public void rollback() {
	ai.rollback();
    }

    public void queue() throws ArchiveException {
	ai.queue();
    }

    public String ping() throws ArchiveException {
	return ai.ping();
    }

    public List getProfiles(XMLQuery query) throws ArchiveException {
	return ai.getProfiles(query);
    }

}
