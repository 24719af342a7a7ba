package jpl.eda.console;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jpl.eda.io.Log;

import org.apache.xmlrpc.AuthenticatedXmlRpcHandler;

/***
 *	Implement the XML-RPC interface. Relies on the Apache
 *	WebServer class to do most of the work.
 *
 **/

public class PortMgrImpl implements PortMgr, AuthenticatedXmlRpcHandler {
    /***
     *	Create a new PortMgr, configured from the current
     *	ServerConfig object, listening on the given port.
     **/

    public PortMgrImpl(int initialPort)	throws ServerException, IOException
    {   this.config = ServerConfig.getServerConfig();
        //	Create the initial listener
        final Integer portNum = new Integer(initialPort);
        startWebServer(portNum);
        //	Now add it to the set of ports known to the server, and save	the configuration
        config.getPorts().add(portNum);
        config.save();
    }

    public PortMgrImpl() throws ServerException, IOException
    {   this.config = ServerConfig.getServerConfig();

        //	Start the initial set of listeners
        Set ports = config.getPorts();
        boolean portsChanged = false;

        synchronized (ports) {
            for (Iterator i = ports.iterator(); i.hasNext(); ) {
                Integer portNum = (Integer)i.next();
                try {
                    startWebServer(portNum);
                }
                catch (IOException ex) {
                    //	Don't die.
                    System.err.println("I/O exception while binding to port " +
                                       portNum + ": " + ex.getMessage());
                }
            }
        }
    }

    /***
     *	Return a vector containing a the set of all port
     *	numbers on which we're currently listening.
     **/

    public synchronized Vector getPorts()
    {   return new Vector(webServers.keySet());
    }
    
    /***
     *	Add an XML-RPC listener on the indicated port.
     **/

    public synchronized int addPort(int portNumber) throws ServerException
    {   try {
            Integer portNum = new Integer(portNumber);
            //	See if it's already there
            if (webServers.containsKey(portNum))
                return 0;
            startWebServer(portNum);
            //	Now add it to the set of ports known to the server, and save
            //	the configuration
            config.getPorts().add(portNum);
            config.save();
            //	Log the fact that we added it
            Log.get().println("Added listener on port " + portNum);
            return 0;
        }
        catch (IOException ex) {
            throw new ServerException(ex);
        }
    }
    
    /***
     *	Stop listening for XML-RPC traffic on the indicated port.
     **/

    public synchronized int removePort(int portNumber) throws ServerException
    {   Integer portNum = Integer.valueOf(portNumber);
        org.apache.xmlrpc.WebServer webServer = (org.apache.xmlrpc.WebServer)webServers.get(portNum);
        if (webServer == null)
            return 0;
        //	Take it out of the set of known ports and save the config
        config.getPorts().remove(portNum);
        config.save();
        //	Now shut the web server down
        webServer.shutdown();
        webServers.remove(portNum);
        //	Log the fact that we closed it
        Log.get().println("Removed listener from port " + portNum);
        return 0;
    }
    
    /***
     *	Start a shutdown sequence. The server exits
     *	200 ms after this call.
     *
     *	@param timeout	ignored; only logged.
     **/

    public int shutdown(int timeout) throws ServerException
    {   Log.get().println("Shutting down; (ignored) timeout value is " + timeout);
        //	...and do so in 200 ms.
        new Thread()
        {   public void run()
            {   Sleep.period(200);
                System.exit(0);
            }
        }.start();
        //	Note there's really no way to report an error here;
        //	by the time status gets back to the caller, we'll have
        //	shut down.
        return 0;
    }
    
    /***
     *	Install a handler object. Method calls are always
     *	evaluated in terms of installed objects. Note there
     *	is no restriction on the name chosen for the target,
     *	permitting the same object to have multiple names,
     *	or (e.g.) for installing a temporary object whose
     *	details must be discoverable from accessor functions.
     **/

    public void addHandler(String name, Object target)
    {
        //	If target is null, log it and install nothing
        if (target == null) {
            Log.get().println("Unable to install handler for " +
                              name + ": target is null");
            System.err.println("Unable to install handler for " +
                               name + ": target is null");	//	DEBUG
            return;
        }
        handlers.put(name, target);
    }

