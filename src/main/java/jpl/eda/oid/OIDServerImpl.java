package jpl.eda.oid;

import jpl.eda.ExecServer;
import jpl.eda.io.Log;
import jpl.eda.util.CORBAMgr;

/**
 * Implements the (CORBA) OID server interface.  It shelters the
 * lower-level (and lower CORBA-compliance) implementation details of
 * the OID manager.
 * <p>
 * In particular, it plugs into the ExecServer framework to give us a start/stop
 * mechanism.
 * @see jpl.eda.oid.OIDStore
 */
public class OIDServerImpl extends OIDServerPOA {

    /**
     * Create the server, loading the OID store class named by the
     * "jpl.eda.oid.store" system property.
     */
    public OIDServerImpl(ExecServer server) 
	throws java.lang.ClassNotFoundException, 
	       java.lang.InstantiationException, 
	       java.lang.IllegalAccessException
    {
	this.server = server;
	// The store class comes from the jpl.eda.oid.store property, with LDAPOIDStore as the default.
	// It needs a public no-argument constructor and must implement OIDStore, or the cast throws
	// ClassCastException.
	String storeClassName = 
	    System.getProperty("jpl.eda.oid.store",
			       "jpl.eda.oid.LDAPOIDStore");
	Class storeClass = Class.forName(storeClassName);
	this.store = (OIDStore) storeClass.newInstance();
	Log.get("Info").println("OID server initializing using storage class "
				+ storeClassName);
    }


    public OIDManager getOIDManager() {
	// Each call activates a new OIDManagerImpl with the ORB from CORBAMgr. All of these managers
	// share the single store created in the constructor.
	OIDManagerImpl manager = new OIDManagerImpl(this.store);
	return manager._this(CORBAMgr.getCORBAMgr().getORB());
    }


    /**
     * Gets the CORBA interface name as a String.  This is an
     * implementation of the ServerOperations interface.
     */
    public String getServerInterfaceName() {
	return "jpl.eda.oid.OIDServer";
    }


    /**
     * Passes the command to the exec server and returns its response.
     *
     * @see ServerOperations
     */
    public byte[] control(byte[] command) {
	// The command bytes and reply are passed through untouched.
	return server.control(command);
    }


    /**
     * Passes the command to the exec server, discarding the response.
     * This implementation complies with the ServerOperations interface.
     *
     * @see ServerOperations
     */
    public void controlAsync(byte[] command) {
	// The exec server's response is discarded.
	server.control(command);
    }


    private ExecServer server;
    private OIDStore store;
}
