/*
 * Holds a TestServer reference as a CORBA Streamable for out and inout parameters, passing type,
 * read and write to TestServerHelper.
 */
package jpl.eda.console;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *	Generated from IDL interface "TestServer"
 */
public final class TestServerHolder
	implements Streamable
{
	 public TestServer value;

	public TestServerHolder()
	{
	}
	public TestServerHolder(TestServer initial)
	{
		value = initial;
	}
	public TypeCode _type()
	{
		return TestServerHelper.type();
	}
	public void _read(InputStream istream)
	{
		value = TestServerHelper.read(istream);
	}
	public void _write(OutputStream ostream)
	{
		TestServerHelper.write(ostream,value);
	}
}
