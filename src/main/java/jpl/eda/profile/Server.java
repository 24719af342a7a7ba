/*
 * RMI remote interface matching ProfileEngine's add, getProfile, query, remove and replace; each
 * call may fail with RemoteException in transport or ProfileException from the server.
 */
package jpl.eda.profile;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import jpl.eda.xmlquery.XMLQuery;

/**
 * RMI form of a profile server, one per client (see jpl.eda.profile.rmi.ProfileService).
 */
public interface Server extends Remote {
    void add(String profiles) throws RemoteException, ProfileException;

    Profile getProfile(String profId) throws RemoteException, ProfileException;

    List query(XMLQuery query) throws RemoteException, ProfileException;

    boolean remove(String profId, String version) throws RemoteException, ProfileException;

    void replace(String profile) throws RemoteException, ProfileException;
}
