/*
 * Talks XML-RPC straight to the server: openConnection creates a client for the URL with basic
 * authentication, and execute sends each named call with its arguments copied into a Vector,
 * turning fault and transport errors into ServerException. It uses no properties, and the
 * ConnectionInfo it reports carries no proxy URL.
 */
package jpl.eda.gui;

import java.awt.Component;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jpl.eda.console.ServerException;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Direct XML-RPC connection to a remote ServerManager.
 */
class DirectConnection extends ConnectionImpl {

  public DirectConnection(
            Manager manager, URL url, String username, String password,
            DisconnectAction disconnectAction)
          throws ManagerException {
    // Null properties are passed because openConnection ignores them.
    super(manager, url, username, password, disconnectAction, null);
  }
  public void setHoldingComponent(Component component) { holdingComponent = component; }
  public Component getHoldingComponent() { return holdingComponent; }

  // Object API:
  public String toString() { return url.toString(); }

  protected void openConnection(Properties ignore) throws ManagerException {
    server = new XmlRpcClient(url);
    server.setBasicAuthentication(username, password);
  }

  protected Object execute(String method, List params)
          throws ServerException {
    try {
      // server stays null until connect has run openConnection; the list is copied because the
      // client takes a Vector.
      return server.execute(method, new Vector(params));
    }
    catch(XmlRpcException ex) {
      throw new ServerException(ex);
    }
    catch(IOException ex) {
      throw new ServerException(ex);
    }
  }

  public ConnectionInfo getConnectionInfo() {
    return new ConnectionInfo(url, username, password, null);
  }

  private XmlRpcClient server;
  private Component holdingComponent;
}
