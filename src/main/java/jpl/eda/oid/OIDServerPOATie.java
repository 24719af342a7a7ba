/*
 * Tie-style servant: it inherits the request dispatch of OIDServerPOA and forwards each of the
 * four operations to an OIDServerOperations delegate. The implementing class therefore does not
 * need to extend the skeleton.
 */
package jpl.eda.oid;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public class OIDServerPOATie extends OIDServerPOA {

  // Constructors

  private OIDServerOperations _delegate;
  /**
   * Optional; when null, _default_POA falls back to the inherited default POA.
   */
  private POA _poa;
  
  public OIDServerPOATie(OIDServerOperations delegate) {
    _delegate = delegate;
  }
  
  public OIDServerPOATie(OIDServerOperations delegate, POA poa) {
    _delegate = delegate;
    _poa = poa;
  }
  
  public OIDServer _this() {
    return OIDServerHelper.narrow(_this_object());
  }
  
  public OIDServer _this(ORB orb) {
    return OIDServerHelper.narrow(_this_object(orb));
  }

  public POA _default_POA() {
    if (_poa != null) {
      return _poa;
    }
    return super._default_POA();
  }

  // Method to return the Impl that we delegate to
  public OIDServerOperations _delegate() {
    return _delegate;
  }
  
  /**
   * Replacing the delegate redirects every later call; a null delegate makes the four operations
   * throw NullPointerException.
   */
  public void _delegate(OIDServerOperations delegate) {
    _delegate = delegate;
  }
  
  public void controlAsync(byte[] command) {
   _delegate.controlAsync(command);
  }

  public String getServerInterfaceName() {
   return _delegate.getServerInterfaceName();
  }

  public byte[] control(byte[] command) {
   return _delegate.control(command);
  }

  public OIDManager getOIDManager() {
   return _delegate.getOIDManager();
  }
}
