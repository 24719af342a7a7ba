package jpl.eda.console;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jpl.eda.ExecServer;
import jpl.eda.util.PropertyMgr;

/**
 * TestServerImpl is a test server that also reports property changes.
 */
public class TestServerImpl
extends TestServerPOA
implements PropertyChangeListener {
    
    private ExecServer server;
    
    public TestServerImpl(ExecServer server)
    {
        this.server = server;
        PropertyMgr.addPropertyChangeListener(this);
    }
    
    /**
     * Returns the value of the parameter incremented by one.
     *
     * @return num plus one
     */
    public int next(int num)
    {
        return num + 1;
    }
    
    /**
     * Echoes the argument to stderr.
     */
    public void echo(String msg)
    {
        System.err.println("---BEGIN MESSAGE---");
        System.err.println(msg);
        System.err.println("---END MESSAGE---");
        System.err.flush();
    }
    
    /**
     * Crashes the server
     */
    public void crash()
    {
        System.exit(1);
    }
    
    public String getServerInterfaceName()
    {
        return "jpl.eda.console.TestServer";
    }
    
    
    public byte[] control(byte[] arg) {
        return server.control(arg);
    }
    
    
    public void controlAsync(byte[] arg) {
        server.control(arg);
    }
    
    
    public void propertyChange(PropertyChangeEvent event)
    {
        System.out.println("Prop " + event.getPropertyName() +
                           " set to " + event.getNewValue());
        System.out.flush();
    }
}
