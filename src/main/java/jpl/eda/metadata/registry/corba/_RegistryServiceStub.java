/*
 * Client-side proxy that runs each RegistryService operation on a CORBA object, either by
 * marshalling a request to a remote server or by calling a co-located servant directly. Every
 * operation has the same shape. While the reference is not local, it writes the operation name and
 * arguments to a request stream, invokes it, reads the reply with the matching helper and releases
 * the reply stream, and a RemarshalException sends it round the loop again. Once the reference is
 * local, it obtains the servant with _servant_preinvoke against _opsClass, calls it through
 * RegistryServiceOperations and closes with _servant_postinvoke. The resource, schema and element
 * getters rebuild the declared RegistryException from the reply, and any other application
 * exception becomes RuntimeException.
 */
package jpl.eda.metadata.registry.corba;

/**
 * Extending ObjectImpl supplies _request, _invoke, _releaseReply, _is_local and the servant
 * pre/post calls used by every operation below, all of which go through the ORB delegate set on
 * this object.
 */
public class _RegistryServiceStub extends org.omg.CORBA.portable.ObjectImpl implements jpl.eda.metadata.registry.corba.RegistryService
{

  /**
   * Hands back the __ids array itself, not a copy, so the ids this reference reports are exactly
   * the contents of that field.
   */
  public String[] _ids ()
  {
    return __ids;
  }

  /**
   * Repository ids for the types this reference claims to implement: the registry service first,
   * then the base CORBA object and the jpl/eda Server type.
   */
  private String[] __ids = {
    "IDL:jpl/eda/metadata/registry/corba/RegistryService:1.0",
    "IDL:omg.org/CORBA/Object:1.0",
    "IDL:jpl/eda/Server:1.0"};

  /**
   * Oneway send of the command bytes: no result and no server-raised application exception is read
   * back, so the caller learns nothing about how the command fared on the server.
   */
  public void controlAsync (byte[] command)
  {
            // The remote branch leaves only by return or throw, and an empty RemarshalException
            // handler restarts it; if _is_local is true on entry or on a retry, control falls
            // through to the co-located call below.
            while (!this._is_local ())
            {
                final String $method = "controlAsync";
                // Starts null so the finally block has something to pass even when _request or
                // _invoke throws before any reply stream exists.
                org.omg.CORBA.portable.InputStream $in = null;
                // Passing false to _request marks the call as expecting no response, which is what
                // lets the method return straight after _invoke without reading anything.
                try
                {
                    // get an OutputStream and write the operation name
                    final org.omg.CORBA.portable.OutputStream $out =
                        this._request ($method, false);

                    // write the arg list to the stream
                    jpl.eda.ServerPackage.ByteArrayHelper.write ($out, command);

                    // invoke the method on the server and obtain the reply
                    $in = this._invoke ($out);

                    // no reply if the method is oneway
                    return;
                }
                catch (final org.omg.CORBA.portable.RemarshalException $e)
                {
                }
                catch (final org.omg.CORBA.portable.ApplicationException $e)
                {
                    // controlAsync declares no user exceptions, so any application exception id is
                    // reported only inside an unchecked RuntimeException.
                    final String $opid = $e.getId();
                    throw new RuntimeException ("Unexpected exception " + $opid);
                }
                finally
                {
                    // Runs on every exit from the try, including the early return and the
                    // remarshal retry, so each attempt's reply stream is handed back before the
                    // next one starts.
                    this._releaseReply ($in);
                }
            }
            // get the servant to use
            final org.omg.CORBA.portable.ServantObject $so =
                this._servant_preinvoke ("controlAsync", _opsClass);

            // A null ServantObject means the ORB will not hand out the servant for a direct call;
            // the operation then fails with UNKNOWN rather than trying the remote path.
            if ($so == null)
            {
                throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
            }

            // The cast matches the class passed to _servant_preinvoke, since _opsClass names
            // RegistryServiceOperations.
            final jpl.eda.metadata.registry.corba.RegistryServiceOperations $self =
                (jpl.eda.metadata.registry.corba.RegistryServiceOperations)$so.servant;
            try
            {
                $self.controlAsync (command);
            }
            finally
            {
                // Paired with the preinvoke above and placed in finally, so the servant is
                // released even when the operation throws.
                this._servant_postinvoke ($so);
            }
    } // controlAsync