    /***
     *	Remove the indicated handler.
     **/

    public void removeHandler(String name)
    {   handlers.remove(name);
    }

    /***
     *	Starts a WebServer on a background thread.
     **/

    private void startWebServer(Integer portNum) throws IOException
    {   if (portNum.intValue() == 0)
        throw new IllegalArgumentException("Can't bind to port zero");
        if (webServers.containsKey(portNum))
            throw new IllegalStateException("Web server already running on " +
                                            portNum);

        org.apache.xmlrpc.WebServer webServer = new
                                          org.apache.xmlrpc.WebServer(portNum.intValue())
        {   //	Stop listening at once, not after the next accept timeout
            public synchronized void shutdown()
            {   super.shutdown();
                try {
                    serverSocket.close();
                }
                catch (IOException ignore) {}
            }
        };
        webServer.addHandler("$default", this);
        try {
            webServer.start();
        }
        catch (RuntimeException ex) {
            //	A busy port is reported this way
            throw new IOException(ex.getMessage());
        }
        webServers.put(portNum, webServer);
    }

    /***
     *	Implement the XML-RPC handler entrypoint. Supports
     *	only serverMgr; other method specifiers return
     *	a "Not yet implemented" string.
     **/

    public Object execute(String methodSpecifier, Vector params,
                          String user, String password) throws ServerException
    {
        //	Break off serverMgr.
        int dotIndex = methodSpecifier.indexOf('.');
        if (dotIndex == -1)
            throw new IllegalArgumentException("Missing dot in " +
                                               "methodSpecifier \"" + methodSpecifier + "\"");
        String handlerName = methodSpecifier.substring(0, dotIndex);
        String methodPart = methodSpecifier.substring(dotIndex + 1);

        /**
            Expect all calls to be of the form serverMgr.REGISTERED_TARGET.METHOD
            for internal targets.
         **/

        if ("serverMgr".equals(handlerName)) {
            //	Break apart objectName and methodName
            dotIndex = methodPart.indexOf('.');
            if (dotIndex == -1)
                throw new IllegalArgumentException("Missing dot in " +
                                                   "methodPart \"" + methodPart + "\"");
            String objectName = methodPart.substring(0, dotIndex);
            String methodName = methodPart.substring(dotIndex + 1);

            /**
                We have the username, password, object name, and method name of the
                method to execute. If the user can't access the object, we never
                get to the second step of figuring out if the method exists. First
                get the user and check that we have a password match.
              **/

            validateUser(user, password, objectName);

            //	Objects that need no credentials cannot reach processes
            if (methodName.lastIndexOf('.') > 0 &&
                Permission.getPermission(objectName) == Permission.TEST)
                throw new IllegalArgumentException("Process methods cannot " +
                                                   "be reached through \"" + objectName + "\"");

            //	Now execute the specified method on the specified target
            if (objectName.length() == 0 || methodName.length() == 0)
                throw new IllegalArgumentException("Missing parts in " +
                                                   "specifier \"" + methodPart + "\"");

            try {
                // execute the requested method
                return executeCall(objectName, methodName, params);
            }
            catch (RuntimeException ex) {
                PrintWriter w = new PrintWriter(Log.get());
                ex.printStackTrace(w);
                w.flush();
                w.close();
                throw ex;
            }
            catch (ServerException ex) {
                PrintWriter w = new PrintWriter(Log.get());
                ex.printStackTrace(w);
                w.flush();
                w.close();
                throw ex;
            }
        }
        else if ("system".equals(handlerName)) {
            return "Not yet implemented";
        }
        else
            return "Not yet implemented";
    }

    /***
     *	Validate the named user's password and permission for
     *	the named object. Objects with the TEST permission
     *	need no credentials.
     **/

