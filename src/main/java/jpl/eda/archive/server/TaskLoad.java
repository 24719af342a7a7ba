/*
 * Loads a task implementation by class name through reflection and returns a fresh instance.
 */
package jpl.eda.archive.server;

import jpl.eda.io.Log;

public class TaskLoad {

	public TaskLoad() throws IllegalStateException {
		throw new IllegalStateException("TaskLoad(): Instantiation of this class is not allowed.");
	}

	/**
	 * The class must have an accessible no-argument constructor and implement Task; any failure is
	 * logged and rethrown as TaskLoadException.
	 */
	public static Object getObject(String name) throws TaskLoadException {
		try {
			Class taskClass = Class.forName(name);
			Task taskObject =  (Task) taskClass.newInstance();
			return taskObject;
		} catch (Exception e) {
			Log.get("Error").println("TaskLoad.getObject(): An exception occurred loading class '"
											+ name
											+ "'. "
											+ e.getMessage());
			throw new TaskLoadException();
		}
	}

}
