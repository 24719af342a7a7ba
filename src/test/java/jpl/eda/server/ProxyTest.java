/*
 * Checks that a Network built from XML reaches a server's port manager through an XML-RPC proxy. A
 * PortMgrImpl listens on one free port and a WebServer with a proxy handler on another, and the
 * server entry names that proxy. The test passes when the port list fetched this way includes the
 * manager's own port.
 */
package jpl.eda.server;

import java.net.ServerSocket;

import jpl.eda.console.PortMgrImpl;
import jpl.eda.console.ServerMgrTestCase;
import jpl.eda.util.XML;

import org.apache.xmlrpc.WebServer;

/**
 * A server manager reached through the XML-RPC proxy stand-in.
 */
public class ProxyTest extends ServerMgrTestCase {
	public ProxyTest(String name) {
		super(name);
	}

	private static int freePort() throws Exception {
		// Binding port 0 lets the system choose a free port, which is released for the caller to
		// bind.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	public void testCallThroughProxy() throws Exception {
		int port = freePort(), proxyPort = freePort();
		PortMgrImpl portMgr = new PortMgrImpl(port);
		portMgr.addHandler("port", portMgr);
		WebServer proxy = new WebServer(proxyPort);
		proxy.addHandler("proxy", new proxy.ProxyServer());
		proxy.start();
		try {
			Network network = new Network(XML.parse("<network username='admin' password='maui'>"
				+ "<server id='s' url='http://127.0.0.1:" + port + "/' proxy='http://localhost:" + proxyPort + "/'/>"
				+ "</network>").getDocumentElement());
			Server server = (Server) network.getServers().get("s");
			// Ports are compared as Integer objects, so the list holds boxed values.
			assertTrue(server.getPortMgr().getPorts().contains(new Integer(port)));
		} finally {
			proxy.shutdown();
			portMgr.removePort(port);
		}
	}
}
