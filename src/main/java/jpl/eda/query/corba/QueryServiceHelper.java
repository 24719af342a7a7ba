/*
 * Converts QueryService references to and from CORBA Any values and streams. Extract and read both
 * pass the raw reference through narrow, so callers get a typed reference, null, or a BAD_PARAM
 * failure.
 */
package jpl.eda.query.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Generated from IDL definition of interface "QueryService"
 */

public final class QueryServiceHelper
{
  public static void insert(Any any, QueryService s)
	{
    any.insert_Object(s);
  }

  public static QueryService extract(Any any)
	{
    return narrow(any.extract_Object());
  }

  public static TypeCode type()
	{
    // Builds the interface TypeCode on every call from the no-argument singleton ORB, pairing the
    // repository id with the bare interface name.
    return ORB.init().create_interface_tc(id(), "QueryService");
  }

  public static String id()
	{
    return "IDL:jpl/eda/query/corba/QueryService:1.0";
  }

  public static QueryService read(InputStream in)
	{
    return narrow(in.read_Object());
  }

  public static void write(OutputStream out, QueryService s)
	{
    out.write_Object(s);
  }

  public static QueryService narrow(org.omg.CORBA.Object obj)
	{
    if (obj == null)
		{
			return null;
		}
    try
		{
			// A local servant or an existing stub already implements the interface, so the cast
			// succeeds with no remote check.
			return (QueryService)obj;
		}
    catch (ClassCastException c)
		{
      // Otherwise asks the object, possibly remotely, whether it supports this repository id; if
      // it does, a fresh stub shares the object's delegate and so its connection.
      if (obj._is_a(id()))
			{
				_QueryServiceStub stub = new _QueryServiceStub();
				stub._set_delegate(((ObjectImpl)obj)._get_delegate());
				return stub;
      }
    }
    // Reached only when the cast fails and the object does not claim the id.
    throw new BAD_PARAM("Narrow failed");
  }
}
