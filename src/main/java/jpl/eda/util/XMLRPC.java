package jpl.eda.util;

import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClientRequestProcessor;
import org.apache.xmlrpc.XmlRpcRequest;

/**
 * XML-RPC helpers.
 */
public class XMLRPC {

  /**
   * Encodes a &lt;methodCall&gt; document for the named method with the given parameters.
   */
  public static byte[] createMethodCall(String methodName, List params) {
    try {
      return new XmlRpcClientRequestProcessor(TimeZone.getDefault()).encodeRequestBytes(new XmlRpcRequest(methodName, new Vector(params)), "UTF-8");
    } catch (Exception ex) {
      throw new IllegalArgumentException("Cannot encode call to " + methodName + ": " + ex.getMessage());
    }
  }
}
