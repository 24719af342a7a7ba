/*
 * Answers person queries from an LDAP server through JNDI. The constructor fixes the connection
 * environment and a subtree-scope search. create turns a person XML specification into a filter
 * with Utility.convert, searches under BASE, and wraps every result entry in a PersonImpl. Each
 * create call opens and closes its own directory context. Results are copied into a list before
 * closing, so the returned iterator no longer touches the server.
 */
package jpl.eda.dir.ldap;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import jpl.eda.dir.DirectoryFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
A <code>DirectoryFactory</code> for <code>Person</code>
objects supplied by the LDAP directory service.
**/

public class LDAPPersonFactory implements DirectoryFactory {

  private Hashtable env = new Hashtable();
  /**
   * Shared by every search; subtree scope covers the entry named by BASE and all entries beneath
   * it.
   */
  private SearchControls controls;

  public final static String INITIAL = "com.sun.jndi.ldap.LdapCtxFactory";
  public final static String URL = "ldap://ldap.directory.example";
  public final static String BASE = "ou=Research Division,o=Example Organization,c=US";

  public LDAPPersonFactory() {
    // Set up the environment for creating the initial context; the system property
    // jpl.eda.dir.ldap.url names another server than URL.
    env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL);
    env.put(Context.PROVIDER_URL, System.getProperty("jpl.eda.dir.ldap.url", URL));
    controls = new SearchControls();
    controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
  }

  public String getName() {return "person";}

  public Iterator create(Document specification) {
    Element root = specification.getDocumentElement();
    // Only a document whose root element is named person is accepted, and other roots fail before
    // any connection is made.
    if (!root.getNodeName().equals("person")) {
      throw new IllegalArgumentException("XML spec is not for a person");
    }
    String ldapQuery = Utility.convert(specification);
    ArrayList list = new ArrayList();
    // Declared outside the try so the finally block can close whichever was opened; null means it
    // was never opened.
    DirContext context = null;
    NamingEnumeration answer = null;
    try {
      // Create initial context
      context = new InitialDirContext(env);

      // Request the return of all attributes for the entry
      answer = context.search(BASE, ldapQuery, controls);
      while (answer.hasMore()) {
        SearchResult sr = (SearchResult)answer.next();
        Attributes attrs = sr.getAttributes();
        list.add(new PersonImpl(attrs));
      }
    }
    catch (NamingException ex) {
      // The failure is printed to standard error with its stack trace, then rethrown unchecked
      // carrying only the exception class name and message.
      System.err.println("Naming exception " + ex.getClass().getName() + ": " +
                     ex.getMessage());
      ex.printStackTrace();
      throw new RuntimeException("Naming exception " + ex.getClass().getName() + ": " +
                                    ex.getMessage());
    }
    finally {
      // The enumeration is closed before the context it came from, and failures while closing are
      // ignored so they cannot replace the result or the exception in flight.
      try { if (answer != null) answer.close(); } catch (NamingException ignore) {}
      try { if (context != null) context.close(); } catch (NamingException ignore) {}
    }
    return list.iterator();
  }

}
