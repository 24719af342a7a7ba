/*
 * CORBA servant of the profile service: createServer makes a new ServerImpl on each call and
 * returns its reference, while control requests are passed to the ExecServer given at
 * construction.
 */
package jpl.eda.profile.corba;

import jpl.eda.ExecServer;
import jpl.eda.io.Log;
import jpl.eda.util.CORBAMgr;

/**
 * CORBA profile service: hands each client its own {@link ServerImpl}.
 */
public class ProfileServiceImpl extends ProfileServicePOA
{
    private ExecServer server = null;

    public ProfileServiceImpl(ExecServer server)
    {
        this.server = server;
        Log.get("Info").println("ProfileServiceImpl(): The profile service " + server.getName() + " was started.");
    }

    public Server createServer()
    {
        // Calling _this with the shared ORB registers the new servant and returns a Server
        // reference to it.
        return new ServerImpl()._this(CORBAMgr.getCORBAMgr().getORB());
    }

    public String getServerInterfaceName() {
        return "jpl.eda.profile.corba.ProfileService";
    }

    public byte[] control(byte[] command) { return server.control(command); }
    /**
     * The reply from control is discarded.
     */
    public void controlAsync(byte[] command) { server.control(command); }

} // End of ProfileServiceImpl
