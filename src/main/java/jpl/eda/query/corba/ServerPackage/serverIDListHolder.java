/*
 * Streamable wrapper around a String array so serverIDList can be passed as an out or inout value,
 * with its type code and encoding taken from serverIDListHelper.
 */
package jpl.eda.query.corba.ServerPackage;

//--------------------------------------------------------------------------
//
// jpl.eda.query.corba.ServerPackage.serverIDListHolder
//
//--------------------------------------------------------------------------
/** <p>Holder class.</p>
 *
 * @see         jpl.eda.query.corba.ServerPackage.serverIDListHelper
 *
 **/
public final class serverIDListHolder implements org.omg.CORBA.portable.Streamable {

public String[] value;

public serverIDListHolder()
{
}

public serverIDListHolder(String[] initial)
{
	value = initial;
}

public org.omg.CORBA.TypeCode _type()
{
	return serverIDListHelper.type();
}
	
public void _read(org.omg.CORBA.portable.InputStream in)
{
	// Each read allocates a new array and does not fill the one already held.
	value = serverIDListHelper.read(in);
}

public void _write(org.omg.CORBA.portable.OutputStream out)
{
	serverIDListHelper.write(out, value);
}	
	
}
