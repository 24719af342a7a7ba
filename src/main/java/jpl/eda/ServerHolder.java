/*
 * Carries a Server reference for CORBA out and inout parameters, reading and writing it as an
 * object reference through ServerHelper, which also supplies its TypeCode.
 */
package jpl.eda;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *	Generated from IDL interface "Server"
 */
public final class ServerHolder
	implements Streamable
{
	 public Server value;

	public ServerHolder()
	{
	}
	public ServerHolder(Server initial)
	{
		value = initial;
	}
	public TypeCode _type()
	{
		return ServerHelper.type();
	}
	public void _read(InputStream istream)
	{
		value = ServerHelper.read(istream);
	}
	public void _write(OutputStream ostream)
	{
		ServerHelper.write(ostream,value);
	}
}
