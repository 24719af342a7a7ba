/*
 * Tie servant that serves any QueryServiceOperations implementation without subclassing the
 * skeleton. Each operation forwards to a replaceable delegate, while QueryServicePOA handles
 * request dispatch and reference creation.
 */
package jpl.eda.query.corba;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

/**
 *	Generated from IDL definition of interface "QueryService"
 */

public class QueryServicePOATie extends QueryServicePOA
{
	/**
	 * Not null-checked, so a null delegate makes each forwarded call throw NullPointerException.
	 */
	private QueryServiceOperations _delegate;

	/**
	 * Stored only by the two-argument constructor; returned by _default_POA() when set.
	 */
	private POA _poa;
	public QueryServicePOATie(QueryServiceOperations delegate)
	{
		_delegate = delegate;
	}
	public QueryServicePOATie(QueryServiceOperations delegate, POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}
	public POA _default_POA()
	{
		// Uses the inherited Servant default when no POA was given to the constructor.
		if (_poa != null)
		{
			return _poa;
		}
		else
		{
			return super._default_POA();
		}
	}
	public QueryService _this()
	{
		return QueryServiceHelper.narrow(_this_object());
	}
	public QueryService _this(ORB orb)
	{
		return QueryServiceHelper.narrow(_this_object(orb));
	}
	public QueryServiceOperations _delegate()
	{
		return _delegate;
	}
	/**
	 * Replacing the delegate redirects later calls without activating the servant again.
	 */
	public void _delegate(QueryServiceOperations delegate)
	{
		_delegate = delegate;
	}
	public void controlAsync(byte[] command)
	{
		_delegate.controlAsync(command);
	} // controlAsync

	public String getServerInterfaceName()
	{
		return _delegate.getServerInterfaceName();
	} // getServerInterfaceName

	public byte[] control(byte[] command)
	{
		return _delegate.control(command);
	} // control

	public jpl.eda.query.corba.Server createServer()
	{
		return _delegate.createServer();
	} // createServer

}
