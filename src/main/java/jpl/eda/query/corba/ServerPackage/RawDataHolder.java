/*
 * Streamable wrapper around a byte array so RawData can be passed as an out or inout value; _read
 * replaces value with an array decoded by RawDataHelper, and _write sends the current array.
 */
package jpl.eda.query.corba.ServerPackage;

//--------------------------------------------------------------------------
//
// jpl.eda.query.corba.ServerPackage.RawDataHolder
//
//--------------------------------------------------------------------------
/** <p>Holder class.</p>
 *
 * @see         jpl.eda.query.corba.ServerPackage.RawDataHelper
 *
 **/
public final class RawDataHolder implements org.omg.CORBA.portable.Streamable {

/**
 * Null until it is set by the constructor or by _read.
 */
public byte[] value;

public RawDataHolder()
{
}

public RawDataHolder(byte[] initial)
{
	value = initial;
}

public org.omg.CORBA.TypeCode _type()
{
	return RawDataHelper.type();
}

public void _read(org.omg.CORBA.portable.InputStream in)
{
	value = RawDataHelper.read(in);
}

public void _write(org.omg.CORBA.portable.OutputStream out)
{
	RawDataHelper.write(out, value);
}

} // RawDataHolder
