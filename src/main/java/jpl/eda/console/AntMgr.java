package jpl.eda.console;

import java.util.Hashtable;
import java.util.Vector;

public interface AntMgr {

// PUBLIC INSTANCE METHODS

   /**
    * Executes the Ant build file whose content is given
    * by the passed-in string.
    *
    * @param antFile the XML string specifying the build file
    * @param targets a java.util.Vector holding the build targets
    * @param properties a java.util.Hashtable holding the build properties
    * @param logLevel the level of log detail required
    * @return the log output of the script
    * @throws ServerException if an error occurs
    */
	public String execute(String antFile, Vector targets,
		Hashtable properties, int logLevel) throws ServerException;

	public String executeLocalFile(String filename, Vector targets,
		Hashtable properties, int logLevel) throws ServerException;

}
