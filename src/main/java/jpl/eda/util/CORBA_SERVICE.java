/*
 * Wraps one ORB instance together with its root POA and naming context, so a server can activate
 * servants, bind them by name, look objects up and list the bindings. Every constructor goes
 * through init_service, which creates the ORB from the given arguments and properties, resolves
 * the root POA and its manager, and then resolves the naming service. All later methods work on
 * those shared fields. startServer activates the POA manager and then blocks in orb.run until
 * stopServer shuts the ORB down.
 */
package jpl.eda.util;

import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.UserException;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.Servant;

/**
 * Provide CORBA server-side services, including activation, CORBA object 
 * registration and name service lookup.  Can be instantiated for multiple ORBs.
 */
public class CORBA_SERVICE {
    private ORB orb = null;
    private POA rootPOA = null;
    private POAManager poaManager = null;
    private org.omg.CORBA.Object  name_obj = null;
    private NamingContext nameContext = null;
    private String[] cleanedArgs;

    /**
     * Uses the JVM system properties and no command-line arguments as the ORB settings.
     */
    public CORBA_SERVICE()
    {
        Properties props = System.getProperties();
        String[] args = {};
        init_service(args, props);
    }

    public CORBA_SERVICE(Properties props)
    {
        String[] args = {};
        init_service(args, props);
    }

    public CORBA_SERVICE(String[] args)
    {
        Properties props = System.getProperties();
        init_service(args, props);
    }

    public CORBA_SERVICE(String[] args, Properties props)
    {
        init_service(args, props);
    }
    /**
     * Every constructor runs this. If the root POA cannot be resolved the process exits with
     * status 1, so a constructed instance always has orb, rootPOA and poaManager set.
     */
    private void init_service(String[] args, Properties props)
    {
        try {
            orb = ORB.init(args, props);
            rootPOA = (POA) POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            poaManager = rootPOA.the_POAManager();
            initNamingService();
        } catch (InvalidName ex) {
            System.err.println("FATAL: Failed to initialize CORBA: "+ex.getMessage());
            System.exit(1);
        }
    }

    public String[] getCleanedArgs() {
        return this.cleanedArgs;
    }

    private void initNamingService() {
        // Obtain a reference to the name service
        try {
          // The NameService reference comes from the ORB's initial-reference configuration, which
          // was built from the arguments and properties passed to ORB.init.
          name_obj = orb.resolve_initial_references("NameService");
        } catch (org.omg.CORBA.ORBPackage.InvalidName ex) {
          System.err.println("Can't resolve naming service: " + ex.toString());
        }

        nameContext = NamingContextHelper.narrow(name_obj);
    }
    
    public ORB getORB() {
        return this.orb;
    }

    /**
     * Activate the root POA and run the ORB; blocks until the ORB shuts down.
     */
    public void startServer(org.omg.CORBA.Object obj) {
        try {
            System.err.println("Activating root POA...");
            // The POA manager must be active before the root POA dispatches requests to servants.
            // orb.run then occupies the calling thread until the ORB shuts down.
            poaManager.activate();
            System.err.println("Activated.  Running ORB.");
            orb.run();
            System.err.println("ORB run complete");
        } catch (AdapterInactive ex) {
            System.err.println("FATAL ERROR: Failed to activate POA: " + ex.getMessage());
            System.exit(1);
        }
    }

    /**
     * Convenience method to start the server without a specific object.
     */
    public void startServer() { startServer(null); }

    /**
     * Passing false means shutdown does not wait for requests in progress to finish. The blocked
     * orb.run inside startServer then returns.
     */
    public void stopServer() { orb.shutdown(false); }

    public void activateObject(Servant obj) {
        try {
            // Gives the servant a system-generated object id in the root POA. Any user exception,
            // such as the servant already being active, ends the VM.
            rootPOA.activate_object(obj);
        } catch (UserException ex) {
            System.err.println("FATAL ERROR: Cannot activate object \""+obj+"\": "+
                ex.getMessage());
            System.exit(1);
        }
    }
    
        /**
         * Remove object from root POA.
         */
    public void deactivateObject(Servant obj) {
        try {
            // deactivate_object takes an object id, not a servant, so the id is looked up first.
            byte[] id = rootPOA.servant_to_id(obj);
            rootPOA.deactivate_object(id);
        } catch (ObjectNotActive ignore) {
                // It's already deactivated or may not be active yet.
        } catch(UserException ex) {
            System.err.println("FATAL ERROR: Cannot deactivate object \"" +
                obj + "\": " + ex.getMessage());
            System.exit(1);
        }
    }

