package jpl.eda.console;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import junit.framework.Assert;

/**
 * A web server whose test URL stops answering is launched again by the
 * periodic check, and the check goes on after each relaunch.  The page here
 * is down while a marker file exists; launch removes it, shutdown makes it.
 */
public class WebServerRestartTest extends ServerMgrTestCase {

    public WebServerRestartTest(String name) {
	super(name);
    }

    public void testRelaunch() throws Exception {
	File launches = File.createTempFile("launches", null);
	final File down = File.createTempFile("down", null);
	launches.deleteOnExit();
	down.deleteOnExit();
	HttpServer http = HttpServer.create(new InetSocketAddress(0), 0);
	http.createContext("/", new HttpHandler() {
	    public void handle(HttpExchange e) throws IOException {
		e.getResponseHeaders().set("Content-Type", "text/plain");
		e.sendResponseHeaders(down.exists() ? 404 : 200, 2);
		OutputStream out = e.getResponseBody();
		out.write("ok".getBytes());
		out.close();
	    }
	});
	http.start();
	WebServer w = new WebServerImpl("web",
	    new String[] {"/bin/sh", "-c", "echo x >> " + launches + "; rm -f " + down},
	    new String[] {"touch", down.toString()},
	    new URL("http://localhost:" + http.getAddress().getPort() + "/"), true, 5, 200, 0, 0);
	w.start();
	Assert.assertEquals(1, launches.length() / 2);
	for (int i = 2; i <= 3; i++) {
	    down.createNewFile();
	    Sleep.period(1500);
	    Assert.assertEquals(i, launches.length() / 2);
	    Assert.assertTrue(w.isRunning());
	}
	w.stop();
	Assert.assertFalse(w.isRunning());
	http.stop(0);
    }
}
