/*
 * Skeleton base for archive servants. The ORB calls _invoke with an operation name, which is
 * looked up in a static table to select a switch case. Arguments are read from the request stream,
 * the abstract operation runs, and its result or declared exception is written to a reply stream.
 * Subclasses supply the four operations.
 */
package jpl.eda.archive.corba;

import java.util.Hashtable;

import jpl.eda.ServerPackage.ByteArrayHelper;
import jpl.eda.archive.corba.CorbaArchivePackage.CorbaArchiveException;
import jpl.eda.archive.corba.CorbaArchivePackage.CorbaArchiveExceptionHelper;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class CorbaArchivePOA extends Servant
        implements InvokeHandler, CorbaArchiveOperations
{
  /**
   * Repository ids this servant supports, most derived first. _all_interfaces returns this array.
   */
  private String[] ids = {"IDL:jpl/eda/archive/corba/CorbaArchive:1.0","IDL:omg.org/CORBA/Object:1.0","IDL:jpl/eda/Server:1.0"};
  public CorbaArchive _this()
  {
    return CorbaArchiveHelper.narrow(_this_object());
  }

  public CorbaArchive _this(ORB orb)
  {
    return CorbaArchiveHelper.narrow(_this_object(orb));
  }

  public OutputStream _invoke(String method,
                                InputStream _input,
                                ResponseHandler handler) throws SystemException
  {
     OutputStream out = null;
     Integer opsIndex = (Integer)m_opsHash.get ( method );
     // An operation name absent from m_opsHash, such as a misspelled one, is rejected as
     // BAD_OPERATION.
     if ( null == opsIndex ) throw new BAD_OPERATION(method + " not found");
     switch ( opsIndex.intValue() )
     {
       case 0: // controlAsync
       {
         byte[] command = ByteArrayHelper.read(_input);
         // The reply is created before the command runs, and the command's result is not sent, so
         // the caller receives an empty reply.
         out = handler.createReply();
         controlAsync(command);
         break;
       } // case 
       case 1: // getServerInterfaceName
       {
         out = handler.createReply();
         out.write_string( getServerInterfaceName());
         break;
       } // case 
       case 2: // control
       {
         byte[] command = ByteArrayHelper.read(_input);
    
         out = handler.createReply();
         ByteArrayHelper.write(out, control(command));
         break;
       } // case 
       case 3: // getArchiveService
       {
         try {
           // The normal reply is created first and is replaced by an exception reply if
           // getArchiveService throws. The returned reference is marshalled through
           // ArchiveServiceHelper.
           out = handler.createReply();
           ArchiveServiceHelper.write(out,getArchiveService()); 
         } catch (CorbaArchiveException ex) {
           out = handler.createExceptionReply();
           CorbaArchiveExceptionHelper.write(out,ex); 
         } // catch CorbaArchiveException ex        
         break;
       } // case 
     } // switch
      return out;
  } // _invoke
  /**
   * Maps each operation name to its case label in _invoke. The numbers must stay in step with the
   * switch.
   */
  private static final Hashtable m_opsHash = new Hashtable();
  static
  {
    m_opsHash.put ( "controlAsync", new Integer(0));
    m_opsHash.put ( "getServerInterfaceName", new Integer(1));
    m_opsHash.put ( "control", new Integer(2));
    m_opsHash.put ( "getArchiveService", new Integer(3));
  }

  public String[] _all_interfaces(POA poa, byte [] objectId)
  {
    return ids;
  } // _all_interfaces
} // End of CorbaArchivePOA
