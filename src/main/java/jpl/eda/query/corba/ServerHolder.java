/*
 * Holds a query Server reference for out and inout parameters, reading and writing it through
 * ServerHelper.
 */
package jpl.eda.query.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *	Generated from IDL definition of interface "Server"
 */

public final class ServerHolder implements Streamable
{
	/**
	 * Null until it is set by the one-argument constructor, by _read, or by direct assignment.
	 */
	public Server value;
	public ServerHolder() {
	}
	public ServerHolder(Server initial) {
		value = initial;
	}
	public TypeCode _type()
	{
		return ServerHelper.type();
	}
	public void _read(InputStream in)
	{
		value = ServerHelper.read(in);
	}
	public void _write(OutputStream out)
	{
		ServerHelper.write(out, value);
	}
}
