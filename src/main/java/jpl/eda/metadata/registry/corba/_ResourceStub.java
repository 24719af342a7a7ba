/*
 * Client-side proxy for the Resource CORBA interface. It carries add, replace, get and remove
 * requests that pair strings with a list of server ids, and reads back a query buffer, an error
 * flag and an error buffer. While the reference is remote, each operation marshals the operation
 * name and its arguments in parameter order, invokes the request, decodes the reply with the
 * matching helper and releases the reply stream in finally, starting over whenever the ORB raises
 * RemarshalException. When the reference is co-located, the call goes straight to the servant
 * obtained through _servant_preinvoke with _opsClass and is closed by _servant_postinvoke.
 * Operations that declare ResourceException get it rebuilt from the reply, and any other
 * application exception becomes RuntimeException.
 */
package jpl.eda.metadata.registry.corba;

/**
 * Operations in this class reach the ORB only through the ObjectImpl delegate, and each one keeps
 * the same remote-loop and local-servant structure.
 */
public class _ResourceStub extends org.omg.CORBA.portable.ObjectImpl implements jpl.eda.metadata.registry.corba.Resource
{

  /**
   * Hands back the __ids array itself rather than a copy; unlike the registry stub, it lists only
   * the Resource and base object ids, with no Server type.
   */
  public String[] _ids ()
  {
    return __ids;
  }

  private String[] __ids = {
    "IDL:jpl/eda/metadata/registry/corba/Resource:1.0",
    "IDL:omg.org/CORBA/Object:1.0"};

  /**
   * Sends profile and then ids. The stream carries no field names, so the receiving side must read
   * them in that same order. There is no reply value, so a normal return is the only sign of
   * success, and failures surface as ResourceException or RuntimeException.
   */
  public void add (String profile, String[] ids) throws jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException
  {
            // Each pass builds a fresh output stream, so after a RemarshalException the arguments
            // are marshalled again from the original parameters.
            while (!this._is_local ())
            {
                final String $method = "add";
                // Stays null if _request or _invoke throws before a reply exists; finally passes
                // whatever it holds to _releaseReply.
                org.omg.CORBA.portable.InputStream $in = null;
                try
                {
                    // get an OutputStream and write the operation name
                    final org.omg.CORBA.portable.OutputStream $out =
                        this._request ($method, true);

                    // write the arg list to the stream
                    $out.write_string (profile);
                    // serverIDListHelper writes the whole id array as one sequence immediately
                    // after the profile string.
                    jpl.eda.metadata.registry.corba.ResourcePackage.serverIDListHelper.write ($out, ids);

                    // invoke the method on the server and obtain the reply
                    $in = this._invoke ($out);

                    // the method returns no value
                    return;
                }
                catch (final org.omg.CORBA.portable.RemarshalException $e)
                {
                }
                catch (final org.omg.CORBA.portable.ApplicationException $e)
                {
                    final String $opid = $e.getId();
                    // Only the exact ResourceException repository id is decoded from the exception
                    // stream; for example, a reply tagged with the registry's RegistryException id
                    // would end in RuntimeException here.
                    if ($opid.equals("IDL:jpl/eda/metadata/registry/corba/Resource/ResourceException:1.0"))
                    {
                        throw jpl.eda.metadata.registry.corba.ResourcePackage.ResourceExceptionHelper.read ($e.getInputStream());
                    }
                    else
                    {
                        throw new RuntimeException ("Unexpected exception " + $opid);
                    }
                }
                finally
                {
                    // Runs on every exit, including the return above, so no reply stream is
                    // carried into a retry.
                    this._releaseReply ($in);
                }
            }
            // get the servant to use
            final org.omg.CORBA.portable.ServantObject $so =
                this._servant_preinvoke ("add", _opsClass);

            // A null ServantObject means the direct call is unavailable; the operation throws
            // CORBA UNKNOWN instead of falling back to the remote request.
            if ($so == null)
            {
                throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
            }

            // The servant is used through ResourceOperations, the same class handed to
            // _servant_preinvoke as _opsClass.
            final jpl.eda.metadata.registry.corba.ResourceOperations $self =
                (jpl.eda.metadata.registry.corba.ResourceOperations)$so.servant;
            try
            {
                $self.add (profile, ids);
            }
            finally
            {
                // In finally, so the servant is released even when add throws ResourceException.
                this._servant_postinvoke ($so);
            }
    } // add

