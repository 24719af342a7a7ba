/*
 * Carries a byte array for CORBA out and inout parameters; _read and _write use ByteArrayHelper's
 * length-prefixed format, so value is replaced on read and must be non-null on write.
 */
package jpl.eda.ServerPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *	Generated from IDL definition of alias "ByteArray"
 */
public final class ByteArrayHolder
	implements Streamable
{
	 public byte[] value;

	public ByteArrayHolder()
	{
	}
	public ByteArrayHolder(byte[] initial)
	{
		value = initial;
	}
	public TypeCode _type()
	{
		return ByteArrayHelper.type();
	}
	public void _read(InputStream istream)
	{
		value = ByteArrayHelper.read(istream);
	}
	public void _write(OutputStream ostream)
	{
		ByteArrayHelper.write(ostream,value);
	}
}
