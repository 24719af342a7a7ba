/*
 * Client-side CORBA stub for the Server interface, used for query and product-retrieval calls.
 * Each method first loops over the remote path: it opens a request named after the operation,
 * writes the arguments in IDL order, invokes, and reads the typed reply. The order of the writes
 * must match the order in which the receiving side reads them. A RemarshalException resends the
 * request, and the reply stream is released on every exit. When the reference is colocated, the
 * call instead goes through _servant_preinvoke to a ServerOperations servant and ends with
 * _servant_postinvoke.
 */
package jpl.eda.query.corba;

import jpl.eda.query.corba.ServerPackage.QueryServiceException;
import jpl.eda.query.corba.ServerPackage.QueryServiceExceptionHelper;
import jpl.eda.query.corba.ServerPackage.RawDataHelper;
import jpl.eda.query.corba.ServerPackage.serverIDListHelper;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _ServerStub extends ObjectImpl
	implements Server {
	/**
	 * Must match the ids ServerPOA reports, in the same order.
	 */
	private String[] ids = {"IDL:jpl/eda/query/corba/Server:1.0",
			"IDL:omg.org/CORBA/Object:1.0"};
	/**
	 * serverOperationsClass is declared further down, so it is still null when this runs.
	 * loadClass therefore always runs and also fills that field, and a missing class makes loading
	 * this stub fail.
	 */
	public static final Class _opsClass = 
			((_ServerStub.serverOperationsClass == null)
				? (_ServerStub.serverOperationsClass = _ServerStub
			.loadClass("jpl.eda.query.corba.ServerOperations"))
				: _ServerStub.serverOperationsClass);
	static Class serverOperationsClass;

	public String[] _ids() {
		return ids;
	}

	/**
	 * The string goes first, then the ID list through serverIDListHelper, and the reply is
	 * unmarshalled as RawData bytes.
	 */
	public byte[] queryProfileServers(String xmlRequest, String[] serverIDs)
		throws QueryServiceException {
		// A swallowed RemarshalException repeats this loop, and _is_local is checked again on each
		// pass, so a reference that becomes colocated takes the servant path below.
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("queryProfileServers", true);
				_os.write_string(xmlRequest);
				serverIDListHelper.write(_os, serverIDs);
				_is = _invoke(_os);
				byte[] _result = RawDataHelper.read(_is);
				return _result;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				// QueryServiceException is the only user exception declared. Its repository id
				// chooses unmarshalling from the exception's own stream and a rethrow as the
				// checked type. Any other id becomes a RuntimeException that carries the id.
				if (_id
					.equals("IDL:jpl/eda/query/corba/Server/QueryServiceException:1.0")) {
					throw QueryServiceExceptionHelper.read(_ax
						.getInputStream());
				} else
					throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				// This runs on every exit, including when sending failed and _is is still null.
				this._releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("queryProfileServers", _opsClass);
		// A null ServantObject is reported as UNKNOWN and is not retried remotely.
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		ServerOperations _localServant = (ServerOperations) _so.servant;
		try {
			byte[] _result = _localServant.queryProfileServers(xmlRequest, serverIDs);
			return _result;
		} finally {
			// This is paired with _servant_preinvoke and runs even if the servant throws.
			_servant_postinvoke(_so);
		}
	}

	/**
	 * This is the same exchange as queryProfileServers, but no server ID list is written.
	 */
	public byte[] queryDefaultProfileServers(String xmlRequest)
		throws QueryServiceException {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("queryDefaultProfileServers", true);
				_os.write_string(xmlRequest);
				_is = _invoke(_os);
				byte[] _result = RawDataHelper.read(_is);
				return _result;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				if (_id
					.equals("IDL:jpl/eda/query/corba/Server/QueryServiceException:1.0")) {
					throw QueryServiceExceptionHelper.read(_ax
						.getInputStream());
				} else
					throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				this._releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("queryDefaultProfileServers", _opsClass);
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		ServerOperations _localServant = (ServerOperations) _so.servant;
		try {
			byte[] _result = _localServant.queryDefaultProfileServers(xmlRequest);
			return _result;
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * The reply is read as a single string, not as RawData.
	 */
	public String queryProductServer(String xmlRequest, String serverID)
		throws QueryServiceException {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("queryProductServer", true);
				_os.write_string(xmlRequest);
				_os.write_string(serverID);
				_is = _invoke(_os);
				String _result = _is.read_string();
				return _result;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				if (_id
					.equals("IDL:jpl/eda/query/corba/Server/QueryServiceException:1.0")) {
					throw QueryServiceExceptionHelper.read(_ax
						.getInputStream());
				} else
					throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				this._releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("queryProductServer", _opsClass);
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		ServerOperations _localServant = (ServerOperations) _so.servant;
		try {
			String _result = _localServant.queryProductServer(xmlRequest, serverID);
			return _result;
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * offset is written as an IDL long long (64 bits) and numBytes as an IDL long (32 bits). An
	 * offset such as 5000000000 fits only the first.
	 */
	public byte[] retrieveChunk(String productID, long offset, int numBytes, String serverID)
		throws QueryServiceException {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("retrieveChunk", true);
				_os.write_string(productID);
				_os.write_longlong(offset);
				_os.write_long(numBytes);
				_os.write_string(serverID);
				_is = _invoke(_os);
				byte[] _result = RawDataHelper.read(_is);
				return _result;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				if (_id
					.equals("IDL:jpl/eda/query/corba/Server/QueryServiceException:1.0")) {
					throw QueryServiceExceptionHelper.read(_ax
						.getInputStream());
				} else
					throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				this._releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("retrieveChunk", _opsClass);
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		ServerOperations _localServant = (ServerOperations) _so.servant;
		try {
			byte[] _result = _localServant.retrieveChunk(productID, offset, numBytes, serverID);
			return _result;
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * A reply is requested, so a QueryServiceException from the server reaches the caller,
	 * although no value is read back.
	 */
	public void close(String productID, String serverID)
		throws QueryServiceException {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("close", true);
				_os.write_string(productID);
				_os.write_string(serverID);
				_is = _invoke(_os);
				return;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				if (_id
					.equals("IDL:jpl/eda/query/corba/Server/QueryServiceException:1.0")) {
					throw QueryServiceExceptionHelper.read(_ax
						.getInputStream());
				} else
					throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				this._releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("close", _opsClass);
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		ServerOperations _localServant = (ServerOperations) _so.servant;
		try {
			_localServant.close(productID, serverID);
			return;
		} finally {
			_servant_postinvoke(_so);
		}
	}

	public void destroy() {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				// false means no reply is expected, so a server-side failure of destroy is not
				// seen here.
				OutputStream _os = _request("destroy", false);
				_is = _invoke(_os);
				return;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				this._releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("destroy", _opsClass);
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		ServerOperations _localServant = (ServerOperations) _so.servant;
		try {
			_localServant.destroy();
			return;
		} finally {
			_servant_postinvoke(_so);
		}
	}

	public String getQuery() {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("getQuery", true);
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
		ServantObject _so = _servant_preinvoke("getQuery", _opsClass);
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		ServerOperations _localServant = (ServerOperations) _so.servant;
		try {
			String _result = _localServant.getQuery();
			return _result;
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * ClassNotFoundException is turned into NoClassDefFoundError, an Error, because this is called
	 * from a static initializer.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
