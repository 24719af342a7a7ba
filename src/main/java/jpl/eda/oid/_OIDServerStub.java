/*
 * Client-side CORBA proxy for OIDServer, with the same remote-or-local pattern as the OIDManager
 * stub. Remote calls marshal byte-array arguments through ByteArrayHelper and retry on
 * RemarshalException. Collocated calls go straight to an OIDServerOperations servant. No user
 * exceptions are declared, so any application exception from the server becomes a RuntimeException
 * carrying its repository id.
 */
package jpl.eda.oid;

import jpl.eda.ServerPackage.ByteArrayHelper;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _OIDServerStub extends ObjectImpl implements OIDServer
{
  /**
   * Same three repository ids that OIDServerPOA reports, so stub and skeleton describe the same
   * interface.
   */
  private String[] ids = {"IDL:jpl/eda/oid/OIDServer:1.0", "IDL:omg.org/CORBA/Object:1.0", "IDL:jpl/eda/Server:1.0"};

  public String[] _ids() {
    return ids;
  }


  /**
   * The request is sent with responseExpected false, so no result is returned; _invoke only hands
   * the request to the ORB.
   */
  public void controlAsync(byte[] command) {
    while (!_is_local()) {
      InputStream _is = null;
      try {
        OutputStream _os = _request("controlAsync", false);
        ByteArrayHelper.write(_os, command);
        _is = _invoke(_os);
        return;
      }
      catch (RemarshalException _rx) {
      }
      catch (ApplicationException _ax) {
        String _id = _ax.getId();
          // No exception is declared for these operations, so every application exception,
          // whatever its id, surfaces as a RuntimeException.
          throw new RuntimeException("Unexpected exception "+_id);
      }
      finally {
        _releaseReply(_is);
      }
    }
    ServantObject _so = _servant_preinvoke("controlAsync", _opsClass);
    if (_so == null)
      throw new UNKNOWN("local invocations not supported!");
    OIDServerOperations _localServant = (OIDServerOperations)_so.servant;
    try {
      _localServant.controlAsync(command);
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  public String getServerInterfaceName() {
    while (!_is_local()) {
      InputStream _is = null;
      try {
        OutputStream _os = _request("getServerInterfaceName", true);
        _is = _invoke(_os);
        String _result = _is.read_string();
        return _result;
      }
      catch (RemarshalException _rx) {
      }
      catch (ApplicationException _ax) {
        String _id = _ax.getId();
          throw new RuntimeException("Unexpected exception "+_id);
      }
      finally {
        _releaseReply(_is);
      }
    }
    ServantObject _so = _servant_preinvoke("getServerInterfaceName", _opsClass);
    if (_so == null)
      throw new UNKNOWN("local invocations not supported!");
    OIDServerOperations _localServant = (OIDServerOperations)_so.servant;
    String _result;
    try {
      _result = _localServant.getServerInterfaceName();
    }
    finally {
      _servant_postinvoke(_so);
    }
    return _result;
  }

  /**
   * Sends the command bytes and returns the byte array the server writes back; both directions use
   * ByteArrayHelper.
   */
  public byte[] control(byte[] command) {
    while (!_is_local()) {
      InputStream _is = null;
      try {
        OutputStream _os = _request("control", true);
        ByteArrayHelper.write(_os, command);
        _is = _invoke(_os);
        byte[] _result = ByteArrayHelper.read(_is);
        return _result;
      }
      catch (RemarshalException _rx) {
      }
      catch (ApplicationException _ax) {
        String _id = _ax.getId();
          throw new RuntimeException("Unexpected exception "+_id);
      }
      finally {
        _releaseReply(_is);
      }
    }
    ServantObject _so = _servant_preinvoke("control", _opsClass);
    if (_so == null)
      throw new UNKNOWN("local invocations not supported!");
    OIDServerOperations _localServant = (OIDServerOperations)_so.servant;
    byte[] _result;
    try {
      _result = _localServant.control(command);
    }
    finally {
      _servant_postinvoke(_so);
    }
    return _result;
  }

  /**
   * The reply carries an object reference that OIDManagerHelper decodes into an OIDManager proxy.
   */
  public OIDManager getOIDManager() {
    while (!_is_local()) {
      InputStream _is = null;
      try {
        OutputStream _os = _request("getOIDManager", true);
        _is = _invoke(_os);
        OIDManager _result = OIDManagerHelper.read(_is);
        return _result;
      }
      catch (RemarshalException _rx) {
      }
      catch (ApplicationException _ax) {
        String _id = _ax.getId();
          throw new RuntimeException("Unexpected exception "+_id);
      }
      finally {
        _releaseReply(_is);
      }
    }
    ServantObject _so = _servant_preinvoke("getOIDManager", _opsClass);
    if (_so == null)
      throw new UNKNOWN("local invocations not supported!");
    OIDServerOperations _localServant = (OIDServerOperations)_so.servant;
    OIDManager _result;
    try {
      _result = _localServant.getOIDManager();
    }
    finally {
      _servant_postinvoke(_so);
    }
    return _result;
  }

  /**
   * Loaded once by name during class initialisation and cached, like the manager stub's _opsClass.
   */
  public static final Class _opsClass = _OIDServerStub.serverOperationsClass == null ? (_OIDServerStub.serverOperationsClass = _OIDServerStub.loadClass("jpl.eda.oid.OIDServerOperations")) : _OIDServerStub.serverOperationsClass;
  static Class serverOperationsClass;

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
