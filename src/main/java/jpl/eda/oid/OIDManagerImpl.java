/*
 * Serves the CORBA OID manager calls by turning their string arguments into OID and Metadata
 * objects, calling the OIDStore given at construction, and turning the results back into strings
 * or string arrays. An OIDException from the store becomes an OIDManagerException that carries
 * only its message. An unknown OID is signalled by empty strings rather than null, which OIDBean
 * checks for.
 */
package jpl.eda.oid;

import java.util.Iterator;
import java.util.List;

import jpl.eda.io.Log;
import jpl.eda.oid.OIDManagerPackage.OIDManagerException;

/**
 * The object implementation of the OIDManager interface.
 */
public class OIDManagerImpl extends OIDManagerPOA {


    /** Create an OIDManager implementation
    * @param store The OIDStore to use to store and retrieve info.
    */
    public OIDManagerImpl(OIDStore store)  {
	this.store = store;
    }

    public String create(String parent, String name) throws OIDManagerException {
	try {
	    Log.get("Info").println("Creating new OID under " + parent +
				    " named " + name);
	    // new OID(parent) throws IllegalArgumentException for a non-numeric string, and that
	    // exception is not converted by this catch.
	    return this.store.create(new OID(parent), new Metadata(name)).toString();
	} catch (OIDException ex) {
	    throw new OIDManagerException(ex.getMessage());
	}
    }


    public void bind(String oid, String name) throws OIDManagerException {
	try {
	    Log.get("Info").println("Binding name " + name + " to OID " + oid);
	    this.store.bind(new OID(oid), new Metadata(name));
	} catch (OIDException ex) {
	    throw new OIDManagerException(ex.getMessage());
	}
    }


    public String[] find(String start, String name) throws OIDManagerException {
	try {
	    List results = this.store.find(new OID(start), name);
	    String[] rc = new String[results.size()];
	    int index = 0;
	    for (Iterator i = results.iterator(); i.hasNext(); ) {
		// toString gives the dotted form, so components 1, 3 and 6 become "1.3.6", and the root
		// becomes an empty string.
		rc[index++] = i.next().toString();
	    }
	    return rc;
	} catch (OIDException ex) {
	    throw new OIDManagerException(ex.getMessage());
	}
    }

    public String getName(String oid) throws OIDManagerException {
	try {
	    Metadata metadata = this.store.getMetadata(new OID(oid));
	    // An empty name stands for an unknown OID, and OIDBean.getMetadata maps it back to null.
	    if (metadata == null) return "";
	    return metadata.getName();
	} catch (OIDException ex) {
	    throw new OIDManagerException(ex.getMessage());
	}
    }

    public String[] getChildren(String oid) throws OIDManagerException {
	try {
	    List children = this.store.getChildren(new OID(oid));
	    // A null from the store means the OID is unknown. It is sent as a one-element array
	    // holding an empty string, which OIDBean.getChildren maps back to null, while a known OID
	    // with no children gives an empty array.
	    if (children == null)
		return new String[] { "" };   // Unknown OID
	    String[] rc = new String[children.size()];
	    int index = 0;
	    for (Iterator i = children.iterator(); i.hasNext(); ) {
		rc[index++] = i.next().toString();
	    }
	    return rc;
	} catch (OIDException ex) {
	    throw new OIDManagerException(ex.getMessage());
	}
    }

    private OIDStore store;
}
