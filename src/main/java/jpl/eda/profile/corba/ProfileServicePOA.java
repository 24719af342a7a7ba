/*
 * Base class for the profile service's CORBA servant: a subclass supplies the
 * ProfileServiceOperations methods, and this class turns each incoming request into a call on one
 * of them. _invoke looks the operation name up in a shared table, reads any byte-array argument,
 * creates the reply, calls the operation and writes its result onto the reply. _this gives the
 * servant's object reference, narrowed through ProfileServiceHelper.
 */
package jpl.eda.profile.corba;

import jpl.eda.ServerPackage.ByteArrayHelper;

/**
 *	Generated from IDL definition of interface "ProfileService"
 */

public abstract class ProfileServicePOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, ProfileServiceOperations
{
	/**
	 * Maps each operation name a client may send to its case in _invoke; static, so it is filled
	 * once and shared by every servant.
	 */
	private static final java.util.Hashtable m_opsHash = new java.util.Hashtable();

	static {
		m_opsHash.put("controlAsync", new java.lang.Integer(0));
		m_opsHash.put("getServerInterfaceName", new java.lang.Integer(1));
		m_opsHash.put("control", new java.lang.Integer(2));
		m_opsHash.put("createServer", new java.lang.Integer(3));
	}

	/**
	 * Returned by _all_interfaces; listing jpl/eda/Server as well lets clients treat this object
	 * as a generic server.
	 */
	private String[] ids = { "IDL:jpl/eda/profile/corba/ProfileService:1.0","IDL:omg.org/CORBA/Object:1.0","IDL:jpl/eda/Server:1.0"};

	public ProfileService _this()
	{
		return ProfileServiceHelper.narrow(_this_object());
	}

	public ProfileService _this(org.omg.CORBA.ORB orb)
	{
		return ProfileServiceHelper.narrow(_this_object(orb));
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	throws org.omg.CORBA.SystemException
	{
		org.omg.CORBA.portable.OutputStream _out = null;

		java.lang.Integer opsIndex = (java.lang.Integer)m_opsHash.get(method);

		// A name missing from the table becomes BAD_OPERATION for the caller instead of an empty
		// reply.
		if ( null == opsIndex )
		{
			throw new org.omg.CORBA.BAD_OPERATION(method + " not found");
		}

		switch ( opsIndex.intValue() )
		{
			case 0: // controlAsync
			{
				byte[] _arg0 = ByteArrayHelper.read(_input);

				_out = handler.createReply();

				// Nothing is written after this call, so the reply carries no result.
				controlAsync(_arg0);
				break;
			}

			case 1: // getServerInterfaceName
			{
				_out = handler.createReply();

				_out.write_string(getServerInterfaceName());
				break;
			}

			case 2: // control
			{
				byte[] _arg0 = ByteArrayHelper.read(_input);

				_out = handler.createReply();

				ByteArrayHelper.write(_out, control(_arg0));
				break;
			}

			case 3: // createServer
			{
				_out = handler.createReply();

				// The new Server goes back as an object reference, not a copy of its state.
				ServerHelper.write(_out, createServer());
				break;
			}

		}

		// Each table entry has a case that creates a reply, so a known operation never returns
		// null here.
		return _out;
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		return ids;
	}

}
