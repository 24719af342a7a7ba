/*
 * Runs two CORBA profile services that share one store, plus a query service, all in child JVMs.
 * The second profile service is stopped before both are queried. The query client has to return
 * matches from the live server and record one statistic per server URL, in the order given. The
 * server that gave no answer is marked with time -1.
 */
package jpl.eda.query;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import jpl.eda.profile.ProfileClient;
import jpl.eda.profile.ServerProcesses;
import jpl.eda.xmlquery.Statistic;
import jpl.eda.xmlquery.XMLQuery;
import junit.framework.TestCase;

public class QueryClientTest extends TestCase {
  public QueryClientTest(String name) {
    super(name);
  }

  private static String profile(String id, String title) {
    // Builds the smallest profile XML this test needs: an id and a title.
    return "<profile><profAttributes><profId>" + id + "</profId></profAttributes><resAttributes><Title>" + title
      + "</Title></resAttributes></profile>";
  }

  public void testTwoServersOneStopped() throws Exception {
    ServerProcesses servers = new ServerProcesses();
    try {
      // Both servers get the same store directory, so profiles added through A are also in B's
      // store.
      String[] store = { "-Djpl.eda.profile.store=" + Files.createTempDirectory("store") };
      servers.exec("jpl.eda.profile.corba.ProfileServiceImpl", "QTestA", store);
      Process b = servers.exec("jpl.eda.profile.corba.ProfileServiceImpl", "QTestB", store);
      servers.exec("jpl.eda.query.corba.QueryServiceImpl", "QTestQuery", new String[0]);
      new ProfileClient("urn:eda:corba:QTestA").add("<profiles>" + profile("a1", "sea ice") + profile("a2", "land")
        + profile("a3", "sea level") + "</profiles>");
      // B is killed and awaited, so it cannot answer the query below.
      b.destroy();
      b.waitFor();

      QueryClient client = new QueryClient("urn:eda:corba:QTestQuery");
      // LIKE sea matches a1 (sea ice) and a3 (sea level) but not a2 (land).
      XMLQuery q = new XMLQuery("Title LIKE sea", null, null, null, null, null, null, null, 0);
      List profiles = client.queryProfileServers(q, Arrays.asList(new String[] { "urn:eda:corba:QTestA",
        "urn:eda:corba:QTestB" }));
      // both servers share the store, so two profiles come from A and none from the stopped B
      assertEquals(2, profiles.size());
      List statistics = client.getQuery().getStatistics();
      assertEquals(2, statistics.size());
      Statistic a = (Statistic) statistics.get(0), stopped = (Statistic) statistics.get(1);
      assertEquals("urn:eda:corba:QTestA", a.getURL());
      assertTrue(a.getTime() >= 0);
      assertEquals("urn:eda:corba:QTestB", stopped.getURL());
      // A time of -1 records that B gave no answer.
      assertEquals(-1, stopped.getTime());
      try {
        // A client for a name that no query server uses has to fail at construction with
        // QueryException.
        new QueryClient("urn:eda:corba:NoSuchQuery");
        fail("found a query server that is not there");
      } catch (QueryException expected) {}
    } finally {
      servers.close();
    }
  }
}
