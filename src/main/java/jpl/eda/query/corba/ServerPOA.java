/*
 * Server-side skeleton that unmarshals requests for the query Server interface and dispatches them
 * to abstract operations that a subclass implements. Each request is routed by name through a
 * static table to a switch case. The case reads the arguments in their IDL order, creates a normal
 * reply, calls the operation and writes its result. A QueryServiceException from an operation
 * replaces the normal reply with an exception reply that carries it, and other exceptions
 * propagate to the ORB.
 */
package jpl.eda.query.corba;

/**
 *	Generated from IDL definition of interface "Server"
 */

public abstract class ServerPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, ServerOperations
{
	/**
	 * Maps each operation name to its switch case, for example retrieveChunk to 6; a new operation
	 * needs both an entry here and a matching case.
	 */
	private static final java.util.Hashtable m_opsHash = new java.util.Hashtable();

	static {
		m_opsHash.put("getQuery", new java.lang.Integer(0));
		m_opsHash.put("close", new java.lang.Integer(1));
		m_opsHash.put("queryDefaultProfileServers", new java.lang.Integer(2));
		m_opsHash.put("queryProfileServers", new java.lang.Integer(3));
		m_opsHash.put("queryProductServer", new java.lang.Integer(4));
		m_opsHash.put("destroy", new java.lang.Integer(5));
		m_opsHash.put("retrieveChunk", new java.lang.Integer(6));
	}

	/**
	 * Reports only this interface and the base object id, with no inherited server id.
	 */
	private String[] ids = { "IDL:jpl/eda/query/corba/Server:1.0","IDL:omg.org/CORBA/Object:1.0"};

	public Server _this()
	{
		return ServerHelper.narrow(_this_object());
	}

	public Server _this(org.omg.CORBA.ORB orb)
	{
		return ServerHelper.narrow(_this_object(orb));
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	throws org.omg.CORBA.SystemException
	{
		org.omg.CORBA.portable.OutputStream _out = null;

		java.lang.Integer opsIndex = (java.lang.Integer)m_opsHash.get(method);

		if ( null == opsIndex )
		{
			// Thrown before any input is read, so an unknown name consumes no request bytes.
			throw new org.omg.CORBA.BAD_OPERATION(method + " not found");
		}

		switch ( opsIndex.intValue() )
		{
			case 0: // getQuery
			{
				// getQuery has no arguments and declares no exception, so the reply is created at
				// once and the query string is written into it.
				_out = handler.createReply();

				_out.write_string(getQuery());
				break;
			}

			case 1: // close
			{
				try
				{
					// Read in declared order, product id then server id; swapping the reads would
					// pass each value to the wrong parameter.
					String _arg0 = _input.read_string();
					String _arg1 = _input.read_string();

					// Created before close runs, so an exception reply can replace it; close
					// returns nothing, so the body stays empty.
					_out = handler.createReply();

					close(_arg0, _arg1);
				}
				catch( jpl.eda.query.corba.ServerPackage.QueryServiceException _ex0 )
				{
					// A new exception reply replaces the prepared normal one, and the exception is
					// marshalled as its body.
					_out = handler.createExceptionReply();
					jpl.eda.query.corba.ServerPackage.QueryServiceExceptionHelper.write(_out,_ex0);
				}
				break;
			}

			case 2: // queryDefaultProfileServers
			{
				try
				{
					String _arg0 = _input.read_string();

					_out = handler.createReply();

					// The returned bytes are marshalled with the raw-data helper.
					jpl.eda.query.corba.ServerPackage.RawDataHelper.write(_out, queryDefaultProfileServers(_arg0));
				}
				catch( jpl.eda.query.corba.ServerPackage.QueryServiceException _ex0 )
				{
					_out = handler.createExceptionReply();
					jpl.eda.query.corba.ServerPackage.QueryServiceExceptionHelper.write(_out,_ex0);
				}
				break;
			}

			case 3: // queryProfileServers
			{
				try
				{
					String _arg0 = _input.read_string();
					// The server id list is a sequence, decoded as a whole by its own helper.
					String[] _arg1 = jpl.eda.query.corba.ServerPackage.serverIDListHelper.read(_input);

					_out = handler.createReply();

					jpl.eda.query.corba.ServerPackage.RawDataHelper.write(_out, queryProfileServers(_arg0, _arg1));
				}
				catch( jpl.eda.query.corba.ServerPackage.QueryServiceException _ex0 )
				{
					_out = handler.createExceptionReply();
					jpl.eda.query.corba.ServerPackage.QueryServiceExceptionHelper.write(_out,_ex0);
				}
				break;
			}

			case 4: // queryProductServer
			{
				try
				{
					String _arg0 = _input.read_string();
					String _arg1 = _input.read_string();

					_out = handler.createReply();

					// The product server's reply is sent back as a plain string, not as raw data.
					_out.write_string(queryProductServer(_arg0, _arg1));
				}
				catch( jpl.eda.query.corba.ServerPackage.QueryServiceException _ex0 )
				{
					_out = handler.createExceptionReply();
					jpl.eda.query.corba.ServerPackage.QueryServiceExceptionHelper.write(_out,_ex0);
				}
				break;
			}

			case 5: // destroy
			{
				// destroy declares no exception and has no try block, so any exception it throws
				// propagates to the ORB after the reply has already been created.
				_out = handler.createReply();

				destroy();
				break;
			}

			case 6: // retrieveChunk
			{
				try
				{
					String _arg0 = _input.read_string();
					// The offset is a 64-bit CORBA long long and numBytes a 32-bit long, read
					// between the two strings; for example, an offset of 5000000000 fits only
					// because it is read with read_longlong.
					long _arg1 = _input.read_longlong();
					int _arg2 = _input.read_long();
					String _arg3 = _input.read_string();

					_out = handler.createReply();

					jpl.eda.query.corba.ServerPackage.RawDataHelper.write(_out, retrieveChunk(_arg0, _arg1, _arg2, _arg3));
				}
				catch( jpl.eda.query.corba.ServerPackage.QueryServiceException _ex0 )
				{
					_out = handler.createExceptionReply();
					jpl.eda.query.corba.ServerPackage.QueryServiceExceptionHelper.write(_out,_ex0);
				}
				break;
			}

		}

		// Every case sets this or throws, and every table index has a case, so it is null only if
		// a table entry lacks a matching case.
		return _out;
	}

	/**
	 * Returns the same array for any POA and object id.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		return ids;
	}

}
