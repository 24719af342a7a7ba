package jpl.eda.console;

import java.io.File;

import junit.framework.TestCase;

/**
 * This abstract class is the superclass of TestCases that need to modify
 * the in-memory server configuration {@link ServerConfig}.
 *
 * Always be sure to restore default values to the server manager configuration
 * and ensure that it is saved after every test.
 */
public abstract class ServerMgrTestCase extends TestCase {

    /**
     * Required by JUnit
     * @param name usually the name of the test method to run
     */
    public ServerMgrTestCase(String name) {
        super(name);
    }
    
    private File configFile;
    private File safeFile;
    private String prop;
    
    /**
     * Creates temporary files for the server configuration,
     * and injects them into the JVM so they can be used by
     * the server configuration singleton.  Also backs up the "real"
     * configuration in a separate file.
     * 
     * This method must be called by subclasses that override it.
     */
    public void setUp() throws Exception {
        this.configFile = File.createTempFile("svr", null);
        this.safeFile = File.createTempFile("saf", null);
        this.configFile.deleteOnExit();
        this.safeFile.deleteOnExit();
        this.prop = System.getProperty("jpl.eda.console.ServerConfig.file");
        System.setProperty(
          "jpl.eda.console.ServerConfig.file",
          this.configFile.toString()
        );
        ServerConfig.getServerConfig();
        ServerConfig.getServerConfig().save(this.safeFile);
    }
    
    /**
     * Reloads the singleton server configuration using the file
     * saved in {@link #setUp}, and discards temporary files.
     * 
     * This method must be called by subclasses that override it.
     */
    public void tearDown() throws Exception {
        ServerConfig.getServerConfig().reload(this.safeFile);
        this.configFile.delete();
        this.safeFile.delete();
        if (this.prop == null) {
            System.getProperties().remove(
              "jpl.eda.console.ServerConfig.file"
            );
        }
        else {
            System.setProperty(
              "jpl.eda.console.ServerConfig.file",
              this.prop
            );
        }       
    }
}
