package jpl.eda.metadata.registry.schema;

import jpl.eda.archive.server.ArchiveInt;
import jpl.eda.archive.server.ArchiveIntException;

/**

 * ArchiveConnection establishes the connection to the server
 * of an ArchiveInt return to the client.

 */
public class ArchiveConnection extends Object {

    ArchiveInt archive =  null;

    private static ArchiveConnection singleton;

    protected ArchiveConnection(String serverName) {

        try{
            // Connect to the database...
            archive = new ArchiveInt(serverName);
            System.out.println("ArchiveConnection: "+serverName);
        }//try

        catch ( ArchiveIntException ex ) {

            System.err.println( "ArchiveConnection: Error "+ex.getMessage() );
        } // catch


    } // ArchiveConnection


    public ArchiveInt getConnection() {

        return archive;

    } // getConnection

    public static synchronized ArchiveConnection instance(String serverName) {
        
        try // to create or get the instance
        {
            if (singleton == null)
                {
                    ArchiveConnection conn = new ArchiveConnection(serverName);
                    if (conn.archive == null)
                        return conn;
                    singleton = conn;
                }
            
        }
        catch (Exception ex)
            {
                throw new RuntimeException (ex.getMessage());
                
            }
        return singleton;
        
    }

} // ArchiveConnection
