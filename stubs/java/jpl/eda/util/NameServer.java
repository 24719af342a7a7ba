// Stand-in for the outside CORBA name-server program that console.NameServerImpl starts
// (NameServerImpl.NAME_SERVER_CLASS): it hands on to JacORB's name server.
package jpl.eda.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs JacORB's name server: <code>java jpl.eda.util.NameServer [iorURL]</code>.  It listens
 * on the port of the system property <code>OAPort</code> (default 10000), so
 * <code>corbaloc::localhost:10000/NameService</code> reaches it.  With a <code>file:</code>
 * URL the IOR is written to that file; with an <code>http:</code> URL it is also served at
 * that URL's port and path.  A line <code>xxx</code> on standard input ends it.
 */
public class NameServer {
    public static void main(String[] argv) throws Exception {
        if (System.getProperty("OAPort") == null) System.setProperty("OAPort", "10000");
        System.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
        System.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
        URL url = argv.length > 0? new URL(argv[0]) : null;
        final File iorFile = url != null && url.getProtocol().equals("file")? new File(url.getPath())
            : File.createTempFile("nameserver", ".ior");
        iorFile.deleteOnExit();
        System.setProperty("jacorb.naming.ior_filename", iorFile.getPath());
        if (url != null && url.getProtocol().equals("http")) {
            HttpServer http = HttpServer.create(new InetSocketAddress(url.getPort() < 0? 80 : url.getPort()), 0);
            http.createContext(url.getPath(), new HttpHandler() {
                public void handle(HttpExchange exchange) throws java.io.IOException {
                    byte[] ior = Files.readAllBytes(iorFile.toPath());
                    exchange.sendResponseHeaders(200, ior.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(ior);
                    out.close();
                }
            });
            http.start();
        }
        Thread stdin = new Thread() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                    for (String line; (line = in.readLine()) != null;)
                        if (line.trim().equals("xxx")) System.exit(0);
                } catch (java.io.IOException ignore) {}
            }
        };
        stdin.setDaemon(true);
        stdin.start();
        System.err.println("Name server on port " + System.getProperty("OAPort") + ", IOR in " + iorFile);
        org.jacorb.naming.NameServer.main(new String[0]);
    }
}
