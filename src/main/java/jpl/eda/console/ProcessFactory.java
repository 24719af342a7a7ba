package jpl.eda.console;

import java.util.Map;

/***
 *	ProcessFactory is the shared interface for process
 *	generators. Each ProcessFactory class defines the
 *	parameters required to generate an object of a particular
 *	type; a generic parameter mapping prevents the need
 *	for overly-specialized deployers.
 **/

interface ProcessFactory {
    /***
     *	Instantiate a Process subclass with the indicated values.
     **/

    public Process createProcess(String name, boolean isEnabled,
                                 int limit, int minTime, int waitTime, int resetTime,
                                 Map ioParams)
        throws ServerException;
}
