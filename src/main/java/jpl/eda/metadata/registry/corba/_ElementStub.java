/*
 * Client-side proxy for the Element interface. Each operation first checks _is_local. For a remote
 * target it builds a request, writes the arguments, sends it and reads the reply with the matching
 * helper. For an in-process target it takes the servant through _servant_preinvoke, calls it
 * directly and always pairs this with _servant_postinvoke. A remote ElementException is decoded
 * and rethrown, and any other user exception becomes a RuntimeException.
 */
package jpl.eda.metadata.registry.corba;

public class _ElementStub extends org.omg.CORBA.portable.ObjectImpl implements jpl.eda.metadata.registry.corba.Element
{
  /**
   * Repository IDs this stub reports through _ids: Element first, then the base CORBA Object.
   */
  private String[] ids = {
    "IDL:jpl/eda/metadata/registry/corba/Element:1.0", 
    "IDL:omg.org/CORBA/Object:1.0"};

  /**
   * Passed to _servant_preinvoke so the ORB can check that the local servant implements
   * ElementOperations before the cast.
   */
  public static final Class _opsClass = jpl.eda.metadata.registry.corba.ElementOperations.class;

  public String[] _ids ()
  {
    return ids;
  }

  public kvStruct[][] textSearch (String queryString) throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException
{
  // The loop exists for RemarshalException. When the ORB asks for the request to be sent again,
  // the catch does nothing and the loop checks _is_local again, which may now switch to the local
  // path.
  while (!this._is_local ())
    {
      org.omg.CORBA.portable.InputStream _is = null;
      try
	{
	  // true asks for a reply, so this is not a oneway call.
	  org.omg.CORBA.portable.OutputStream _os = _request ("textSearch", true);
	  _os.write_string (queryString);
	  // _invoke sends the request and waits. A user exception from the server arrives as
	  // ApplicationException instead of a reply stream.
	  _is = _invoke (_os);
	  kvStruct[][] __result = elementListHelper.read (_is);
	  return __result;
	}
      catch (org.omg.CORBA.portable.RemarshalException _rx)
	{
	  // retry the request
	}
      catch (org.omg.CORBA.portable.ApplicationException _ax)
	{
	  String _id = _ax.getId ();
	  // The exception's repository ID picks the decoder. ElementException is the only one
	  // declared, so any other ID becomes an unchecked RuntimeException that names it.
	  if (_id.equals ("IDL:jpl/eda/metadata/registry/corba/Element/ElementException:1.0"))
	    throw jpl.eda.metadata.registry.corba.ElementPackage.ElementExceptionHelper.read (_ax.getInputStream ());
	  else
	    throw new RuntimeException ("Unexpected exception " + _id);
	}
      finally
	{
	  // Runs after a success, a retry or an exception alike. _is is still null when _invoke did
	  // not return a reply.
	  _releaseReply (_is);
	}
    }
  // Local path: if the ORB cannot provide the servant for in-process use, the call fails with
  // UNKNOWN rather than going remote.
  org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("textSearch", _opsClass);
  if (_so == null)
    throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
  jpl.eda.metadata.registry.corba.ElementOperations _localServant = (jpl.eda.metadata.registry.corba.ElementOperations)_so.servant;

  try
  {
    kvStruct[][] __result = null;
    __result = _localServant.textSearch (queryString);
    return __result;
  }
  finally
  {
    // Always paired with the preinvoke above, even when the servant throws.
    _servant_postinvoke (_so);
  }
} // textSearch

  public void remove (String regAuthId, String id, String version) throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException
{
  while (!this._is_local ())
    {
      org.omg.CORBA.portable.InputStream _is = null;
      try
	{
	  org.omg.CORBA.portable.OutputStream _os = _request ("remove", true);
	  // The three strings are written in the order regAuthId, id, version, which the server side
	  // must read in the same order.
	  _os.write_string (regAuthId);
	  _os.write_string (id);
	  _os.write_string (version);
	  _is = _invoke (_os);
	  // remove returns nothing, so the reply body is not read, although it is still released in
	  // finally.
	  return;
	}
      catch (org.omg.CORBA.portable.RemarshalException _rx)
	{
	  // retry the request
	}
      catch (org.omg.CORBA.portable.ApplicationException _ax)
	{
	  String _id = _ax.getId ();
	  if (_id.equals ("IDL:jpl/eda/metadata/registry/corba/Element/ElementException:1.0"))
	    throw jpl.eda.metadata.registry.corba.ElementPackage.ElementExceptionHelper.read (_ax.getInputStream ());
	  else
	    throw new RuntimeException ("Unexpected exception " + _id);
	}
      finally
	{
	  _releaseReply (_is);
	}
    }
  org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("remove", _opsClass);
  if (_so == null)
    throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
  jpl.eda.metadata.registry.corba.ElementOperations _localServant = (jpl.eda.metadata.registry.corba.ElementOperations)_so.servant;

  try
  {
    _localServant.remove (regAuthId, id, version);
  }
  finally
  {
    _servant_postinvoke (_so);
  }
} // remove

