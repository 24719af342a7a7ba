/*
 * Converts Server object references to and from CORBA Any values and marshal streams; every
 * reading path ends in narrow, which yields a usable Server or throws.
 */
package jpl.eda.profile.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Generated from IDL definition of interface "Server"
 */

public final class ServerHelper {
    public static void insert(Any any, Server s) {
        any.insert_Object(s);
    }

    public static Server extract(Any any) {
        return narrow(any.extract_Object());
    }

    public static TypeCode type() {
        return ORB.init().create_interface_tc(id(), "Server");
    }

    public static String id() {
        return "IDL:jpl/eda/profile/corba/Server:1.0";
    }

    public static Server read(InputStream in) {
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, Server s) {
        out.write_Object(s);
    }

    public static Server narrow(org.omg.CORBA.Object obj) {
        if (obj == null) {
            return null;
        }
        // A reference that already implements Server, such as a local one, is returned as is.
        try {
            return (jpl.eda.profile.corba.Server) obj;
        } catch (ClassCastException c) {
            // Otherwise the remote object is asked whether it supports this repository id, and the
            // new stub shares its delegate, so calls use the same connection.
            if (obj._is_a(id())) {
                _ServerStub stub = new _ServerStub();
                stub._set_delegate(((ObjectImpl) obj)._get_delegate());
                return stub;
            }
        }
        // Reached when the object is not a Server.
        throw new BAD_PARAM("Narrow failed");
    }

}
