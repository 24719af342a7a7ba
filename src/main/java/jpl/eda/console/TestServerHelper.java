/*
 * Converts between TestServer and CORBA Any values and streams. Every path goes through narrow. If
 * the object already implements TestServer, narrow returns it unchanged. If the remote object
 * reports this repository id, narrow wraps it in a stub that shares its delegate. In any other
 * case it throws BAD_PARAM.
 */
package jpl.eda.console;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Generated from IDL interface "TestServer"
 */
public final class TestServerHelper
{
	public static void insert(Any a, TestServer that)
	{
		a.insert_Object(that);
	}
	public static TestServer extract(Any a)
	{
		return narrow(a.extract_Object());
	}
	public static TypeCode type()
	{
		// Builds a new interface TypeCode from the repository id on each call.
		return ORB.init().create_interface_tc(id(),"TestServer");
	}

	public static String id() { return _id; }

	private final static String _id = "IDL:jpl/eda/console/TestServer:1.0";


	public static TestServer read(InputStream istream)
	{
		return narrow(istream.read_Object());
	}
	public static void write(OutputStream ostream, TestServer value)
	{
		ostream.write_Object(value);
	}
	public static TestServer narrow(org.omg.CORBA.Object obj)
	{
		// A null reference passes through as null, so reading a nil object gives null.
		if (obj == null) return null;
		if (obj instanceof TestServer) return(TestServer)obj;
		else if (obj._is_a(id()))
		{
			_TestServerStub stub = new _TestServerStub();
			stub._set_delegate(((ObjectImpl)obj)._get_delegate());
			return(TestServer)stub;
		}
		throw new BAD_PARAM("Narrow failed");
	}
}
