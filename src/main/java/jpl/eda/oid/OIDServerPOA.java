/*
 * Server-side CORBA skeleton for OIDServer. The ORB passes each incoming request to _invoke. It
 * maps the operation name to a case number through a static table and unmarshals the byte-array
 * argument where there is one. It then gets a reply stream from the response handler, calls the
 * matching operation that a subclass must implement, and marshals the result into that reply.
 * _all_interfaces reports the repository ids the servant supports.
 */
package jpl.eda.oid;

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

public abstract class OIDServerPOA extends Servant implements InvokeHandler , OIDServerOperations {
   /**
    * Shared by all instances; its four names must match the switch cases in _invoke, since a name
    * missing here is rejected before the switch is reached.
    */
   private static final Hashtable m_opsHash = new Hashtable();

  static {
    m_opsHash.put("controlAsync", new Integer(0));
    m_opsHash.put("getServerInterfaceName", new Integer(1));
    m_opsHash.put("control", new Integer(2));
    m_opsHash.put("getOIDManager", new Integer(3));
  }

  private String[] ids = {"IDL:jpl/eda/oid/OIDServer:1.0", "IDL:omg.org/CORBA/Object:1.0", "IDL:jpl/eda/Server:1.0"};

  public OIDServer _this() {
    return OIDServerHelper.narrow(_this_object());
  }

  public OIDServer _this(ORB orb) {
    return OIDServerHelper.narrow(_this_object(orb));
  }

  public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) throws SystemException {
    OutputStream _out = null;
    Integer opsIndex = (Integer)m_opsHash.get(method);
    // Unknown operation names raise BAD_OPERATION, so the switch never sees a null index.
    if (null == opsIndex)
      throw new BAD_OPERATION(method + " not found");
    switch (opsIndex.intValue()) {
      case 0:  { // controlAsync
        byte[] _arg0=ByteArrayHelper.read(_input);
        // controlAsync still gets a reply stream, but nothing is written into it.
        _out = handler.createReply();
        controlAsync(_arg0);
        break;
      }

      case 1:  { // getServerInterfaceName
        _out = handler.createReply();
        _out.write_string(getServerInterfaceName());
        break;
      }

      case 2:  { // control
        byte[] _arg0=ByteArrayHelper.read(_input);
        _out = handler.createReply();
        ByteArrayHelper.write(_out, control(_arg0));
        break;
      }

      case 3:  { // getOIDManager
        _out = handler.createReply();
        OIDManagerHelper.write(_out, getOIDManager());
        break;
      }

    }
    return _out;
  }

  public String[] _all_interfaces(POA poa, byte[] obj_id) {
    return ids;
  }


}
