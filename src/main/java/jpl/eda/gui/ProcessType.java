/*
 * Keeps a global, growable registry of process types, each pairing an ID with a display label read
 * from resources. The five built-in types are created when the class loads, addProcessType appends
 * more, and getProcessTypes returns them as a new array.
 */
package jpl.eda.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ProcessType
{
    private ProcessType(String id, String label)
    {
	this.id = id;
	this.label = label;
    }

    public String getID()
    {
	return id;
    }

    public String toString()
    {
	return label;
    }

    /**
     * Equality is identity, and the constructor is private, so each registered entry is distinct
     * even when two share an ID.
     */
    public boolean equals(Object obj)
    {
	return obj == this;
    }

    public int hashCode()
    {
	return id.hashCode();
    }

    public static ProcessType[] getProcessTypes()
    {
	return (ProcessType[]) PROCESS_TYPES.toArray(new ProcessType[0]);
    }

    public static void addProcessType(String id, String label)
    {
	PROCESS_TYPES.add(new ProcessType(id, label));
    }
    
    //
    //	Implementation
    //
    
    private String id;
    private String label;

    private static final List PROCESS_TYPES =
	new ArrayList(Arrays.asList(new ProcessType[] {
	    new ProcessType
		("ExecServerProcess",
		 Resource.getLabel("ExecServerProcess.label")),

	    new ProcessType
		("JavaProcess",
		 Resource.getLabel("JavaProcess.label")),
		 
	    new ProcessType
		("NameServer",
		 Resource.getLabel("NameServer.label")),
		 
	    new ProcessType
		("NativeProcess",
		 Resource.getLabel("NativeProcess.label")),
		 
	    new ProcessType
		("WebServer",
		 Resource.getLabel("WebServer.label"))}));
}
