/*
 * Client-side CORBA proxy for OIDManager. Each method first checks whether the target object is
 * local. For a remote object, it writes the string arguments into a request, invokes it and reads
 * the result from the reply. For a collocated object, it calls the servant directly through
 * OIDManagerOperations. Server-raised OIDManagerException is unmarshalled and rethrown, and any
 * other application exception becomes a RuntimeException.
 */
package jpl.eda.oid;

import jpl.eda.oid.OIDManagerPackage.OIDManagerException;
import jpl.eda.oid.OIDManagerPackage.OIDManagerExceptionHelper;
import jpl.eda.oid.OIDManagerPackage.oidListHelper;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _OIDManagerStub extends ObjectImpl implements OIDManager
{
  /**
   * Repository ids this stub reports through _ids, led by the OIDManager interface id.
   */
  private String[] ids = {"IDL:jpl/eda/oid/OIDManager:1.0", "IDL:omg.org/CORBA/Object:1.0"};

  public String[] _ids() {
    return ids;
  }


  public String[] getChildren(String oid) throws OIDManagerException{
    // The loop repeats only when the ORB throws RemarshalException, whose catch is empty; every
    // other outcome returns or throws. If the object becomes local, control falls through to the
    // direct servant call below.
    while (!_is_local()) {
      InputStream _is = null;
      try {
        // true requests a response, so _invoke waits for the reply that carries the result or an
        // exception.
        OutputStream _os = _request("getChildren", true);
        _os.write_string(oid);
        _is = _invoke(_os);
        // The reply body is a sequence of OID strings, decoded by oidListHelper.
        String[] _result = oidListHelper.read(_is);
        return _result;
      }
      catch (RemarshalException _rx) {
      }
      catch (ApplicationException _ax) {
        String _id = _ax.getId();
        // The repository id tells which user exception the server raised; only OIDManagerException
        // is declared, so its body is decoded and thrown as the checked exception.
        if (_id.equals("IDL:jpl/eda/oid/OIDManager/OIDManagerException:1.0"))
          throw OIDManagerExceptionHelper.read(_ax.getInputStream());
        else
          throw new RuntimeException("Unexpected exception "+_id);
      }
      finally {
        // Runs on every exit from the try, including before each retry; _is is still null if
        // _request or _invoke threw.
        _releaseReply(_is);
      }
    }
    // Collocated path: the ORB hands over the servant, checked against OIDManagerOperations,
    // instead of marshalling a request.
    ServantObject _so = _servant_preinvoke("getChildren", _opsClass);
    // A null ServantObject means the ORB offers no direct servant, so the call fails with UNKNOWN
    // instead of going remote.
    if (_so == null)
      throw new UNKNOWN("local invocations not supported!");
    OIDManagerOperations _localServant = (OIDManagerOperations)_so.servant;
    String[] _result;
    try {
      _result = _localServant.getChildren(oid);
    }
    finally {
      // Every successful _servant_preinvoke is paired with _servant_postinvoke, even when the
      // servant throws.
      _servant_postinvoke(_so);
    }
    return _result;
  }

  /**
   * Sends the OID and the name as two strings; nothing is read from a normal reply, which matters
   * only for delivering exceptions.
   */
  public void bind(String oid, String name) throws OIDManagerException{
    while (!_is_local()) {
      InputStream _is = null;
      try {
        OutputStream _os = _request("bind", true);
        _os.write_string(oid);
        _os.write_string(name);
        _is = _invoke(_os);
        return;
      }
      catch (RemarshalException _rx) {
      }
      catch (ApplicationException _ax) {
        String _id = _ax.getId();
        if (_id.equals("IDL:jpl/eda/oid/OIDManager/OIDManagerException:1.0"))
          throw OIDManagerExceptionHelper.read(_ax.getInputStream());
        else
          throw new RuntimeException("Unexpected exception "+_id);
      }
      finally {
        _releaseReply(_is);
      }
    }
    ServantObject _so = _servant_preinvoke("bind", _opsClass);
    if (_so == null)
      throw new UNKNOWN("local invocations not supported!");
    OIDManagerOperations _localServant = (OIDManagerOperations)_so.servant;
    try {
      _localServant.bind(oid, name);
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Sends the parent OID string and the new entry's name; the reply holds the created OID as a
   * string.
   */
  public String create(String parent, String name) throws OIDManagerException{
    while (!_is_local()) {
      InputStream _is = null;
      try {
        OutputStream _os = _request("create", true);
        _os.write_string(parent);
        _os.write_string(name);
        _is = _invoke(_os);
        String _result = _is.read_string();
        return _result;
      }
      catch (RemarshalException _rx) {
      }
      catch (ApplicationException _ax) {
        String _id = _ax.getId();
        if (_id.equals("IDL:jpl/eda/oid/OIDManager/OIDManagerException:1.0"))
          throw OIDManagerExceptionHelper.read(_ax.getInputStream());
        else
          throw new RuntimeException("Unexpected exception "+_id);
      }
      finally {
        _releaseReply(_is);
      }
    }
    ServantObject _so = _servant_preinvoke("create", _opsClass);
    if (_so == null)
      throw new UNKNOWN("local invocations not supported!");
    OIDManagerOperations _localServant = (OIDManagerOperations)_so.servant;
    String _result;
    try {
      _result = _localServant.create(parent, name);
    }
    finally {
      _servant_postinvoke(_so);
    }
    return _result;
  }

  /**
   * Sends one OID string and reads the name string from the reply.
   */
  public String getName(String oid) throws OIDManagerException{
    while (!_is_local()) {
      InputStream _is = null;
      try {
        OutputStream _os = _request("getName", true);
        _os.write_string(oid);
        _is = _invoke(_os);
        String _result = _is.read_string();
        return _result;
      }
      catch (RemarshalException _rx) {
      }
      catch (ApplicationException _ax) {
        String _id = _ax.getId();
        if (_id.equals("IDL:jpl/eda/oid/OIDManager/OIDManagerException:1.0"))
          throw OIDManagerExceptionHelper.read(_ax.getInputStream());
        else
          throw new RuntimeException("Unexpected exception "+_id);
      }
      finally {
        _releaseReply(_is);
      }
    }
    ServantObject _so = _servant_preinvoke("getName", _opsClass);
    if (_so == null)
      throw new UNKNOWN("local invocations not supported!");
    OIDManagerOperations _localServant = (OIDManagerOperations)_so.servant;
    String _result;
    try {
      _result = _localServant.getName(oid);
    }
    finally {
      _servant_postinvoke(_so);
    }
    return _result;
  }

  /**
   * Sends the start OID and the name to search for; the matching OIDs come back as a string
   * sequence.
   */
  public String[] find(String start, String name) throws OIDManagerException{
    while (!_is_local()) {
      InputStream _is = null;
      try {
        OutputStream _os = _request("find", true);
        _os.write_string(start);
        _os.write_string(name);
        _is = _invoke(_os);
        String[] _result = oidListHelper.read(_is);
        return _result;
      }
      catch (RemarshalException _rx) {
      }
      catch (ApplicationException _ax) {
        String _id = _ax.getId();
        if (_id.equals("IDL:jpl/eda/oid/OIDManager/OIDManagerException:1.0"))
          throw OIDManagerExceptionHelper.read(_ax.getInputStream());
        else
          throw new RuntimeException("Unexpected exception "+_id);
      }
      finally {
        _releaseReply(_is);
      }
    }
    ServantObject _so = _servant_preinvoke("find", _opsClass);
    if (_so == null)
      throw new UNKNOWN("local invocations not supported!");
    OIDManagerOperations _localServant = (OIDManagerOperations)_so.servant;
    String[] _result;
    try {
      _result = _localServant.find(start, name);
    }
    finally {
      _servant_postinvoke(_so);
    }
    return _result;
  }

  /**
   * When the class is initialised, managerOperationsClass is still null. This line therefore loads
   * OIDManagerOperations by name and stores it in both fields. _servant_preinvoke receives it as
   * the required servant type.
   */
  public static final Class _opsClass = _OIDManagerStub.managerOperationsClass == null ? (_OIDManagerStub.managerOperationsClass = _OIDManagerStub.loadClass("jpl.eda.oid.OIDManagerOperations")) : _OIDManagerStub.managerOperationsClass;
  static Class managerOperationsClass;

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // A missing class becomes NoClassDefFoundError, so class initialisation of the stub fails
      // rather than leaving _opsClass null.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
