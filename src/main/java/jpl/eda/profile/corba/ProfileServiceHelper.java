package jpl.eda.profile.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Generated from IDL definition of interface "ProfileService"
 */

public final class ProfileServiceHelper
{
  /**
   * Stores the reference as a plain CORBA object; extract narrows it back.
   */
  public static void insert(Any any, ProfileService s)
	{
    any.insert_Object(s);
  }

  /**
   * A null object in the Any gives null; an object of another type throws BAD_PARAM.
   */
  public static ProfileService extract(Any any)
	{
    return narrow(any.extract_Object());
  }

  public static TypeCode type()
	{
    // Builds the TypeCode through the ORB returned by ORB.init() on every call.
    return ORB.init().create_interface_tc(id(), "ProfileService");
  }

  /**
   * Must match the first entry of ProfileServicePOA.ids, or narrowing remote references fails.
   */
  public static String id()
	{
    return "IDL:jpl/eda/profile/corba/ProfileService:1.0";
  }

  public static ProfileService read(InputStream in)
	{
    return narrow(in.read_Object());
  }

  public static void write(OutputStream out, ProfileService s)
	{
    out.write_Object(s);
  }

  /**
   * Returns null for null, the same object if it already implements ProfileService, or a new stub
   * for a remote reference that confirms the repository id.
   */
  public static ProfileService narrow(org.omg.CORBA.Object obj)
	{
    if (obj == null)
		{
			return null;
		}
    try
		{
			return (ProfileService)obj;
		}
    catch (ClassCastException c)
		{
      // _is_a may make a remote call to ask the object about its type.
      if (obj._is_a(id()))
			{
				_ProfileServiceStub stub = new _ProfileServiceStub();
				// The stub reuses the original reference's delegate, so both reach the same remote
				// object.
				stub._set_delegate(((ObjectImpl)obj)._get_delegate());
				return stub;
      }
    }
    throw new BAD_PARAM("Narrow failed");
  }
}
