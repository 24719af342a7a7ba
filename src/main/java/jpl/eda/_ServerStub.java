/*
 * Client side of Server: ServerHelper.narrow places one of these over a reference's delegate. Each
 * of its three operations marshals its arguments, sends a request and unmarshals the reply. The
 * static _opsClass, resolved once when the class loads, is what the local path hands to
 * _servant_preinvoke to get a servant that can be cast to ServerOperations.
 */
package jpl.eda;

/**
 * Client-side CORBA stub for Server. Each operation uses the remote path while the object is
 * not co-located, and otherwise calls the servant directly.
 */
public class _ServerStub
    extends org.omg.CORBA.portable.ObjectImpl
    implements Server
{
    private String [] ids = {
        "IDL:jpl/eda/Server:1.0", 
        "IDL:omg.org/CORBA/Object:1.0"
        };
    public String[] _ids()
    {
        return ids;
    }
    /**
     * serverOperationsClass has no initializer of its own, so the value stored here while
     * _opsClass is initialized is not reset afterwards; if the interface can't be loaded, class
     * initialization fails with NoClassDefFoundError.
     */
    public static final Class _opsClass = 
        (_ServerStub.serverOperationsClass == null 
            ? (_ServerStub.serverOperationsClass = loadClass("jpl.eda.ServerOperations")) 
            : _ServerStub.serverOperationsClass);
    static Class serverOperationsClass;
    public void controlAsync(byte [] command)
    {
        // A RemarshalException falls into the empty catch and loops, so the request is rebuilt and
        // resent; the loop test runs again too, moving to the local path if the object has become
        // co-located.
        while(!_is_local())
        {
            org.omg.CORBA.portable.InputStream _is = null;
            try
            {
                // false asks for no reply, matching a oneway call, so the method returns right
                // after _invoke without reading response data.
                org.omg.CORBA.portable.OutputStream _os = _request("controlAsync", false);
                jpl.eda.ServerPackage.ByteArrayHelper.write(_os, command);
                _is = _invoke(_os);
                return;
            }

            catch(org.omg.CORBA.portable.RemarshalException _rx){}
            catch(org.omg.CORBA.portable.ApplicationException _ax)
            {
                String _id = _ax.getId();
                // No user exception is declared for this operation, so any that arrives is
                // reported only by its repository ID.
                throw new RuntimeException("Unexpected exception " + _id);
            }
            finally
            {
                // Runs on return, retry and throw alike, handing back whatever reply stream was
                // obtained, possibly null.
                _releaseReply(_is);
            }
        }

        org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("controlAsync", _opsClass);
        // A null ServantObject means the ORB declined the local call; it is reported as UNKNOWN,
        // not retried remotely.
        if(_so == null)
            throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
        ServerOperations _localServant = (ServerOperations)_so.servant;

        try
        {
            _localServant.controlAsync(command);

        } 
        finally
        {
            // Paired with _servant_preinvoke on every path, so the ORB can release the servant
            // even if the call throws.
            _servant_postinvoke(_so);
        }

    }
    public String getServerInterfaceName()
    {
        String _result;
        while(!_is_local())
        {
            org.omg.CORBA.portable.InputStream _is = null;
            try
            {
                // true expects a reply, from which the string result is read.
                org.omg.CORBA.portable.OutputStream _os = _request("getServerInterfaceName", true);
                _is = _invoke(_os);
                _result = _is.read_string();
                return _result;
            }

            catch(org.omg.CORBA.portable.RemarshalException _rx){}
            catch(org.omg.CORBA.portable.ApplicationException _ax)
            {
                String _id = _ax.getId();
                throw new RuntimeException("Unexpected exception " + _id);
            }
            finally
            {
                _releaseReply(_is);
            }
        }

        org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("getServerInterfaceName", _opsClass);
        if(_so == null)
            throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
        ServerOperations _localServant = (ServerOperations)_so.servant;

        try
        {
            _result = _localServant.getServerInterfaceName();

        } 
        finally
        {
            _servant_postinvoke(_so);
        }

        return _result;
    }
    public byte [] control(byte [] command)
    {
        byte [] _result;
        while(!_is_local())
        {
            org.omg.CORBA.portable.InputStream _is = null;
            try
            {
                org.omg.CORBA.portable.OutputStream _os = _request("control", true);
                jpl.eda.ServerPackage.ByteArrayHelper.write(_os, command);
                _is = _invoke(_os);
                // The reply carries the result in ByteArrayHelper's format: a length, then that
                // many bytes.
                _result = jpl.eda.ServerPackage.ByteArrayHelper.read(_is);
                return _result;
            }

            catch(org.omg.CORBA.portable.RemarshalException _rx){}
            catch(org.omg.CORBA.portable.ApplicationException _ax)
            {
                String _id = _ax.getId();
                throw new RuntimeException("Unexpected exception " + _id);
            }
            finally
            {
                _releaseReply(_is);
            }
        }

        org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("control", _opsClass);
        if(_so == null)
            throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
        ServerOperations _localServant = (ServerOperations)_so.servant;

        try
        {
            _result = _localServant.control(command);

        } 
        finally
        {
            _servant_postinvoke(_so);
        }

        return _result;
    }
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }

        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }

    }
}