  /**
   * Same wire layout as add, a profile string and then an id sequence, under the operation name
   * replace; this stub treats the two alike apart from that name.
   */
  public void replace (String profile, String[] ids) throws jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException
  {
            while (!this._is_local ())
            {
                final String $method = "replace";
                org.omg.CORBA.portable.InputStream $in = null;
                try
                {
                    // get an OutputStream and write the operation name
                    final org.omg.CORBA.portable.OutputStream $out =
                        this._request ($method, true);

                    // write the arg list to the stream
                    $out.write_string (profile);
                    jpl.eda.metadata.registry.corba.ResourcePackage.serverIDListHelper.write ($out, ids);

                    // invoke the method on the server and obtain the reply
                    $in = this._invoke ($out);

                    // the method returns no value
                    return;
                }
                catch (final org.omg.CORBA.portable.RemarshalException $e)
                {
                }
                catch (final org.omg.CORBA.portable.ApplicationException $e)
                {
                    final String $opid = $e.getId();
                    if ($opid.equals("IDL:jpl/eda/metadata/registry/corba/Resource/ResourceException:1.0"))
                    {
                        throw jpl.eda.metadata.registry.corba.ResourcePackage.ResourceExceptionHelper.read ($e.getInputStream());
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
                this._servant_preinvoke ("replace", _opsClass);

            if ($so == null)
            {
                throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
            }

            final jpl.eda.metadata.registry.corba.ResourceOperations $self =
                (jpl.eda.metadata.registry.corba.ResourceOperations)$so.servant;
            try
            {
                $self.replace (profile, ids);
            }
            finally
            {
                this._servant_postinvoke ($so);
            }
    } // replace

  /**
   * Takes no arguments and decodes the reply as a byte array with databufHelper; no user exception
   * is declared, so application exceptions become RuntimeException.
   */
  public byte[] getQuery ()
  {
            while (!this._is_local ())
            {
                final String $method = "getQuery";
                org.omg.CORBA.portable.InputStream $in = null;
                try
                {
                    // get an OutputStream and write the operation name
                    final org.omg.CORBA.portable.OutputStream $out =
                        this._request ($method, true);

                    // invoke the method on the server and obtain the reply
                    $in = this._invoke ($out);

                    // retrieve the return value
                    final byte[] $result =
                        jpl.eda.metadata.registry.corba.databufHelper.read ($in);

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
                this._servant_preinvoke ("getQuery", _opsClass);

            if ($so == null)
            {
                throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
            }

            final jpl.eda.metadata.registry.corba.ResourceOperations $self =
                (jpl.eda.metadata.registry.corba.ResourceOperations)$so.servant;
            try
            {
                return $self.getQuery ();
            }
            finally
            {
                this._servant_postinvoke ($so);
            }
    } // getQuery

  /**
   * Reads a single boolean from the reply. Each call is its own request, and nothing in this stub
   * ties a hasError result to a later getError call.
   */
  public boolean hasError ()
  {
            while (!this._is_local ())
            {
                final String $method = "hasError";
                org.omg.CORBA.portable.InputStream $in = null;
                try
                {
                    // get an OutputStream and write the operation name
                    final org.omg.CORBA.portable.OutputStream $out =
                        this._request ($method, true);

                    // invoke the method on the server and obtain the reply
                    $in = this._invoke ($out);

                    // retrieve the return value
                    final boolean $result = $in.read_boolean();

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
                this._servant_preinvoke ("hasError", _opsClass);

            if ($so == null)
            {
                throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
            }

            final jpl.eda.metadata.registry.corba.ResourceOperations $self =
                (jpl.eda.metadata.registry.corba.ResourceOperations)$so.servant;
            try
            {
                return $self.hasError ();
            }
            finally
            {
                this._servant_postinvoke ($so);
            }
    } // hasError

  /**
   * Writes query and then ids, and decodes the reply with databufHelper, the same helper that
   * reads getQuery and getError replies, so all three return the one byte-buffer encoding.
   */
  public byte[] get (String query, String[] ids) throws jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException
  {
            while (!this._is_local ())
            {
                final String $method = "get";
                org.omg.CORBA.portable.InputStream $in = null;
                try
                {
                    // get an OutputStream and write the operation name
                    final org.omg.CORBA.portable.OutputStream $out =
                        this._request ($method, true);

                    // write the arg list to the stream
                    $out.write_string (query);
                    // The id list follows the query string in the stream, matching the order of
                    // the parameters.
                    jpl.eda.metadata.registry.corba.ResourcePackage.serverIDListHelper.write ($out, ids);

                    // invoke the method on the server and obtain the reply
                    $in = this._invoke ($out);

                    // retrieve the return value
                    final byte[] $result =
                        jpl.eda.metadata.registry.corba.databufHelper.read ($in);

                    return $result;
                }
                catch (final org.omg.CORBA.portable.RemarshalException $e)
                {
                }
                catch (final org.omg.CORBA.portable.ApplicationException $e)
                {
                    final String $opid = $e.getId();
                    if ($opid.equals("IDL:jpl/eda/metadata/registry/corba/Resource/ResourceException:1.0"))
                    {
                        throw jpl.eda.metadata.registry.corba.ResourcePackage.ResourceExceptionHelper.read ($e.getInputStream());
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
                this._servant_preinvoke ("get", _opsClass);

            if ($so == null)
            {
                throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
            }

            final jpl.eda.metadata.registry.corba.ResourceOperations $self =
                (jpl.eda.metadata.registry.corba.ResourceOperations)$so.servant;
            try
            {
                // On the local path, query and ids reach the servant as the caller's own objects,
                // without marshalling.
                return $self.get (query, ids);
            }
            finally
            {
                this._servant_postinvoke ($so);
            }
    } // get

  /**
   * Same no-argument, byte-buffer reply pattern as getQuery, under the operation name getError.
   */
  public byte[] getError ()
  {
            while (!this._is_local ())
            {
                final String $method = "getError";
                org.omg.CORBA.portable.InputStream $in = null;
                try
                {
                    // get an OutputStream and write the operation name
                    final org.omg.CORBA.portable.OutputStream $out =
                        this._request ($method, true);

                    // invoke the method on the server and obtain the reply
                    $in = this._invoke ($out);

                    // retrieve the return value
                    final byte[] $result =
                        jpl.eda.metadata.registry.corba.databufHelper.read ($in);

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
                this._servant_preinvoke ("getError", _opsClass);

            if ($so == null)
            {
                throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
            }

            final jpl.eda.metadata.registry.corba.ResourceOperations $self =
                (jpl.eda.metadata.registry.corba.ResourceOperations)$so.servant;
            try
            {
                return $self.getError ();
            }
            finally
            {
                this._servant_postinvoke ($so);
            }
    } // getError

  /**
   * Marshals three arguments in order (profId, version, ids) and reads back a boolean; a
   * ResourceException from the server is rethrown as the checked type.
   */
  public boolean remove (String profId, String version, String[] ids) throws jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException
  {
            while (!this._is_local ())
            {
                final String $method = "remove";
                org.omg.CORBA.portable.InputStream $in = null;
                try
                {
                    // get an OutputStream and write the operation name
                    final org.omg.CORBA.portable.OutputStream $out =
                        this._request ($method, true);

                    // write the arg list to the stream
                    $out.write_string (profId);
                    // version goes out as a second string directly after profId, so both ends must
                    // agree on this position.
                    $out.write_string (version);
                    jpl.eda.metadata.registry.corba.ResourcePackage.serverIDListHelper.write ($out, ids);

                    // invoke the method on the server and obtain the reply
                    $in = this._invoke ($out);

                    // retrieve the return value
                    final boolean $result = $in.read_boolean();

                    return $result;
                }
                catch (final org.omg.CORBA.portable.RemarshalException $e)
                {
                }
                catch (final org.omg.CORBA.portable.ApplicationException $e)
                {
                    final String $opid = $e.getId();
                    if ($opid.equals("IDL:jpl/eda/metadata/registry/corba/Resource/ResourceException:1.0"))
                    {
                        throw jpl.eda.metadata.registry.corba.ResourcePackage.ResourceExceptionHelper.read ($e.getInputStream());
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
                this._servant_preinvoke ("remove", _opsClass);

            // As in every operation here, a refused direct call ends in UNKNOWN rather than a
            // remote retry.
            if ($so == null)
            {
                throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
            }

            final jpl.eda.metadata.registry.corba.ResourceOperations $self =
                (jpl.eda.metadata.registry.corba.ResourceOperations)$so.servant;
            try
            {
                return $self.remove (profId, version, ids);
            }
            finally
            {
                this._servant_postinvoke ($so);
            }
    } // remove

  /**
   * Evaluated once during class initialisation. resourceOperationsClass is null at that point, so
   * ResourceOperations is loaded by name and stored in both fields.
   */
  public static final Class _opsClass = (_ResourceStub.resourceOperationsClass == null)
          ?   (_ResourceStub.resourceOperationsClass = _ResourceStub.classForName("jpl.eda.metadata.registry.corba.ResourceOperations"))
          :    _ResourceStub.resourceOperationsClass;
  /**
   * No initializer, so the class stored while computing _opsClass above is kept for the rest of
   * class initialisation.
   */
  static Class resourceOperationsClass;

  /**
   * Converts ClassNotFoundException into NoClassDefFoundError with the same message, so a missing
   * ResourceOperations class stops initialisation of this stub.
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


} // class _ResourceStub
