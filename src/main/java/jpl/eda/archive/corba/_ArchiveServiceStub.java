/*
 * Client-side proxy for the ArchiveService CORBA interface. Each operation first checks whether
 * the object reference is colocated. If it is not, it writes its arguments into a request, sends
 * it, reads any result from the reply and turns server exceptions back into Java exceptions. If it
 * is colocated, it calls the ArchiveServiceOperations servant directly between preinvoke and
 * postinvoke. The stub keeps no session state and checks no call order, so a sequence such as
 * addBegin, writeFile, addEnd or getBegin, openFile, readFile, closeFile, getEnd is passed through
 * as issued. The only shared static state is the cached operations class used for local dispatch.
 */
package jpl.eda.archive.corba;

import jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException;
import jpl.eda.archive.corba.ArchiveServicePackage.ArchiveExceptionHelper;
import jpl.eda.archive.corba.ArchiveServicePackage.ProductItem;
import jpl.eda.archive.corba.ArchiveServicePackage.ProductItemListHelper;
import jpl.eda.archive.corba.ArchiveServicePackage.RawDataHelper;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Extends ObjectImpl, whose delegate holds the actual object reference and ORB; every method below
 * works only through that delegate's request, invoke and servant hooks.
 */
public class _ArchiveServiceStub extends ObjectImpl implements ArchiveService
{

  // Type-specific CORBA::Object operations
  private String[] ids = {"IDL:jpl/eda/archive/corba/ArchiveService:1.0", "IDL:omg.org/CORBA/Object:1.0"};

  // Type-specific operations
  public static final Class _opsClass = _ArchiveServiceStub.__opsClass == null
                      ? (_ArchiveServiceStub.__opsClass = classForName ("jpl.eda.archive.corba.ArchiveServiceOperations"))
                      : _ArchiveServiceStub.__opsClass;
  /**
   * The operations class is cached here. It has no initializer, so it is still null when the
   * _opsClass initializer runs during class initialization; classForName is therefore called once,
   * and its result is stored in both fields.
   */
  static Class __opsClass;

  /**
   * Returns the repository ids this stub answers to, most-derived first, which the ORB uses for
   * type checks when narrowing. The field array itself is returned, so a caller that changes it
   * changes later answers.
   */
  public String[] _ids ()
  {
    return ids;
  }

