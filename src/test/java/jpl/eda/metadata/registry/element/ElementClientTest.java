/*
 * Adds a data element through ElementClient and finds it by text search, with the registry service
 * running in a separate JVM started by ServerProcesses. ensureRegistry is shared with other tests:
 * it copies the JDBC settings in DB into system properties and builds the registry tables only
 * when listing elements fails. The finally block closes the server processes even when an
 * assertion fails.
 */
package jpl.eda.metadata.registry.element;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jpl.eda.metadata.registry.ClientException;
import jpl.eda.metadata.registry.RegistryDatabase;
import jpl.eda.profile.ServerProcesses;

import junit.framework.TestCase;

/**
 * Element add and text search through the registry service, run by an exec server in a
 * child JVM with its own name server; registry in database eda.
 */
public class ElementClientTest extends TestCase {
  /**
   * Each entry is a -D JVM option. It is passed unchanged to the exec server, and ensureRegistry
   * parses it into a system property.
   */
  public static final String[] DB = { "-Djpl.eda.util.JDBC_DB.driver=org.postgresql.Driver",
    "-Djpl.eda.util.JDBC_DB.url=jdbc:postgresql://127.0.0.1/eda?autosave=always",
    "-Djpl.eda.util.JDBC_DB.user=eda", "-Djpl.eda.util.JDBC_DB.password=eda" };

  public ElementClientTest(String name) {
    super(name);
  }

  /** Builds the registry unless it is there. */
  public static void ensureRegistry() throws Exception {
    for (int i = 0; i < DB.length; ++i) {
      // Drops the leading "-D" and splits at the first "=" only, so an "=" inside the value, as in
      // the URL's autosave=always, stays in the value.
      String[] kv = DB[i].substring(2).split("=", 2);
      System.setProperty(kv[0], kv[1]);
    }
    try {
      new ElementImpl(System.getProperties()).list();
    } catch (Exception noRegistry) {
      InputStream in = System.in;
      // RegistryDatabase.main reads its answers from standard input, so ten "y" lines are queued
      // for its prompts; the original stream is put back afterwards.
      System.setIn(new java.io.ByteArrayInputStream("y\ny\ny\ny\ny\ny\ny\ny\ny\ny\n".getBytes()));
      RegistryDatabase.main(new String[0]);
      System.setIn(in);
    }
  }

  public void testAddTextSearch() throws Exception {
    ensureRegistry();
    ServerProcesses servers = new ServerProcesses();
    try {
      servers.exec("jpl.eda.metadata.registry.corba.RegistryServiceImpl", "TestMetadataRegistry", DB);
      ElementClient client = new ElementClient("urn:eda:corba:TestMetadataRegistry");
      // The timestamp makes the name unique, so rows left by earlier runs in the same database do
      // not add matches.
      String name = "Corba Element " + System.currentTimeMillis();
      Map m = new TreeMap();
      m.put("Name", name);
      m.put("Definition", "Added over CORBA.");
      m.put("Registration Authority Identifier", "TST");
      client.add(m);
      List found = client.textSearch(name);
      assertEquals(1, found.size());
      // With no Context given, the identifier is the registration authority and the name joined by
      // a colon.
      assertEquals("TST:" + name, ((Map) found.get(0)).get("Identifier"));
      try {
        // A search with no hits raises ClientException instead of returning an empty list.
        client.textSearch("no such element " + name);
        fail("found an element never added");
      } catch (ClientException expected) {}
    } finally {
      servers.close();
    }
  }
}
