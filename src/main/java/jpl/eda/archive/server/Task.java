/*
 * Pluggable task contract; run receives settings, a database handle, the dataset, product and
 * event ids.
 */
package jpl.eda.archive.server;

import java.util.Properties;

import jpl.eda.util.JDBC_DB;

public interface Task {
	public void run(
			Properties props,
			JDBC_DB db,
			Dataset dataset,
			Product product,
			int taskEventId,
			int eventSourceId) throws TaskException;
}