  public kvStruct[][] keywordSearch (kvStruct[] attrList) throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException
{
  while (!this._is_local ())
    {
      org.omg.CORBA.portable.InputStream _is = null;
      try
	{
	  org.omg.CORBA.portable.OutputStream _os = _request ("keywordSearch", true);
	  // keywordSearch sends a single key-value list and receives a list of such lists.
	  keyValueListHelper.write (_os, attrList);
	  _is = _invoke (_os);
	  kvStruct[][] __result = elementListHelper.read (_is);
	  return __result;
	}
      catch (org.omg.CORBA.portable.RemarshalException _rx)
	{
	  // retry the request
	}
      catch (org.omg.CORBA.portable.ApplicationException _ax)
	{
	  String _id = _ax.getId ();
	  if (_id.equals ("IDL:jpl/eda/metadata/registry/corba/Element/ElementException:1.0"))
	    throw jpl.eda.metadata.registry.corba.ElementPackage.ElementExceptionHelper.read (_ax.getInputStream ());
	  else
	    throw new RuntimeException ("Unexpected exception " + _id);
	}
      finally
	{
	  _releaseReply (_is);
	}
    }
  org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("keywordSearch", _opsClass);
  if (_so == null)
    throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
  jpl.eda.metadata.registry.corba.ElementOperations _localServant = (jpl.eda.metadata.registry.corba.ElementOperations)_so.servant;

  try
  {
    kvStruct[][] __result = null;
    __result = _localServant.keywordSearch (attrList);
    return __result;
  }
  finally
  {
    _servant_postinvoke (_so);
  }
} // keywordSearch

  public kvStruct[][] list () throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException
{
  while (!this._is_local ())
    {
      org.omg.CORBA.portable.InputStream _is = null;
      try
	{
	  // list sends only the operation name, with no arguments.
	  org.omg.CORBA.portable.OutputStream _os = _request ("list", true);
	  _is = _invoke (_os);
	  kvStruct[][] __result = elementListHelper.read (_is);
	  return __result;
	}
      catch (org.omg.CORBA.portable.RemarshalException _rx)
	{
	  // retry the request
	}
      catch (org.omg.CORBA.portable.ApplicationException _ax)
	{
	  String _id = _ax.getId ();
	  if (_id.equals ("IDL:jpl/eda/metadata/registry/corba/Element/ElementException:1.0"))
	    throw jpl.eda.metadata.registry.corba.ElementPackage.ElementExceptionHelper.read (_ax.getInputStream ());
	  else
	    throw new RuntimeException ("Unexpected exception " + _id);
	}
      finally
	{
	  _releaseReply (_is);
	}
    }
  org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("list", _opsClass);
  if (_so == null)
    throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
  jpl.eda.metadata.registry.corba.ElementOperations _localServant = (jpl.eda.metadata.registry.corba.ElementOperations)_so.servant;

  try
  {
    kvStruct[][] __result = null;
    __result = _localServant.list ();
    return __result;
  }
  finally
  {
    _servant_postinvoke (_so);
  }
} // list

  public void add (kvStruct[][] eList) throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException
{
  while (!this._is_local ())
    {
      org.omg.CORBA.portable.InputStream _is = null;
      try
	{
	  org.omg.CORBA.portable.OutputStream _os = _request ("add", true);
	  // The whole element list goes in a single request, encoded with elementListHelper.
	  elementListHelper.write (_os, eList);
	  _is = _invoke (_os);
	  return;
	}
      catch (org.omg.CORBA.portable.RemarshalException _rx)
	{
	  // retry the request
	}
      catch (org.omg.CORBA.portable.ApplicationException _ax)
	{
	  String _id = _ax.getId ();
	  if (_id.equals ("IDL:jpl/eda/metadata/registry/corba/Element/ElementException:1.0"))
	    throw jpl.eda.metadata.registry.corba.ElementPackage.ElementExceptionHelper.read (_ax.getInputStream ());
	  else
	    throw new RuntimeException ("Unexpected exception " + _id);
	}
      finally
	{
	  _releaseReply (_is);
	}
    }
  org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("add", _opsClass);
  if (_so == null)
    throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
  jpl.eda.metadata.registry.corba.ElementOperations _localServant = (jpl.eda.metadata.registry.corba.ElementOperations)_so.servant;

  try
  {
    // On the local path the servant gets the caller's own array object, not a copy read from a
    // stream.
    _localServant.add (eList);
  }
  finally
  {
    _servant_postinvoke (_so);
  }
} // add

} // class _ElementStub
