/*
 * Server-side archive implementation. The constructor logs which archive name, user and host
 * started the service. getArchiveService creates and activates a new ArchiveImpl servant on each
 * call. The control operations forward command bytes to the ExecServer.
 */
package jpl.eda.archive.corba;

import java.net.InetAddress;

import jpl.eda.ExecServer;
import jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException;
import jpl.eda.archive.corba.CorbaArchivePackage.CorbaArchiveException;
import jpl.eda.io.Log;
import jpl.eda.util.CORBAMgr;

public class CorbaArchiveImpl extends CorbaArchivePOA
{
    private ExecServer server = null;
        
    public CorbaArchiveImpl(ExecServer server)
    {
        this.server = server;
        // Any exception from resolving the local host or writing the startup log ends the JVM with
        // status 1.
        try {
            InetAddress inet = InetAddress.getLocalHost();
            Log.get("Info").println("CorbaArchiveImpl(): The ArchiveService named " +
                                    System.getProperty("jpl.eda.archive.name","unknown") +
                                    " was started by " + System.getProperty("user.name", "unknown") +
                                    " on node " + inet.getHostName() + ".");
        } catch (Exception e) {
            System.err.println("CorbaArchiveImpl(): An exception occurred setting up " +
                               "the logging capability. " + e.getMessage());
            System.exit(1);
        }
    }
        
    public ArchiveService getArchiveService() throws CorbaArchiveException
    {
        ArchiveImpl archive = null;
        
        try {
            // Built from the current system properties, so each caller gets its own servant.
            archive = new ArchiveImpl(System.getProperties());
        } catch (ArchiveException e) {
            throw new CorbaArchiveException(e.message);
        }
        
        // Activates the servant on the ORB held by CORBAMgr and returns its remote reference.
        return archive._this(CORBAMgr.getCORBAMgr().getORB());
    }
    
    public String getServerInterfaceName() {
        return "jpl.eda.archive.corba.CorbaArchive";
    }
    
    public byte[] control(byte[] command) { return server.control(command); }
    /**
     * Runs the same command as control but discards the reply bytes.
     */
    public void controlAsync(byte[] command) { server.control(command); }
    
} // End of CorbaArchiveImpl
