package jpl.eda.gui;

import java.awt.Component;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jpl.eda.console.ServerException;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/** Proxy connection implementation. */
class ProxyConnection
  extends ConnectionImpl {

  private XmlRpcClient proxy;
  private URL proxyURL;
  private Component holdingComponent;

  /**
   * Constructor.
   *
   * @param manager session manager.
   *
   * @param url URL for server.
   *
   * @param proxyURL URL for proxy server.
   *
   * @param username username.
   *
   * @param password password.
   *
   * @param disconnectAction action to be taken when disconnect signalled.
   *
   * @throws ManagerException if properties not set up appropriately.
   */
  public ProxyConnection(Manager manager, URL url, URL proxyURL,
    String username, String password, DisconnectAction disconnectAction)
    throws ManagerException {
    // this.proxyURL is not yet assigned while the superclass constructor runs. The URL is
    // therefore handed over as a property under the key openConnection reads.
    super(manager, url, username, password, disconnectAction,
      createURLProperties(proxyURL));
    this.proxyURL = proxyURL;
  }

  /**
   * Get string rep of this object.
   *
   * @return string rep of this object.
   */
  public String toString() {
    return url+"("+Resource.getLabel("ProxyConnection")+" "+proxyURL+")";
  }

  /**
   * Set holding component.
   *
   * @param holdingComponent component containing the window associated with this connection.
   */
  public void setHoldingComponent(Component holdingComponent) {
    this.holdingComponent = holdingComponent;
  }

  /**
   * Get holding component.
   *
   * @return component containing the window associated with this connection.
   */
  public Component getHoldingComponent() {
    return holdingComponent;
  }

  /**
   * Open the connection.
   *
   * @param props properties for the connection.
   *
   * @throws ManagerException if problem opening the connection.
   */
  protected void openConnection(Properties props)
    throws ManagerException {
    try {
      URL url = new URL(props.getProperty("proxyURL"));
      proxy = new XmlRpcClient(url);
    } catch (MalformedURLException ex) {
      // A missing or malformed "proxyURL" property surfaces as IllegalStateException, not
      // ManagerException.
      throw new IllegalStateException("URL in properties malformed");
    }
  }

  /**
   * Execute a command on the server.
   *
   * @param method command to be executed.
   *
   * @param parameters parameters for the command.
   *
   * @return result object, if any.
   *
   * @throws ServerException if problem executing the command.
   */
  @SuppressWarnings("unchecked")
  protected Object execute(String method, List parameters)
    throws ServerException {
    try {
      // Every call goes to proxy.callAuthenticated with the arguments in this order: target URL,
      // username, password, method name, then the method's own parameters. Credentials are sent on
      // each call.
      Vector params = new Vector();
      params.add(url.toString());
      params.add(username);
      params.add(password);
      params.add(method);
      // The parameters are copied into a Vector, the list type this XML-RPC client sends.
      params.add(new Vector(parameters));
      return proxy.execute("proxy.callAuthenticated", params);
    } catch (XmlRpcException ex) {
      // Transport and XML-RPC faults are both reported as ServerException.
      throw new ServerException(ex);
    } catch (IOException ex) {
      throw new ServerException(ex);
    }
  }

  /**
   * Get connection info.
   *
   * @return connection info.
   */
  public ConnectionInfo getConnectionInfo() {
    return new ConnectionInfo(url, username, password, proxyURL);
  }

  /** Create properties holding the proxy URL. */
  private static Properties createURLProperties(URL proxyURL) {
    Properties p = new Properties();
    p.setProperty("proxyURL", proxyURL.toString());
    return p;
  }
}