    private void validateUser(String username, String password,
                              String objectName) throws ServerException
    {   Permission p = Permission.getPermission(objectName);

        //	The test object always has permission
        if (p == Permission.TEST)
            return;

        //	Get the user
        User user = (User)config.getUsers().get(username);

        //	Bastion:
        if (user == null)
            throw new NoSuchUserException(username);

        //	Check the password
        if (!user.getPassword().equals(password))
            throw new PasswordMismatchException(username);

        //	Bastion:
        if (p == null)
            throw new IllegalArgumentException("Unknown object " +
                                               "name \"" + objectName + "\"");
        else if (!user.hasPermission(p))
            throw new NoPermissionException(username, objectName);
    }

    /***
     *	Execute a named method on a named object for the
     *	specified set of parameters
     **/

    private Object executeCall(String objectName, String methodName,
                               Vector parms) throws ServerException
    {   Object target = handlers.get(objectName);
        int dotIndex = methodName.lastIndexOf('.');
        if (dotIndex > 0) {
            objectName = methodName.substring(0, dotIndex);
            methodName = methodName.substring(dotIndex + 1);
            target = config.getProcesses().get(objectName);
        }
        if (target == null)
            throw new IllegalArgumentException("Unknown object \"" +
                                               objectName + "\"");
        try {
            Class parmList[] = null;
            Object parmValues[] = null;

            //	Now axe off the object and method specifiers
            //	and check the parameters
            if ((parms != null) && (parms.size() > 0)) {
                parmList = new Class[parms.size()];
                parmValues = new Object[parms.size()];

                /***
                 *	The difference between int and Integer and
                 *	boolean and Boolean bites us on the _behind_.
                 *	Generate the class by hand for these classes
                 *	and use instance.getClass() for others.
                 *	These types, and double, are the only ones
                 *	used as native types by the XML-RPC server.
                 **/

                for (int i = 0; i < parms.size(); i++) {
                    parmValues[i] = parms.elementAt(i);
                    if (parmValues[i] instanceof Integer)
                        parmList[i] = java.lang.Integer.TYPE;
                    else if (parmValues[i] instanceof Double)
                        parmList[i] = java.lang.Double.TYPE;
                    else if (parmValues[i] instanceof Boolean)
                        parmList[i] = java.lang.Boolean.TYPE;
                    else
                        parmList[i] = parmValues[i].getClass();
                }
            }

            //	Refuse to invoke methods declared by java.lang.Object
            Method method = target.getClass().getMethod(methodName, parmList);
            if (method.getDeclaringClass() == (objectClass ==
                                               null ? (objectClass = classForName("java.lang.Object")) :
                                               objectClass))
                throw new IllegalArgumentException("Cannot invoke " +
                                                   "java.lang.Object methods");
            Object rc = method.invoke(target, parmValues);
            if (rc == null)
                throw new IllegalStateException("Cannot return" +
                                                " null from " + objectName +
                                                "." + methodName);
            return rc;
        }
        catch (RuntimeException ex) {
            ex.printStackTrace();
            throw ex;
        }
        catch (InvocationTargetException ex) {
            Throwable t = ex.getTargetException();
            Throwable cause = t;

            if (t instanceof ExceptionInInitializerError) {
                Log.get().println("Exception in initializer error; " +
                                  "stack trace from " + t + " follows");
                cause = ((ExceptionInInitializerError)t).getException();
            }
            else
                Log.get().println("Exception class is " +
                                  t.getClass().getName());
            if (cause != null) {
                PrintWriter w = new PrintWriter(Log.get());
                cause.printStackTrace(w);
                w.flush();
                w.close();
                throw new ServerException(cause);
            }
            else {
                Log.get().println("...no stack trace " +
                                  "available because cause is null");
                throw new ServerException(ex.getTargetException());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw new ServerException(ex);
        }
    }

    /***
     *	Load a class by name, turning a missing class into an error.
     **/

    static Class classForName(String className)
    {   try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    private Map webServers = new HashMap();
    private Map handlers = new HashMap();
    private ProcessMgr procMgr;
    private ServerConfig config;
    private static final Integer[] EMPTY_INTEGER_ARRAY = new Integer[0];
    static Class objectClass;
}
