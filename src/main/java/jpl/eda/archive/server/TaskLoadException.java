/*
 * Checked exception signalling that a task class could not be loaded or instantiated.
 */
package jpl.eda.archive.server;

public class TaskLoadException extends java.lang.Exception {

	public TaskLoadException() {
	}

	public TaskLoadException(String message) {
		super(message);
	}
}
