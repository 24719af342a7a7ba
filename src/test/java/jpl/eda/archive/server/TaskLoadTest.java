package jpl.eda.archive.server;

import java.util.Properties;

import jpl.eda.util.JDBC_DB;

import junit.framework.TestCase;

public class TaskLoadTest extends TestCase {
	private TaskLoad taskLoad;

	/**
	 * No-op Task with a public no-argument constructor, so its name can be passed to
	 * TaskLoad.getObject.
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
		taskLoad = new TaskLoad();
	}

	public void testOperations() {
	}
}
