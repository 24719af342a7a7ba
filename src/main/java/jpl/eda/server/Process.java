/*
 * Client-side handle for one named process on a remote server. It is built from a <proc> XML
 * element and finds its host Server in a map of servers that were built before it. Each control
 * call becomes an XML-RPC call named serverMgr.process.<name>.<method>, sent through that Server.
 * Setters and start/stop forward directly and return the remote integer result. Getters first call
 * updateStatus, which fetches the full status map and refreshes every cached field, so a cached
 * value is never read without a fresh round trip first.
 */
package jpl.eda.server;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jpl.eda.console.ServerException;

import org.w3c.dom.Element;

public class Process implements Labeled, jpl.eda.console.Process {

	/**
	 * The servers map must already hold the id given in the server attribute; if that id is
	 * missing, construction stops with an exception. When the name attribute is absent, the id
	 * also serves as the remote process name.
	 */
	Process(Element e, Map servers) {
		String name = e.getNodeName();
		if (!"proc".equals(name))
		  throw new IllegalArgumentException("Cannot construct Server from <" + name + ">; <server> required");
		this.id = e.getAttribute("id");
		this.procName = 
		  e.hasAttribute("name") ? e.getAttribute("name") : this.id;
		String s = e.getAttribute("server");
		this.server = (Server) servers.get(s);
		if (this.server == null)
		  throw new IllegalArgumentException("Process " + id + " references server " + s + " which is not defined");
		labels = Utility.parseChildLabels(e);
	}
	
	public String getID() {
		return id;
	}
	
	public String getLabel() {
		// With no labels the id is shown; otherwise only the label stored under the JVM's default
		// locale is looked up, even if labels exist for other locales.
		return labels.isEmpty() ? id : (String) labels.get(Locale.getDefault());
	}
	
	public int setName(String n) {
		// Always throws, so the remote process name can only come from the XML element.
		throw new UnsupportedOperationException("Servers are read-only from this package");
	}

	public String getName() {
		return procName;
	}

    public boolean isEnabled() throws ServerException {
	    // Each getter re-reads the whole remote status, so every call costs one XML-RPC round
	    // trip.
	    updateStatus();
		return enabled;
	}
	
 	public int setEnabled(boolean e) throws ServerException {
 		// The remote reply is cast to Integer; a reply of any other type ends in a
 		// ClassCastException.
 		return ((Integer) execute("setEnabled", e)).intValue();
 	}

 	public int setLimit(int limit) throws ServerException {
 		return ((Integer) execute("setLimit", limit)).intValue();
 	}

 	public int setMinTime(int seconds) throws ServerException {
 		return ((Integer) execute("setMinTime", seconds)).intValue();
 	}

 	public int setWaitTime(int milliseconds) throws ServerException {
 		return ((Integer) execute("setWaitTime", milliseconds)).intValue();
 	}

 	public int setResetTime(int seconds) throws ServerException {
 		return ((Integer) execute("setResetTime", seconds)).intValue();
 	}

	public int getLimit() throws ServerException {
	    updateStatus();
	    return limit;
	}

 	public int getWaitTime() throws ServerException {
	    updateStatus();
	    return waitTime;
	}

    public int getMinTime() throws ServerException {
	    updateStatus();
	    return minTime;
	}

	public int getResetTime() throws ServerException {
	    updateStatus();
	    return resetTime;
	}

 	public int start() throws ServerException {
 		return ((Integer) execute("start")).intValue();
 	}

 	public int stop() throws ServerException {
 		return ((Integer) execute("stop")).intValue();
 	}

 	public boolean isRunning() throws ServerException {
 		// Unlike the cached getters, this asks the remote process directly and leaves the cached
 		// fields untouched.
 		return ((Boolean) execute("isRunning")).booleanValue();
 	}

	public String getType() throws ServerException {
        updateStatus();
		return type;
	}

	public Map getStatus() throws ServerException {
		// Returns the raw status map without refreshing the cached fields that updateStatus fills.
		return (Map) execute("getStatus");
	}


	public int setParams(Hashtable params) throws ServerException {
		throw new UnsupportedOperationException("Setting process parameters not supported by this implementation");
	}
 
	public Vector getEventAddresses() throws ServerException {
		return (Vector) execute("getEventAddresses");
	}

	public int setEventAddresses(Vector addrs) throws ServerException {
		// The whole address vector goes as one single argument, not spread over several
		// parameters.
		Vector params = new Vector();
		params.add(addrs);
		return ((Integer)execute("setEventAddresses", params)).intValue();
	}
	
	
//------------- PRIVATE METHODS ------------//
	private void updateStatus() throws ServerException {
		// All six cached fields come from one status map, so after this call they describe the
		// same moment.
		Map map = (Map) execute("getStatus");
		type = jpl.eda.console.Utility.getType(map);
		enabled = jpl.eda.console.Utility.isEnabled(map);
		limit = jpl.eda.console.Utility.getLimit(map);
		minTime = jpl.eda.console.Utility.getMinTime(map);
		waitTime = jpl.eda.console.Utility.getWaitTime(map);
		resetTime = jpl.eda.console.Utility.getResetTime(map);
	}


    private Object execute(String method, boolean param) throws ServerException {
		// Boxes the primitive into a one-element parameter vector; the int overload below does the
		// same.
		Vector params = new Vector();
		params.add(new Boolean(param));
		return execute(method, params);
    }

    private Object execute(String method, int param) throws ServerException {
		Vector params = new Vector();
		params.add(new Integer(param));
		return execute(method, params);
    }

	private Object execute(String method) throws ServerException {
		// The one shared static empty vector is passed for every argument-less call, so nothing
		// may add to it.
		return execute(method, EMPTY_VECTOR);
	}
	
	private Object execute(String method, Vector params) throws ServerException {
		// Example: procName p1 and method start give the remote method serverMgr.process.p1.start.
		return server.execute("serverMgr.process." + procName + "." + method, params);
	}

//----------------------------------------//
//------------- MEMBER DATA --------------//
//----------------------------------------//

	private Map labels;
	private String id; // a logical name
    private String procName; // the XML-RPC name
	private Server server; // server hosting this process
	private int limit;
	private int waitTime;
	private int minTime;
	private int resetTime;
	private boolean enabled;
	private String type; // taken from the process status
	
//----------------------------------------//
//---------- STATIC MEMBER DATA ----------//
//----------------------------------------//

	private static final Vector EMPTY_VECTOR = new Vector();

}
