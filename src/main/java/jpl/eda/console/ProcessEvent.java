package jpl.eda.console;

import java.util.EventObject;

/***
 *	ProcessEvent is a standard event object fired
 *	by implementations of the Process
 *	interface. Source is already defined to be
 *	the generating object; we add internal cruft
 *	to return the source as a Process object.
 *
 */

public class ProcessEvent extends EventObject {
    /***
     *	Create a new event with the indicated source.
     **/

    public ProcessEvent(Process source)
    {   super(source);
    }

    /***
     *	Return the source as a Process object.
     **/

    public Process getProcess()
    {
        return (Process)source;
    }
}
