package jpl.eda.profile.corba;

import jpl.eda.profile.corba.ServerPackage.ProfileServiceException;

/**
 * A Server provides the server side of a client's connection to a profile
 * server: it adds, replaces, removes, gets and queries profiles.
 */
public interface ServerOperations {
    /** 
     * Gets the profile with the given id.
     * @param profileID the profile id
     * @return the serialized {@link jpl.eda.profile.Profile}
     */
    public byte[] getProfile(java.lang.String profileID) throws ProfileServiceException;

    /** 
     * Adds one or more profiles.
     * @param data_item a <code>&lt;profile&gt;</code> or <code>&lt;profiles&gt;</code> document
     */
    public void add(java.lang.String data_item) throws ProfileServiceException;

    /** 
     * Queries the profiles.
     * @param data_item the XML-formatted query
     * @return the serialized list of matching profiles
     */
    public byte[] query(java.lang.String data_item) throws ProfileServiceException;

    /** 
     * Removes a profile.
     * @param data_item1 the profile id
     * @param data_item2 the profile version; null or empty for any version
     * @return true if a profile was removed
     */
    public boolean remove(java.lang.String data_item1, java.lang.String data_item2) throws ProfileServiceException;

    /** 
     * Frees up any resources taken by this server.
     */
    public void destroy();

    /** 
     * Replaces a profile with a new one of the same id and version.
     * @param data_item a <code>&lt;profile&gt;</code> document
     */
    public void replace(java.lang.String data_item) throws ProfileServiceException;

}
