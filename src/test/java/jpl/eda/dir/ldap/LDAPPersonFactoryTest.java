/*
 * Exercises LDAPPersonFactory, which needs a reachable LDAP server for the search test. The name
 * check runs offline. The search test sends a lastName query and expects exactly two entries, both
 * with surname Smithers. Any exception, including running out of results before the second next,
 * becomes a test failure naming its class and message.
 */
package jpl.eda.dir.ldap;

import java.util.Iterator;

import jpl.eda.dir.Person;
import jpl.eda.util.XML;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.w3c.dom.Document;

public class LDAPPersonFactoryTest extends TestCase {

  private LDAPPersonFactory fac = new LDAPPersonFactory();

  public LDAPPersonFactoryTest(String name) {super(name);}

  public void testFactory() {
    Assert.assertEquals("person", fac.getName());
  }

  public void testSearching() {
    try {
      String query =
        "<?xml version=\"1.0\"?>\n" +
        "<!DOCTYPE person PUBLIC \"-//JPL//DTD EDA Person Query 1.0//EN\" " +
      "\"http://dtd.directory.example/dtd/personQuery.dtd\">\n"  +
        "<person><lastName>Smithers</lastName></person>";
      Document doc = XML.parse(query);
      Iterator i = fac.create(doc);
      Person a = (Person)i.next();
      Person b = (Person)i.next();
      Assert.assertTrue(!i.hasNext());
      Assert.assertEquals("Smithers", a.getLastName());
      Assert.assertEquals("Smithers", b.getLastName());
    }
    catch (Exception ex) {
      Assert.fail("Exception " + ex.getClass().getName() + " during test: " + ex.getMessage());
    }
  }

  // Make sure the LDAP context factory class can be loaded.
  private static Class ldapCtxFactoryClass;
  static {
    // Runs once at class load, when the field is still null, so the JNDI LDAP context factory
    // class is always loaded; if it is absent, class initialization fails with
    // NoClassDefFoundError.
    Class ignore = (ldapCtxFactoryClass == null)
                     ? (ldapCtxFactoryClass = loadClass("com.sun.jndi.ldap.LdapCtxFactory"))
                     : ldapCtxFactoryClass;
  }
  static Class loadClass(String className) {
    try {return Class.forName(className);}
    catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
  }

}
