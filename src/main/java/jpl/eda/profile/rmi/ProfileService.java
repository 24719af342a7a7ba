package jpl.eda.profile.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ProfileService extends Remote {

    /**
     * Returns a remote Server through which the caller works with the profiles.
     */
    public jpl.eda.profile.Server createServer() throws RemoteException;

}
