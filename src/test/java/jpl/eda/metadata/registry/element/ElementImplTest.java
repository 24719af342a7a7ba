/*
 * Works directly on ElementImpl against the eda database: adding, listing, searching, versioning
 * and removing elements passed as kvStruct arrays. setUp points the JDBC system properties at the
 * database, whose URL registry.url can override, and builds the registry through
 * RegistryDatabase.main once per JVM. Tables are not rebuilt between tests, so each test uses its
 * own element name to keep its rows apart.
 */
package jpl.eda.metadata.registry.element;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import jpl.eda.metadata.registry.KvStructUtil;
import jpl.eda.metadata.registry.RegistryDatabase;
import jpl.eda.metadata.registry.corba.ElementPackage.ElementException;
import jpl.eda.metadata.registry.corba.kvStruct;

import junit.framework.TestCase;

/**
 * Builds the element registry in database eda with RegistryDatabase (registry.sql loaded by
 * .ci/run), then works on it through ElementImpl.
 */
public class ElementImplTest extends TestCase {
  /**
   * Static because JUnit creates a new instance for every test, and only the first setUp in the
   * JVM should rebuild the registry.
   */
  private static boolean created = false;
  private ElementImpl element;

  public ElementImplTest(String name) {
    super(name);
  }

  protected void setUp() throws Exception {
    System.setProperty("jpl.eda.util.JDBC_DB.driver", "org.postgresql.Driver");
    System.setProperty("jpl.eda.util.JDBC_DB.url",
      System.getProperty("registry.url", "jdbc:postgresql://127.0.0.1/eda?autosave=always"));
    System.setProperty("jpl.eda.util.JDBC_DB.user", "eda");
    System.setProperty("jpl.eda.util.JDBC_DB.password", "eda");
    if (!created) {
      InputStream in = System.in;
      System.setIn(new InputStream() {          // answers "y" to every DROP
        int n = 0;
        // Even reads give 'y' and odd reads a newline, so every line read is "y" and the stream
        // never ends, however many prompts come.
        public int read() { return n++ % 2 == 0 ? 'y' : '\n'; }
      });
      RegistryDatabase.main(new String[0]);
      System.setIn(in);
      created = true;
    }
    element = new ElementImpl(System.getProperties());
  }

  /**
   * Wraps one element's attributes in the outer array that add takes. Values are bytes, and User
   * Attribute holds a nested map written in Map.toString form.
   */
  private kvStruct[][] newElement(String name) {
    return new kvStruct[][] {{
      new kvStruct("Name", name.getBytes()),
      new kvStruct("Definition", "An element of the test.".getBytes()),
      new kvStruct("Registration Authority Identifier", "TST".getBytes()),
      new kvStruct("Context", "Testing".getBytes()),
      new kvStruct("User Attribute", "{User Attribute Name=color, User Attribute Value=blue}".getBytes())}};
  }

  private List search(String name, String version) throws ElementException {
    // Adding a Version narrows the keyword search: "all" returns every version, while without it
    // the first hit carries the highest version.
    kvStruct[] kv = version == null ? new kvStruct[] {new kvStruct("Name", name.getBytes())}
      : new kvStruct[] {new kvStruct("Name", name.getBytes()), new kvStruct("Version", version.getBytes())};
    return KvStructUtil.toList(element.keywordSearch(kv));
  }

  public void testAddListSearchRemove() throws Exception {
    element.add(newElement("Test Element"));
    // The check is > 0 rather than >= 0 because the list's toString begins with "[{", so a match
    // can never sit at index 0.
    assertTrue(KvStructUtil.toList(element.list()).toString().indexOf("Name=Test Element") > 0);
    // An element named Default shows up without being added here, so it must already exist once
    // the registry is built.
    assertTrue(KvStructUtil.toList(element.list()).toString().indexOf("Name=Default") > 0);
    List found = KvStructUtil.toList(element.textSearch("Test Element"));
    assertEquals(1, found.size());
    Map m = (Map) search("Test Element", null).get(0);
    // With a Context given, the identifier is the context and the name joined by a colon; the
    // first add gets version 1.
    assertEquals("Testing:Test Element", m.get("Identifier"));
    assertEquals("1", m.get("Version"));
    assertTrue(m.get("User Attribute").toString().indexOf("User Attribute Value=blue") > 0);

    // Removal takes the registration authority, identifier and version; after it, a search with no
    // hits throws ElementException.
    element.remove("TST", "Testing:Test Element", "1");
    try {
      search("Test Element", null);
      fail("removed element found");
    } catch (ElementException e) {
    }
  }

  public void testAddAgainMakesVersion() throws Exception {
    // Each repeated add of the same name makes a new version, so eleven adds give a latest version
    // of "11" and eleven rows under "all".
    for (int i = 0; i < 11; i++) element.add(newElement("Again"));
    assertEquals("11", ((Map) search("Again", null).get(0)).get("Version"));
    assertEquals(11, search("Again", "all").size());
    // Removing version 1 leaves the other ten versions.
    element.remove("TST", "Testing:Again", "1");
    assertEquals(10, search("Again", "all").size());
  }

  public void testAllAdministrativeVersions() throws Exception {
    element.add(newElement("Every"));
    element.add(newElement("Every"));
    // Administrative Version set to "all" returns both versions of Every.
    assertEquals(2, KvStructUtil.toList(element.keywordSearch(new kvStruct[] {
      new kvStruct("Name", "Every".getBytes()),
      new kvStruct("Administrative Version", "all".getBytes())})).size());
  }
}
