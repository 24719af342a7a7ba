/*
 * Holds a connection's URL, username, password and proxy URL in a serializable object whose fields
 * are set once in the constructor; DirectConnection fills it with a null proxy.
 */
package jpl.eda.gui;

import java.io.Serializable;
import java.net.URL;

public class ConnectionInfo implements Serializable {

   public ConnectionInfo(URL url, String username, String password, URL proxyURL) {
    this.url = url;
    this.username = username;
    this.password = password;
    this.proxyURL = proxyURL;
  }

  public URL getURL() { return url; }
  public String getUsername() { return username; }
  public String getPassword() { return password; }
  public URL getProxyURL() { return proxyURL; }

  private URL url;
  private String username;
  private String password;
  private URL proxyURL;
}
