/*
 * Serves the registry entry point. Each getter builds a new schema, element or resource manager
 * from the JVM system properties, activates it with the ORB held by CORBAMgr and returns its typed
 * reference. Errors while creating a manager are rethrown as RegistryException carrying the
 * original message. Control commands are passed to the ExecServer given at construction.
 */
package jpl.eda.metadata.registry.corba;

import jpl.eda.ExecServer;

public class RegistryServiceImpl extends RegistryServicePOA
{
    private ExecServer server = null;
    /**
     * Logs the start with the server name and the user.name property, or "unknown" when that
     * property is unset; a null server fails here on getName.
     */
    public RegistryServiceImpl(ExecServer server)
    {
	this.server = server;
	jpl.eda.io.Log.get("Info").println(
	    "RegistryServiceImpl(): The Registry named " +
	    server.getName() + " was started by " +
	    System.getProperty("user.name", "unknown") + ".");
    }

    public jpl.eda.metadata.registry.corba.Schema getSchemaObject()
	throws jpl.eda.metadata.registry.corba.RegistryServicePackage.
	RegistryException
    {
	jpl.eda.metadata.registry.schema.SchemaImpl schemaObj = null;

	// Try to create a schema manager
	try {
	    // A new manager is created on every call, so repeated calls yield distinct servants.
	    schemaObj = new jpl.eda.metadata.registry.schema.SchemaImpl(System.getProperties());
	} catch (jpl.eda.metadata.registry.corba.SchemaPackage.
		 SchemaException e)
	    {
		// Only the exception's message field is kept; its type and stack trace are not carried
		// into the RegistryException.
		throw new jpl.eda.metadata.registry.corba.RegistryServicePackage.
		    RegistryException(e.message);
	    }

	// Activate the schema manager and register it with the ORB
	return schemaObj._this(
	    jpl.eda.util.CORBAMgr.getCORBAMgr().getORB());
    }

    public jpl.eda.metadata.registry.corba.Element getElementObject()
	throws jpl.eda.metadata.registry.corba.RegistryServicePackage.
	RegistryException
    {
	jpl.eda.metadata.registry.element.ElementImpl elementObj = null;

	// Try to create a element manager
	try {
	    elementObj =
		new jpl.eda.metadata.registry.element.ElementImpl(
		    System.getProperties());
	} catch (jpl.eda.metadata.registry.corba.ElementPackage.
		 ElementException e)
	    {
		throw new jpl.eda.metadata.registry.corba.RegistryServicePackage.
		    RegistryException(e.message);
	    }

	// Activate the element manager and register it with the ORB
	return elementObj._this(
	    jpl.eda.util.CORBAMgr.getCORBAMgr().getORB());
    }

    public jpl.eda.metadata.registry.corba.Resource getResourceObject()
	throws jpl.eda.metadata.registry.corba.RegistryServicePackage.
	RegistryException
    {
	jpl.eda.metadata.registry.resource.ResourceImpl resourceObj = null;

	// Try to create a resource manager
	try {
	    resourceObj =
		new jpl.eda.metadata.registry.resource.ResourceImpl(
		    System.getProperties());
	} catch (jpl.eda.metadata.registry.corba.ResourcePackage.
		 ResourceException e)
	    {
		throw new jpl.eda.metadata.registry.corba.RegistryServicePackage.
		    RegistryException(e.message);
	    }

	// Activate the resource manager and register it with the ORB
	return resourceObj._this(
	    jpl.eda.util.CORBAMgr.getCORBAMgr().getORB());
    }

    public String getServerInterfaceName()
    {
	return "jpl.eda.metadata.registry.corba.RegistryService";
    }

    public byte[] control(byte[] command)
    {
	return server.control(command);
    }

    public void controlAsync(byte[] command)
    {
	// Calls the same control method as control and drops the returned bytes, so it returns only
	// after server.control returns.
	server.control(command);
    }
} // class RegistryServiceImpl
