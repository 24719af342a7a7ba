package jpl.eda;

import java.io.ByteArrayInputStream;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Iterator;
import java.util.Vector;

import jpl.eda.console.Main;
import jpl.eda.io.Log;
import jpl.eda.util.CORBAMgr;
import jpl.eda.util.LogInit;
import jpl.eda.util.PropertyMgr;
import jpl.eda.util.Utility;

import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.XmlRpcServer;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.PortableServer.Servant;

/**
 * Hosts one server object in this virtual machine: <code>java jpl.eda.ExecServer
 * <var>className</var> <var>objectName</var></code>.  The class is constructed with this
 * exec server as its argument.  A CORBA servant is activated and bound under the name in
 * the name service, an RMI {@link Remote} is bound in the RMI registry.  With the system
 * property <code>jpl.eda.ExecServer.printIOR</code> set, the server's IOR is printed on one
 * line of standard output.  The server hands control commands (XML-RPC method calls
 * <code>server.shutdown</code> and <code>server.setSystemProperty</code>) to {@link #control}.
 */
public class ExecServer {
    public static void main(String[] argv) throws Exception {
        if (argv.length != 2) {
            System.err.println("Usage: jpl.eda.ExecServer <className> <objectName>");
            System.exit(1);
        }
        Main.getStandardConsoleConfiguration();
        LogInit.init(System.getProperties(), argv[1]);
        runInitializers();
        final ExecServer server = new ExecServer(argv[1]);
        final Object object = Class.forName(argv[0]).getConstructor(new Class[] { ExecServer.class })
            .newInstance(new Object[] { server });
        server.object = object;
        ORB orb = CORBAMgr.getCORBAMgr().getORB();
        Servant servant;
        if (object instanceof Servant) {
            servant = (Servant) object;
            try {
                CORBAMgr.getCORBAMgr().getNamingContext().rebind(server.nameComponents(), servant._this_object(orb));
            } catch (Exception ex) {
                Log.get("Error").println("Can't bind " + argv[1] + " in the name service: " + ex);
            }
        } else if (object instanceof Remote) {
            Registry registry = LocateRegistry.getRegistry(RMI_PORT);
            try {
                registry.rebind(server.boundName(), (Remote) object);
            } catch (RemoteException ex) {
                registry = LocateRegistry.createRegistry(RMI_PORT);
                registry.rebind(server.boundName(), (Remote) object);
            }
            servant = new ServerPOA() {
                public String getServerInterfaceName() {
                    try {
                        return ((Service) object).getServerInterfaceName();
                    } catch (Exception ex) {
                        return object.getClass().getName();
                    }
                }
                public byte[] control(byte[] command) {
                    return server.control(command);
                }
                public void controlAsync(byte[] command) {
                    server.control(command);
                }
            };
        } else {
            throw new IllegalArgumentException(argv[0] + " is neither a CORBA servant nor an RMI object");
        }
        if (Boolean.getBoolean("jpl.eda.ExecServer.printIOR")) {
            System.out.println(orb.object_to_string(servant._this_object(orb)));
            System.out.flush();
        }
        Log.get("Info").println(argv[1] + " (" + argv[0] + ") ready");
        for (;;) try {
            Thread.currentThread().join();
        } catch (InterruptedException ignore) {}
    }

    /**
     * Instantiates each class named in the comma-separated system property
     * <code>jpl.eda.ExecServer.initializers</code> (with its no-argument constructor), so
     * that it can set up whatever the server or client needs (drivers, handlers ...).
     */
    public static void runInitializers() throws Exception {
        String list = System.getProperty("jpl.eda.ExecServer.initializers");
        if (list == null) return;
        for (Iterator i = Utility.parseCommaList(list); i.hasNext();)
            Class.forName(((String) i.next()).trim()).getDeclaredConstructor().newInstance();
    }

    ExecServer(String name) {
        this.name = name;
        xmlrpcServer.addHandler("server", new XmlRpcHandler() {
            public Object execute(String method, Vector params) throws Exception {
                method = method.substring(method.indexOf('.') + 1);
                if (method.equals("shutdown")) return new Integer(shutdown());
                if (method.equals("setSystemProperty")) {
                    PropertyMgr.setProperty((String) params.get(0), (String) params.get(1));
                    return new Integer(0);
                }
                throw new NoSuchMethodException("server." + method);
            }
        });
    }

    /**
     * Runs a control command, an XML-RPC method call, and returns the XML-RPC response.
     */
    public byte[] control(byte[] command) {
        return xmlrpcServer.execute(new ByteArrayInputStream(command));
    }

    /**
     * Returns the name under which this server is registered.
     */
    public String getName() {
        return name;
    }

    /**
     * The name without its <code>urn:eda:corba:</code> or <code>urn:eda:rmi:</code> prefix,
     * as {@link Configuration} looks it up.
     */
    private String boundName() {
        if (name.startsWith(Configuration.CORBA_PREFIX)) return name.substring(Configuration.CORBA_PREFIX.length());
        if (name.startsWith(Configuration.RMI_PREFIX)) return name.substring(Configuration.RMI_PREFIX.length());
        return name;
    }

    private NameComponent[] nameComponents() {
        return new NameComponent[] { new NameComponent(boundName(), "") };
    }

    /**
     * Unbinds the server and ends this virtual machine, after the reply has gone.
     */
    private int shutdown() {
        Log.get("Info").println("Shutting down " + name);
        try {
            if (object instanceof Remote)
                LocateRegistry.getRegistry(RMI_PORT).unbind(boundName());
            else
                CORBAMgr.getCORBAMgr().getNamingContext().unbind(nameComponents());
        } catch (Exception ex) {
            Log.get("Warning").println("Can't unbind " + name + ": " + ex);
        }
        new Thread() {
            public void run() {
                jpl.eda.console.Sleep.period(100);
                CORBAMgr.getCORBAMgr().getORB().shutdown(false);
                System.exit(0);
            }
        }.start();
        return 0;
    }

    /** Port of the RMI registry (system property <code>jpl.eda.rmi.port</code>). */
    private static final int RMI_PORT = Integer.getInteger("jpl.eda.rmi.port", Registry.REGISTRY_PORT).intValue();
    private String name;
    private Object object;
    private XmlRpcServer xmlrpcServer = new XmlRpcServer();
}
