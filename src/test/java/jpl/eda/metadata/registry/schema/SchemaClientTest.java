/*
 * Adds a schema document through SchemaClient and finds it again by text search, with an archive
 * service and the registry service each running in its own JVM through ServerProcesses. Both
 * servers get the JDBC options of ElementClientTest.DB plus the archive name, the dataset name and
 * a temporary repository directory. The registry must already exist, so ensureRegistry runs first.
 * The same registry is then read through SchemaBean, whose operation and text are set before
 * process is called.
 */
package jpl.eda.metadata.registry.schema;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jpl.eda.metadata.registry.ClientException;
import jpl.eda.metadata.registry.element.ElementClientTest;
import jpl.eda.profile.ServerProcesses;

import junit.framework.TestCase;

/**
 * A schema added through SchemaClient (archive and registry services in exec servers; dataset
 * "schema" of schema-dataset.sql in database eda) is found by text search.
 */
public class SchemaClientTest extends TestCase {
  public SchemaClientTest(String name) {
    super(name);
  }

  public void testAddTextSearch() throws Exception {
    ElementClientTest.ensureRegistry();
    File dir = Files.createTempDirectory("schemas").toFile();
    // The options are copied into an ArrayList because Arrays.asList gives a fixed-size list and
    // three more options are appended.
    List options = new ArrayList(Arrays.asList(ElementClientTest.DB));
    // This name matches the one the archive server is started under below.
    options.add("-Djpl.eda.archive.name=TestSchemaArchive");
    options.add("-Djpl.eda.metadata.registry.dataset.name=schema");
    options.add("-Djpl.eda.metadata.registry.repository.path=" + dir);
    String[] args = (String[]) options.toArray(new String[0]);
    ServerProcesses servers = new ServerProcesses();
    try {
      servers.exec("jpl.eda.archive.corba.CorbaArchiveImpl", "TestSchemaArchive", args);
      servers.exec("jpl.eda.metadata.registry.corba.RegistryServiceImpl", "TestSchemaRegistry", args);
      // Timestamps keep the title and the file name unique across runs on the same database and
      // directory.
      String title = "Test schema " + System.currentTimeMillis();
      File schema = new File(dir, "in-" + System.currentTimeMillis() + ".xml");
      // The schema file is written into the repository directory, and its DC.Title is the text the
      // search looks for.
      Files.write(schema.toPath(), ("<metadataSchema><metadata><DC.Identifier>TST.Schema</DC.Identifier><DC.Title>"
        + title + "</DC.Title></metadata><element><name>Test Schema Element</name><definition>One.</definition>"
        + "<regAuth><regAuthId>TST</regAuthId></regAuth></element></metadataSchema>").getBytes());

      SchemaClient client = new SchemaClient("urn:eda:corba:TestSchemaRegistry");
      // add returns the new schema's id, which the search result reports as schemaId.
      String id = client.add(schema.getPath());
      List found = client.textSearch(title);
      assertEquals(1, found.size());
      Map m = (Map) found.get(0);
      assertEquals(id, m.get("schemaId"));
      assertEquals("TST.Schema", m.get("DC.Identifier"));
      // DC.Type comes back as text/xml even though the document gives none.
      assertEquals("text/xml", m.get("DC.Type"));
      try {
        // A search with no match raises ClientException rather than returning an empty list.
        client.textSearch("no such schema " + title);
        fail("found a schema never added");
      } catch (ClientException expected) {}

      // the bean strips only the DC. prefix of the keys
      SchemaBean bean = new SchemaBean();
      // connect reports success as a boolean instead of throwing.
      assertTrue(bean.connect("urn:eda:corba:TestSchemaRegistry"));
      bean.setOperation("textSearch");
      bean.setTextString(title);
      assertTrue(bean.process());
      assertTrue(bean.hasNextSchema());
      // Collects the attribute keys of the current schema by stepping hasNextAttribute and
      // getAttributeKey.
      List keys = new ArrayList();
      while (bean.hasNextAttribute()) keys.add(bean.getAttributeKey());
      assertTrue(keys.toString(), keys.contains("schemaId") && keys.contains("Title"));
    } finally {
      servers.close();
    }
  }
}
