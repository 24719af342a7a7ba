/*
 * Checks HTTPBasedProfileHandler.search against a local JDK HttpServer. The server echoes the
 * method, the Accept header and the body back as the response text, and it sets a cookie. The
 * handler is an anonymous subclass whose two lookup methods return null, since only search is
 * exercised.
 */
package jpl.eda.profile.handlers;

import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import jpl.eda.profile.Profile;
import jpl.eda.xmlquery.XMLQuery;
import junit.framework.TestCase;

public class HTTPBasedProfileHandlerTest extends TestCase {
  public HTTPBasedProfileHandlerTest(String name) {
    super(name);
  }

  public void testSearchPostsBodyAndHeaders() throws Exception {
    // Binding port 0 on loopback picks a free port, which is read back through getAddress.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/search", exchange -> {
      String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
      byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Accept")
        + " " + body).getBytes("UTF-8");
      exchange.getResponseHeaders().add("Set-Cookie", "s=1");
      // The exact byte length is sent, so the client reads a fixed-length body.
      exchange.sendResponseHeaders(200, answer.length);
      exchange.getResponseBody().write(answer);
      exchange.close();
    });
    server.start();
    try {
      HTTPBasedProfileHandler handler = new HTTPBasedProfileHandler() {
        public List findProfiles(XMLQuery q) { return null; }
        public Profile get(String id) { return null; }
      };
      URLConnection c = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/search").openConnection();
      Map props = new HashMap();
      props.put("Accept", "text/xml");
      // The expected echo shows that search sent a POST, copied the Accept request property and
      // wrote the body unchanged.
      assertEquals("POST text/xml q=a b", handler.search("http", c, "q=a b", "POST", props));
      // The cookie is read from the connection that was passed in, so search has to have used that
      // connection.
      assertEquals("s=1", c.getHeaderField("Set-Cookie"));
    } finally {
      server.stop(0);
    }
  }
}
