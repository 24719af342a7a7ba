/*
 * Client-side proxy for a QueryService. Each of the four operations follows one pattern: while the
 * reference is remote, it marshals the argument into a request, invokes it and reads the result
 * from the reply. A RemarshalException leaves the try without returning, so the loop sends the
 * request again. An ApplicationException becomes a RuntimeException carrying its id, since none of
 * these operations declares one. When the object is in the same process, the servant is fetched
 * with _servant_preinvoke and called directly.
 */
package jpl.eda.query.corba;

import jpl.eda.ServerPackage.ByteArrayHelper;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _QueryServiceStub extends ObjectImpl
	implements QueryService {
	/**
	 * Returned by _ids; it includes the CORBA Object and jpl/eda/Server ids, so the stub answers
	 * _is_a for all three.
	 */
	private String[] ids = {"IDL:jpl/eda/query/corba/QueryService:1.0",
			"IDL:omg.org/CORBA/Object:1.0", "IDL:jpl/eda/Server:1.0"};
	/**
	 * queryServiceOperationsClass is declared below, so it is still null here. loadClass
	 * therefore always runs, and its result is stored in that field too. If the class is missing,
	 * loading this stub fails with NoClassDefFoundError.
	 */
	public static final Class _opsClass = 
			((_QueryServiceStub.queryServiceOperationsClass == null)
				? (_QueryServiceStub.queryServiceOperationsClass = _QueryServiceStub
			.loadClass("jpl.eda.query.corba.QueryServiceOperations"))
				: _QueryServiceStub.queryServiceOperationsClass);
	static Class queryServiceOperationsClass;

	public String[] _ids() {
		return ids;
	}

	public void controlAsync(byte[] command) {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				// False asks for a oneway request, so no reply is awaited and _is stays null.
				OutputStream _os = _request("controlAsync", false);
				ByteArrayHelper.write(_os, command);
				_is = _invoke(_os);
				return;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				// Runs on every path, including when no reply stream was ever obtained.
				this._releaseReply(_is);
			}
		}
		// Local path: _opsClass lets the ORB check that the servant implements
		// QueryServiceOperations.
		ServantObject _so = _servant_preinvoke("controlAsync",
				_opsClass);
		if (_so == null) {
			// A null here means the ORB cannot give a local servant for this call.
			throw new UNKNOWN("local invocations not supported!");
		}
		QueryServiceOperations _localServant = (QueryServiceOperations) _so.servant;
		try {
			_localServant.controlAsync(command);
			return;
		} finally {
			// In finally so the servant is handed back even if the operation throws.
			_servant_postinvoke(_so);
		}
	}

	public String getServerInterfaceName() {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				// True asks for a reply, from which the string result is read.
				OutputStream _os = _request("getServerInterfaceName", true);
				_is = _invoke(_os);
				String _result = _is.read_string();
				return _result;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				this._releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getServerInterfaceName",
				_opsClass);
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		QueryServiceOperations _localServant = (QueryServiceOperations) _so.servant;
		try {
			String _result = _localServant.getServerInterfaceName();
			return _result;
		} finally {
			_servant_postinvoke(_so);
		}
	}

	public byte[] control(byte[] command) {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("control", true);
				ByteArrayHelper.write(_os, command);
				_is = _invoke(_os);
				// The result is read before the finally block releases the reply stream.
				byte[] _result = ByteArrayHelper.read(_is);
				return _result;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				this._releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("control", _opsClass);
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		QueryServiceOperations _localServant = (QueryServiceOperations) _so.servant;
		try {
			byte[] _result = _localServant.control(command);
			return _result;
		} finally {
			_servant_postinvoke(_so);
		}
	}

	public Server createServer() {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("createServer", true);
				_is = _invoke(_os);
				// ServerHelper.read narrows the returned reference, giving a new stub when the
				// Server is remote.
				Server _result = ServerHelper.read(_is);
				return _result;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				this._releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("createServer",
				_opsClass);
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		QueryServiceOperations _localServant = (QueryServiceOperations) _so.servant;
		try {
			Server _result = _localServant.createServer();
			return _result;
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error so this can run inside a static field
	 * initializer, where checked exceptions cannot be thrown.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
