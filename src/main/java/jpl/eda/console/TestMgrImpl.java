package jpl.eda.console;

import java.awt.Frame;
import java.io.IOException;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * TestMgrImpl provides access to the server config.
 */
public class TestMgrImpl
implements TestMgr {
    
    private ServerConfig config;
    
    public TestMgrImpl()
    throws IOException {
        this.config = ServerConfig.getServerConfig();
    }
    
    /**
     * Ensures the user interface is shown to the top of the desktop.
     *
     * @return 0
     * @throws ServerException if there is no user interface installed
     */
    public int showUI() throws ServerException {
        if (userInterface == null)
            throw new ServerException("This server manager is running without a user interface");
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                userInterface.setVisible(true);
                userInterface.toFront();
            }
        });
        return 0;
    }
    
    /**
     * Used to just test the integrity of the connection.
     *
     * @return the value of number
     */
    public int ping(int number) {
        return number;
    }
        
    /**
     * Gets  permissions of the named user.
     *
     * @throws NoSuchUserException if there is no user with that name
     */
    public Vector getPermissions(String name)
    throws NoSuchUserException {
        User user = (User) config.getUsers().get(name);
        if (user == null) throw new NoSuchUserException(name);
        return User.toVector(user.getPermissions());
    }
            
    public void registerUserInterface(Frame userInterface)
    {
    	this.userInterface = userInterface;
    }
    
    private Frame userInterface = null;
}
