/*
 * Tests LDAPOIDStore, which keeps a tree of OIDs with named metadata in LDAP, first directly and
 * then behind OIDManagerImpl served over CORBA. setUp starts an in-memory LDAP directory with base
 * entry o=oid on a free port and sets the store's URL property to it. tearDown shuts the directory
 * down, so each test starts with an empty tree. Children are numbered from 1 under their parent
 * and written dotted.
 */
package jpl.eda.oid;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import java.util.Properties;

import jpl.eda.oid.OIDManagerPackage.OIDManagerException;
import junit.framework.TestCase;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POAHelper;

public class LDAPOIDStoreTest extends TestCase {
  private InMemoryDirectoryServer server;

  public LDAPOIDStoreTest(String name) {
    super(name);
  }

  protected void setUp() throws Exception {
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=oid");
    // With no schema, the directory accepts entries of any object class and attribute.
    config.setSchema(null);
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("test", 0));
    server = new InMemoryDirectoryServer(config);
    // The base entry must exist before the store adds OIDs beneath it.
    server.add("dn: o=oid", "objectClass: organization", "o: oid");
    server.startListening();
    System.setProperty("jpl.eda.oid.LDAPOIDStore.url", "ldap://localhost:" + server.getListenPort());
  }

  protected void tearDown() {
    server.shutDown(true);
  }

  public void testStore() throws Exception {
    OIDStore store = new LDAPOIDStore();
    // The no-argument OID is the root, and its children are numbered from 1.
    OID root = new OID();
    OID mars = store.create(root, new Metadata("Mars"));
    assertEquals("1", mars.toString());
    OID rover = store.create(mars, new Metadata("Rover"));
    OID lander = store.create(mars, new Metadata("Lander"));
    // Rover got 1.1 and Lander is the second child of Mars, so it gets 1.2.
    assertEquals("1.2", lander.toString());
    // bind replaces the metadata of an OID that already exists.
    store.bind(rover, new Metadata("Rover2"));
    assertEquals("Rover2", store.getMetadata(rover).getName());
    assertEquals(2, store.getChildren(mars).size());
    // find matches a substring of names below the root: "ove" occurs in Rover2 only, not in Mars
    // or Lander.
    assertEquals(rover, store.find(root, "ove").get(0));
    assertEquals(1, store.find(root, "ove").size());
    // Unknown OIDs give null for children and metadata rather than an exception, but creating
    // under one throws ParentNotFoundException.
    assertNull(store.getChildren(new OID("7")));
    assertNull(store.getMetadata(new OID("7")));
    try {
      store.create(new OID("7.1"), new Metadata("x"));
      fail("created under an unknown parent");
    } catch (ParentNotFoundException expected) {}
  }

  private static ORB newORB() {
    Properties props = new Properties();
    // Names JacORB's classes for the ORB and its singleton.
    props.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
    props.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
    return ORB.init(new String[0], props);
  }

  public void testManagerOverCORBA() throws Exception {
    ORB serverORB = newORB();
    // The root POA manager is activated so the servant can answer requests. Its IOR string is
    // passed to a second ORB, so the calls below go through CORBA rather than direct Java calls.
    POAHelper.narrow(serverORB.resolve_initial_references("RootPOA")).the_POAManager().activate();
    String ior = serverORB.object_to_string(new OIDManagerImpl(new LDAPOIDStore())._this(serverORB));
    ORB clientORB = newORB();
    try {
      OIDManager manager = OIDManagerHelper.narrow(clientORB.string_to_object(ior));
      // An empty string names the root, and the returned string is the new OID.
      String mars = manager.create("", "Mars");
      assertEquals("Mars", manager.getName(mars));
      // Over CORBA an unknown OID gives an empty name rather than null, as CORBA strings cannot be
      // null.
      assertEquals("", manager.getName("9"));
      try {
        manager.create("9", "x");
        fail("created under an unknown parent");
      } catch (OIDManagerException expected) {
        // A missing parent arrives as OIDManagerException, with the parent's OID in its message.
        assertTrue(expected.message.indexOf("9") != -1);
      }
    } finally {
      // Both ORBs are shut down without waiting for pending requests, even when an assertion
      // fails.
      clientORB.shutdown(false);
      serverORB.shutdown(false);
    }
  }
}
