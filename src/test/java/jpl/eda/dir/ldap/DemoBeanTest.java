/*
 * Runs person queries through DemoBean and DirectoryBean with LDAPPersonFactory installed. It
 * checks the text lines or XML they return against the LDAP entries.
 */
package jpl.eda.dir.ldap;

import jpl.eda.dir.Directory;
import jpl.eda.dir.DirectoryBean;

import junit.framework.TestCase;

/**
 * Runs person queries against the LDAP server named by jpl.eda.dir.ldap.url.
 */
public class DemoBeanTest extends TestCase {
  public DemoBeanTest(String name) {super(name);}

  public void testOrQuery() throws Exception {
    DemoBean bean = new DemoBean();
    // Other beans may have put the database factory under "person" since DemoBean registered.
    Directory.addDirectoryFactory(new LDAPPersonFactory());
    // The or matches people who meet either the phone condition or the name condition; both
    // expected people must appear.
    bean.setQuery("<person><or><phone>555 1302</phone><fullName>Alma</fullName></or></person>");
    String result = bean.getResult();
    assertTrue(result.indexOf("fullName = Waylon Smithers\n") != -1);
    assertTrue(result.indexOf("fullName = Alma Smithers\n") != -1);
    assertTrue(result.indexOf("mailStop = 180-401\n") != -1);
    // A field that the LDAP factory cannot supply is listed as not supported.
    assertTrue(result.indexOf("badgeNumber not supported\n") != -1);
  }

  public void testDirectoryBean() throws Exception {
    DirectoryBean bean = new DirectoryBean();
    // Installs the factory by class name rather than by adding an instance.
    bean.installDirectoryFactory("jpl.eda.dir.ldap.LDAPPersonFactory");
    bean.setSearchDocument("<person><lastName>smithers</lastName></person>");
    String raw = bean.getRawResults();
    assertTrue(raw.indexOf("<fullName>Alma Smithers</fullName>") != -1);
    assertTrue(raw.indexOf("<organizationID>3220</organizationID>") != -1);
  }

  public void testEmailOncePerPerson() throws Exception {
    DemoBean bean = new DemoBean();
    Directory.addDirectoryFactory(new LDAPPersonFactory());
    bean.setQuery("<person><fullName>Alma</fullName></person>");
    String result = bean.getResult();
    assertTrue(result.indexOf("fullName = Alma Smithers\n") != -1);
    // Equal first and last positions mean at most one email line for the single matching person.
    assertEquals(result.indexOf("email = "), result.lastIndexOf("email = "));
  }
}
