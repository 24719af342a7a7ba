/*
 * Server-side skeleton that turns incoming requests into calls on the operations a subclass
 * implements. _invoke maps the operation name to an index through a static table, reads the
 * arguments from the request stream in fixed order, calls the abstract method, and writes either
 * the result or an ArchiveException into the reply stream. ArchiveImpl and ArchiveServicePOATie
 * extend it; this class supplies only the dispatch and the repository ids.
 */
package jpl.eda.archive.corba;

import java.util.Hashtable;

import jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException;
import jpl.eda.archive.corba.ArchiveServicePackage.ArchiveExceptionHelper;
import jpl.eda.archive.corba.ArchiveServicePackage.ProductItem;
import jpl.eda.archive.corba.ArchiveServicePackage.ProductItemListHelper;
import jpl.eda.archive.corba.ArchiveServicePackage.RawDataHelper;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class ArchiveServicePOA extends Servant 
  implements InvokeHandler, ArchiveServiceOperations {

  // the ArchiveService methods
  private static final Hashtable m_opsHash = new Hashtable() ;
  static {
    // Filled once at class load and shared by all servants; the numbers only need to match the
    // switch cases, e.g. "writeFile" maps to 8 and runs case 8, so a new operation needs both an
    // entry and a case.
    m_opsHash.put ( "getEnd", new Integer (0)) ;
    m_opsHash.put ( "ping", new Integer (1)) ;
    m_opsHash.put ( "queue", new Integer (2)) ;
    m_opsHash.put ( "openFile", new Integer (3)) ;
    m_opsHash.put ( "rollback", new Integer (4)) ;
    m_opsHash.put ( "addBegin", new Integer (5)) ;
    m_opsHash.put ( "readFile", new Integer (6)) ;
    m_opsHash.put ( "getBegin", new Integer (7)) ;
    m_opsHash.put ( "writeFile", new Integer (8)) ;    
    m_opsHash.put ( "getProfiles", new Integer (9)) ;
    m_opsHash.put ( "addEnd", new Integer (10)) ;
    m_opsHash.put ( "closeFile", new Integer (11)) ;
    m_opsHash.put ( "delete", new Integer (12)) ;
  }

  /**
   * Reported for every object id and POA; the first entry must equal ArchiveServiceHelper.id() for
   * narrowing to succeed.
   */
  private String[] ids = {
    "IDL:jpl/eda/archive/corba/ArchiveService:1.0",
    "IDL:omg.org/CORBA/Object:1.0"} ;

  public ArchiveService _this() {
    // Gets the servant's object reference and narrows it to the typed interface.
    return ArchiveServiceHelper.narrow (_this_object()) ;
  }

  public ArchiveService _this (ORB orb) {
    return ArchiveServiceHelper.narrow (_this_object (orb)) ;
  }

  public OutputStream _invoke (String method, InputStream input, 
                               ResponseHandler handler)
    throws SystemException {
    OutputStream out = null ;

    Integer opsIndex = (Integer) m_opsHash.get (method) ;
    // An operation name missing from the table becomes a BAD_OPERATION system exception that names
    // the method.
    if (null == opsIndex) {
      throw new BAD_OPERATION (method + " not found") ;
    }

    switch (opsIndex.intValue()) {
    case 0 : { // getEnd
      // Operations that declare no user exception have no try block; the reply is created before
      // the call.
      out = handler.createReply() ;
      getEnd () ;
      break ;
    }
    case 1 : { // ping
      try {
        out = handler.createReply() ;
        String result = ping () ;
        out.write_string (result) ;
      } catch (ArchiveException ex) {
        out = handler.createExceptionReply() ;
        ArchiveExceptionHelper.write (out, ex) ;
      }
      break ;
    }
    case 2 : { // queue
      try {
        out = handler.createReply() ;
        queue () ;
      } catch (ArchiveException ex) {
        out = handler.createExceptionReply() ;
        ArchiveExceptionHelper.write (out, ex) ;
      }
      break ;
    }
    case 3 : { // openFile
      try {
        // Arguments must be read in the order the client wrote them; read_long reads a 32-bit IDL
        // long into an int.
        int index = input.read_long() ;
        String mode = input.read_string() ;
        // The normal reply is created first; if the operation throws ArchiveException, out is
        // replaced by an exception reply, and that version is returned.
        out = handler.createReply() ;
        openFile (index, mode) ;
      } catch (ArchiveException ex) {
        out = handler.createExceptionReply() ;
        ArchiveExceptionHelper.write (out, ex) ;
      }
      break ;
    }
    case 4 : { // rollback
      out = handler.createReply() ;
      rollback () ;
      break ;
    }
    case 5 : { // addBegin
      try {
        String dataset = input.read_string() ;
        String identifier = input.read_string() ;
        // The product list arrives as a sequence of IDL structs, read by its helper.
        ProductItem[] list = ProductItemListHelper.read (input) ;
        String metadata = input.read_string() ;
        out = handler.createReply() ;
        addBegin (dataset, identifier, list, metadata) ;
      } catch (ArchiveException ex) {
        out = handler.createExceptionReply() ;
        ArchiveExceptionHelper.write (out, ex) ;
      }
      break ;
    }
    case 6 : { // readFile
      try {
        out = handler.createReply() ;
        // The file bytes are written back as the RawData sequence type.
        RawDataHelper.write (out, readFile()) ;
      } catch (ArchiveException ex) {
        out = handler.createExceptionReply() ;
        ArchiveExceptionHelper.write (out, ex) ;
      }
      break ;
    }
    case 7 : { // getBegin
      try {
        String dataset = input.read_string() ;
        String identifier = input.read_string() ;
        int version = input.read_long() ;
        out = handler.createReply() ;
        // The returned struct array is marshalled as a product item sequence; ArchiveImpl never
        // returns null here.
        ProductItemListHelper.write (out, 
          getBegin (dataset, identifier, version)) ;
      } catch (ArchiveException ex) {
        out = handler.createExceptionReply() ;
        ArchiveExceptionHelper.write (out, ex) ;
      }
      break ;
    }
    case 8 : { // writeFile
      try {
        // The data sequence comes first, then offset and length, matching the order of writeFile's
        // parameters.
        byte data[] = RawDataHelper.read (input) ;
        int offset = input.read_long() ;
        int length = input.read_long() ;
        out = handler.createReply() ;
        writeFile (data, offset, length) ;
      } catch (ArchiveException ex) {
        out = handler.createExceptionReply() ;
        ArchiveExceptionHelper.write (out, ex) ;
      }
      break ;
    }
    case 9 : { // getProfiles
      try {
      	String query = input.read_string();
      	out = handler.createReply();
      	// The serialized profile bytes travel back as RawData.
      	RawDataHelper.write(out, getProfiles(query));
      }
      catch (ArchiveException ex) {
      	out = handler.createExceptionReply();
      	ArchiveExceptionHelper.write(out, ex);
      }
      break ;
    }
    case 10 : { // addEnd
      try {
        out = handler.createReply() ;
        addEnd () ;
      } catch (ArchiveException ex) {
        out = handler.createExceptionReply() ;
        ArchiveExceptionHelper.write (out, ex) ;
      }
      break ;
    }
    case 11 : { // closeFile
      try {
        out = handler.createReply() ;
        closeFile () ;
      } catch (ArchiveException ex) {
        out = handler.createExceptionReply() ;
        ArchiveExceptionHelper.write (out, ex) ;
      }
      break ;
    }
    case 12 : { // delete
      try {
        String dataset = input.read_string() ;
        String identifier = input.read_string() ;
        int version = input.read_long() ;
        out = handler.createReply() ;
        delete (dataset, identifier, version) ;
      } catch (ArchiveException ex) {
        out = handler.createExceptionReply() ;
        ArchiveExceptionHelper.write (out, ex) ;
      }
      break ;
    }
    } // End of switch block.

    // Every case assigns out, so a known operation never returns null; exceptions other than
    // ArchiveException are not caught here and leave _invoke.
    return out ;
  }

  public String[] _all_interfaces (POA poa, byte[] obj_id) {
    return ids ;
  }

} // End of ArchiveServicePOA class.
