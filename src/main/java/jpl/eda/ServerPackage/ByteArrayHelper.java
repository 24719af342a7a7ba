/*
 * Marshals byte arrays as a length-prefixed octet sequence: write emits the length as a CORBA long
 * followed by the bytes, and read reverses it. The Any and Holder paths go through these two
 * methods, and type() supplies the alias TypeCode, cached in _type.
 */
package jpl.eda.ServerPackage;

//--------------------------------------------------------------------------
//
// jpl.eda.ServerPackage.ByteArrayHelper
//
//--------------------------------------------------------------------------
/** <p>Helper class.</p>
 *
 **/

public final class ByteArrayHelper {
 
private static org.omg.CORBA.TypeCode _type;
public static void insert(org.omg.CORBA.Any a, byte that[])
{
	a.type(type());
	org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
	write(out,that);
}

public static byte[] extract(org.omg.CORBA.Any a)
{
	org.omg.CORBA.portable.InputStream in = a.create_input_stream();
	return read(in);
}

public static org.omg.CORBA.TypeCode type()
{
	// Built on first use, after the ORB classes have been chosen (see util.CORBAMgr).
	if (_type == null)
		_type = org.omg.CORBA.ORB.init().create_alias_tc(id(), "ByteArray", org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.from_int(10))));
	return _type;
}

public static java.lang.String id()
{
	return "IDL:jpl/eda/Server/ByteArray:1.0";
}

public static byte[] read(org.omg.CORBA.portable.InputStream in)
{
	  // The length read sizes the array directly, so a negative length makes new byte[] throw
	  // NegativeArraySizeException.
	  int tmpLength = in.read_long();
	  byte[] __result = new byte[tmpLength];
	  in.read_octet_array(__result, 0, tmpLength);
	  return __result;
}

public static void write(org.omg.CORBA.portable.OutputStream out, byte[] s)
{
	// A null array throws NullPointerException here.
	out.write_long(s.length);
	out.write_octet_array(s, 0, s.length);
}

}
