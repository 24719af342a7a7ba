/*
 * Tie servant that forwards every archive operation to a separate CorbaArchiveOperations delegate,
 * so the implementation need not extend the POA base. The delegate can be swapped at run time, and
 * a POA passed to the constructor overrides the default one.
 */
package jpl.eda.archive.corba;

import jpl.eda.archive.corba.CorbaArchivePackage.CorbaArchiveException;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public class CorbaArchivePOATie extends CorbaArchivePOA
{
  private CorbaArchiveOperations _delegate;

  private POA _poa;
  public CorbaArchivePOATie(CorbaArchiveOperations delegate)
  {
    _delegate = delegate;
  }
  public CorbaArchivePOATie(CorbaArchiveOperations delegate, POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }
  public CorbaArchive _this()
  {
    return CorbaArchiveHelper.narrow(_this_object());
  }
  /**
   * Falls back to the servant's default POA when none was given at construction.
   */
  public POA _default_POA()
  {
    if (_poa != null)
    {
      return _poa;
    }
    else
    {
      return super._default_POA();
    }
  }
  public CorbaArchive _this(ORB orb)
  {
    return CorbaArchiveHelper.narrow(_this_object(orb));
  }
  public CorbaArchiveOperations _delegate()
  {
    return _delegate;
  }
  /**
   * Replaces the target of all later forwarded calls.
   */
  public void _delegate(CorbaArchiveOperations delegate)
  {
    _delegate = delegate;
  }
  public void controlAsync(byte[] command)
  {
_delegate.controlAsync(command);
  } // controlAsync

  public String getServerInterfaceName()
  {
return _delegate.getServerInterfaceName();
  } // getServerInterfaceName

  public byte[] control(byte[] command)
  {
return _delegate.control(command);
  } // control

  public ArchiveService getArchiveService() throws CorbaArchiveException
  {
return _delegate.getArchiveService();
  } // getArchiveService

} // class CorbaArchivePOATie
