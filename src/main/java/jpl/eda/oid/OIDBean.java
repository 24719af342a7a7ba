package jpl.eda.oid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;

import jpl.eda.Configuration;
import jpl.eda.oid.OIDManagerPackage.OIDManagerException;

/**
 * An OID "manager" bean used to get, set, and create OIDs
 */
public class OIDBean {

    /** Construct an OIDBean using the default OID server */
    public OIDBean() throws OIDException { 
	// The server name comes from the system property jpl.eda.oid.OIDBean.server, with
	// "JPL.EDA.OID" as the default.
	this(System.getProperty("jpl.eda.oid.OIDBean.server", "JPL.EDA.OID"));
    }

    /** Construct an OIDBean using the given server name.*/
    public OIDBean(String serverName) throws OIDException {
	try {
	    Configuration config = Configuration.getConfigurationWithoutException();
	    Context context = config.getObjectContext();
	    // The bound object is cast to OIDServer, so any other binding under this name throws
	    // ClassCastException.
	    OIDServer server = 
		(OIDServer) context.lookup(serverName);

	    this.oidManager = server.getOIDManager();
	} catch (NamingException ex) {
	    // The naming failure stays reachable through getTargetException.
	    throw new OIDException(ex);  // chain Naming exception upwards
	}
    }	    

    /** Change the current OID property */
    public void setOid(String oidString) { this.oid = new OID (oidString); }
    /** get the current OID */
    public OID getOID() { return this.oid; }


    /** Create a new object & return its OID
     * @param parent The OID of the containing object.
     * @param metadata An object with medatada describing the new object.
     * @return The OID of the created object.
     * @see Metadata
     */
    public OID create(OID parent, Metadata metadata) throws OIDException {
	try {
	    // OIDs cross the remote interface as dotted strings, and the returned string is parsed
	    // back into an OID.
	    return new OID(this.oidManager.create(parent.toString(), metadata.getName()));
	} catch (OIDManagerException ex) {
	    // Only the message of the remote exception is carried over.
	    throw new OIDException(ex.message);
	}
    }

    /** Given an OID bind metadata to it
     * @param oid The OID to attach the metadata to
     * @param metadata The metadata to attach.
     */
    public void bind(OID oid, Metadata metadata) throws OIDException {
	try {
	    this.oidManager.bind(oid.toString(), metadata.getName());
	} catch (OIDManagerException ex) {
	    throw new OIDException(ex.message);
	}
    }

    /** Find OIDs under a node with matching metadata name
     * @param start The node to start looking at; recursively looks at children.
     * @param name The metadata name to search for; the name value is ignored.
     * @return A (possibly empty) list of <code>OID</code>s.
     */
    public List find(OID start, String name) throws OIDException {
	try {
	    String[] matches = this.oidManager.find(start.toString(), name);
	    List rc = new ArrayList(matches.length);
	    for (int i = 0; i < matches.length; i++) {
		rc.add(new OID(matches[i]));
	    }
	    return rc;
	} catch (OIDManagerException ex) {
	    throw new OIDException(ex.message);
	}
    }

    /** Get the metadata for an OID
     * @param oid The OID to get metadata for
     * @return The metadata for this OID, or <code>null</code> if
     * the OID is not known.
     */
    public Metadata getMetadata(OID oid) throws OIDException {
	try {
	    String name = this.oidManager.getName(oid.toString());
	    // The manager sends an empty name to mean an unknown OID, because OIDManagerImpl.getName
	    // returns "" when the store has no metadata.
	    if (name.length() == 0) return null;
	    return new Metadata(name);
	} catch (OIDManagerException ex) {
	    throw new OIDException(ex.message);
	}
    }

    /** Get the metadata for the current OID property.
     * @return The metadata for the current OID.
     */
    public Metadata getMetadata() throws OIDException { return getMetadata(this.oid); }


    /**
     * Returns the list of children OIDs for the given OID.
     * @param oid An OID.
     * @return The OIDs of the children for the given OID.
     * @returns <code>null</code> if the given OID is invalid.
     */
    public List getChildren(OID oid) throws OIDException {
	try {
	    String[] matches = this.oidManager.getChildren(oid.toString());
	    // A single empty string is the manager's marker for an unknown OID. A known OID with no
	    // children arrives as a zero-length array and gives an empty list.
	    if (matches.length == 1  &&  matches[0].length() == 0)
		return null;

	    List rc = new ArrayList(matches.length);
	    for (int i = 0; i < matches.length; i++) {
		rc.add(new OID(matches[i]));
	    }
	    return rc;
	} catch (OIDManagerException ex) {
	    throw new OIDException(ex.message);
	}
    }

    /**
     * Returns the list of children OIDs for the current OID. 
    */
    public List getChildren() throws OIDException { 
	return getChildren(this.oid); 
    }

    /**
     * The current OID starts at the root.
     */
    private OID oid = new OID();
    private OIDManager oidManager;  // server-side object


    /** Test the oidBean. */
    public static void main(String[] argv) throws java.lang.Exception {
	// The name and children commands use two arguments; create, bind and find use three.
	if (argv.length < 2  ||  argv.length > 3  ||  argv.length == 2
	    && !"name".equals(argv[0])  &&  !"children".equals(argv[0])) {
	    System.err.println("Usage: create   <parent-oid> <name>");
	    System.err.println("   or: bind     <oid>        <name>");
	    System.err.println("   or: find     <under-oid>  <name>");
	    System.err.println("   or: name     <oid>");
	    System.err.println("   or: children <oid>");
	    System.exit(1);
	}

	OIDBean bean = new OIDBean();
	OID oid = new OID(argv[1]);

	if ("create".equals(argv[0])) {
	    System.out.println(bean.create(oid, new Metadata(argv[2])));
	} else if ("bind".equals(argv[0])) {
	    bean.bind(oid, new Metadata(argv[2]));
	} else if ("find".equals(argv[0])) {
	    for (Iterator i = bean.find(oid, argv[2]).iterator();
		 i.hasNext(); ) {
		System.out.println(i.next());
	    }
	} else if ("name".equals(argv[0])) {
	    Metadata m = bean.getMetadata(oid);
	    if (m == null) {
		System.err.println("Unknown oid " + oid);
	    } else {
		System.out.println(m);
	    }
	} else if ("children".equals(argv[0])) {
	    List children = bean.getChildren(oid);
	    if (children != null) {
		for (Iterator i = children.iterator(); i.hasNext(); ) {
		    OID o = (OID) i.next();
		    System.out.println(o + ": " + bean.getMetadata(o));
		}
	    } else {
		System.err.println("Unknown oid " + oid);
	    }
	} else {
	    System.err.println("Unknown command; try "
			       + "\"create\", \"bind\", \"find\", "
			       + "\"name\", or \"children\".");
	    System.exit(1);
	}

	System.exit(0);
    }
}
