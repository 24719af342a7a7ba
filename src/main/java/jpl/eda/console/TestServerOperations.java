package jpl.eda.console;

import jpl.eda.ServerOperations;

/**
 * A silly server used during testing.
 */
public interface TestServerOperations
extends ServerOperations
{
    /**
     * Returns the value of the parameter incremented by one.
     *
     * @return num plus one
     */
    public int next(int num);
    
    /**
     * Echoes the argument to stderr.
     */
    public void echo(String msg);
    
    /**
     * Crashes the server
     */
    public void crash();
}
