/*
 * Stand-in for the outside XML-RPC proxy that the server manager's clients
 * (gui.ProxyConnection, server.Server) may be pointed at.  It is not part of
 * this project: it serves one handler, "proxy", whose callAuthenticated method
 * forwards a call with HTTP basic authentication to the server named in the
 * call and hands back its answer or its fault.
 *
 * Usage: java proxy.ProxyServer [port]   (default port 8081)
 */
package proxy;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;

public class ProxyServer {
    /**
     * Forward a call.
     *
     * @param url URL of the target server.
     * @param user User name for basic authentication.
     * @param password Password for basic authentication.
     * @param method Method to call.
     * @param params Its parameters.
     * @return the target's answer.
     * @throws Exception the target's fault, or why it could not be reached.
     */
    public Object callAuthenticated(String url, String user, String password, String method, Vector params)
        throws Exception {
        XmlRpcClient client = new XmlRpcClient(new URL(url));
        client.setBasicAuthentication(user, password);
        return client.execute(method, params);
    }

    public static void main(String[] argv) {
        int port = argv.length > 0 ? Integer.parseInt(argv[0]) : 8081;
        WebServer server = new WebServer(port);
        server.addHandler("proxy", new ProxyServer());
        server.start();
        System.out.println("Proxy ready on port " + port);
    }
}
