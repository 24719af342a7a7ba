package jpl.eda.metadata.registry.resource;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import jpl.eda.metadata.registry.ClientException;
import jpl.eda.profile.Profile;
import jpl.eda.profile.ServerProcesses;
import jpl.eda.xmlquery.XMLQuery;

import junit.framework.TestCase;

/**
 * A profile added through the registry's Resource object (registry and profile server in exec
 * servers) comes back from a keyword query.
 */
public class ResourceClientTest extends TestCase {
  public ResourceClientTest(String name) {
    super(name);
  }

  public void testAddGet() throws Exception {
    ServerProcesses servers = new ServerProcesses();
    try {
      servers.exec("jpl.eda.profile.corba.ProfileServiceImpl", "TestResourceProfile",
        new String[] { "-Djpl.eda.profile.store=" + Files.createTempDirectory("store") });
      servers.exec("jpl.eda.metadata.registry.corba.RegistryServiceImpl", "TestResourceRegistry", new String[0]);
      ResourceClient client = new ResourceClient("urn:eda:corba:TestResourceRegistry");
      List profSvr = Collections.singletonList("urn:eda:corba:TestResourceProfile");
      String id = "R" + System.currentTimeMillis();
      client.add("<profile><profAttributes><profId>" + id + "</profId></profAttributes><resAttributes>"
        + "<Identifier>TST.Wind</Identifier><Title>Surface wind " + id + "</Title></resAttributes></profile>", profSvr);

      client.get(new XMLQuery("Title LIKE " + id, null, null, null, null, null, null, null, 0).getXMLDocString(), profSvr);
      List found = client.getXMLSearchResult();
      assertEquals(1, found.size());
      assertEquals(id, ((Profile) found.get(0)).getProfileAttributes().getID());
      assertFalse(client.getError(), client.hasError());
      // a profile without context lists as HTML
      assertTrue(client.getHTMLSearchResult().get(0).toString().indexOf("TST.Wind") > 0);

      // a server nobody runs: the add fails instead of doing nothing
      try {
        client.add("<profile><profAttributes><profId>x</profId></profAttributes></profile>",
          Collections.singletonList("urn:eda:corba:TestNoSuchProfile"));
        fail("added to a server that is not running");
      } catch (ClientException expected) {
        assertTrue(expected.getMessage(), expected.getMessage().indexOf("TestNoSuchProfile") >= 0);
      }
    } finally {
      servers.close();
    }
  }

  /** The detail form posts the id and version as they are, so the page finds the profile. */
  public void testDataSystemFormKeepsId() throws Exception {
    Profile profile = new Profile("<profile><profAttributes><profId>urn:eda:a b/1</profId><profVersion>1.0 &amp; 2"
      + "</profVersion></profAttributes><resAttributes><Title>Wind</Title></resAttributes></profile>");
    String html = new ResourceClient().getDataSystemHTMLSearchResult(Collections.singletonList(profile), null).get(0).toString();
    assertTrue(html, html.indexOf("name=\"profId\" value=\"urn:eda:a b/1\"") > 0);
    assertTrue(html, html.indexOf("name=\"version\" value=\"1.0 &amp; 2\"") > 0);
  }
}
