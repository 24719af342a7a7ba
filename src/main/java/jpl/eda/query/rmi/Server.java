/*
 * Remote interface for a query server. Profile queries return a List, product queries an XMLQuery,
 * and product bytes come in chunks. Every method may throw RemoteException or QueryException.
 */
package jpl.eda.query.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import jpl.eda.query.QueryException;
import jpl.eda.xmlquery.XMLQuery;

/**
 * RMI form of a query server, one per client (see QueryService).
 */
public interface Server extends Remote {
    void close(String productID, String serverID) throws RemoteException, QueryException;

    XMLQuery getQuery() throws RemoteException, QueryException;

    List queryDefaultProfileServers(XMLQuery query) throws RemoteException, QueryException;

    XMLQuery queryProductServer(XMLQuery query, String serverID) throws RemoteException, QueryException;

    List queryProfileServers(XMLQuery query, List serverIDs) throws RemoteException, QueryException;

    /**
     * offset is a long, so it can reach past 2 GB. numBytes is an int.
     */
    byte[] retrieveChunk(String productID, long offset, int numBytes, String serverID)
        throws RemoteException, QueryException;
}
