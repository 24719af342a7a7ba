/*
 * Servant that answers RegistryService requests by forwarding every operation to a separate
 * RegistryServiceOperations delegate. The delegate can be replaced at run time. The optional POA
 * decides which POA _default_POA reports.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.PortableServer.POA;

public class RegistryServicePOATie extends RegistryServicePOA
{
  private RegistryServiceOperations _delegate;

  private POA _poa;
  /**
   * _poa stays null here, so _default_POA defers to the superclass.
   */
  public RegistryServicePOATie(RegistryServiceOperations delegate)
  {
    this._delegate = delegate;
  }

  /**
   * The given POA is returned by _default_POA when it is not null.
   */
  public RegistryServicePOATie(RegistryServiceOperations delegate, POA poa)
  {
    this._delegate = delegate;
    this._poa = poa;
  }

  public POA _default_POA()
  {
    if (this._poa != null)
    {
      return this._poa;
    }
    return super._default_POA();
  }

  public jpl.eda.metadata.registry.corba.RegistryService _this()
  {
    return jpl.eda.metadata.registry.corba.RegistryServiceHelper.narrow(_this_object());
  }

  public jpl.eda.metadata.registry.corba.RegistryService _this(org.omg.CORBA.ORB orb)
  {
    return jpl.eda.metadata.registry.corba.RegistryServiceHelper.narrow(_this_object(orb));
  }

  public RegistryServiceOperations _delegate()
  {
    return this._delegate;
  }

  /**
   * Later calls go to the new delegate; passing null makes each forwarded call throw
   * NullPointerException.
   */
  public void _delegate(RegistryServiceOperations delegate)
  {
    this._delegate = delegate;
  }

  /**
   * Blocks until the delegate returns, like every other forwarded call.
   */
  public void controlAsync (byte[] command)
  {
    _delegate.controlAsync(command);
  }

  public jpl.eda.metadata.registry.corba.Resource getResourceObject () throws jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException
  {
    return _delegate.getResourceObject();
  }

  public jpl.eda.metadata.registry.corba.Schema getSchemaObject () throws jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException
  {
    return _delegate.getSchemaObject();
  }

  public String getServerInterfaceName ()
  {
    return _delegate.getServerInterfaceName();
  }

  /**
   * The delegate's byte array is returned as is to the skeleton, which marshals it into the reply.
   */
  public byte[] control (byte[] command)
  {
    return _delegate.control(command);
  }

  public jpl.eda.metadata.registry.corba.Element getElementObject () throws jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException
  {
    return _delegate.getElementObject();
  }

} // class RegistryServicePOATie
