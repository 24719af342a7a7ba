/*
 * Client for one remote server manager reached over XML-RPC. The constructor reads a <server>
 * element, fills in missing credentials and proxy from the Network defaults, and sets up the
 * XmlRpcClient once. Every remote operation goes through execute(String, Vector), including
 * Process calls and the Ant, port and file manager views returned here. That method either calls
 * the server directly with basic authentication or wraps the call for a proxy. The manager views
 * are anonymous inner classes holding no state beyond the enclosing Server, so a new one is made
 * on each request.
 */
package jpl.eda.server;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jpl.eda.console.AntMgr;
import jpl.eda.console.FileMgr;
import jpl.eda.console.PortMgr;
import jpl.eda.console.ServerException;
import jpl.eda.util.XML;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Server implements Labeled {

//----------------------------------------//
//-------------- CONSTRUCTOR -------------//
//----------------------------------------//

	Server(Network network, Element e) {
		// Attributes override the Network defaults for this server alone. A missing or malformed
		// url, or a malformed proxy address, prints its stack trace and surfaces as
		// IllegalArgumentException.
		String name = e.getNodeName();
		if (!"server".equals(name))
		  throw new IllegalArgumentException("Cannot construct Server from <" + name + ">; <server> required");
		try {
			this.id = e.getAttribute("id");
			this.url = new URL(e.getAttribute("url"));
			this.username = e.hasAttribute("username")
			  ? e.getAttribute("username")
			  : network.getDefaultUsername();
			this.password = e.hasAttribute("password")
			  ? e.getAttribute("password")
			  : network.getDefaultPassword();
			String proxyAddr = e.hasAttribute("proxy")
			  ? e.getAttribute("proxy")
			  : network.getDefaultProxy();
			// A null or empty proxy string counts as no proxy.
			if (proxyAddr != null && proxyAddr.length() > 0) {
				this.proxyURLString = proxyAddr;
				URL proxyURL = new URL(proxyAddr);
				// A proxy on the same host as the server is bypassed: the client talks to the
				// server URL directly, while proxyURLString still records the configured address.
				if (proxyURL.getHost().equals(this.url.getHost())) {
					this.connection = new XmlRpcClient(this.url);
					this.connection.setBasicAuthentication(this.username, this.password);
					this.proxying = false;
				} else {
					// Through a proxy no basic authentication is set on the client; the
					// credentials travel inside each wrapped call instead, as built in execute.
					this.connection = new XmlRpcClient(proxyURL);
					this.proxying = true;
				}
			} else {
				this.connection = new XmlRpcClient(this.url);
				this.connection.setBasicAuthentication(this.username, this.password);
				this.proxying = false;
			}
			// Labels are parsed before the loop; the loop itself skips <label> children, any other
			// unknown element, and all non-element nodes.
			this.labels = Utility.parseChildLabels(e);
			NodeList children = e.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node node = children.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE)
				  continue;  //skip whitespace
				else {
					Element elem = (Element) node;
					String n = elem.getNodeName();
					if ("os".equals(n)) {
						this.os = XML.text(elem);
					} else if ("repository".equals(n)) {
						// Repeated <repository>, <product> and <contact> elements accumulate in
						// document order, whereas a repeated <os> or <installation> keeps only the
						// last one.
						this.repositories.add(elem.getAttribute("dir"));
                    } else if ("installation".equals(n))  {
						this.installDir = elem.getAttribute("dir");
					} else if ("product".equals(n)) {
						this.products.add(XML.text(elem));	
					} else if ("contact".equals(n)) {
						this.contacts.add(new Contact(elem));
					}
				}			
			}
	} 
	catch (MalformedURLException ex) {
		ex.printStackTrace();
		throw new IllegalArgumentException(ex.getMessage());
	}
}

