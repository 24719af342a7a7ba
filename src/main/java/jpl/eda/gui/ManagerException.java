package jpl.eda.gui;

import org.apache.xmlrpc.XmlRpcException;

public class ManagerException extends Exception {
    public ManagerException() { super(); }
    public ManagerException(String msg) { super(msg); }
    public ManagerException(XmlRpcException ex) {
        super("XML-RPC: " + ex.getMessage());
    }
    /**
     * Keeps only the message of t (its class name when it has none); the throwable itself is not
     * attached.
     */
    public ManagerException(Throwable t) {
        super(t.getMessage() != null ? t.getMessage() : t.toString());
    }
}
