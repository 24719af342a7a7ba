/*
 * Client-side proxy for the profile Server interface, whose operations are getProfile, add, query,
 * remove, replace and destroy. While the target is remote, each method writes its string arguments
 * to a request, sends it, reads any result from the reply and releases the reply in a finally
 * block, retrying on RemarshalException. Once the target is local, it calls the servant through
 * ServerOperations between _servant_preinvoke and _servant_postinvoke. Declared exceptions are
 * recognised in the reply by repository ID and rethrown as ProfileServiceException.
 */
package jpl.eda.profile.corba;

import jpl.eda.profile.corba.ServerPackage.ProfileServiceException;
import jpl.eda.profile.corba.ServerPackage.ProfileServiceExceptionHelper;
import jpl.eda.profile.corba.ServerPackage.RawDataHelper;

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
	 * Repository IDs returned by _ids; the first matches the one ServerPOA reports for the same
	 * interface.
	 */
	private String[] ids = {"IDL:jpl/eda/profile/corba/Server:1.0",
			"IDL:omg.org/CORBA/Object:1.0"};
	/**
	 * Because static fields initialise in textual order, the cache field below is null when this
	 * runs, so the operations class is always loaded here and stored in both fields.
	 */
	public static final Class _opsClass = 
			((_ServerStub.serverOperationsClass == null)
				? (_ServerStub.serverOperationsClass = _ServerStub
			.loadClass("jpl.eda.profile.corba.ServerOperations"))
				: _ServerStub.serverOperationsClass);
	static Class serverOperationsClass;

	public String[] _ids() {
		return ids;
	}

	public byte[] getProfile(String profileID)
		throws ProfileServiceException {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("getProfile", true);
				// The profile ID is the only argument; ServerPOA reads it back with read_string
				// before calling getProfile.
				_os.write_string(profileID);
				_is = _invoke(_os);
				// RawDataHelper reads the byte array in the form ServerPOA writes it with the same
				// helper.
				byte[] _result = RawDataHelper.read(_is);
				return _result;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				// Only this repository ID is a declared exception: its body is unmarshalled from
				// the exception reply stream and thrown as the checked ProfileServiceException,
				// while any other ID becomes a RuntimeException.
				if (_id
					.equals("IDL:jpl/eda/profile/corba/Server/ProfileServiceException:1.0")) {
					throw ProfileServiceExceptionHelper.read(_ax
						.getInputStream());
				} else
					throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				this._releaseReply(_is);
			}
		}
		// Reached when _is_local is true, either at once or after a remarshal retry; the servant
		// returned is cast to ServerOperations below.
		ServantObject _so = _servant_preinvoke("getProfile", _opsClass);
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		ServerOperations _localServant = (ServerOperations) _so.servant;
		try {
			byte[] _result = _localServant.getProfile(profileID);
			return _result;
		} finally {
			_servant_postinvoke(_so);
		}
	}

	public void add(String data_item)
		throws ProfileServiceException {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("add", true);
				_os.write_string(data_item);
				_is = _invoke(_os);
				// add returns nothing, so a normal reply only signals success and no result is
				// read.
				return;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				if (_id
					.equals("IDL:jpl/eda/profile/corba/Server/ProfileServiceException:1.0")) {
					throw ProfileServiceExceptionHelper.read(_ax
						.getInputStream());
				} else
					throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				this._releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("add", _opsClass);
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		ServerOperations _localServant = (ServerOperations) _so.servant;
		try {
			_localServant.add(data_item);
			return;
		} finally {
			_servant_postinvoke(_so);
		}
	}

	public byte[] query(String data_item)
		throws ProfileServiceException {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("query", true);
				_os.write_string(data_item);
				_is = _invoke(_os);
				byte[] _result = RawDataHelper.read(_is);
				return _result;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				if (_id
					.equals("IDL:jpl/eda/profile/corba/Server/ProfileServiceException:1.0")) {
					throw ProfileServiceExceptionHelper.read(_ax
						.getInputStream());
				} else
					throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				this._releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("query", _opsClass);
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		ServerOperations _localServant = (ServerOperations) _so.servant;
		try {
			byte[] _result = _localServant.query(data_item);
			return _result;
		} finally {
			_servant_postinvoke(_so);
		}
	}

	public boolean remove(String data_item1, String data_item2)
		throws ProfileServiceException {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("remove", true);
				// The two strings are written in the order ServerPOA reads them; swapping these
				// lines would swap the servant's arguments.
				_os.write_string(data_item1);
				_os.write_string(data_item2);
				_is = _invoke(_os);
				// The boolean is the servant's remove result, which ServerPOA writes with
				// write_boolean.
				boolean _result = _is.read_boolean();
				return _result;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				if (_id
					.equals("IDL:jpl/eda/profile/corba/Server/ProfileServiceException:1.0")) {
					throw ProfileServiceExceptionHelper.read(_ax
						.getInputStream());
				} else
					throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				this._releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("remove", _opsClass);
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		ServerOperations _localServant = (ServerOperations) _so.servant;
		try {
			boolean _result = _localServant.remove(data_item1, data_item2);
			return _result;
		} finally {
			_servant_postinvoke(_so);
		}
	}

	public void destroy() {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				// The false flag requests no response, unlike the other operations here, which
				// pass true.
				OutputStream _os = _request("destroy", false);
				_is = _invoke(_os);
				return;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				// destroy declares no user exception, so any application exception is wrapped in a
				// RuntimeException naming its repository ID.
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

	public void replace(String data_item)
		throws ProfileServiceException {
		while (!this._is_local()) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("replace", true);
				// replace is marshalled like add: one string argument and no result to read.
				_os.write_string(data_item);
				_is = _invoke(_os);
				return;
			} catch (RemarshalException _rx) {
			} catch (ApplicationException _ax) {
				String _id = _ax.getId();
				if (_id
					.equals("IDL:jpl/eda/profile/corba/Server/ProfileServiceException:1.0")) {
					throw ProfileServiceExceptionHelper.read(_ax
						.getInputStream());
				} else
					throw new RuntimeException("Unexpected exception " + _id);
			} finally {
				this._releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("replace", _opsClass);
		if (_so == null) {
			throw new UNKNOWN("local invocations not supported!");
		}
		ServerOperations _localServant = (ServerOperations) _so.servant;
		try {
			_localServant.replace(data_item);
			return;
		} finally {
			_servant_postinvoke(_so);
		}
	}

	/**
	 * Converts ClassNotFoundException to the unchecked NoClassDefFoundError, so the initializer of
	 * _opsClass needs no try block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
