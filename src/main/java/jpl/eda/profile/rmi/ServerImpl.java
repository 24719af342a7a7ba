/*
 * RMI profile Server whose methods each pass straight to the shared engine. A ProfileException
 * reaches the client unchanged through RMI.
 */
package jpl.eda.profile.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import jpl.eda.profile.Profile;
import jpl.eda.profile.ProfileEngine;
import jpl.eda.profile.ProfileException;
import jpl.eda.xmlquery.XMLQuery;

/**
 * Exported on construction; it implements jpl.eda.profile.Server directly, so
 * RMI sends its ServerImpl_Stub.  All instances share one {@link ProfileEngine}
 * made from the system properties.
 */
public class ServerImpl extends UnicastRemoteObject implements jpl.eda.profile.Server {

    private static ProfileEngine engine;

    /**
     * The body is empty; the superclass constructor exports the object on an anonymous port and
     * throws RemoteException if that fails.
     */
    public ServerImpl() throws RemoteException {
    }

    /**
     * Lazy creation under the class lock: concurrent first calls build only one engine. A failed
     * construction leaves the field null, so the next call retries.
     */
    private static synchronized ProfileEngine getEngine() throws ProfileException {
	if (engine == null) engine = new ProfileEngine(System.getProperties());
	return engine;
    }

    public void add(String profiles) throws ProfileException {
	getEngine().add(profiles);
    }

    public Profile getProfile(String profId) throws ProfileException {
	return getEngine().getProfile(profId);
    }

    public List query(XMLQuery query) throws ProfileException {
	return getEngine().query(query);
    }

    public boolean remove(String profId, String version) throws ProfileException {
	return getEngine().remove(profId, version);
    }

    public void replace(String profile) throws ProfileException {
	getEngine().replace(profile);
    }
}
