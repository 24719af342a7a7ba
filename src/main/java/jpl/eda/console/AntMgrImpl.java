package jpl.eda.console;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jpl.eda.io.Log;

public class AntMgrImpl implements AntMgr {

// CONSTRUCTORS

   /**
    * Default constructor.
    */
	public AntMgrImpl() {
		// do nothing
	}

// PUBLIC INSTANCE METHODS

   /**
    * See {@link AntMgr#execute}.
    *
    * @throws jpl.eda.console.ServerException if an error occurs
    */
	public String execute(String antFile, Vector targets,
	Hashtable properties, int logLevel) throws ServerException {
		File f = null; // the file containing the passed-in Ant script

		// Write antFile to a temporary file.
		try {
			f = File.createTempFile("ant", null);
			BufferedWriter b = new BufferedWriter(new FileWriter(f));
			b.write(antFile);
			b.close();
			antFile = null;

			// Execute the temporary file.
			AntSession antSession = 
				new AntSession(f, targets, properties, logLevel);

			Log.get().println("Executed Ant targets " + targets +
				" from passed-in file");
			return antSession.getOutput();
		} catch (IOException ex) {
			throw new ServerException(ex);
		} finally {
			if (f != null)
				f.delete(); // temporary file deletion
		}
	}

   /**
    * See {@link AntMgr#executeLocalFile}.
    *
    * @throws jpl.eda.console.ServerException if an error occurs
    */
	public String executeLocalFile(String filename, Vector targets,
	Hashtable properties, int logLevel) throws ServerException {
		// Execute the local file.
		AntSession antSession = 
			new AntSession(new File(filename), targets, properties, logLevel);

		Log.get().println("Executed Ant targets " + targets +
			" from local file " + filename);
		return antSession.getOutput();
	}

}