  /**
   * Declares no user exception, so any ApplicationException from the server becomes a
   * RuntimeException naming the reply's repository id.
   */
  public void getEnd ()
  {
    // Locality is checked again on every pass. A RemarshalException restarts the remote path,
    // while a reference that has become colocated leaves the loop for the direct servant call
    // below.
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        // The true flag asks for a reply; _invoke blocks until it arrives and returns its stream
        // as $in.
        OutputStream $out = _request ("getEnd", true);
        $in = _invoke ($out);
        return;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        // Runs on every exit, including the return above, a retry and a thrown exception, so the
        // reply is handed back to the ORB; $in is still null if _invoke threw.
        _releaseReply ($in);
      }
    }
    // Colocated path: _opsClass names the interface the servant must implement. A null result
    // means the delegate will not hand out a servant for local dispatch, and the call fails with
    // UNKNOWN.
    ServantObject $so = _servant_preinvoke ("getEnd", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    ArchiveServiceOperations $self = (ArchiveServiceOperations) $so.servant;
    try {
      $self.getEnd ();
    } finally {
      // Must pair with the preinvoke above and run even when the servant throws, so it sits in
      // finally.
      _servant_postinvoke ($so);
    }
  } // getEnd

  /**
   * The result string is read from the reply inside try, so it is taken before the finally block
   * releases the reply.
   */
  public String ping () throws ArchiveException
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request ("ping", true);
        $in = _invoke ($out);
        String $result = $in.read_string ();
        return $result;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        // Only the ArchiveException repository id is turned back into a typed exception, decoded
        // from the exception's own stream; any other id becomes a RuntimeException.
        if (_id.equals ("IDL:jpl/eda/archive/corba/ArchiveService/ArchiveException:1.0"))
          throw ArchiveExceptionHelper.read ($ex.getInputStream ());
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("ping", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    ArchiveServiceOperations $self = (ArchiveServiceOperations) $so.servant;
    // The result is assigned inside try and returned only after postinvoke, so the servant is
    // released before the caller gets the value.
    String $result;
    try {
      $result = $self.ping ();
    } finally {
      _servant_postinvoke ($so);
    }
    return $result;
  } // ping

  /**
   * Sends no arguments and expects an empty reply; a server-side failure comes back as
   * ArchiveException.
   */
  public void queue () throws ArchiveException
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request ("queue", true);
        $in = _invoke ($out);
        return;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        if (_id.equals ("IDL:jpl/eda/archive/corba/ArchiveService/ArchiveException:1.0"))
          throw ArchiveExceptionHelper.read ($ex.getInputStream ());
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("queue", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    ArchiveServiceOperations $self = (ArchiveServiceOperations) $so.servant;
    try {
      $self.queue ();
    } finally {
      _servant_postinvoke ($so);
    }
  } // queue

  /**
   * Arguments go on the wire in parameter order, index as a 32-bit IDL long and then mode as a
   * string. Reordering these writes changes the request format the server must decode.
   */
  public void openFile (int index, String mode) throws ArchiveException
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request ("openFile", true);
        $out.write_long (index);
        $out.write_string (mode);
        $in = _invoke ($out);
        return;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        if (_id.equals ("IDL:jpl/eda/archive/corba/ArchiveService/ArchiveException:1.0"))
          throw ArchiveExceptionHelper.read ($ex.getInputStream ());
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("openFile", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    ArchiveServiceOperations $self = (ArchiveServiceOperations) $so.servant;
    try {
      $self.openFile (index, mode);
    } finally {
      _servant_postinvoke ($so);
    }
  } // openFile

  /**
   * Like getEnd, it declares no user exception, so even an ArchiveException id from the server
   * surfaces as a RuntimeException here.
   */
  public void rollback ()
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request ("rollback", true);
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
    ServantObject $so = _servant_preinvoke ("rollback", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    ArchiveServiceOperations $self = (ArchiveServiceOperations) $so.servant;
    try {
      $self.rollback ();
    } finally {
      _servant_postinvoke ($so);
    }
  } // rollback

  /**
   * Marshals dataset, product, the item sequence through ProductItemListHelper, and then metadata,
   * in that fixed order; the colocated branch passes the same four values straight to the servant.
   */
  public void addBegin (String dataset, String product, ProductItem[] list, String metadata) throws ArchiveException
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request ("addBegin", true);
        $out.write_string (dataset);
        $out.write_string (product);
        ProductItemListHelper.write ($out, list);
        $out.write_string (metadata);
        $in = _invoke ($out);
        return;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        if (_id.equals ("IDL:jpl/eda/archive/corba/ArchiveService/ArchiveException:1.0"))
          throw ArchiveExceptionHelper.read ($ex.getInputStream ());
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("addBegin", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    ArchiveServiceOperations $self = (ArchiveServiceOperations) $so.servant;
    try {
      $self.addBegin (dataset, product, list, metadata);
    } finally {
      _servant_postinvoke ($so);
    }
  } // addBegin

  /**
   * The reply body is decoded by RawDataHelper into a byte array; nothing is sent with the
   * request.
   */
  public byte[] readFile () throws ArchiveException
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request ("readFile", true);
        $in = _invoke ($out);
        byte $result[] = RawDataHelper.read ($in);
        return $result;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        if (_id.equals ("IDL:jpl/eda/archive/corba/ArchiveService/ArchiveException:1.0"))
          throw ArchiveExceptionHelper.read ($ex.getInputStream ());
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("readFile", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    ArchiveServiceOperations $self = (ArchiveServiceOperations) $so.servant;
    byte $result[];
    try {
      $result = $self.readFile ();
    } finally {
      _servant_postinvoke ($so);
    }
    return $result;
  } // readFile

  /**
   * Sends dataset, product and version, in that order, and decodes the reply into a ProductItem
   * array with ProductItemListHelper.
   */
  public ProductItem[] getBegin (String dataset, String product, int version) throws ArchiveException
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request ("getBegin", true);
        $out.write_string (dataset);
        $out.write_string (product);
        $out.write_long (version);
        $in = _invoke ($out);
        ProductItem $result[] = ProductItemListHelper.read ($in);
        return $result;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        if (_id.equals ("IDL:jpl/eda/archive/corba/ArchiveService/ArchiveException:1.0"))
          throw ArchiveExceptionHelper.read ($ex.getInputStream ());
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("getBegin", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    ArchiveServiceOperations $self = (ArchiveServiceOperations) $so.servant;
    ProductItem $result[];
    try {
      $result = $self.getBegin (dataset, product, version);
    } finally {
      _servant_postinvoke ($so);
    }
    return $result;
  } // getBegin

  /**
   * The whole data array is sent through RawDataHelper, and offset and length follow as separate
   * longs. The stub does not slice the array, so writeFile(buf, 10, 20) still transmits all of
   * buf, and applying the range is left to the receiver.
   */
  public void writeFile (byte[] data, int offset, int length) throws ArchiveException
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request ("writeFile", true);
        RawDataHelper.write ($out, data);
        $out.write_long (offset);
        $out.write_long (length);
        $in = _invoke ($out);
        return;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        if (_id.equals ("IDL:jpl/eda/archive/corba/ArchiveService/ArchiveException:1.0"))
          throw ArchiveExceptionHelper.read ($ex.getInputStream ());
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("writeFile", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    ArchiveServiceOperations $self = (ArchiveServiceOperations) $so.servant;
    try {
      $self.writeFile (data, offset, length);
    } finally {
      _servant_postinvoke ($so);
    }
  } // writeFile

  /**
   * Sends one query string and returns the reply decoded as raw bytes.
   */
  public byte[] getProfiles (String query) throws ArchiveException
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request ("getProfiles", true);
        $out.write_string (query);
        $in = _invoke ($out);
        byte $result[] = RawDataHelper.read ($in);
        return $result;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        if (_id.equals ("IDL:jpl/eda/archive/corba/ArchiveService/ArchiveException:1.0"))
          throw ArchiveExceptionHelper.read ($ex.getInputStream ());
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("getProfiles", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    ArchiveServiceOperations $self = (ArchiveServiceOperations) $so.servant;
    byte $result[];
    try {
      $result = $self.getProfiles (query);
    } finally {
      _servant_postinvoke ($so);
    }
    return $result;
  } // getProfiles

  /**
   * Takes no arguments and returns nothing; only success or an ArchiveException comes back.
   */
  public void addEnd () throws ArchiveException
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request ("addEnd", true);
        $in = _invoke ($out);
        return;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        if (_id.equals ("IDL:jpl/eda/archive/corba/ArchiveService/ArchiveException:1.0"))
          throw ArchiveExceptionHelper.read ($ex.getInputStream ());
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("addEnd", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    ArchiveServiceOperations $self = (ArchiveServiceOperations) $so.servant;
    try {
      $self.addEnd ();
    } finally {
      _servant_postinvoke ($so);
    }
  } // addEnd

  public void closeFile () throws ArchiveException
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request ("closeFile", true);
        $in = _invoke ($out);
        return;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        if (_id.equals ("IDL:jpl/eda/archive/corba/ArchiveService/ArchiveException:1.0"))
          throw ArchiveExceptionHelper.read ($ex.getInputStream ());
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("closeFile", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    ArchiveServiceOperations $self = (ArchiveServiceOperations) $so.servant;
    try {
      $self.closeFile ();
    } finally {
      _servant_postinvoke ($so);
    }
  } // closeFile

  /**
   * Wire order is dataset, product, version, the same as getBegin's.
   */
  public void delete (String dataset, String product, int version) throws ArchiveException
  {
    while (!_is_local ()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request ("delete", true);
        $out.write_string (dataset);
        $out.write_string (product);
        $out.write_long (version);
        $in = _invoke ($out);
        return;
      } catch (RemarshalException $rm) {
        // request is retried
      } catch (ApplicationException $ex) {
        String _id = $ex.getId ();
        if (_id.equals ("IDL:jpl/eda/archive/corba/ArchiveService/ArchiveException:1.0"))
          throw ArchiveExceptionHelper.read ($ex.getInputStream ());
        throw new RuntimeException (new StringBuffer ().append ("Unexpected exception ").append (_id).toString ());
      } finally {
        _releaseReply ($in);
      }
    }
    ServantObject $so = _servant_preinvoke ("delete", _opsClass);
    if ($so == null)
      throw new UNKNOWN ("local invocations not supported!");
    ArchiveServiceOperations $self = (ArchiveServiceOperations) $so.servant;
    try {
      $self.delete (dataset, product, version);
    } finally {
      _servant_postinvoke ($so);
    }
  } // delete

      /**
       * Turns the checked ClassNotFoundException into NoClassDefFoundError so that it can be used
       * in a static field initializer. If the operations class is missing, initializing the stub
       * class fails.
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
