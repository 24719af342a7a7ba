package jpl.eda.util;

import jpl.eda.Configuration;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;

/**
 * Manager that provides access to the low-level CORBA ORB.
 */
public class CORBAMgr {

  /**
   * Created eagerly at class load, so the first call to getCORBAMgr initializes the ORB, starts
   * its thread, and can exit the VM if the root POA cannot be resolved.
   */
  private static final CORBAMgr corbaMgr = new CORBAMgr();
  public static CORBAMgr getCORBAMgr() { return corbaMgr; }

  ORB orb;
  private POA rootPOA;
  private CORBAMgr() {
    try {
      final Configuration config = Configuration.getConfigurationWithoutException();
      config.mergeProperties(System.getProperties());
      // These must be set before ORB.init below, or the ORB implementation is not selected from
      // them; they overwrite any ORB class already configured.
      System.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
      System.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
      // An NameService reference already given as a system property takes precedence over the
      // configured name server URL.
      if (! System.getProperties().containsKey("ORBInitRef.NameService")) {
        System.setProperty("ORBInitRef.NameService", config.getNameServerURL());
        System.err.println("ORBInitRef.NameService="+System.getProperty("ORBInitRef.NameService"));
      }
      orb = org.omg.CORBA.ORB.init(new String[0], System.getProperties());
      rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
      final POAManager poaManager = rootPOA.the_POAManager();
      // orb.run() blocks, so the POA is activated and the ORB run on a separate daemon thread that
      // does not keep the VM alive on its own.
      final Thread corbaThread = new Thread() {
        public void run() { 
          try {
            poaManager.activate();
          } catch (AdapterInactive ex) {
            System.err.println("CATASTROPHIC FAILURE: POA adapter inactive; shutting down VM");
            System.exit(1);
          }
          orb.run();
        }
      }; 
      corbaThread.setDaemon(true);
      corbaThread.start();
    } catch (InvalidName ex) {
      System.err.println("Fatal exception: can't find CORBA NameService: invalid name; shutting down VM");
      System.exit(1);
    }
  }
  
  /**
   *  Return the standard CORBA ORB object associated with the current virtual machine.
   */
  public ORB getORB() {
    return orb;
  }
  
  /**
   * Return the one naming context to which the application is bound, the naming 
   * context at which objects are registered by name. Initializes the naming 
   * context upon first use, so there is always only one shared by all users.
   */
  public NamingContextExt getNamingContext() {
    // Resolved on the first call and cached afterwards. Failure to resolve throws
    // IllegalStateException and leaves the field null, so the next call retries.
    if (namingContext == null) { 
      try {
        final org.omg.CORBA.Object nameObj = orb.resolve_initial_references("NameService");
        namingContext = NamingContextExtHelper.narrow(nameObj);   
      } catch (InvalidName ex) {
        throw new IllegalStateException("InvalidName exception resolving naming service: " + ex.getMessage());
      }
    }
    return namingContext;
  }
  private NamingContextExt namingContext = null;
  
  /** Formal name of standard EDA server's object key, the name of the naming 
   * fragment of all IORs.*/
  public static final String NS_OBJECT_KEY = "StandardNS/NameServer%2DPOA/_root";
  
}
