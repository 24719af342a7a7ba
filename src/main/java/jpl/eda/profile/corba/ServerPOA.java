/*
 * Dispatches incoming remote calls on the profile Server interface to a subclass that supplies the
 * ServerOperations methods. The ORB hands _invoke an operation name and an argument stream. The
 * name is mapped through the shared static table to a case number, and the arguments are read in
 * order. A reply stream is then created and the subclass method is called, and its result, if any,
 * is written to that reply. A ProfileServiceException from the subclass replaces the normal reply
 * with an exception reply carrying the marshalled exception.
 */
package jpl.eda.profile.corba;

import java.util.Hashtable;

import jpl.eda.profile.corba.ServerPackage.ProfileServiceException;
import jpl.eda.profile.corba.ServerPackage.ProfileServiceExceptionHelper;
import jpl.eda.profile.corba.ServerPackage.RawDataHelper;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class ServerPOA extends Servant
	implements InvokeHandler, ServerOperations {
	/**
	 * Maps each operation name to the case number used by the switch in _invoke; it is filled once
	 * in the static block and only read afterwards.
	 */
	private static final Hashtable m_opsHash = new Hashtable();
	/**
	 * Repository IDs returned by _all_interfaces, whatever POA or object ID is passed.
	 */
	private String[] ids = {"IDL:jpl/eda/profile/corba/Server:1.0",
			"IDL:omg.org/CORBA/Object:1.0"};
	static {
		m_opsHash.put("getProfile", new Integer(0));
		m_opsHash.put("add", new Integer(1));
		m_opsHash.put("query", new Integer(2));
		m_opsHash.put("remove", new Integer(3));
		m_opsHash.put("destroy", new Integer(4));
		m_opsHash.put("replace", new Integer(5));
	}

	public Server _this() {
		return ServerHelper.narrow(_this_object());
	}

	public Server _this(ORB orb) {
		return ServerHelper.narrow(_this_object(orb));
	}

	public OutputStream _invoke(String method, InputStream _input,
		ResponseHandler handler) throws SystemException {
		OutputStream _out = null;
		Integer opsIndex = (Integer) m_opsHash.get(method);
		if (null == opsIndex) {
			// A name missing from the table is rejected with a CORBA system exception instead of
			// being ignored.
			throw new BAD_OPERATION(method + " not found");
		}
		switch (opsIndex.intValue()) {
		case 0: {
			try {
				String _arg0 = _input.read_string();
				// The normal reply is created before the call; if getProfile throws, the catch
				// below discards it and builds an exception reply instead.
				_out = handler.createReply();
				byte[] _result = getProfile(_arg0);
				RawDataHelper.write(_out, _result);
			} catch (ProfileServiceException _ex0) {
				_out = handler.createExceptionReply();
				ProfileServiceExceptionHelper.write(_out, _ex0);
			}
		}
			break;
		case 1: {
			try {
				String _arg0 = _input.read_string();
				_out = handler.createReply();
				add(_arg0);
			} catch (ProfileServiceException _ex0) {
				_out = handler.createExceptionReply();
				ProfileServiceExceptionHelper.write(_out, _ex0);
			}
		}
			break;
		case 2: {
			try {
				String _arg0 = _input.read_string();
				_out = handler.createReply();
				byte[] _result = query(_arg0);
				RawDataHelper.write(_out, _result);
			} catch (ProfileServiceException _ex0) {
				_out = handler.createExceptionReply();
				ProfileServiceExceptionHelper.write(_out, _ex0);
			}
		}
			break;
		case 3: {
			try {
				String _arg0 = _input.read_string();
				// Arguments are read in the same order the stub writes them: the first string,
				// then the second.
				String _arg1 = _input.read_string();
				_out = handler.createReply();
				boolean _result = remove(_arg0, _arg1);
				_out.write_boolean(_result);
			} catch (ProfileServiceException _ex0) {
				_out = handler.createExceptionReply();
				ProfileServiceExceptionHelper.write(_out, _ex0);
			}
		}
			break;
		case 4: {
			// destroy takes no arguments and declares no exception, so it has no try block, and
			// its reply carries no body.
			_out = handler.createReply();
			destroy();
		}
			break;
		case 5: {
			try {
				String _arg0 = _input.read_string();
				_out = handler.createReply();
				replace(_arg0);
			} catch (ProfileServiceException _ex0) {
				_out = handler.createExceptionReply();
				ProfileServiceExceptionHelper.write(_out, _ex0);
			}
		}
			break;
		}
		return _out;
	}

	public String[] _all_interfaces(POA poa, byte[] obj_id) {
		return ids;
	}
}
