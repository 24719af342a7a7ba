package jpl.eda.query.corba;

import jpl.eda.query.corba.ServerPackage.QueryServiceException;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

/**
 *	Generated from IDL definition of interface "Server"
 */
public class ServerPOATie extends jpl.eda.query.corba.ServerPOA
{
	/**
	 * Each operation forwards here unchanged; a null delegate causes a NullPointerException.
	 */
	private ServerOperations _delegate;

	/**
	 * Stored only by the two-argument constructor; returned by _default_POA() when set.
	 */
	private POA _poa;
	public ServerPOATie(jpl.eda.query.corba.ServerOperations delegate)
	{
		_delegate = delegate;
	}
	public ServerPOATie(jpl.eda.query.corba.ServerOperations delegate, POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}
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
	public Server _this()
	{
		return ServerHelper.narrow(_this_object());
	}
	public Server _this(ORB orb)
	{
		return ServerHelper.narrow(_this_object(orb));
	}
	public ServerOperations _delegate()
	{
		return _delegate;
	}
	/**
	 * Swapping the delegate redirects all later calls to the new implementation.
	 */
	public void _delegate(ServerOperations delegate)
	{
		_delegate = delegate;
	}
	// idl method getQuery()
	public java.lang.String getQuery()
	{
		return _delegate.getQuery();
	} // getQuery
	// idl method close()
	public void close(String productID, String serverID) throws QueryServiceException
	{
		// A QueryServiceException thrown by the delegate passes through, and ServerPOA sends it as
		// an exception reply.
		_delegate.close(productID, serverID);
	} // close
	// idl method queryDefaultProfileServers()
	public byte[] queryDefaultProfileServers(String xmlRequest) throws QueryServiceException
	{
		return _delegate.queryDefaultProfileServers(xmlRequest);
	} // queryDefaultProfileServers
	// idl method queryProfileServers()
	public byte[] queryProfileServers(String xmlRequest, String[] serverIDs) throws QueryServiceException
	{
		return _delegate.queryProfileServers(xmlRequest, serverIDs);
	} // queryProfileServers
	// idl method queryProductServer()
	public String queryProductServer(String xmlRequest, String serverID) throws QueryServiceException
	{
		return _delegate.queryProductServer(xmlRequest, serverID);
	} // queryProductServer
	// idl method destroy()
	public void destroy()
	{
		// Declares no user exception, so any failure reaches the ORB as a system exception.
		_delegate.destroy();
	} // destroy
	// idl method retrieveChunk()
	public byte[] retrieveChunk(String productID, long offset, int numBytes, String serverID) throws QueryServiceException
	{
		// The offset is 64-bit and the byte count is 32-bit; both are passed on unchecked.
		return _delegate.retrieveChunk(productID, offset, numBytes, serverID);
	} // retrieveChunk
}
