/*
 * Lets any OIDManagerOperations object serve as the OID manager without extending the skeleton.
 * Each operation forwards to the delegate, which can be replaced at run time. A POA given at
 * construction overrides the default POA used for this servant.
 */
package jpl.eda.oid;

import jpl.eda.oid.OIDManagerPackage.OIDManagerException;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public class OIDManagerPOATie extends OIDManagerPOA
{
  public OIDManagerPOATie (OIDManagerOperations delegate)
  {
    _delegate = delegate;
  }

  public OIDManagerPOATie (OIDManagerOperations delegate, POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }

  public POA _default_POA()
  {
    // With no POA given, the servant falls back to the inherited default, which is the ORB's root
    // POA.
    if (_poa != null)
    {
      return _poa;
    }
    else
    {
      return super._default_POA();
    }
  }

  public OIDManager _this()
  {
    return OIDManagerHelper.narrow(_this_object());
  }

  public OIDManager _this(ORB orb)
  {
    return OIDManagerHelper.narrow(_this_object(orb));
  }

  public OIDManagerOperations _delegate()
  {
    return _delegate;
  }

  public void _delegate(OIDManagerOperations delegate)
  {
    // Only later calls use the new delegate; calls that are already running keep using the old
    // one.
    _delegate = delegate;
  }

  public String[] getChildren (String oid) throws OIDManagerException
  {
    return _delegate.getChildren (oid);
  }

  public void bind (String oid, String metadata) throws OIDManagerException
  {
    _delegate.bind (oid, metadata);
  }

  public String create (String parent, String metadata) throws OIDManagerException
  {
    return _delegate.create (parent, metadata);
  }

  public String getName (String oid) throws OIDManagerException
  {
    return _delegate.getName (oid);
  }

  public String[] find (String start, String metadata) throws OIDManagerException
  {
    return _delegate.find (start, metadata);
  }

  /**
   * This is null only if null was passed in; in that case each forwarded call throws
   * NullPointerException.
   */
  private OIDManagerOperations _delegate;
  private POA _poa;
}
