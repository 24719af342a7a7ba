/*
 * Acts as the server-side skeleton for the OID manager. The ORB calls _invoke with an operation
 * name, which a static table maps to a switch case. That case reads the arguments from the request
 * stream, calls the matching abstract operation, and writes either a normal reply with the result
 * or an exception reply holding the OIDManagerException. Subclasses supply the operations, and
 * _this gives the servant's object reference narrowed to OIDManager.
 */
package jpl.eda.oid;

import java.util.Hashtable;

import jpl.eda.oid.OIDManagerPackage.OIDManagerException;
import jpl.eda.oid.OIDManagerPackage.OIDManagerExceptionHelper;
import jpl.eda.oid.OIDManagerPackage.oidListHelper;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class OIDManagerPOA extends Servant
 implements OIDManagerOperations, InvokeHandler
{
  public OIDManager _this()
  {
    return OIDManagerHelper.narrow(_this_object());
  }

  public OIDManager _this(ORB orb)
  {
    return OIDManagerHelper.narrow(_this_object(orb));
  }

  /**
   * Maps each operation name to its switch case. It is filled once in the static block and only
   * read afterwards.
   */
  private static final Hashtable opsHash = new Hashtable();
  /**
   * The repository IDs returned by _all_interfaces: the OID manager interface first, then the base
   * CORBA Object.
   */
  private String _ids [] = {"IDL:jpl/eda/oid/OIDManager:1.0","IDL:omg.org/CORBA/Object:1.0"};
 static
 {
 opsHash.put("getChildren", new java.lang.Integer(0));
 opsHash.put("bind", new java.lang.Integer(1));
 opsHash.put("create", new java.lang.Integer(2));
 opsHash.put("getName", new java.lang.Integer(3));
 opsHash.put("find", new java.lang.Integer(4));
 }
  public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) throws SystemException
  {
    OutputStream out = null;
    // An unknown name gives a null lookup, which becomes a BAD_OPERATION system exception.
    java.lang.Integer opsIndex = (java.lang.Integer)opsHash.get ( method );
    if ( null == opsIndex )
      throw new BAD_OPERATION(method + " not found");
    switch ( opsIndex.intValue () )
    {
       case 0: // getChildren
       {
       try
       {
         // Arguments are read in the order the client stub wrote them; reading them in another
         // order would mix up the values.
         String oid = _input.read_string ();
         out = handler.createReply ();
         // The result array is marshalled as an oidList sequence.
         oidListHelper.write (out, getChildren (oid));
       }
       catch (OIDManagerException ex)
       {
          // When the operation throws, out is replaced by an exception reply, and the normal reply
          // created before the call is not used.
          out = handler.createExceptionReply ();
          OIDManagerExceptionHelper.write (out, ex);
       }
           break;
       }

       case 1: // bind
       {
       try
       {
         String oid = _input.read_string ();
         String metadata = _input.read_string ();
         out = handler.createReply ();
           // bind returns nothing, so the normal reply has no body.
           bind (oid, metadata);
       }
       catch (OIDManagerException ex)
       {
          out = handler.createExceptionReply ();
          OIDManagerExceptionHelper.write (out, ex);
       }
           break;
       }

       case 2: // create
       {
       try
       {
         String parent = _input.read_string ();
         String metadata = _input.read_string ();
         out = handler.createReply ();
         out.write_string (create (parent, metadata));
       }
       catch (OIDManagerException ex)
       {
          out = handler.createExceptionReply ();
          OIDManagerExceptionHelper.write (out, ex);
       }
           break;
       }

       case 3: // getName
       {
       try
       {
         String oid = _input.read_string ();
         out = handler.createReply ();
         out.write_string (getName (oid));
       }
       catch (OIDManagerException ex)
       {
          out = handler.createExceptionReply ();
          OIDManagerExceptionHelper.write (out, ex);
       }
           break;
       }

       case 4: // find
       {
       try
       {
         String start = _input.read_string ();
         String metadata = _input.read_string ();
         out = handler.createReply ();
         oidListHelper.write (out, find (start, metadata));
       }
       catch (OIDManagerException ex)
       {
          out = handler.createExceptionReply ();
          OIDManagerExceptionHelper.write (out, ex);
       }
           break;
       }

    }
    // out is null only when no case matches, which cannot happen because each index in the table
    // from 0 to 4 has a case.
    return out;
  }
  /**
   * Ignores the POA and object ID, so every object of this servant reports the same two IDs.
   */
  public String[] _all_interfaces (POA poa, byte[] objectId)
  {
    return _ids;
  }
}
