/*
 * Maps the serverIDList alias, an unbounded sequence of unbounded strings, between Java String
 * arrays and CORBA streams or Any values. write sends the element count and then each string in
 * array order. read uses the count to size the array and then reads that many strings back.
 */
package jpl.eda.query.corba.ServerPackage;

//--------------------------------------------------------------------------
//
// jpl.eda.query.corba.ServerPackage.serverIDListHelper
//
//--------------------------------------------------------------------------
/** <p>Helper class.</p>
 *
 **/

public final class serverIDListHelper {

private static org.omg.CORBA.TypeCode _type = org.omg.CORBA.ORB.init().create_alias_tc(id(), "serverIDList", org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().create_string_tc(0)));

public static void insert(org.omg.CORBA.Any a, String that[])
{
	a.type(type());
	org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
	write(out,that);
}

public static String[] extract(org.omg.CORBA.Any a)
{
	org.omg.CORBA.portable.InputStream in = a.create_input_stream();
	return read(in);
}

public static org.omg.CORBA.TypeCode type()
{
	return _type;
}

public static java.lang.String id()
{
	return "IDL:jpl/eda/query/corba/Server/serverIDList:1.0";
}

public static String[] read(org.omg.CORBA.portable.InputStream in)
{
	  // For {"a", "b"} the stream carries 2, "a", "b", and read returns the same two-element
	  // array.
	  int tmpLength = in.read_long();
	  String[] __result = new String[tmpLength];
	  for (int i = 0; i < __result.length; i++)
		  __result[i] = in.read_string();
	  return __result;
}

public static void write(org.omg.CORBA.portable.OutputStream out, String[] s)
{
	out.write_long(s.length);
	for (int i = 0; i < s.length; i++)
		out.write_string(s[i]);
}

}
