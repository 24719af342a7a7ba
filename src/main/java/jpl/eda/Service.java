package jpl.eda;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The RMI form of {@link Server}, implemented by servers exported over RMI.
 */
public interface Service
extends Remote
{
    public String getServerInterfaceName() throws RemoteException;

    public byte[] control(byte[] command) throws RemoteException;

    public void controlAsync(byte[] command) throws RemoteException;
}