    public void finalize() throws Throwable {
        super.finalize();
    }
    
    /**
     * Register the server.
     */
    public void registerObject(Servant servant, String name) {
        try {
            // With force true the naming context uses rebind, which replaces an existing binding
            // instead of raising AlreadyBound.
            registerObject(servant, name, true);
        } catch (IllegalStateException ignore) { // can't happen: just replacing
            // old servant with same name
        }
    }
   
    /**
     * Register the server, as a controllable option.
     * @param force  If true, replace any old instance of that name.
     */
    public void registerObject(Servant servant, String name, boolean force) {
        if (servant == null) throw new IllegalArgumentException("Can't register a null CORBA object with the naming service");
        if (name == null) throw new IllegalArgumentException("Can't register a CORBA object with a null name");
        // The naming service stores object references, so the servant's reference is obtained
        // here.
        final org.omg.CORBA.Object obj = servant._this_object();
        try {
            // Builds a name with a single component and an empty kind, so the object is bound
            // directly in this context without nesting. findObject builds the same shape to
            // resolve it.
            final NameComponent nameComp[] = new NameComponent[1];
            nameComp[0] = new NameComponent();
            nameComp[0].id = name;
            nameComp[0].kind = "";
            // rebind overwrites whatever is bound to the name. bind raises AlreadyBound instead,
            // which is rethrown as IllegalStateException so callers can tell a duplicate apart
            // from other naming errors.
            if (force) {
                nameContext.rebind(nameComp, obj);
            } else {
                nameContext.bind(nameComp, obj);
            }
        } catch (org.omg.CosNaming.NamingContextPackage.InvalidName ex) { 
            throw new RuntimeException("Invalid name exception occurred for "+name+": "+ex.getMessage());
        } catch (NotFound ex) {
            throw new RuntimeException("Not found exception occurred for "+name+": "+ex.getMessage());
        } catch (CannotProceed ex) {
            throw new RuntimeException("Cannot proceed exception occurred for "+name+": "+ex.getMessage());
        } catch (AlreadyBound ex) {
            throw new IllegalStateException(name+" is already bound in name server: "+ex.getMessage());
        }
    }

    /**
     * Find the CORBA object registered under the given name in this naming
     * context.  Returns null if it can't be found.
     */
  public org.omg.CORBA.Object findObject(String name)
  {
    org.omg.CORBA.Object obj = null;
        
    try {
      NameComponent nameComp[] = new NameComponent[1];
      nameComp[0] = new NameComponent();
      nameComp[0].id = name;
      nameComp[0].kind = "";
      // Any failure leaves obj null, so a caller gets null both for an unbound name and for any
      // other error.
      obj = nameContext.resolve(nameComp);
        } catch (NotFound ex) {
          String why;
          // Maps the CosNaming NotFoundReason ordinal to text: 0 is a missing node, 1 is not a
          // context and 2 is not an object.
          switch (ex.why.value()) {
            case 0: why = "Missing node"; break;
            case 1: why = "Not context"; break;
            case 2: why = "Not object"; break;
            default: why = "Unknown reason"; break;
          }
          System.err.println("Not found exception: reason = " + why);
          ex.printStackTrace();
        } catch (Exception ex) {
          System.err.println("General exception: " + ex);
        }
        return obj;
    }

    /**
     * Return the names bound in the naming context (at most the first 100),
     * each as a "/"-separated path.
     */
    public String[] getBindingNames() {
        Vector v = new Vector();
        BindingListHolder listHolder = new BindingListHolder();
        BindingIteratorHolder iteratorHolder = new BindingIteratorHolder();
        // Requests at most 100 bindings in the list. Any further bindings would be reachable only
        // through the iterator, which is destroyed without being read.
        nameContext.list(100, listHolder, iteratorHolder);
        if (iteratorHolder.value != null) iteratorHolder.value.destroy();
        for (int i = 0; i < listHolder.value.length; i++) {
            StringBuffer b = new StringBuffer();
            // Walks the name components from last to first and prefixes each with a slash, so a
            // binding named [a, b] becomes "/b/a".
            for (int j = listHolder.value[i].binding_name.length - 1; j >= 0; j--) {
                b.append("/").append(listHolder.value[i].binding_name[j].id);
            }
            v.addElement(b.toString());
        }
        String result[] = new String[v.size()];
        v.copyInto(result);
        return result;
    }

}
