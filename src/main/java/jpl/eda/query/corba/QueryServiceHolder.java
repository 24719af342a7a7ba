/*
 * Holds a QueryService reference for out and inout parameters, reading and writing it through
 * QueryServiceHelper.
 */
package jpl.eda.query.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *	Generated from IDL definition of interface "QueryService"
 */

public final class QueryServiceHolder implements Streamable
{
	/**
	 * Null until it is set by the one-argument constructor, by _read, or by direct assignment.
	 */
	public QueryService value;
	public QueryServiceHolder() {
	}
	public QueryServiceHolder(QueryService initial) {
		value = initial;
	}
	public TypeCode _type()
	{
		return QueryServiceHelper.type();
	}
	public void _read(InputStream in)
	{
		value = QueryServiceHelper.read(in);
	}
	public void _write(OutputStream out)
	{
		QueryServiceHelper.write(out, value);
	}
}
