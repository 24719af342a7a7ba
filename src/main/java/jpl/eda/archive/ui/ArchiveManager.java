/*
 * Lazily created, process-wide holder of the archive server's settings, read once from the exec
 * server configuration. getInstance builds the single instance; the getters then expose the
 * archive name, the full property set and the database connection settings.
 */
package jpl.eda.archive.ui;

import java.util.Properties;

import jpl.eda.Configuration;
import jpl.eda.ExecServerConfig;

public class ArchiveManager {
	private static ArchiveManager instance = null;
	private String archiveName;
	private Properties props;
	private Properties dbProps;
	private Configuration configuration = null;
	private ExecServerConfig execServerConfig = null;

	private ArchiveManager() {
		try {
			configuration = Configuration.getConfiguration();
			try {
				// Takes the first config registered for the CORBA implementation. Any exception
				// here, such as that class being absent or having no config, falls back to the RMI
				// implementation.
				execServerConfig =
					(ExecServerConfig) configuration.getExecServerConfigs(
						Class.forName("jpl.eda.archive.corba.CorbaArchiveImpl")).toArray()[
						0];
			} catch (Exception e) {
				execServerConfig =
					(ExecServerConfig) configuration.getExecServerConfigs(
						Class.forName("jpl.eda.archive.rmi.ArchiveServiceImpl")).toArray()[
						0];
			}
		} catch (Exception ex) {
			System.err.println(
				"Exception "
					+ ex.getClass().getName()
					+ " while reading configuration file: "
					+ ex.getMessage());
			throw new IllegalStateException("Unable to read exec server configuration", ex);
		}

		props = execServerConfig.getProperties();

		archiveName = props.getProperty("jpl.eda.archive.name");

		// Copies the four JDBC_DB keys into a separate set. Properties is a Hashtable, so a
		// missing key makes put throw NullPointerException.
		dbProps = new Properties();
		dbProps.put("jpl.eda.util.JDBC_DB.url", props.getProperty("jpl.eda.util.JDBC_DB.url"));
		dbProps.put("jpl.eda.util.JDBC_DB.user", props.getProperty("jpl.eda.util.JDBC_DB.user"));
		dbProps.put("jpl.eda.util.JDBC_DB.password", props.getProperty("jpl.eda.util.JDBC_DB.password"));
		dbProps.put("jpl.eda.util.JDBC_DB.driver", props.getProperty("jpl.eda.util.JDBC_DB.driver"));
	}

	public static synchronized ArchiveManager getInstance() {
		if (instance == null) {
			// No instance is stored when construction fails, so a later getInstance call tries
			// again.
			instance = new ArchiveManager();
		}
		return instance;
	}

	public String getArchiveName() {
		return archiveName;
	}

	public Properties getDBProperties() {
		return dbProps;
	}

	public Properties getProperties() {
		return props;
	}

	public String getDBURL() {
		return props.getProperty("jpl.eda.util.JDBC_DB.url");
	}

	public String getDBUser() {
		return props.getProperty("jpl.eda.util.JDBC_DB.user");
	}

	public String getDBPassword() {
		return props.getProperty("jpl.eda.util.JDBC_DB.password");
	}

	public String getDBDriver() {
		return props.getProperty("jpl.eda.util.JDBC_DB.driver");
	}
}
