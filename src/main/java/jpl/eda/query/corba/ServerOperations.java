package jpl.eda.query.corba;

import jpl.eda.query.corba.ServerPackage.QueryServiceException;

/**
 * A Server provides the server side of a connection to retrieve
 * product(s) and/or chunk(s) of interest.
 */
public interface ServerOperations {
    /** 
     * Given the specified XML request, queries all profile servers named in
     * the given list and returns their responses.
     * @param xmlRequest the XML-formatted server request
     * @param serverIDs the desired profile servers
     * @return the raw data
     */
    public byte[] queryProfileServers(java.lang.String xmlRequest, java.lang.String[] serverIDs) throws QueryServiceException;

    /** 
     * Given the specified XML request, queries the default profile servers
     * and returns their responses.
     * @param xmlRequest the XML-formatted server request
     * @return the raw data
     */
    public byte[] queryDefaultProfileServers(java.lang.String xmlRequest) throws QueryServiceException;

    /** 
     * Given the specified XML request, queries just one product server.
     * @param xmlRequest the XML-formatted server request
     * @param serverID the desired product server
     * @return the server's reply
     */
    public java.lang.String queryProductServer(java.lang.String xmlRequest, java.lang.String serverID) throws QueryServiceException;

    /** 
     * Retrieves a chunk of the given product from the given server.
     * @param productID the product ID
     * @param offset the desired offset in the product in bytes
     * @param numBytes the number of bytes to return
     * @param serverID the desired product server
     * @return the chunk's data
     */
    public byte[] retrieveChunk(java.lang.String productID, long offset, int numBytes, java.lang.String serverID) throws QueryServiceException;

    /** 
     * Closes the given product on the given server.
     * @param productID the product ID
     * @param serverID the desired product server
     */
    public void close(java.lang.String productID, java.lang.String serverID) throws QueryServiceException;

    /** 
     * Frees up any resources taken by this server.
     */
    public void destroy();

    /** 
     * Gets the query that originated this server.
     * @return this server's query string
     */
    public java.lang.String getQuery();

}
