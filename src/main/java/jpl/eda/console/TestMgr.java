package jpl.eda.console;

import java.util.Vector;

/**
 * Test operations of the server manager.
 */
public interface TestMgr {
    public int ping(int number);
    public Vector getPermissions(String name)
    throws NoSuchUserException;
    public int showUI() throws ServerException;
}
