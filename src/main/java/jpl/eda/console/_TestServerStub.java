/*
 * Acts as the client-side CORBA stub for TestServer. Each operation first tries a remote call: it
 * opens a request, marshals the arguments, invokes, unmarshals any result and then releases the
 * reply. When the object reference is local, it calls the servant directly between
 * _servant_preinvoke and _servant_postinvoke. The remote path runs inside a loop so that a
 * RemarshalException retries the call, and an ApplicationException is turned into a
 * RuntimeException carrying its repository id.
 */
package jpl.eda.console;

public class _TestServerStub
    extends org.omg.CORBA.portable.ObjectImpl
    implements TestServer
{
    /**
     * Lists the repository ids the object supports, TestServer first, followed by the generic
     * CORBA Object and the Server interface; _ids hands out this array itself.
     */
    private String [] ids = {
        "IDL:jpl/eda/console/TestServer:1.0", 
        "IDL:omg.org/CORBA/Object:1.0", 
        "IDL:jpl/eda/Server:1.0"
        };
    public String[] _ids()
    {
        return ids;
    }
    /**
     * Static fields are set up in text order, and testServerOperationsClass is declared below with
     * no initializer, so it is still null here. loadClass therefore runs once, and the loaded
     * class is stored in both fields.
     */
    public static final Class _opsClass = 
        (_TestServerStub.testServerOperationsClass == null 
            ? (_TestServerStub.testServerOperationsClass = loadClass("jpl.eda.console.TestServerOperations")) 
            : _TestServerStub.testServerOperationsClass);
    static Class testServerOperationsClass;
    public void controlAsync(byte [] command)
    {
        // Retries the remote call until it returns or throws. A RemarshalException is caught with
        // an empty handler, so control goes back to the loop test, which also sends the call down
        // the local path if the reference has since become local.
        while(!_is_local())
        {
            org.omg.CORBA.portable.InputStream _is = null;
            try
            {
                // false tells the ORB that no response is expected. controlAsync, echo and crash
                // are sent this way, while getServerInterfaceName, control and next pass true and
                // read a reply.
                org.omg.CORBA.portable.OutputStream _os = _request("controlAsync", false);
                jpl.eda.ServerPackage.ByteArrayHelper.write(_os, command);
                _is = _invoke(_os);
                return;
            }

            catch(org.omg.CORBA.portable.RemarshalException _rx){}
            catch(org.omg.CORBA.portable.ApplicationException _ax)
            {
                String _id = _ax.getId();
                throw new RuntimeException("Unexpected exception " + _id);
            }
            finally
            {
                // Runs on every exit from the try, including a retry; _is is still null when
                // _invoke did not return, and that null is passed on as is.
                _releaseReply(_is);
            }
        }

        org.omg.CORBA.portable.ServantObject _so = 
        _servant_preinvoke("controlAsync", _opsClass);
        // A null ServantObject means the servant could not be reached locally; the method then
        // fails with UNKNOWN instead of falling back to a remote call.
        if(_so == null)
            throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
        TestServerOperations _localServant = (TestServerOperations)_so.servant;

        try
        {
            _localServant.controlAsync(command);

        } 
        finally
        {
            // Sits in a finally block so that the preinvoke is always paired with a postinvoke,
            // even when the servant throws.
            _servant_postinvoke(_so);
        }

    }
    public void echo(String msg)
    {
        while(!_is_local())
        {
            org.omg.CORBA.portable.InputStream _is = null;
            try
            {
                org.omg.CORBA.portable.OutputStream _os = _request("echo", false);
                _os.write_string(msg);
                _is = _invoke(_os);
                return;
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
        _servant_preinvoke("echo", _opsClass);
        if(_so == null)
            throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
        TestServerOperations _localServant = (TestServerOperations)_so.servant;

        try
        {
            _localServant.echo(msg);

        } 
        finally
        {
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
        TestServerOperations _localServant = (TestServerOperations)_so.servant;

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
        TestServerOperations _localServant = (TestServerOperations)_so.servant;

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
    public void crash()
    {
        while(!_is_local())
        {
            org.omg.CORBA.portable.InputStream _is = null;
            try
            {
                org.omg.CORBA.portable.OutputStream _os = _request("crash", false);
                _is = _invoke(_os);
                return;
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
        _servant_preinvoke("crash", _opsClass);
        if(_so == null)
            throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
        TestServerOperations _localServant = (TestServerOperations)_so.servant;

        try
        {
            _localServant.crash();

        } 
        finally
        {
            _servant_postinvoke(_so);
        }

    }
    public int next(int number)
    {
        int _result;
        while(!_is_local())
        {
            org.omg.CORBA.portable.InputStream _is = null;
            try
            {
                org.omg.CORBA.portable.OutputStream _os = _request("next", true);
                // A CORBA long is 32 bits, so it carries the Java int unchanged; read_long reads
                // the reply the same way.
                _os.write_long(number);
                _is = _invoke(_os);
                _result = _is.read_long();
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
        _servant_preinvoke("next", _opsClass);
        if(_so == null)
            throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
        TestServerOperations _localServant = (TestServerOperations)_so.servant;

        try
        {
            _result = _localServant.next(number);

        } 
        finally
        {
            _servant_postinvoke(_so);
        }

        return _result;
    }
    /**
     * Turns a checked ClassNotFoundException into NoClassDefFoundError, an Error. A missing
     * operations class therefore stops this stub class from initializing, because loadClass is
     * called from the static initializer.
     */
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
