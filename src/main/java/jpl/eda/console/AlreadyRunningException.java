package jpl.eda.console;

/**
* ServerException sub-type thrown when trying to start
* a service (e.g., JavaProcess) which is already running.
*/
public class AlreadyRunningException extends ServerException {

// CONSTRUCTORS

	/**
	* Constructs and initializes an AlreadyRunningException object
	*
	* @param programName 	a String containing the name of the program
	* that was found to be already running
	*/
	public AlreadyRunningException(String programName) {
		super(programName + " is already running and is alive and allegedly well");
	}

}
