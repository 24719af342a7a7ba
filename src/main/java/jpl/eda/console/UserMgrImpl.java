package jpl.eda.console;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jpl.eda.io.Log;

public class UserMgrImpl
implements UserMgr {
    
    private ServerConfig config;
    
    public UserMgrImpl()
    throws IOException {
        this.config = ServerConfig.getServerConfig();
    }
    
    /**
     * This method returns a vector of strings containing the names of the
     * users known by the server.
     *
     * @return a vector of the server's users
     */
    @SuppressWarnings({"unchecked"})
    public Vector getUserNames() {
        return new Vector(config.getUsers().keySet());
    }
    
    /**
     * This method returns a vector of strings containing the
     * permissions that can be assigned to users.
     *
     * @return the list of permissions
     */
    @SuppressWarnings({"unchecked"})
    public Vector getPermissions() {
        return User.toVector(Permission.getPermissions());
    }
    
    /**
     * Returns a struct containing information about the user,
     * including the user's permissions.
     *
     * @return the user structure
     * @throws NoSuchUserException if the user wasn't found
     */
    @SuppressWarnings({"unchecked"})
    public Hashtable getUser(String name)
    throws ServerException {
        User user = (User) config.getUsers().get(name);
        if (user == null) throw new NoSuchUserException(name);
        return user.toTable();
    }
    
    /**
     * Add a new user or change the properties of an existing user.
     *
     * @param struct structure containing information about the user,
     * including the user's permissions
     * @return always 0
     * @throws ServerException if there is a problem saving the configuration
     */
    @SuppressWarnings({"unchecked"})
    public int addUser(Hashtable struct)
    throws ServerException {
        User user = new User(struct);
        Object old = config.getUsers().put(user.getName(), user);
        config.save();
        Log.get().println(
          (old == null ? "Added" : "Updated") +
          " user \"" + user.getName() + "\""
        );
        return 0;
    }
    
    /**
     * Remove a user from the server's configuration.
     *
     * @param name user to be removed
     * @return always 0
     * @throws ServerException if the configuration can't be saved
     */
    public int removeUser(String name)
    throws ServerException {
        if (config.getUsers().remove(name) != null) {
            config.save();
            Log.get().println("Removed user \"" + name + "\"");
        }
        return 0;
    }
}
