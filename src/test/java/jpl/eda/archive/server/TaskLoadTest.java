/*
 * Checks that TaskLoad instantiates a Task class named at runtime and reports an unknown class
 * name with TaskLoadException.
 */
package jpl.eda.archive.server;

import java.util.Properties;

import jpl.eda.util.JDBC_DB;

import junit.framework.TestCase;

public class TaskLoadTest extends TestCase {
	/**
	 * Public static nested class with an implicit no-argument constructor, so reflection can
	 * create it from its binary name.
	 */
	public static class TestTask implements Task {
		public void run(
			Properties props,
			JDBC_DB db,
			Dataset dataset,
			Product product,
			int taskEventId,
			int eventSourceId) throws TaskException {
		}
	}

	public TaskLoadTest(String name) {
		super(name);
	}

	public void testOperations() throws TaskLoadException {
		// TaskLoad is used only through its static method.
		assertTrue(TaskLoad.getObject(TestTask.class.getName()) instanceof TestTask);
		try {
			TaskLoad.getObject("jpl.eda.archive.server.NoSuchTask");
			fail("A missing task class was loaded");
		} catch (TaskLoadException expected) {
		}
	}
}
