/*
 * Streamable wrapper that lets a QueryServiceException travel as an out or inout value, taking its
 * type code and its stream reads and writes from QueryServiceExceptionHelper.
 */
package jpl.eda.query.corba.ServerPackage;

//--------------------------------------------------------------------------
//
// jpl.eda.query.corba.ServerPackage.QueryServiceExceptionHolder
//
//--------------------------------------------------------------------------
/** <p>Holder class.</p>
 *
 * @see         jpl.eda.query.corba.ServerPackage.QueryServiceException
 *
 *
 **/
public final class QueryServiceExceptionHolder implements org.omg.CORBA.portable.Streamable {

public QueryServiceException value;

public QueryServiceExceptionHolder()
{}

public QueryServiceExceptionHolder(QueryServiceException initial)
{
	value = initial;
}

public org.omg.CORBA.TypeCode _type()
{
	return QueryServiceExceptionHelper.type();
}
	
public void _read(org.omg.CORBA.portable.InputStream in)
{
	// Replaces value with a newly decoded exception; this fails with MARSHAL if the leading id
	// does not match.
	value = QueryServiceExceptionHelper.read(in);
}

public void _write(org.omg.CORBA.portable.OutputStream out)
{
	QueryServiceExceptionHelper.write(out, value);
}
	
}
