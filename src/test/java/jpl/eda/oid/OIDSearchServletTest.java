/*
 * Runs an end-to-end search through OIDSearchServlet. An in-memory LDAP directory rooted at o=oid
 * backs an OID server that ServerProcesses starts in a child JVM. An OIDBean in this JVM creates
 * two OIDs on that server, and an embedded Jetty serves the web application under /eda. Form
 * bodies are posted to the servlet, and the test checks either the result page or the redirect
 * target. The finally block stops Jetty, the exec servers and the directory in reverse order of
 * startup, after clearing the system property.
 */
package jpl.eda.oid;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import jpl.eda.profile.ServerProcesses;
import junit.framework.TestCase;
import org.eclipse.jetty.server.NetworkConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * A search posted to OIDSearchServlet in a web application at a context path of its
 * own, against an OID server run by the exec server.
 */
public class OIDSearchServletTest extends TestCase {
  public OIDSearchServletTest(String name) {
    super(name);
  }

  /**
   * Returns the Location header of a 302 redirect, or else the whole response body. Redirects are
   * not followed, so the test can see where the servlet sends the client. The \A delimiter makes
   * Scanner read all input as one token.
   */
  private static String post(String url, String body) throws Exception {
    HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
    http.setInstanceFollowRedirects(false);
    http.setDoOutput(true);
    OutputStream out = http.getOutputStream();
    out.write(body.getBytes("UTF-8"));
    out.close();
    if (http.getResponseCode() == 302) return http.getHeaderField("Location");
    return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
  }

  public void testSearch() throws Exception {
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=oid");
    // Schema checking is turned off, so entries are accepted without matching object class
    // definitions.
    config.setSchema(null);
    // Port 0 lets the listener take a free port, which is read back later with getListenPort.
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("test", 0));
    InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(config);
    // The base entry has to exist before any entries can be added beneath it.
    ldap.add("dn: o=oid", "objectClass: organization", "o: oid");
    ldap.startListening();
    ServerProcesses servers = new ServerProcesses();
    Server jetty = new Server(0);
    try {
      // The exec server gets the LDAP URL of the in-memory directory and is started under the
      // object name OIDSearchServletTest.
      servers.exec("jpl.eda.oid.OIDServerImpl", "OIDSearchServletTest",
        new String[] { "-Djpl.eda.oid.LDAPOIDStore.url=ldap://localhost:" + ldap.getListenPort() });
      // The bean is constructed only after this property is set. The property is cleared in
      // finally so later tests start without it.
      System.setProperty("jpl.eda.oid.OIDBean.server", "OIDSearchServletTest");
      OIDBean bean = new OIDBean();
      OID mars = bean.create(new OID(), new Metadata("Mars"));
      // rover is created under mars, so a search scoped under mars is expected to find it.
      OID rover = bean.create(mars, new Metadata("Rover"));

      WebAppContext webapp = new WebAppContext("src/main/webapp", "/eda");
      // Parent-first loading makes the web application use the test classpath's copies of shared
      // classes.
      webapp.setParentLoaderPriority(true);
      webapp.setConfigurationClasses(new String[] { "org.eclipse.jetty.webapp.WebInfConfiguration",
        "org.eclipse.jetty.webapp.WebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration" });
      jetty.setHandler(webapp);
      jetty.start();
      // Server(0) picked a free port, which can be read from the first connector only after start.
      String search = "http://localhost:" + ((NetworkConnector) jetty.getConnectors()[0]).getLocalPort() + "/eda/oid/search";

      // The name ove is a substring of Rover, and how=under scopes the search to mars. The page
      // has to link rover to index.jsp, followed by its name.
      String page = post(search, "name=ove&how=under&oid=" + mars);
      assertTrue(page, page.indexOf("index.jsp?oid=" + rover + "\">" + rover + "</a> Rover") != -1);
      // An empty name makes the servlet redirect to the index page of the given OID instead of
      // listing results.
      assertTrue(post(search, "name=&oid=" + mars).endsWith("/eda/oid/index.jsp?oid=" + mars));
    } finally {
      System.clearProperty("jpl.eda.oid.OIDBean.server");
      jetty.stop();
      servers.close();
      ldap.shutDown(true);
    }
  }
}
