/*
 * Serves one client's query Server. Each request is parsed, sent through QueryEngine to the listed
 * or default profile servers, and the merged profiles come back Java-serialized. The servant keeps
 * the last query together with the statistics QueryEngine added, for getQuery. The product-server
 * operations always throw QueryServiceException.
 */
package jpl.eda.query.corba;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import jpl.eda.query.QueryEngine;
import jpl.eda.query.corba.ServerPackage.QueryServiceException;
import jpl.eda.xmlquery.XMLQuery;

import org.omg.PortableServer.POA;
import org.xml.sax.SAXException;

/**
 * CORBA-based implementation of a query Server.  Queries go to the
 * {@link QueryEngine}; the merged profiles go back as a Java-serialized list.
 */
public class ServerImpl extends ServerPOA {

  /** The last query, with its statistics; null before the first. */
  private XMLQuery query;

  public byte[] queryProfileServers(String xmlRequest, String[] serverIDs) throws QueryServiceException {
    // Arrays.asList wraps the array without copying; QueryEngine only iterates over it.
    return run(xmlRequest, Arrays.asList(serverIDs));
  }

  public byte[] queryDefaultProfileServers(String xmlRequest) throws QueryServiceException {
    // An empty or unset property gives an empty list, so no profile server is asked and an empty
    // serialized list comes back.
    return run(xmlRequest, QueryEngine.getDefaultProfileServers());
  }

  public String queryProductServer(String xmlRequest, String serverID) throws QueryServiceException {
    throw new QueryServiceException(QueryEngine.NO_PRODUCT_SERVER + "queryProductServer is not supported");
  }

  public byte[] retrieveChunk(String productID, long offset, int numBytes, String serverID)
    throws QueryServiceException {
    throw new QueryServiceException(QueryEngine.NO_PRODUCT_SERVER + "retrieveChunk is not supported");
  }

  public void close(String productID, String serverID) throws QueryServiceException {
    throw new QueryServiceException(QueryEngine.NO_PRODUCT_SERVER + "close is not supported");
  }

  /**
   * Deactivates this servant.
   */
  public void destroy() {
    try {
      POA poa = _default_POA();
      poa.deactivate_object(poa.servant_to_id(this));
    } catch (Exception e) {
      jpl.eda.io.Log.get("Warn").println("ServerImpl.destroy(): " + e);
    }
  }

  public String getQuery() {
    // The empty string stands for no query yet, and QueryClient turns it back into null.
    return query == null? "" : query.getXMLDocString();
  }

  private byte[] run(String xmlRequest, List serverIDs) throws QueryServiceException {
    XMLQuery q;
    try {
      // A malformed request fails here, before any profile server is contacted, and leaves the
      // stored query unchanged.
      q = new XMLQuery(xmlRequest);
    } catch (SAXException e) {
      throw new QueryServiceException("Malformed query: " + e.getMessage());
    }
    List profiles = QueryEngine.queryProfileServers(q, serverIDs);
    // Stored only after the engine returns, so the saved query carries each server's statistic
    // (time in ms, or -1 or -2). It is kept even if the serialization below fails.
    query = q;
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(profiles);
      out.close();
      return bytes.toByteArray();
    } catch (IOException e) {
      throw new QueryServiceException("Cannot serialize the profiles: " + e.getMessage());
    }
  }
}
