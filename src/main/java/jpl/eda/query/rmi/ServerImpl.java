/*
 * Server implementation that sends profile queries to QueryEngine and keeps the last query for
 * getQuery. Every product-server operation throws a QueryException whose message starts with
 * QueryEngine.NO_PRODUCT_SERVER. The only state is the query field, which is written by
 * queryProfileServers and read by getQuery.
 */
package jpl.eda.query.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import jpl.eda.query.QueryEngine;
import jpl.eda.query.QueryException;
import jpl.eda.xmlquery.XMLQuery;

/**
 * Exported on construction; it implements Server directly, so RMI sends its
 * ServerImpl_Stub.  Queries go to the {@link QueryEngine}.
 */
public class ServerImpl extends UnicastRemoteObject implements Server {

    /** The last query, with its statistics; null before the first. */
    private XMLQuery query;

    public ServerImpl() throws RemoteException {
    }

    public List queryProfileServers(XMLQuery q, List serverIDs) {
	List profiles = QueryEngine.queryProfileServers(q, serverIDs);
	// The query is stored only after QueryEngine returns. If the engine throws, the previous query
	// is kept.
	query = q;
	return profiles;
    }

    public List queryDefaultProfileServers(XMLQuery q) {
	// This goes through queryProfileServers so that the query is recorded here too.
	return queryProfileServers(q, QueryEngine.getDefaultProfileServers());
    }

    public XMLQuery getQuery() {
	return query;
    }

    public XMLQuery queryProductServer(XMLQuery q, String serverID) throws QueryException {
	throw new QueryException(QueryEngine.NO_PRODUCT_SERVER + "queryProductServer is not supported");
    }

    public byte[] retrieveChunk(String productID, long offset, int numBytes, String serverID) throws QueryException {
	throw new QueryException(QueryEngine.NO_PRODUCT_SERVER + "retrieveChunk is not supported");
    }

    public void close(String productID, String serverID) throws QueryException {
	throw new QueryException(QueryEngine.NO_PRODUCT_SERVER + "close is not supported");
    }
}