  /**
   * Two-way request that decodes a Resource reference from the reply with ResourceHelper; a
   * RegistryException raised on the server is rebuilt from the exception's own input stream and
   * rethrown as the same checked type.
   */
  public jpl.eda.metadata.registry.corba.Resource getResourceObject () throws jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException
  {
            while (!this._is_local ())
            {
                final String $method = "getResourceObject";
                org.omg.CORBA.portable.InputStream $in = null;
                try
                {
                    // get an OutputStream and write the operation name
                    final org.omg.CORBA.portable.OutputStream $out =
                        this._request ($method, true);

                    // invoke the method on the server and obtain the reply
                    $in = this._invoke ($out);

                    // retrieve the return value
                    final jpl.eda.metadata.registry.corba.Resource $result =
                        jpl.eda.metadata.registry.corba.ResourceHelper.read ($in);

                    return $result;
                }
                catch (final org.omg.CORBA.portable.RemarshalException $e)
                {
                }
                catch (final org.omg.CORBA.portable.ApplicationException $e)
                {
                    final String $opid = $e.getId();
                    // The id is compared exactly; for example, an id for any other exception type,
                    // even one differing only in its version suffix, takes the RuntimeException
                    // branch.
                    if ($opid.equals("IDL:jpl/eda/metadata/registry/corba/RegistryService/RegistryException:1.0"))
                    {
                        throw jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryExceptionHelper.read ($e.getInputStream());
                    }
                    else
                    {
                        throw new RuntimeException ("Unexpected exception " + $opid);
                    }
                }
                finally
                {
                    this._releaseReply ($in);
                }
            }
            // get the servant to use
            final org.omg.CORBA.portable.ServantObject $so =
                this._servant_preinvoke ("getResourceObject", _opsClass);

            if ($so == null)
            {
                throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
            }

            final jpl.eda.metadata.registry.corba.RegistryServiceOperations $self =
                (jpl.eda.metadata.registry.corba.RegistryServiceOperations)$so.servant;
            try
            {
                // On the local path no marshalling happens, so the caller receives whatever
                // Resource object the servant returns.
                return $self.getResourceObject ();
            }
            finally
            {
                this._servant_postinvoke ($so);
            }
    } // getResourceObject

  /**
   * Same request, reply and exception mapping as getResourceObject; only the decoding differs,
   * using SchemaHelper for the returned reference.
   */
  public jpl.eda.metadata.registry.corba.Schema getSchemaObject () throws jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException
  {
            while (!this._is_local ())
            {
                final String $method = "getSchemaObject";
                org.omg.CORBA.portable.InputStream $in = null;
                try
                {
                    // get an OutputStream and write the operation name
                    final org.omg.CORBA.portable.OutputStream $out =
                        this._request ($method, true);

                    // invoke the method on the server and obtain the reply
                    $in = this._invoke ($out);

                    // retrieve the return value
                    final jpl.eda.metadata.registry.corba.Schema $result =
                        jpl.eda.metadata.registry.corba.SchemaHelper.read ($in);

                    return $result;
                }
                catch (final org.omg.CORBA.portable.RemarshalException $e)
                {
                }
                catch (final org.omg.CORBA.portable.ApplicationException $e)
                {
                    final String $opid = $e.getId();
                    if ($opid.equals("IDL:jpl/eda/metadata/registry/corba/RegistryService/RegistryException:1.0"))
                    {
                        throw jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryExceptionHelper.read ($e.getInputStream());
                    }
                    else
                    {
                        throw new RuntimeException ("Unexpected exception " + $opid);
                    }
                }
                finally
                {
                    this._releaseReply ($in);
                }
            }
            // get the servant to use
            final org.omg.CORBA.portable.ServantObject $so =
                this._servant_preinvoke ("getSchemaObject", _opsClass);

            if ($so == null)
            {
                throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
            }

            final jpl.eda.metadata.registry.corba.RegistryServiceOperations $self =
                (jpl.eda.metadata.registry.corba.RegistryServiceOperations)$so.servant;
            try
            {
                return $self.getSchemaObject ();
            }
            finally
            {
                this._servant_postinvoke ($so);
            }
    } // getSchemaObject

  /**
   * Reads the reply as one string; with no declared user exceptions, any application exception
   * ends in RuntimeException.
   */
  public String getServerInterfaceName ()
  {
            while (!this._is_local ())
            {
                final String $method = "getServerInterfaceName";
                org.omg.CORBA.portable.InputStream $in = null;
                try
                {
                    // get an OutputStream and write the operation name
                    final org.omg.CORBA.portable.OutputStream $out =
                        this._request ($method, true);

                    // invoke the method on the server and obtain the reply
                    $in = this._invoke ($out);

                    // retrieve the return value
                    final String $result = $in.read_string();

                    return $result;
                }
                catch (final org.omg.CORBA.portable.RemarshalException $e)
                {
                }
                catch (final org.omg.CORBA.portable.ApplicationException $e)
                {
                    final String $opid = $e.getId();
                    throw new RuntimeException ("Unexpected exception " + $opid);
                }
                finally
                {
                    this._releaseReply ($in);
                }
            }
            // get the servant to use
            final org.omg.CORBA.portable.ServantObject $so =
                this._servant_preinvoke ("getServerInterfaceName", _opsClass);

            if ($so == null)
            {
                throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
            }

            final jpl.eda.metadata.registry.corba.RegistryServiceOperations $self =
                (jpl.eda.metadata.registry.corba.RegistryServiceOperations)$so.servant;
            try
            {
                return $self.getServerInterfaceName ();
            }
            finally
            {
                this._servant_postinvoke ($so);
            }
    } // getServerInterfaceName

