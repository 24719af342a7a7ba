/*
 * Client-side proxy for the CorbaArchive interface, which also answers to the Server repository
 * id. control sends a byte array and returns the reply bytes, controlAsync sends bytes without
 * waiting for a reply, getServerInterfaceName returns a string, and getArchiveService returns an
 * ArchiveService object reference. Each call retries its request on RemarshalException while the
 * reference is remote, and dispatches to a CorbaArchiveOperations servant when it is colocated.
 * Only getArchiveService turns a server user exception back into a typed one.
 */
package jpl.eda.archive.corba;

import jpl.eda.ServerPackage.ByteArrayHelper;
import jpl.eda.archive.corba.CorbaArchivePackage.CorbaArchiveException;
import jpl.eda.archive.corba.CorbaArchivePackage.CorbaArchiveExceptionHelper;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _CorbaArchiveStub extends ObjectImpl implements CorbaArchive
{

  // Type-specific CORBA::Object operations
  private String[] ids = {"IDL:jpl/eda/archive/corba/CorbaArchive:1.0", "IDL:omg.org/CORBA/Object:1.0", "IDL:jpl/eda/Server:1.0"};

  // Type-specific operations
  public static final Class _opsClass = _CorbaArchiveStub.__opsClass == null
                      ? (_CorbaArchiveStub.__opsClass = classForName ("jpl.eda.archive.corba.CorbaArchiveOperations"))
                      : _CorbaArchiveStub.__opsClass;
  /**
   * Filled once during class initialization by the _opsClass initializer, because this field has
   * no initializer of its own.
   */
  static Class __opsClass;

  /**
   * The third id lets a reference of this type pass a type check against the Server interface as
   * well.
   */
  public String[] _ids ()
  {
    return ids;
  }

  public void controlAsync (byte[] command)
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        // The false flag makes this a oneway request, so no reply is awaited and the call returns
        // once the request is sent; $in is then normally null for the finally block.
        OutputStream $out = _request ("controlAsync", false);
        ByteArrayHelper.write ($out, command);
        $in = _invoke ($out);
        return;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("controlAsync", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    CorbaArchiveOperations $self = (CorbaArchiveOperations) $so.servant;
    try {
      $self.controlAsync (command);
    } finally {
      _servant_postinvoke ($so);
    }
  } // controlAsync

  public String getServerInterfaceName ()
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        // Unlike controlAsync, this request waits for a reply, which carries the interface name
        // string.
        OutputStream $out = _request ("getServerInterfaceName", true);
        $in = _invoke ($out);
        String $result = $in.read_string ();
        return $result;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("getServerInterfaceName", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    CorbaArchiveOperations $self = (CorbaArchiveOperations) $so.servant;
    String $result;
    try {
      $result = $self.getServerInterfaceName ();
    } finally {
      _servant_postinvoke ($so);
    }
    return $result;
  } // getServerInterfaceName

  public byte[] control (byte[] command)
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request ("control", true);
        ByteArrayHelper.write ($out, command);
        $in = _invoke ($out);
        // The command bytes and the reply bytes both use ByteArrayHelper, so each direction
        // carries a length-prefixed octet sequence.
        byte $result[] = ByteArrayHelper.read ($in);
        return $result;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("control", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    CorbaArchiveOperations $self = (CorbaArchiveOperations) $so.servant;
    byte $result[];
    try {
      $result = $self.control (command);
    } finally {
      _servant_postinvoke ($so);
    }
    return $result;
  } // control

  public ArchiveService getArchiveService () throws CorbaArchiveException
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request ("getArchiveService", true);
        $in = _invoke ($out);
        // Decodes an object reference from the reply, so the caller gets a proxy whose later calls
        // go to the returned archive service object and not to this one.
        ArchiveService $result = ArchiveServiceHelper.read ($in);
        return $result;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        // Only the CorbaArchiveException repository id is rebuilt as a typed exception; any other
        // id becomes a RuntimeException.
        if (_id.equals ("IDL:jpl/eda/archive/corba/CorbaArchive/CorbaArchiveException:1.0"))
          throw CorbaArchiveExceptionHelper.read ($ex.getInputStream ());
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("getArchiveService", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    CorbaArchiveOperations $self = (CorbaArchiveOperations) $so.servant;
    ArchiveService $result;
    try {
      $result = $self.getArchiveService ();
    } finally {
      _servant_postinvoke ($so);
    }
    return $result;
  } // getArchiveService

      /**
       * Converts ClassNotFoundException into NoClassDefFoundError, so a missing operations class
       * makes the stub class fail to initialize.
       */
      static Class classForName(String name) {
        try {
          return Class.forName(name);
        }
        catch(ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
      }
}
