package jpl.eda.oid;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import junit.framework.TestCase;

public class LDAPOIDStoreTest extends TestCase {
  private InMemoryDirectoryServer server;

  public LDAPOIDStoreTest(String name) {
    super(name);
  }

  protected void setUp() throws Exception {
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
    config.setSchema(null);
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("test", 0));
    server = new InMemoryDirectoryServer(config);
    server.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
    server.startListening();
    System.setProperty("jpl.eda.oid.LDAPOIDStore.url", "ldap://localhost:" + server.getListenPort());
  }

  protected void tearDown() {
    server.shutDown(true);
  }

  public void testStore() throws Exception {
    OIDStore store = new LDAPOIDStore();
    OID root = new OID();
    OID mars = store.create(root, new Metadata("Mars"));
    assertEquals("1", mars.toString());
    OID rover = store.create(mars, new Metadata("Rover"));
    OID lander = store.create(mars, new Metadata("Lander"));
    assertEquals("1.2", lander.toString());
    store.bind(rover, new Metadata("Rover2"));
    assertEquals("Rover2", store.getMetadata(rover).getName());
    assertEquals(2, store.getChildren(mars).size());
    assertEquals(rover, store.find(root, "ove").get(0));
    assertEquals(1, store.find(root, "ove").size());
    assertNull(store.getChildren(new OID("7")));
    assertNull(store.getMetadata(new OID("7")));
    try {
      store.create(new OID("7.1"), new Metadata("x"));
      fail("created under an unknown parent");
    } catch (ParentNotFoundException expected) {}
  }
}
