/*
 * Builds a JavaProcessImpl from a generic parameter map. The five Java-specific entries are pulled
 * out and checked for presence, then passed with the common restart settings to the
 * eleven-argument constructor.
 */
package jpl.eda.console;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * A factory to create new JavaProcess instances.
 */
class JavaProcessFactory implements ProcessFactory { 

    /**
     * {@inheritDoc}
     */
    public Process createProcess(String name, 
				 boolean enabled, 
				 int limit,
				 int minTime,
				 int waitTime,
				 int resetTime, 
				 Map params) 
	throws ServerException {
	// Each entry is cast before any check. A wrong type fails with ClassCastException, and a
	// missing key becomes ParameterMissingException naming the first absent one, in this order.
	String className = (String)params.get("className");
	Hashtable props = (Hashtable)params.get("properties");
	Vector argvVector = (Vector)params.get("argv");
	Integer outBufSize = (Integer)params.get("outBufSize");
	Integer errBufSize = (Integer)params.get("errBufSize");
	if (className == null) {
	    throw new ParameterMissingException("className");
	}
	if (props == null) {
	    throw new ParameterMissingException("properties");
	}
	if (argvVector == null) {
	    throw new ParameterMissingException("argv");
	}
	if (outBufSize == null) {
	    throw new ParameterMissingException("outBufSize");
	}
	if (errBufSize == null) {
	    throw new ParameterMissingException("errBufSize");
	}
	// Copying into a fresh Properties means later edits to the caller's Hashtable don't reach the
	// process.
	Properties properties = new Properties();
	properties.putAll(props);
	// A non-String element throws ArrayStoreException.
	String argv[] = (String[])argvVector.toArray(new String[0]);
	return new JavaProcessImpl(className, 
				   properties, 
				   argv, 
				   outBufSize.intValue(),
				   errBufSize.intValue(),
				   name,
				   enabled, 
				   limit, 
				   minTime,
				   waitTime,
				   resetTime);
    }
}
