/*
 * Exercises ProfileClient against a profile service started in a child JVM, once over CORBA and
 * once over RMI. Each run uses a fresh temporary store directory. Both transports run the same
 * add, query, replace, remove and malformed-input sequence through check.
 */
package jpl.eda.profile;

import java.nio.file.Files;
import java.util.List;

import jpl.eda.xmlquery.XMLQuery;
import junit.framework.TestCase;

public class ProfileClientTest extends TestCase {
  public ProfileClientTest(String name) {
    super(name);
  }

  private ServerProcesses servers;

  protected void setUp() throws Exception {
    // A new ServerProcesses per test means tearDown stops only the exec servers this test started.
    servers = new ServerProcesses();
  }

  protected void tearDown() throws Exception {
    servers.close();
  }

  private static List query(ProfileClient client, String keywords) throws ProfileException {
    return client.query(new XMLQuery(keywords, null, null, null, null, null, null, null, 0));
  }

  /** add, query, replace, remove through a ProfileClient on the named service. */
  private void check(String implClass, String name) throws Exception {
    servers.exec(implClass, name, new String[] { "-Djpl.eda.profile.store=" + Files.createTempDirectory("store") });
    // The URN scheme follows the service name: names starting with R get urn:eda:rmi:, and all
    // others get urn:eda:corba:. So RTestProfile is reached over RMI and CTestProfile over CORBA.
    ProfileClient client = new ProfileClient(name.startsWith("R")? "urn:eda:rmi:" + name : "urn:eda:corba:" + name);
    Profile server = ProfileTest.product("srv");
    server.getResourceAttributes().setResClass("system.profileServer");
    client.add(ProfileTest.product("17").toString());
    client.add(server.toString());
    // Only srv has resClass system.profileServer, so exactly one match is expected, equal to the
    // profile that was added.
    List found = query(client, "(resClass=system.profileServer) AND RETURN=FILE_SPECIFICATION_NAME");
    assertEquals(1, found.size());
    assertEquals(server, found.get(0));
    Profile p = ProfileTest.product("17");
    p.getResourceAttributes().setTitle("changed");
    client.replace(p.toString());
    assertEquals("changed", client.getProfile("17").getResourceAttributes().getTitle());
    assertTrue(client.remove("srv", null));
    // After srv is removed only 17 is left, and its title now reads changed, so a search for that
    // word finds one profile.
    assertEquals(1, query(client, "search=changed").size());
    try {
      // An unclosed element has to be refused with a ProfileException whose message starts with
      // Malformed profile XML.
      client.add("<profile>");
      fail("added malformed XML");
    } catch (ProfileException expected) {
      assertTrue(expected.getMessage(), expected.getMessage().startsWith("Malformed profile XML"));
    }
  }

  public void testCORBA() throws Exception {
    check("jpl.eda.profile.corba.ProfileServiceImpl", "CTestProfile");
  }

  public void testRMI() throws Exception {
    check("jpl.eda.profile.rmi.ProfileServiceImpl", "RTestProfile");
  }
}
