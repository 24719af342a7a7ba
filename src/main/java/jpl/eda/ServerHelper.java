/*
 * Converts between generic CORBA object references and the Server type. narrow checks or wraps a
 * reference, and the Any, stream and TypeCode methods all go through it or through the repository
 * ID that id() returns.
 */
package jpl.eda;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Generated from IDL interface "Server"
 */
public final class ServerHelper
{
	public static void insert(Any a, Server that)
	{
		a.insert_Object(that);
	}
	public static Server extract(Any a)
	{
		return narrow(a.extract_Object());
	}
	/**
	 * Builds a new interface TypeCode from the singleton ORB on each call; nothing is cached.
	 */
	public static TypeCode type()
	{
		return ORB.init().create_interface_tc(id(),"Server");
	}

	public static String id() { return _id; }

	private final static String _id = "IDL:jpl/eda/Server:1.0";


	public static Server read(InputStream istream)
	{
		return narrow(istream.read_Object());
	}
	public static void write(OutputStream ostream, Server value)
	{
		ostream.write_Object(value);
	}
	public static Server narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null) return null;
		if (obj instanceof Server) return(Server)obj;
		else if (obj._is_a(id()))
		{
			// _is_a may ask the remote object itself; when the answer is yes, a new stub shares
			// the reference's delegate, so its calls reach the same target.
			_ServerStub stub = new _ServerStub();
			stub._set_delegate(((ObjectImpl)obj)._get_delegate());
			return(Server)stub;
		}
		throw new BAD_PARAM("Narrow failed");
	}
}
