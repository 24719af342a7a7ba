/*
 * Delegating servant for Resource. Instead of putting the logic in a ResourcePOA subclass, it
 * wraps any ResourceOperations object and forwards each operation that _invoke dispatches to that
 * object unchanged, exceptions included. A POA passed to the constructor overrides the base
 * class's default POA.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.PortableServer.POA;

public class ResourcePOATie extends ResourcePOA
{
  /**
   * Receives every forwarded call. It can be replaced through _delegate(ResourceOperations) while
   * the servant is active, and later requests then reach the new object. If it is null, each
   * forwarded call throws NullPointerException.
   */
  private ResourceOperations _delegate;

  private POA _poa;
  public ResourcePOATie(ResourceOperations delegate)
  {
    _delegate = delegate;
  }
  public ResourcePOATie(ResourceOperations delegate, POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }
  /**
   * Returns the POA given to the two-argument constructor, or the Servant base class default when
   * none was given.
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
  public Resource _this()
  {
    return ResourceHelper.narrow(_this_object());
  }
  public Resource _this(org.omg.CORBA.ORB orb)
  {
    return ResourceHelper.narrow(_this_object(orb));
  }
  public ResourceOperations _delegate()
  {
    return _delegate;
  }
  public void _delegate(ResourceOperations delegate)
  {
    _delegate = delegate;
  }
  /**
   * A ResourceException from the delegate passes through to ResourcePOA._invoke, which turns it
   * into an exception reply.
   */
  public void add (String profile, String[] ids)
    throws jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException
  {
    _delegate.add(profile, ids);
  } // add

  public void replace (String profile, String[] ids)
    throws jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException
  {
    _delegate.replace(profile, ids);
  } // replace

  public byte[] getQuery ()
  {
    return _delegate.getQuery();
  } // getQuery

  public boolean hasError ()
  {
    return _delegate.hasError();
  } // hasError

  public byte[] get (String query, String[] serverIDs)
    throws jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException
  {
    return _delegate.get(query, serverIDs);
  } // get

  public byte[] getError ()
  {
    return _delegate.getError();
  } // getError

  public boolean remove (String profileId, String profileVersion, String[] serverIds)
    throws jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException
  {
    return _delegate.remove(profileId, profileVersion, serverIds);
  } // remove

} // class ResourcePOATie
