package jpl.eda.console;

import java.util.Vector;

/**
 * A user interface for administering ports in
 * the registry which control the server
 * manager, and maintaining the ports in the
 * registry against the ports actually opened
 * by the server manager.
 *
 * @see RegMgr
 * @see PortMgrImpl
 */
public interface PortMgr {

  /**
   * Extract the entire list of open Server ports.
   *
   * <p><b>Note</b>: on problem, an empty vector is
   * returned.
   *
   * @return vector of ServerSockets
   *
   * @throws jpl.eda.console.RegistryException if
   *   there is a problem communicating with the
   *   registry.
   * @throws jpl.eda.console.NoPermissionException if the user
   *         doesn't have Permission.PORT.
   *
   * @see ServerSocket
   */
  public Vector getPorts() throws ServerException;

  /**
   * Adds a port to the list of maintained open ports,
   * while also creating a new whole ServerSocket.
   *
   * @param port the port number to add
   *
   * @return a status integer
   *
   * @throws jpl.eda.console.RegistryException if
   *   there is a problem communicating with the
   *   registry.
   * @throws jpl.eda.console.NoPermissionException if the user
   *         doesn't have Permission.PORT.
   */
  public int addPort(int port) throws ServerException;

  /**
   * Removes a maintained port from the list of ports,
   * while also disposing of the ServerSocket running on
   * this port.
   *
   * @param port the port number to remove
   *
   * @return a status integer
   *
   * @throws jpl.eda.console.RegistryException if
   *   there is a problem communicating with the
   *   registry.
   * @throws jpl.eda.console.NoPermissionException if the user
   *         doesn't have Permission.PORT.
   */
  public int removePort(int port) throws ServerException;

  /**
   * Shuts down the port, just as if removePort() was called----
   * however the currently accepting SocketThread will continue.
   *
   * @param port the port to create a socket on
   *
   * @return a status integer
   *
   * @throws jpl.eda.console.RegistryException if
   *   there is a problem communicating with the
   *   registry.
   * @throws jpl.eda.console.NoPermissionException if the user
   *         doesn't have Permission.PORT.
   */
  public int shutdown(int port) throws ServerException;

}
