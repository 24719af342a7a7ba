/*
 * Server-side skeleton for Server. The ORB calls _invoke with an operation name, and a static
 * table maps that name to a switch case. The case unmarshals the arguments, calls the abstract
 * ServerOperations method that a subclass supplies, and marshals the result into the reply.
 */
package jpl.eda;

import java.util.Hashtable;

import jpl.eda.ServerPackage.ByteArrayHelper;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class ServerPOA
	extends Servant
	implements InvokeHandler, ServerOperations
{

    /**
     * Keys must equal the operation names clients send, and each index must match its case in
     * _invoke; a name missing here is refused with BAD_OPERATION.
     */
    private static final Hashtable m_opsHash = new Hashtable();
    static
    {
        m_opsHash.put ( "controlAsync", new java.lang.Integer(0));
        m_opsHash.put ( "getServerInterfaceName", new java.lang.Integer(1));
        m_opsHash.put ( "control", new java.lang.Integer(2));
    }
    private String[] ids = {"IDL:jpl/eda/Server:1.0","IDL:omg.org/CORBA/Object:1.0"};
    public Server _this()
    {
        return ServerHelper.narrow(_this_object());
    }
    public Server _this(ORB orb)
    {
        return ServerHelper.narrow(_this_object(orb));
    }
    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler)
        throws SystemException
    {
		OutputStream _out = null;
		// Get a handle to this operation
		Integer opsIndex = (Integer) m_opsHash.get (method );
		if ( null == opsIndex )
			throw new BAD_OPERATION(method + " not found");
		switch ( opsIndex.intValue() )
		{
			case 0: // controlAsync
		{
			byte[] _arg0=ByteArrayHelper.read(_input);
			// A reply is created even for the oneway controlAsync, but nothing is written to it.
			_out = handler.createReply();
			controlAsync(_arg0);
			break;
		}

			case 1: // getServerInterfaceName
		{
			_out = handler.createReply();
			_out.write_string(getServerInterfaceName());
			break;
		}

			case 2: // control
		{
			byte[] _arg0=ByteArrayHelper.read(_input);
			_out = handler.createReply();
			// For "control" (index 2), the command bytes are read and the reply is opened. The
			// bytes that control returns are then written back as a ByteArray; if control throws,
			// no result is written.
			byte[] _result=control(_arg0);
			ByteArrayHelper.write(_out, _result);
			break;
		}

		}

		return _out;
    }
    /**
     * Returns the same two repository IDs whatever POA or object ID is given.
     */
    public String[] _all_interfaces(POA poa, byte[] obj_id)
    {
        return ids;	
    }

}
