package jpl.eda.profile.corba;

public interface ProfileServiceOperations extends jpl.eda.ServerOperations {
    /**
     * Returns a reference to a new Server, whose operations add, replace, remove, get and query profiles.
     */
    jpl.eda.profile.corba.Server createServer();
}
