package jpl.eda.console;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides access to the server configuration
 */
public interface UserMgr {

    /**
     * This method returns a vector of strings containing the names of the
     * users known by the server.
     *
     * @return a vector of the server's users
     * @throws ServerException if the user names cannot be obtained
     */
    @SuppressWarnings("unchecked")
    public Vector getUserNames() throws ServerException;

    /**
     * This method returns a vector of strings containing the
     * permissions that can be assigned to users.
     *
     * @return the list of permissions
     */
    public Vector getPermissions() throws ServerException;

    /**
     * Returns a struct containing information about the user,
     * including the user's permissions.
     *
     * @return the user structure
     * @throws ServerException if the user wasn't found
     */
    @SuppressWarnings("unchecked")
    public Hashtable getUser(String name) throws ServerException;

    /**
     * Add a new user or change the properties of an existing user.
     *
     * @param user structure containing information about the user,
     * including the user's permissions
     * @return always 0
     * @throws ServerException if there is a problem saving the configuration
     */
    public int addUser(Hashtable user) throws ServerException;

    /**
     * Remove a user from the server's configuration.
     *
     * @param user user to be removed
     * @return always 0
     * @throws ServerException if the configuration can't be saved
     */
    public int removeUser(String user) throws ServerException;
}
