package jpl.eda.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A network of server managers read from a <network> element: its <server>, <proc> and <set>
 * children, each keyed by id in document order. The network's username, password and proxy
 * attributes are the defaults for servers that give none.
 */
public class Network {

  public Network(Element e) {
	String name = e.getNodeName();
	if (!"network".equals(name))
	  throw new IllegalArgumentException("Cannot construct Network from <" + name + ">; <network> required");
	defaultUsername = e.hasAttribute("username") ? e.getAttribute("username") : null;
	defaultPassword = e.hasAttribute("password") ? e.getAttribute("password") : null;
	defaultProxy = e.hasAttribute("proxy") ? e.getAttribute("proxy") : null;
	// Servers first, then processes (which name servers), then sets (which name processes).
	NodeList children = e.getChildNodes();
	for (int pass = 0; pass < 3; pass++) {
	  for (int i = 0; i < children.getLength(); i++) {
		Node child = children.item(i);
		if (child.getNodeType() != Node.ELEMENT_NODE)
		  continue;
		Element elem = (Element) child;
		String n = elem.getNodeName();
		if (pass == 0 && "server".equals(n)) {
		  servers.put(elem.getAttribute("id"), new Server(this, elem));
		} else if (pass == 1 && "proc".equals(n)) {
		  processes.put(elem.getAttribute("id"), new Process(elem, servers));
		} else if (pass == 2 && "set".equals(n)) {
		  sets.put(elem.getAttribute("id"), new Set(elem, processes));
		}
	  }
	}
  }

  public String getDefaultUsername() {
	return defaultUsername;
  }

  public String getDefaultPassword() {
	return defaultPassword;
  }

  public String getDefaultProxy() {
	return defaultProxy;
  }

  /** Server id to Server. */
  public Map getServers() {
	return Collections.unmodifiableMap(servers);
  }

  /** Process id to Process. */
  public Map getProcesses() {
	return Collections.unmodifiableMap(processes);
  }

  /** Set id to Set. */
  public Map getSets() {
	return Collections.unmodifiableMap(sets);
  }

//----------------------------------------//
//------------- MEMBER DATA --------------//
//----------------------------------------//

  private String defaultUsername;
  private String defaultPassword;
  private String defaultProxy;
  private Map servers = new LinkedHashMap();
  private Map processes = new LinkedHashMap();
  private Map sets = new LinkedHashMap();
}