//----------------------------------------//
//---------------- METHODS ---------------//
//----------------------------------------//

	public String getID() {
		return id;
	}
	
	public String getLabel() {
		return labels.isEmpty() ? id : (String) labels.get(Locale.getDefault());
	}
	
	public String getOS() {
		return os;
	}
	
	public Collection getRepositories(){
		// Returns the internal collection itself, not a copy; the other collection getters below
		// do the same.
		return repositories;
	}
	
	public String getInstallationDir() {
		return installDir;
	}
	
	public Collection getProducts() {
		return products;
	}
	
	public Collection getContacts() {
		return contacts;
	}
	
	/**
	 * These package-private accessors return the resolved values, which may come from the Network
	 * defaults rather than from this element.
	 */
	String getUsername() {
		return username;
	}
	
	String getPassword() {
		return password;
	}

	String getProxyURL() {
		return proxyURLString;
	}
	
	public AntMgr getAntMgr() {
		// Each call makes a fresh view; positional parameters are sent as file, targets,
		// properties and log level.
		return new AntMgr() {
		   public String execute(String antFile,
		   Vector targets, Hashtable properties, int logLevel)
		   throws ServerException {
			  List params = new ArrayList();
			  params.add(antFile);
			  params.add(targets);
			  params.add(properties);
			  params.add(new Integer(logLevel));
			  return (String) Server.this.execute("serverMgr.ant.execute", params);
		   }
		   public String executeLocalFile(String filename,
		   Vector targets, Hashtable properties, int logLevel)
		   throws ServerException {
			  List params = new ArrayList();
			  params.add(filename);
			  params.add(targets);
			  params.add(properties);
			  params.add(new Integer(logLevel));
			  return (String) Server.this.execute("serverMgr.ant.executeLocalFile", params);
		   }
		};
	}
	
	public PortMgr getPortMgr() {
		return new PortMgr() {
			public Vector getPorts() throws ServerException {
				// Argument-less calls pass an empty list, which the List overload copies into a
				// new Vector.
				return (Vector) Server.this.execute("serverMgr.port.getPorts", Collections.EMPTY_LIST);
			}
			public int addPort(int port) throws ServerException {
				int ret = 
				 ((Integer) Server.this.execute("serverMgr.port.addPort", Collections.singletonList(new Integer(port)))).intValue();
				return ret;
			}
			public int removePort(int port) throws ServerException {
				return ((Integer) Server.this.execute("serverMgr.port.removePort", Collections.singletonList(new Integer(port)))).intValue();
			}
			public int shutdown(int timeout) throws ServerException {
				return ((Integer) Server.this.execute("serverMgr.port.shutdown", Collections.singletonList(new Integer(timeout)))).intValue();
			}
		};
	}

	public FileMgr getFileMgr() {
		return new FileMgr() {
            public String getSeparator() throws ServerException {
                return (String) Server.this.execute("serverMgr.filesystem.getSeparator", Collections.EMPTY_LIST);
            }
            public Hashtable getSystemProperties() throws ServerException {
                return (Hashtable) Server.this.execute("serverMgr.filesystem.getSystemProperties", Collections.EMPTY_LIST);
            }
            public Vector getRoots() throws ServerException {
                return (Vector) Server.this.execute("serverMgr.filesystem.getRoots", Collections.EMPTY_LIST);
            }
            public Vector list(String dirname) throws ServerException {
                List params = new ArrayList();
                params.add(dirname);
                return (Vector) Server.this.execute("serverMgr.filesystem.list", params);
            }
            public Vector listFiles(String dirname) throws ServerException {
                List params = new ArrayList();
                params.add(dirname);
                return (Vector) Server.this.execute("serverMgr.filesystem.listFiles", params);
            }
            public Vector listDirectories(String dirname) throws ServerException {
                List params = new ArrayList();
                params.add(dirname);
                return (Vector) Server.this.execute("serverMgr.filesystem.listDirectories", params);
            }
            public Hashtable getProperties(String dirname) throws ServerException {
                List params = new ArrayList();
                params.add(dirname);
                return (Hashtable) Server.this.execute("serverMgr.filesystem.getProperties", params);
            }
            public boolean setReadOnly(String filename) throws ServerException {
                List params = new ArrayList();
                params.add(filename);
                return ((Boolean) Server.this.execute("serverMgr.filesystem.setReadOnly", params)).booleanValue();
            }
            public boolean setLastModified(String filename, Date time) throws ServerException {
                List params = new ArrayList();
                params.add(filename);
                params.add(time);
                return ((Boolean) Server.this.execute("serverMgr.filesystem.setLastModified", params)).booleanValue();
            }
            public boolean delete(String filename) throws ServerException {
                List params = new ArrayList();
                params.add(filename);
                return ((Boolean) Server.this.execute("serverMgr.filesystem.delete", params)).booleanValue();
            }
            public boolean rename(String filename, String newname) throws ServerException {
                List params = new ArrayList();
                params.add(filename);
                params.add(newname);
                return ((Boolean) Server.this.execute("serverMgr.filesystem.rename", params)).booleanValue();
            }
            // create and append pass the array as given together with offset and length, four
            // parameters in that order.
            public int create(String filename, byte[] data, int offset, int length) throws ServerException {
                List params = new ArrayList();
                params.add(filename);
                params.add(data);
                params.add(new Integer(offset));
                params.add(new Integer(length));
                return ((Integer) Server.this.execute("serverMgr.filesystem.create", params)).intValue();
            }
            public int append(String filename, byte[] data, int offset, int length) throws ServerException {
                List params = new ArrayList();
                params.add(filename);
                params.add(data);
                params.add(new Integer(offset));
                params.add(new Integer(length));
                return ((Integer) Server.this.execute("serverMgr.filesystem.append", params)).intValue();
            }
            public byte[] get(String filename) throws ServerException {
                List params = new ArrayList();
                params.add(filename);
                return (byte[]) Server.this.execute("serverMgr.filesystem.get", params);
            }
            // Uses the same remote method name as the one-argument get; the server can tell the
            // two apart only by the number of parameters, one here versus three.
            public byte[] get(String filename, int offset, int length) throws ServerException {
                List params = new ArrayList();
                params.add(filename);
                params.add(new Integer(offset));
                params.add(new Integer(length));
                return (byte[]) Server.this.execute("serverMgr.filesystem.get", params);
            }
            public boolean mkdir(String filename) throws ServerException {
                List params = new ArrayList();
                params.add(filename);
                return ((Boolean) Server.this.execute("serverMgr.filesystem.mkdir", params)).booleanValue();
            }
            
		};
	}

	public Object execute(String method, Vector params) throws ServerException {
		try {
			// Proxy form: a five-element vector holding target URL, username, password, method
			// name and the original parameters goes to proxy.callAuthenticated, and its reply is
			// returned as is.
			if (this.proxying) {
				Vector wrapped = new Vector();
				wrapped.add(this.url.toString());
				wrapped.add(this.username);
				wrapped.add(this.password);
				wrapped.add(method);
				wrapped.add(params);
				return this.connection.execute("proxy.callAuthenticated", wrapped);
			} else {
				return this.connection.execute(method, params);
			}
		} catch (XmlRpcException ex) {
			throw new ServerException(ex);
		} catch (IOException ex) {
			throw new ServerException(ex);
		}
	}
	
	public Object execute(String method, List params) throws ServerException {
		// Copies the list into a new Vector, the parameter type the Vector overload passes to
		// XmlRpcClient.execute.
		return execute(method, new Vector(params));
	}
	
//----------------------------------------//
//------------- MEMBER DATA --------------//
//----------------------------------------//

	private Map labels;
	private String id;
	private URL url;
	private String proxyURLString;
	private XmlRpcClient connection;
	private String username;
	private String password;
	/**
	 * True only when a proxy on a different host than url was configured; it selects the call form
	 * in execute.
	 */
	private boolean proxying;
	private String os;
	/**
	 * Created here so the constructor loop can add to them; they stay empty when the element has
	 * no such children.
	 */
	private Collection repositories = new ArrayList();
	private Collection products = new ArrayList();
	private Collection contacts = new ArrayList();
	private String installDir;
	
}
