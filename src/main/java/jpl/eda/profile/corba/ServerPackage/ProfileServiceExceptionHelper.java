/*
 * Marshals ProfileServiceException for CORBA streams and Any values. write puts the repository id
 * and then errorInfo as two strings, and read expects them in that same order, so both methods
 * must change together.
 */
package jpl.eda.profile.corba.ServerPackage;

//--------------------------------------------------------------------------
//
// jpl.eda.profile.corba.ServerPackage.ProfileServiceExceptionHelper
//
//--------------------------------------------------------------------------
/** <p>Helper class.</p>
 *
 * @see         jpl.eda.profile.corba.ServerPackage.ProfileServiceException
 *
 *
 **/
public final class ProfileServiceExceptionHelper {
 
/**
 * Built once at class load with the ORB from ORB.init(). The single member errorInfo is an
 * unbounded string, since a bound of 0 means no limit.
 */
private static org.omg.CORBA.TypeCode _type = org.omg.CORBA.ORB.init().create_exception_tc(id(), "ProfileServiceException", new org.omg.CORBA.StructMember[]{
	new org.omg.CORBA.StructMember("errorInfo",org.omg.CORBA.ORB.init().create_string_tc(0),null)
});

public static void insert(org.omg.CORBA.Any a, ProfileServiceException that)
{
	a.type(type());
	org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
	write(out,that);
}

public static ProfileServiceException extract(org.omg.CORBA.Any a)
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
	return "IDL:jpl/eda/profile/corba/Server/ProfileServiceException:1.0";
}

public static ProfileServiceException read(org.omg.CORBA.portable.InputStream in)
{
	ProfileServiceException result = new ProfileServiceException();
	// Throws MARSHAL when the leading string is not this exception's id, so data for another
	// exception is not read as this one.
	if (!in.read_string().equals(id())) throw new org.omg.CORBA.MARSHAL("wrong id");
	result.errorInfo = in.read_string();
	return result;
}

public static void write(org.omg.CORBA.portable.OutputStream out, ProfileServiceException s)
{
	out.write_string(id());
	out.write_string(s.errorInfo);
}

}
