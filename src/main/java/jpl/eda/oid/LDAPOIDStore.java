/*
 * Keeps an OID tree in an LDAP directory through JNDI, with one applicationProcess entry for each
 * OID. toDN and toOID translate between an OID's integer components and a distinguished name, and
 * each public method builds its request from toDN. create numbers a new child one past the largest
 * existing last component, holding the object lock across the read and the write. getChildren and
 * getMetadata return null for a missing entry, while bind and find turn it into an OIDException.
 */
package jpl.eda.oid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import jpl.eda.util.LDAP;

/**
 * An OID store in an LDAP directory.  The root OID is the base entry; each
 * component of an OID is an entry <code>cn=<var>n</var></code> under its parent's,
 * holding the name in <code>description</code>.  The base entry must exist.  The directory's URL, base and
 * credentials come from the properties <code>jpl.eda.oid.LDAPOIDStore.url</code>,
 * <code>.base</code>, <code>.principal</code> and <code>.credentials</code>.
 */
public class LDAPOIDStore implements OIDStore {

    /** Connect to the directory. */
    public LDAPOIDStore() throws NamingException {
	Hashtable env = new Hashtable();
	// The JDK's JNDI LDAP provider.
	env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
	env.put(Context.PROVIDER_URL, System.getProperty("jpl.eda.oid.LDAPOIDStore.url",
	    "ldap://localhost:10389"));
	String principal = System.getProperty("jpl.eda.oid.LDAPOIDStore.principal");
	// With no principal set, no credentials are sent; the credentials default to empty only when a
	// principal is given.
	if (principal != null) {
	    env.put(Context.SECURITY_PRINCIPAL, principal);
	    env.put(Context.SECURITY_CREDENTIALS,
		System.getProperty("jpl.eda.oid.LDAPOIDStore.credentials", ""));
	}
	this.base = System.getProperty("jpl.eda.oid.LDAPOIDStore.base", "o=oid");
	// Connecting happens here, so a bad URL or failed bind makes the constructor throw
	// NamingException.
	this.context = new InitialDirContext(env);
    }

    public synchronized OID create(OID parent, Metadata initMD) throws OIDException {
	List children = getChildren(parent);
	// getChildren returns null only when the parent's entry does not exist.
	if (children == null) throw new ParentNotFoundException("No such parent " + parent);
	int next = 1;
	for (int i = 0; i < children.size(); ++i) {
	    List components = ((OID) children.get(i)).getComponents();
	    // Takes one past the largest last component, so gaps are not reused: children 1, 2 and 5
	    // give 6, and no children give 1.
	    next = Math.max(next, ((Integer) components.get(components.size() - 1)).intValue() + 1);
	}
	OID oid = new OID(next, parent);
	// true makes attribute names match regardless of case.
	Attributes attrs = new BasicAttributes(true);
	BasicAttribute oc = new BasicAttribute("objectClass", "top");
	oc.add("applicationProcess");
	attrs.put(oc);
	attrs.put("cn", String.valueOf(next));
	attrs.put("description", initMD.getName());
	try {
	    // The entry is written only here, after the number is chosen.
	    this.context.createSubcontext(toDN(oid), attrs);
	} catch (NamingException ex) {
	    throw new OIDException(ex);
	}
	return oid;
    }

    public void bind(OID oid, Metadata newMD) throws OIDException {
	try {
	    // Replaces the description rather than adding a value, so the entry keeps a single name.
	    this.context.modifyAttributes(toDN(oid), new ModificationItem[] {
		new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
		    new BasicAttribute("description", newMD.getName()))});
	} catch (NameNotFoundException ex) {
	    throw new OIDException("No such oid " + oid);
	} catch (NamingException ex) {
	    throw new OIDException(ex);
	}
    }

    public List find(OID start, String name) throws OIDException {
	SearchControls controls = new SearchControls();
	controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
	// An empty list asks for no attributes; only each result's full name is used.
	controls.setReturningAttributes(new String[0]);
	List result = new ArrayList();
	try {
	    // Substring match on the description anywhere below start, start included, with the name
	    // passed through LDAP.toLDAPString first.
	    NamingEnumeration e = this.context.search(toDN(start),
		"(&(objectClass=applicationProcess)(description=*" + LDAP.toLDAPString(name) + "*))",
		controls);
	    while (e.hasMore())
		result.add(toOID(((SearchResult) e.next()).getNameInNamespace()));
	} catch (NameNotFoundException ex) {
	    throw new OIDException("No such oid " + start);
	} catch (NamingException ex) {
	    throw new OIDException(ex);
	}
	// The directory returns entries in no set order; sorting relies on OID being Comparable.
	Collections.sort(result);
	return result;
    }

    public Metadata getMetadata(OID oid) throws OIDException {
	// The root is the base entry, so its name is empty without asking the directory.
	if (oid.isRoot()) return new Metadata("");
	try {
	    Attributes attrs = this.context.getAttributes(toDN(oid), new String[] {"description"});
	    // An entry without a description reads as an empty name.
	    return new Metadata(attrs.get("description") == null? ""
		: (String) attrs.get("description").get());
	} catch (NameNotFoundException ex) {
	    // A missing OID gives null here, not an exception.
	    return null;
	} catch (NamingException ex) {
	    throw new OIDException(ex);
	}
    }

    public List getChildren(OID oid) throws OIDException {
	SearchControls controls = new SearchControls();
	// One level only: direct children, not the entry itself or deeper ones.
	controls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
	controls.setReturningAttributes(new String[0]);
	List result = new ArrayList();
	try {
	    NamingEnumeration e = this.context.search(toDN(oid), "(objectClass=applicationProcess)",
		controls);
	    while (e.hasMore())
		result.add(toOID(((SearchResult) e.next()).getNameInNamespace()));
	} catch (NameNotFoundException ex) {
	    return null;
	} catch (NamingException ex) {
	    throw new OIDException(ex);
	}
	Collections.sort(result);
	return result;
    }

    /** The entry of an OID: its components from last to first, then the base. */
    private String toDN(OID oid) {
	StringBuffer dn = new StringBuffer();
	List components = oid.getComponents();
	// Last component first: components [3, 7] with base o=oid give cn=7,cn=3,o=oid.
	for (int i = components.size() - 1; i >= 0; --i)
	    dn.append("cn=").append(components.get(i)).append(',');
	return dn.append(this.base).toString();
    }

    /** The OID of an entry's full name. */
    private OID toOID(String dn) {
	List components = new ArrayList();
	// Strips the base from the end, which needs the returned name to end with the base exactly as
	// configured: cn=7,cn=3,o=oid leaves cn=7,cn=3, which becomes [3, 7].
	String rest = dn.substring(0, dn.length() - this.base.length());
	String[] rdns = rest.split(",");
	for (int i = rdns.length - 1; i >= 0; --i)
	    if (rdns[i].trim().length() > 0)
		components.add(Integer.valueOf(rdns[i].trim().substring(3)));
	return new OID(components);
    }

    private DirContext context;
    private String base;
}