  /**
   * Two-way counterpart of controlAsync. The command is written and the reply read with the same
   * ByteArrayHelper, so both directions share one byte-sequence encoding, and the caller blocks
   * until the reply arrives.
   */
  public byte[] control (byte[] command)
  {
            while (!this._is_local ())
            {
                final String $method = "control";
                org.omg.CORBA.portable.InputStream $in = null;
                try
                {
                    // get an OutputStream and write the operation name
                    final org.omg.CORBA.portable.OutputStream $out =
                        this._request ($method, true);

                    // write the arg list to the stream
                    jpl.eda.ServerPackage.ByteArrayHelper.write ($out, command);

                    // invoke the method on the server and obtain the reply
                    $in = this._invoke ($out);

                    // retrieve the return value
                    final byte[] $result =
                        jpl.eda.ServerPackage.ByteArrayHelper.read ($in);

                    return $result;
                }
                catch (final org.omg.CORBA.portable.RemarshalException $e)
                {
                }
                catch (final org.omg.CORBA.portable.ApplicationException $e)
                {
                    final String $opid = $e.getId();
                    throw new RuntimeException ("Unexpected exception " + $opid);
                }
                finally
                {
                    this._releaseReply ($in);
                }
            }
            // get the servant to use
            final org.omg.CORBA.portable.ServantObject $so =
                this._servant_preinvoke ("control", _opsClass);

            if ($so == null)
            {
                throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
            }

            final jpl.eda.metadata.registry.corba.RegistryServiceOperations $self =
                (jpl.eda.metadata.registry.corba.RegistryServiceOperations)$so.servant;
            try
            {
                return $self.control (command);
            }
            finally
            {
                this._servant_postinvoke ($so);
            }
    } // control

  /**
   * Mirrors getResourceObject, with ElementHelper decoding the returned reference and
   * RegistryException mapped the same way.
   */
  public jpl.eda.metadata.registry.corba.Element getElementObject () throws jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException
  {
            while (!this._is_local ())
            {
                final String $method = "getElementObject";
                org.omg.CORBA.portable.InputStream $in = null;
                try
                {
                    // get an OutputStream and write the operation name
                    final org.omg.CORBA.portable.OutputStream $out =
                        this._request ($method, true);

                    // invoke the method on the server and obtain the reply
                    $in = this._invoke ($out);

                    // retrieve the return value
                    final jpl.eda.metadata.registry.corba.Element $result =
                        jpl.eda.metadata.registry.corba.ElementHelper.read ($in);

                    return $result;
                }
                catch (final org.omg.CORBA.portable.RemarshalException $e)
                {
                }
                catch (final org.omg.CORBA.portable.ApplicationException $e)
                {
                    final String $opid = $e.getId();
                    if ($opid.equals("IDL:jpl/eda/metadata/registry/corba/RegistryService/RegistryException:1.0"))
                    {
                        throw jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryExceptionHelper.read ($e.getInputStream());
                    }
                    else
                    {
                        throw new RuntimeException ("Unexpected exception " + $opid);
                    }
                }
                finally
                {
                    this._releaseReply ($in);
                }
            }
            // get the servant to use
            final org.omg.CORBA.portable.ServantObject $so =
                this._servant_preinvoke ("getElementObject", _opsClass);

            if ($so == null)
            {
                throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
            }

            final jpl.eda.metadata.registry.corba.RegistryServiceOperations $self =
                (jpl.eda.metadata.registry.corba.RegistryServiceOperations)$so.servant;
            try
            {
                return $self.getElementObject ();
            }
            finally
            {
                this._servant_postinvoke ($so);
            }
    } // getElementObject

  /**
   * Evaluated once during class initialisation. The cache field is still null then, so
   * RegistryServiceOperations is loaded by name and stored in both registryServiceOperationsClass
   * and _opsClass.
   */
  public static final Class _opsClass = (_RegistryServiceStub.registryServiceOperationsClass == null)
          ?   (_RegistryServiceStub.registryServiceOperationsClass = _RegistryServiceStub.classForName("jpl.eda.metadata.registry.corba.RegistryServiceOperations"))
          :    _RegistryServiceStub.registryServiceOperationsClass;
  /**
   * Declared with no initializer after _opsClass, so the class assigned while initialising
   * _opsClass is not reset later in the same initialisation.
   */
  static Class registryServiceOperationsClass;

  /**
   * Turns a missing class into NoClassDefFoundError carrying the same message, so an absent
   * operations interface stops initialisation of this stub instead of surfacing as a checked
   * exception.
   */
  static Class classForName(String className)
  {
      try
      {
          return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }


} // class _RegistryServiceStub
