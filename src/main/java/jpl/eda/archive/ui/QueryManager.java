package jpl.eda.archive.ui;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * This class queries an Oracle database via JDBC. The QueryManager class is
 * initialized with database information (URL, login information, JDBC driver)
 * and then provides methods which query/update the database and return the
 * results.
 *
 */
public class QueryManager {

	/**
	 * Object attributes
	 */
	private String dbURL;
	/**
	 * The user and password are passed unchanged to DriverManager.getConnection on every call.
	 */
	private String dbUser;
	private String dbPassword;

	/**
	 * JDBC driver name
	 */
	private String dbDriver;

	/**
	 * QueryManager Default Constructor - reads the database connection
	 * information from the ArchiveManager's database properties.
	 */
	public QueryManager() {
		// The four values are read once here. Later changes to the properties do not reach this
		// instance, and a missing key leaves its field null.
		Properties props = ArchiveManager.getInstance().getDBProperties();

		// Set DB connection information on which database
		// ArchiveManager uses
		dbURL = props.getProperty("jpl.eda.util.JDBC_DB.url");
		dbUser = props.getProperty("jpl.eda.util.JDBC_DB.user");
		dbPassword = props.getProperty("jpl.eda.util.JDBC_DB.password");

		// JDBC driver used
		dbDriver = props.getProperty("jpl.eda.util.JDBC_DB.driver");
	}

	/**
	 * QueryManager Constructor - this requires all of the information necessary
	 * to create an Oracle database connection - a Query Manager object is not
	 * useful until provided with this information.
	 *
	 * @param dbURL URL specifying the Oracle database to be queried
	 * @param dbUser username used to connect to Oracle database
	 * @param dbPassword password used to connect to Oracle database
	 * @param dbDriver JDBC driver used to access Oracle database
	 */
	public QueryManager(String dbURL, String dbUser, String dbPassword, String dbDriver) {
		// Nothing is checked here; a wrong URL, login or driver name shows up only when a method
		// first opens its connection.
		this.dbURL = dbURL;
		this.dbUser = dbUser;
		this.dbPassword = dbPassword;
		this.dbDriver = dbDriver;
	}

	/**
	 * QueryManager Constructor - this requires all of the information necessary
	 * to create an Oracle database connection - a Query Manager object is not
	 * useful until provided with this information.  Constructed without a JDBC
	 * driver since it defaults to the Oracle driver.
	 *
	 * @param dbURL URL specifying the Oracle database to be queried
	 * @param dbUser username used to connect to Oracle database
	 * @param dbPassword password used to connect to Oracle database
	 */
	public QueryManager(String dbURL, String dbUser, String dbPassword) {
		// The driver class name given here is what every method loads with Class.forName.
		this(dbURL, dbUser, dbPassword, "oracle.jdbc.driver.OracleDriver");
	}

	/**
	 * This method returns a List of all of the task rule relations in
	 * the Oracle database.
	 *
	 * @return taskRuleList
	 */
	public List getTaskRules() {

		// List of task rules to return
		List taskRuleList = new ArrayList();

		// Connection object used to create statements
		Connection conn = null;

		// Statement object which queries for task rules
		Statement taskRuleStmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			// A fresh connection is opened for every call and closed before it returns; no
			// connection is kept between calls. Once the driver class is loaded, the later
			// Class.forName calls just find it.
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			taskRuleStmt = conn.createStatement();

			// Query the DATASET_TASK_RULE_RELATION table for a list of all task rules
			ResultSet rsTaskRule = taskRuleStmt.executeQuery(
					"select * from dataset_task_rule_relation");

			// Package each task rule object returned from the database
			while (rsTaskRule.next()) {
				// Only the exact string "Y" reads as true; "y" or "N" read as false. A NULL
				// RULE_EXEC_FLAG makes getString return null, and equals then throws
				// NullPointerException, which none of the catch clauses below handle.
				TaskRule taskRule = new TaskRule(
						new DatasetTask(rsTaskRule.getInt("DATASET_ID"), rsTaskRule.getInt("TASK_ID")),
						new Rule(rsTaskRule.getInt("RULE_ID")),
						rsTaskRule.getString("RULE_EXEC_FLAG").equals("Y"),
						rsTaskRule.getInt("RULE_PRIORITY"),
						rsTaskRule.getString("RULE_TYPE"),
						rsTaskRule.getInt("WAIT_LENGTH"));
				// The query has no order by, so the list follows whatever row order the database
				// returns.
				taskRuleList.add(taskRule);
			}

			// Close the statements and connection
			taskRuleStmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			// Failures are printed, not thrown, so the caller gets an empty list both for an empty
			// table and for a failed driver load or query.
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			// This text is printed for any SQLException in the block, including failures in the
			// query or while reading rows, not only when opening the connection.
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			// The finally block closes again after the normal path has already closed. Closing a
			// closed JDBC Statement or Connection has no effect. The statement closes before its
			// connection, and an exception from the statement close skips the connection close in
			// this try.
			try {
				if (taskRuleStmt != null) taskRuleStmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		// If the query fails partway through, the rows already packaged are still returned.
		return taskRuleList;
	}

	/**
	 * This method returns the task rule for the specified dataset, task
	 * and rule.
	 *
	 * @param datasetId unique dataset identifier
	 * @param taskId unique event identifier for that dataset
	 * @param ruleId  unique rule identifier for that dataset and task
	 * @return taskRule
	 */
	public TaskRule getTaskRule(int datasetId, int taskId, int ruleId) {

		// TaskRule object to be returned
		TaskRule taskRule = null;

		// Connection object used to create statements
		Connection conn = null;

		// Statement object which queries for task rules
		Statement taskRuleStmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			taskRuleStmt = conn.createStatement();

			// Query the DATASET_TASK_RULE_RELATION table for the task rule of
			// the specified dataset, event and rule
			ResultSet rsTaskRule = taskRuleStmt.executeQuery("select * from dataset_task_rule_relation where " +
					"dataset_id = " + datasetId + " and " +
					"task_id = " + taskId + " and " +
					"rule_id = " + ruleId);

			// Package each task rule object returned from the database
			while (rsTaskRule.next()) {
				// Each matching row replaces the previous object, so the last row wins. With no
				// matching row, taskRule stays null.
				taskRule = new TaskRule(
						new DatasetTask(rsTaskRule.getInt("DATASET_ID"), rsTaskRule.getInt("TASK_ID")),
						new Rule(rsTaskRule.getInt("RULE_ID")),
						rsTaskRule.getString("RULE_EXEC_FLAG").equals("Y"),
						rsTaskRule.getInt("RULE_PRIORITY"),
						rsTaskRule.getString("RULE_TYPE"),
						rsTaskRule.getInt("WAIT_LENGTH"));
			}

			// Close the statements and connection
			taskRuleStmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (taskRuleStmt != null) taskRuleStmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		// The result is null both when no row matches and when loading or querying fails.
		return taskRule;
	}

	/**
	 * This method returns a list of all valid dataset tasks.
	 *
	 * @return datasetTaskList
	 */
	public List getDatasetTasks() {

		// List of dataset tasks to return to caller
		List datasetTaskList = new ArrayList();

		// Connection object used to create statements
		Connection conn = null;

		// Statement object which queries for dataset tasks
		Statement datasetTaskStmt = null;

		// Statement object which queries for task rules
		Statement taskRuleStmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			taskRuleStmt = conn.createStatement();
			// A second Statement is needed for the inner query. Executing a Statement again closes
			// the ResultSet it returned before, so running the rule query on datasetTaskStmt would
			// end the outer loop after its first row. Each inner executeQuery on taskRuleStmt
			// likewise closes the previous rsTaskRule, which has been read to the end by then.
			datasetTaskStmt = conn.createStatement();

			// Query the DATASET_TASK_RELATION table for a list of all dataset tasks
			ResultSet rsDatasetTask = datasetTaskStmt.executeQuery("select * from dataset_task_relation");

			// Package each dataset task object into a list
			while (rsDatasetTask.next()) {
				// EVENT_EXEC_FLAG is kept as the raw column string. The two other flags become
				// booleans that are true only for "Y", and a NULL in either of them throws
				// NullPointerException.
				DatasetTask datasetTask = new DatasetTask(new Dataset(rsDatasetTask.getInt("DATASET_ID")),
						new Task(rsDatasetTask.getInt("TASK_ID")),
						rsDatasetTask.getString("EVENT_EXEC_FLAG"),
						rsDatasetTask.getInt("EVENT_PRIORITY"),
						rsDatasetTask.getString("EVENT_FAIL_FLAG").equals("Y"),
						rsDatasetTask.getString("QUEUE_EXEC_FLAG").equals("Y"),
						rsDatasetTask.getInt("QUEUE_PRIORITY"),
						rsDatasetTask.getInt("WAIT_LENGTH"));

				// Query the DATASET_TASK_RULE_RELATION table for a list of all rules
				// for this dataset and task
				ResultSet rsTaskRule = taskRuleStmt.executeQuery(
						"select * from dataset_task_rule_relation where dataset_id = " +
								datasetTask.getDatasetId() + " and " +
								"task_id = " + datasetTask.getTaskId());

				// Package each rule relationship into the dataset task object
				while (rsTaskRule.next()) {
					// Only the three key columns are read from this row; the rule's flag,
					// priority, type and wait length are not.
					TaskRule taskRule = new TaskRule(rsTaskRule.getInt("DATASET_ID"),
							rsTaskRule.getInt("TASK_ID"),
							rsTaskRule.getInt("RULE_ID"));
					datasetTask.assignTaskRule(taskRule);
				}

				// Package dataset task object into a list
				datasetTaskList.add(datasetTask);
			}

			// Close the statement and connection
			taskRuleStmt.close();
			datasetTaskStmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (taskRuleStmt != null) taskRuleStmt.close();
				if (datasetTaskStmt != null) datasetTaskStmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return datasetTaskList;
	}

	/**
	 * This method returns the dataset task for the specified dataset and task.
	 *
	 * @param datasetId unique dataset identifier
	 * @param taskId unique task identifier
	 * @return datasetTask object
	 */
	public DatasetTask getDatasetTask(int datasetId, int taskId) {

		// DatasetTask object to be returned
		DatasetTask datasetTask = null;

		// Connection object used to create statements
		Connection conn = null;

		// Statement object which queries for dataset_task relations
		Statement datasetTaskStmt = null;

		// Statement object which queries for task rule relations
		Statement taskRuleStmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			taskRuleStmt = conn.createStatement();
			// Two statements for the same reason as in getDatasetTasks: the rule query must not
			// close rsDatasetTask while it is still being read.
			datasetTaskStmt = conn.createStatement();

			// Query the dataset_task table for the dataset_task record
			ResultSet rsDatasetTask = datasetTaskStmt.executeQuery(
					"select * from dataset_task_relation where " +
							"dataset_id = " + datasetId + " and " +
							"task_id = " + taskId);

			// Package each dataset task object returned from the database
			while (rsDatasetTask.next()) {
				// The last matching row wins. The dataset task is assigned before its rule query
				// runs, so a failure in that query returns the object with only the rules read so
				// far.
				datasetTask = new DatasetTask(new Dataset(rsDatasetTask.getInt("DATASET_ID")),
						new Task(rsDatasetTask.getInt("TASK_ID")),
						rsDatasetTask.getString("EVENT_EXEC_FLAG"),
						rsDatasetTask.getInt("EVENT_PRIORITY"),
						rsDatasetTask.getString("EVENT_FAIL_FLAG").equals("Y"),
						rsDatasetTask.getString("QUEUE_EXEC_FLAG").equals("Y"),
						rsDatasetTask.getInt("QUEUE_PRIORITY"),
						rsDatasetTask.getInt("WAIT_LENGTH"));

				// Query the DATASET_TASK_RULE_RELATION table for a list of all rules
				// for this dataset and task
				ResultSet rsTaskRule = taskRuleStmt.executeQuery(
						"select * from dataset_task_rule_relation where dataset_id = " +
								datasetTask.getDatasetId() + " and " +
								"task_id = " + datasetTask.getTaskId());

				// Package each rule relationship into the dataset task object
				while (rsTaskRule.next()) {
					TaskRule taskRule = new TaskRule(rsTaskRule.getInt("DATASET_ID"),
							rsTaskRule.getInt("TASK_ID"),
							rsTaskRule.getInt("RULE_ID"));
					datasetTask.assignTaskRule(taskRule);
				}
			}

			// Close the statement and connection
			taskRuleStmt.close();
			datasetTaskStmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (taskRuleStmt != null) taskRuleStmt.close();
				if (datasetTaskStmt != null) datasetTaskStmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		// The result is null when no row matches or when the driver or first query fails.
		return datasetTask;
	}

	/**
	 * This method returns a List of all of the rule policies in
	 * the Oracle database.
	 *
	 * @return ruleList
	 */
	public List getRules() {

		// List of rules to return
		List ruleList = new ArrayList();

		// Connection object used to create statements
		Connection conn = null;

		// Statement object which queries for rule
		Statement ruleStmt = null;

		// Statement object which queries for dataset tasks
		Statement datasetTaskStmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			ruleStmt = conn.createStatement();
			// The inner query runs on its own statement so that rsRule stays open while each
			// rule's dataset tasks are read.
			datasetTaskStmt = conn.createStatement();

			// Query the RULE_POLICY table for a list of all rules
			ResultSet rsRule = ruleStmt.executeQuery("select * from rule_policy");

			// Package each rule object returned from the database
			while (rsRule.next()) {
				Rule rule = new Rule(rsRule.getInt("RULE_ID"),
						rsRule.getString("RULE_NAME"),
						rsRule.getString("DESCRIPTION"));

				// Query the DATASET_TASK_RULE_RELATION table for a list of all dataset_tasks
				// that this rule is associated with
				ResultSet rsDatasetTask = datasetTaskStmt.executeQuery("select * from dataset_task_rule_relation where rule_id = " +
						rule.getRuleId());

				// Package each dataset_task object returned from the database
				while (rsDatasetTask.next()) {
					// Only the dataset and task ids are read from each relation row.
					DatasetTask datasetTask = new DatasetTask(rsDatasetTask.getInt("DATASET_ID"),
							rsDatasetTask.getInt("TASK_ID"));
					rule.assignDatasetTask(datasetTask);
				}

				ruleList.add(rule);
			}

			ruleStmt.close();
			datasetTaskStmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (ruleStmt != null) ruleStmt.close();
				if (datasetTaskStmt != null) datasetTaskStmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		// A failure partway through returns the rules packaged before it.
		return ruleList;
	}

	/**
	 * This method returns the rule policy with the specified identifier.
	 *
	 * @param ruleId unique rule identifier
	 * @return rule
	 */
	public Rule getRule(int ruleId) {

		// Rule to be returned to caller
		Rule rule = null;

		// Connection object used to create statements
		Connection conn = null;

		// Statement object which queries for a specified rule
		Statement ruleStmt = null;

		// Statement object which queries for dataset_tasks
		Statement datasetTaskStmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			ruleStmt = conn.createStatement();
			datasetTaskStmt = conn.createStatement();

			// Query the RULE_POLICY table for the specified rule
			ResultSet rsRule = ruleStmt.executeQuery("select * from rule_policy where " +
					"rule_id = " + ruleId);

			// Package each rule object returned from the database
			while (rsRule.next()) {
				// The last matching row wins. A failure in the dataset task query returns the rule
				// with only the pairs read so far.
				rule = new Rule(rsRule.getInt("RULE_ID"),
						rsRule.getString("RULE_NAME"),
						rsRule.getString("DESCRIPTION"));

				// Query the DATASET_TASK_RULE_RELATION table for a list of all dataset
				// tasks that this rule is associated with
				ResultSet rsDatasetTask = datasetTaskStmt.executeQuery("select * from dataset_task_rule_relation where rule_id = " +
						rule.getRuleId());

				// Package each dataset task object returned from the database
				while (rsDatasetTask.next()) {
					DatasetTask datasetTask = new DatasetTask(rsDatasetTask.getInt("DATASET_ID"),
							rsDatasetTask.getInt("TASK_ID"));
					rule.assignDatasetTask(datasetTask);
				}
			}

			ruleStmt.close();
			datasetTaskStmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (ruleStmt != null) ruleStmt.close();
				if (datasetTaskStmt != null) datasetTaskStmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return rule;
	}

	/**
	 * This method returns a List of all of the task policies in
	 * the Oracle database.
	 *
	 * @return taskList
	 */
	public List getTasks() {

		// List of tasks to return
		List taskList = new ArrayList();

		// Connection object used to create statements
		Connection conn = null;

		// Statement object which queries for task
		Statement taskStmt = null;

		// Statement object which queries for dataset task relations
		Statement datasetStmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			taskStmt = conn.createStatement();
			// The inner query runs on its own statement so that rsTask stays open while each
			// task's datasets are read.
			datasetStmt = conn.createStatement();

			// Query the TASK_POLICY table for a list of all tasks
			ResultSet rsTask = taskStmt.executeQuery("select * from task_policy");

			// Package each task object returned from the database
			while (rsTask.next()) {
				Task task = new Task(rsTask.getInt("TASK_ID"),
						rsTask.getString("TASK_NAME"),
						rsTask.getString("DESCRIPTION"));

				// Query the DATASET_TASK_RELATION table for a list of all datasets that
				// this task is associated with
				ResultSet rsDataset = datasetStmt.executeQuery("select * from dataset_task_relation where task_id = " +
						task.getTaskId());

				// Package each dataset object returned from the database
				while (rsDataset.next()) {
					// Only the dataset id is read from each relation row.
					Dataset dataset = new Dataset(rsDataset.getInt("DATASET_ID"));
					task.assignDataset(dataset);
				}

				taskList.add(task);
			}

			taskStmt.close();
			datasetStmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (taskStmt != null) taskStmt.close();
				if (datasetStmt != null) datasetStmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		// A failure partway through returns the tasks packaged before it.
		return taskList;
	}

	/**
	 * This method returns the task policy with the specified identifier.
	 *
	 * @param taskId unique task identifier
	 * @return task
	 */
	public Task getTask(int taskId) {

		// Task to be returned to caller
		Task task = null;

		// Connection object used to create statements
		Connection conn = null;

		// Statement object which queries for a specified task
		Statement taskStmt = null;

		// Statement object which queries for datasets
		Statement datasetStmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			taskStmt = conn.createStatement();
			datasetStmt = conn.createStatement();

			// Query the TASK_POLICY table for the specified task
			ResultSet rsTask = taskStmt.executeQuery("select * from task_policy where task_id = " +
					taskId);

			// Package each task object returned from the database
			while (rsTask.next()) {
				// The last matching row wins. A failure in the dataset query returns the task with
				// only the datasets read so far.
				task = new Task(rsTask.getInt("TASK_ID"),
						rsTask.getString("TASK_NAME"),
						rsTask.getString("DESCRIPTION"));

				// Query the DATASET_TASK_RELATION table for a list of all datasets that
				// this task is associated with
				ResultSet rsDataset = datasetStmt.executeQuery("select * from dataset_task_relation where task_id = " +
						task.getTaskId());

				// Package each dataset object returned from the database
				while (rsDataset.next()) {
					Dataset dataset = new Dataset(rsDataset.getInt("DATASET_ID"));
					task.assignDataset(dataset);
				}
			}

			taskStmt.close();
			datasetStmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (taskStmt != null) taskStmt.close();
				if (datasetStmt != null) datasetStmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return task;
	}

	/**
	 * This method returns a list of all valid datasets.
	 *
	 * @return datasetList
	 */
	public List getDatasets() {

		// List of datasets to return to caller
		List datasetList = new ArrayList();

		// Connection object used to create statements
		Connection conn = null;

		// Statement object which queries for datasets
		Statement datasetStmt = null;

		// Statement object which queries for elements
		Statement elementStmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			datasetStmt = conn.createStatement();
			// The inner query runs on its own statement so that rsDataset stays open while each
			// dataset's elements are read.
			elementStmt = conn.createStatement();

			// Query the DATASET_POLICY table for a list of all datasets
			ResultSet rsDataset = datasetStmt.executeQuery("select * from dataset_policy");

			// Package each dataset object into a list
			while (rsDataset.next()) {
				// PRODUCT_METADATA_TABLE and PRODUCT_REFERENCE_TABLE are read here, but addDataset
				// and updateDataset never write them.
				Dataset dataset = new Dataset(rsDataset.getInt("DATASET_ID"),
						rsDataset.getString("DATASET_NAME"),
						rsDataset.getString("PRODUCT_METADATA_TABLE"),
						rsDataset.getString("PRODUCT_REFERENCE_TABLE"),
						rsDataset.getString("REPOSITORY"),
						rsDataset.getString("DESCRIPTION"));

				// Query the DATASET_ELEMENT_RELATION table for a list of all
				// elements assigned to this dataset
				ResultSet rsElement = elementStmt.executeQuery("select * from dataset_element_relation where " +
						"dataset_id = " + dataset.getDatasetId());

				// Package each element object returned from the database
				while (rsElement.next()) {
					Element element = new Element(rsElement.getInt("ELEMENT_ID"));
					// Only the exact string "Y" sets a flag. A NULL MANDATORY_FLAG or INDEX_FLAG
					// throws NullPointerException.
					boolean mandatoryFlag =
							rsElement.getString("MANDATORY_FLAG").equals("Y");
					boolean indexFlag =
							rsElement.getString("INDEX_FLAG").equals("Y");
					dataset.assignElement(element, mandatoryFlag, indexFlag);
				}

				datasetList.add(dataset);
			}

			datasetStmt.close();
			elementStmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (datasetStmt != null) datasetStmt.close();
				if (elementStmt != null) elementStmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		// A failure partway through returns the datasets packaged before it.
		return datasetList;
	}

	/**
	 * This method returns the dataset with the specified identifier.
	 *
	 * @param datasetId unique dataset identifier
	 * @return dataset
	 */
	public Dataset getDataset(int datasetId) {

		// Dataset object to be returned
		Dataset dataset = null;

		// Connection object used to create statements
		Connection conn = null;

		// Statement object which queries for datasets
		Statement datasetStmt = null;

		// Statement object which queries for elements
		Statement elementStmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			datasetStmt = conn.createStatement();
			elementStmt = conn.createStatement();

			// Query the DATASET_POLICY table for the specified dataset
			ResultSet rsDataset = datasetStmt.executeQuery("select * from dataset_policy where dataset_id = " +
					datasetId);

			// Package each dataset object returned from the database
			while (rsDataset.next()) {
				// The last matching row wins. A failure in the element query returns the dataset
				// with only the elements read so far.
				dataset = new Dataset(rsDataset.getInt("DATASET_ID"),
						rsDataset.getString("DATASET_NAME"),
						rsDataset.getString("PRODUCT_METADATA_TABLE"),
						rsDataset.getString("PRODUCT_REFERENCE_TABLE"),
						rsDataset.getString("REPOSITORY"),
						rsDataset.getString("DESCRIPTION"));

				// Query the DATASET_ELEMENT_RELATION table for a list of all
				// elements assigned to this dataset
				ResultSet rsElement = elementStmt.executeQuery("select * from dataset_element_relation where " +
						"dataset_id = " + dataset.getDatasetId());

				// Package each element object returned from the database
				while (rsElement.next()) {
					Element element = new Element(rsElement.getInt("ELEMENT_ID"));
					boolean mandatoryFlag =
							rsElement.getString("MANDATORY_FLAG").equals("Y");
					boolean indexFlag =
							rsElement.getString("INDEX_FLAG").equals("Y");
					dataset.assignElement(element, mandatoryFlag, indexFlag);
				}
			}

			datasetStmt.close();
			elementStmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (datasetStmt != null) datasetStmt.close();
				if (elementStmt != null) elementStmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return dataset;
	}

	/**
	 * This method returns a list of all ARCHIVE elements.
	 *
	 * @return elementList
	 */
	public List getElements() {

		// List of elements to return to caller
		List elementList = new ArrayList();

		// Connection object used to create statements
		Connection conn = null;

		// Statement object which queries for datasets
		Statement datasetStmt = null;

		// Statement object which queries for elements
		Statement elementStmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			datasetStmt = conn.createStatement();
			// Here the outer query runs on elementStmt and the inner one on datasetStmt, the
			// reverse of getDatasets; each ResultSet still has its own statement.
			elementStmt = conn.createStatement();

			// Query the ELEMENT_POLICY table for a list of all metadata elements
			ResultSet rsElement = elementStmt.executeQuery("select * from element_policy");

			// Package each element object into a list
			while (rsElement.next()) {
				// The four numeric columns are read as strings and parsed. A stored 12 arrives as
				// "12" and becomes Integer 12, and a NULL stays null. A value Integer cannot
				// parse, such as "2.5", throws NumberFormatException, which is not caught here.
				Element element = new Element(rsElement.getInt("ELEMENT_ID"),
						rsElement.getString("ELEMENT_NAME"),
						rsElement.getString("DATA_TYPE"),
						rsElement.getString("LENGTH") != null ?
								new Integer(rsElement.getString("LENGTH")) : null,
						rsElement.getString("SCALE") != null ?
								new Integer(rsElement.getString("SCALE")) : null,
						rsElement.getString("MIN_VALUE") != null ?
								new Integer(rsElement.getString("MIN_VALUE")) : null,
						rsElement.getString("MAX_VALUE") != null ?
								new Integer(rsElement.getString("MAX_VALUE")) : null,
						rsElement.getString("PRODUCT_METADATA_COLUMN"),
						rsElement.getString("DESCRIPTION"));

				// Query the DATASET_ELEMENT_RELATION table to get a list of
				// all of the datasets that this element is assigned to
				ResultSet rsDataset = datasetStmt.executeQuery("select * from dataset_element_relation where " +
						"element_id = " + element.getElementId());

				// Package each dataset object returned from the database
				while (rsDataset.next()) {
					// Only the dataset id is read from each relation row.
					Dataset dataset = new Dataset(rsDataset.getInt("DATASET_ID"));
					element.assignDataset(dataset);
				}

				elementList.add(element);
			}

			datasetStmt.close();
			elementStmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (datasetStmt != null) datasetStmt.close();
				if (elementStmt != null) elementStmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		// A failure partway through returns the elements packaged before it.
		return elementList;
	}

	/**
	 * This method returns the ARCHIVE element with the specified identifier.
	 *
	 * @param elementId unique element identifier
	 * @return element
	 */
	public Element getElement(int elementId) {

		// Element object to be returned
		Element element = null;

		// Connection object used to create statements
		Connection conn = null;

		// Statement object which queries for datasets
		Statement datasetStmt = null;

		// Statement object which queries for elements
		Statement elementStmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			datasetStmt = conn.createStatement();
			elementStmt = conn.createStatement();

			// Query the ELEMENT_POLICY table for the specified metadata element
			ResultSet rsElement = elementStmt.executeQuery("select * from element_policy where element_id = " +
					elementId);

			// Package each element object returned from the database
			while (rsElement.next()) {
				// Same parsing as in getElements: a NULL gives null, and any unparseable text
				// throws NumberFormatException.
				element = new Element(rsElement.getInt("ELEMENT_ID"),
						rsElement.getString("ELEMENT_NAME"),
						rsElement.getString("DATA_TYPE"),
						rsElement.getString("LENGTH") != null ?
								new Integer(rsElement.getString("LENGTH")) : null,
						rsElement.getString("SCALE") != null ?
								new Integer(rsElement.getString("SCALE")) : null,
						rsElement.getString("MIN_VALUE") != null ?
								new Integer(rsElement.getString("MIN_VALUE")) : null,
						rsElement.getString("MAX_VALUE") != null ?
								new Integer(rsElement.getString("MAX_VALUE")) : null,
						rsElement.getString("PRODUCT_METADATA_COLUMN"),
						rsElement.getString("DESCRIPTION"));

				// Query the DATASET_ELEMENT_RELATION table to get a list of
				// all of the datasets that this element is assigned to
				ResultSet rsDataset = datasetStmt.executeQuery("select * from dataset_element_relation where " +
						"element_id = " + element.getElementId());

				// Package each dataset object returned from the database
				while (rsDataset.next()) {
					Dataset dataset = new Dataset(rsDataset.getInt("DATASET_ID"));
					element.assignDataset(dataset);
				}
			}

			datasetStmt.close();
			elementStmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (datasetStmt != null) datasetStmt.close();
				if (elementStmt != null) elementStmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return element;
	}

	/**
	 * This method updates the dataset properties in the database
	 * which are directly related to the dataset object.
	 *
	 * @param dataset dataset to update
	 * @return updatedDataset
	 */
	public Dataset updateDataset(Dataset dataset) {

		// Dataset object to return
		Dataset updatedDataset = null;

		// DB Connection used to create statements
		Connection conn = null;

		// Statement object which updates data
		PreparedStatement stmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare the update statement from the connection
			stmt = conn.prepareStatement("update dataset_policy set " +
					"dataset_name = ?, " +
					"repository = ?, " +
					"description = ? " +
					"where dataset_id = " + dataset.getDatasetId());
			// Parameter indexes follow the set clause: 1 name, 2 repository, 3 description. The
			// dataset id is part of the SQL text.
			stmt.setString(1, dataset.getDatasetName());
			stmt.setString(2, dataset.getRepository());
			stmt.setString(3, dataset.getDescription());

			// Update the DATASET_POLICY table
			stmt.executeUpdate();

			// The row count from executeUpdate is not checked, so an id that matches no row still
			// returns the argument itself.
			updatedDataset = dataset;

			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}


		// The result is null only when the driver load or the update fails.
		return updatedDataset;
	}

	/**
	 * This method deletes all dataset elements currently associated
	 * with the dataset object in the database.
	 *
	 * @param dataset dataset whose elements are unassigned
	 * @return true if the delete finished without an error
	 */
	public boolean unassignDatasetElements(Dataset dataset) {

		// Did the unassign finish without an error?
		boolean assigned = false;

		// DB Connection used to create statements
		Connection conn = null;

		// Statement object which deletes data
		Statement stmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			stmt = conn.createStatement();

			// Delete from the DATASET_ELEMENT_RELATION table
			stmt.executeUpdate("delete from dataset_element_relation where " +
					"dataset_id = " + dataset.getDatasetId());

			// This is true whenever the delete ran, including when the dataset had no element
			// rows.
			assigned = true;

			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return assigned;
	}

	/**
	 * This method adds a dataset to the database.
	 *
	 * @param dataset dataset to add
	 * @return addedDataset
	 */
	public Dataset addDataset(Dataset dataset) {

		// Dataset object to return
		Dataset addedDataset = null;

		// DB Connection used to create statements
		Connection conn = null;

		// Callable statement object which queries the DB for the next dataset id
		CallableStatement cstmt = null;

		// Statement object which inserts data
		PreparedStatement stmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare a call to a PL/SQL function
			cstmt = conn.prepareCall("{call get_next_dataset_id(?)}");
			// Index 1 is the only placeholder in the call escape. It must be registered as an out
			// parameter before execute so that getInt(1) can read it afterwards.
			cstmt.registerOutParameter(1, Types.INTEGER);

			// Execute the PL/SQL function
			cstmt.execute();

			// Get the dataset id returned from the PL/SQL function
			int datasetId = cstmt.getInt(1);

			// Prepare the insert statement from the connection
			stmt = conn.prepareStatement("insert into dataset_policy " +
					"(dataset_id, dataset_name, repository, description) values (" +
					datasetId + ", ?, ?, ?)");
			stmt.setString(1, dataset.getDatasetName());
			stmt.setString(2, dataset.getRepository());
			stmt.setString(3, dataset.getDescription());

			// Insert a record into the DATASET_POLICY table
			stmt.executeUpdate();

			// The returned Dataset is a new object carrying the generated id; the argument keeps
			// the id it had.
			addedDataset = new Dataset(datasetId,
					dataset.getDatasetName(),
					dataset.getRepository(),
					dataset.getDescription());

			cstmt.close();
			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (cstmt != null) cstmt.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}


		// The result is null when the id call or the insert fails; an id drawn before a failed
		// insert is not returned.
		return addedDataset;
	}

	/**
	 * This method inserts the list of elements associated with
	 * a dataset.
	 *
	 * @param dataset dataset whose elements are assigned
	 * @return elementIds
	 */
	public List assignDatasetElements(Dataset dataset) {

		// List of element ids to return
		List elementIds = new ArrayList();

		// DB Connection used to create statements
		Connection conn = null;

		// Statement object which inserts data
		Statement stmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			stmt = conn.createStatement();

			// Insert elements into the DATASET_ELEMENT_RELATION table
			Iterator i = dataset.getElementList().iterator();
			// The connection stays in the JDBC default auto-commit mode, so each insert commits on
			// its own. An SQLException leaves the loop with the earlier rows already stored, and
			// the returned list then holds only the ids inserted before the failure.
			while (i.hasNext()) {
				Element element = (Element) i.next();

				// Both flags are looked up on the dataset by element id and stored as quoted 'Y'
				// or 'N'.
				stmt.executeUpdate("insert into dataset_element_relation " +
						"(dataset_id, element_id, mandatory_flag, index_flag) values (" +
						dataset.getDatasetId() + ", " +
						element.getElementId() + ", " +
						"'" + (dataset.isElementMandatory(element.getElementId()) ?
						"Y" : "N") + "', " +
						"'" + (dataset.isElementIndexed(element.getElementId()) ?
						"Y" : "N") + "')");

				// Ids are collected as Integer objects, in the order of the dataset's element
				// list.
				elementIds.add(new Integer(element.getElementId()));
			}

			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return elementIds;
	}

	/**
	 * This method adds a element to the database.
	 *
	 * @param element element to add
	 * @return addedElement
	 */
	public Element addElement(Element element) {

		// Element object to return
		Element addedElement = null;

		// DB Connection used to create statements
		Connection conn = null;

		// Callable statement object which queries the DB for the next element id
		CallableStatement cstmt = null;

		// Statement object which inserts data
		PreparedStatement stmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare a call to a PL/SQL function
			cstmt = conn.prepareCall("{call get_next_element_id(?)}");
			cstmt.registerOutParameter(1, Types.INTEGER);

			// Execute the PL/SQL function
			cstmt.execute();

			// Get the element id returned from the PL/SQL function
			int elementId = cstmt.getInt(1);

			// Prepare the insert statement from the connection
			stmt = conn.prepareStatement("insert into element_policy " +
					"(element_id, element_name, product_metadata_column, data_type, length, scale, min_value, max_value, description) values (" +
					elementId + ", ?, ?, ?, " +
					element.getLength() + ", " +
					element.getScale() + ", " +
					element.getMinValue() + ", " +
					element.getMaxValue() + ", ?)");
			// Indexes follow the placeholders in order: 1 element_name, 2 product_metadata_column,
			// 3 data_type, 4 description. Length, scale and the two bounds are written into the
			// SQL text.
			stmt.setString(1, element.getElementName());
			// The product metadata column is the element name with every space and period turned
			// into an underscore. Case and all other characters are kept, so "Sea Temp. Max" is
			// stored as "Sea_Temp__Max".
			stmt.setString(2, element.getElementName().replace(' ', '_').replace('.', '_'));
			stmt.setString(3, element.getDataType());
			stmt.setString(4, element.getDescription());

			// Insert a record into the ELEMENT_POLICY table
			stmt.executeUpdate();

			// The returned element gets the generated id and the derived column name, not any
			// column value the argument carried.
			addedElement = new Element(elementId,
					element.getElementName(),
					element.getDataType(),
					element.getLength(),
					element.getScale(),
					element.getMinValue(),
					element.getMaxValue(),
					element.getElementName().replace(' ', '_').replace('.', '_'),
					element.getDescription());

			cstmt.close();
			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (cstmt != null) cstmt.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}


		// The result is null when the id call or the insert fails.
		return addedElement;
	}

	/**
	 * This method updates a element already in the database.
	 *
	 * @param element element to update
	 * @return updatedElement
	 */
	public Element updateElement(Element element) {

		// Element object to return
		Element updatedElement = null;

		// DB Connection used to create statements
		Connection conn = null;

		// Statement object which updates data
		PreparedStatement stmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare the update statement from the connection
			stmt = conn.prepareStatement("update element_policy set " +
					"element_name = ?, " +
					"data_type = ?, " +
					"length = " + element.getLength() + ", " +
					"scale = " + element.getScale() + ", " +
					"min_value = " + element.getMinValue() + ", " +
					"max_value = " + element.getMaxValue() + ", " +
					"product_metadata_column = ?, " +
					"description = ? " +
					"where element_id = " + element.getElementId());
			// Indexes follow the set clause: 1 element_name, 2 data_type, 3
			// product_metadata_column, 4 description.
			stmt.setString(1, element.getElementName());
			stmt.setString(2, element.getDataType());
			// The column is derived again from the name on every update. Renaming an element
			// therefore also changes its stored product metadata column, whatever column the
			// object itself holds.
			stmt.setString(3, element.getElementName()
					.replace(' ', '_')
					.replace('.', '_'));
			stmt.setString(4, element.getDescription());

			// Update the specified record in the ELEMENT_POLICY table
			stmt.executeUpdate();

			// The argument is returned as is, whether or not a row matched, and it is not given
			// the derived column name written above.
			updatedElement = element;

			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}


		return updatedElement;
	}

	/**
	 * This method adds a new TASK to the database.
	 *
	 * @param task task to add
	 * @return addedTask
	 */
	public Task addTask(Task task) {

		// Task to return
		Task addedTask = null;

		// DB Connection used to create statements
		Connection conn = null;

		// Callable statement object which queries the DB for the next task id
		CallableStatement cstmt = null;

		// Statement object which inserts data
		PreparedStatement stmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare a call to a PL/SQL function
			cstmt = conn.prepareCall("{call get_next_task_id(?)}");
			cstmt.registerOutParameter(1, Types.INTEGER);

			// Execute the PL/SQL function
			cstmt.execute();

			// Get the task id returned from the PL/SQL function
			int taskId = cstmt.getInt(1);

			// Prepare the insert statement from the connection
			stmt = conn.prepareStatement("insert into task_policy " +
					"(task_id, task_name, description) values (" +
					taskId + ", ?, ?)");
			stmt.setString(1, task.getTaskName());
			stmt.setString(2, task.getDescription());

			// Insert a record into the TASK_POLICY table
			stmt.executeUpdate();

			// The returned Task is a new object carrying the generated id; the argument keeps the
			// id it had.
			addedTask = new Task(taskId,
					task.getTaskName(),
					task.getDescription());

			cstmt.close();
			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (cstmt != null) cstmt.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return addedTask;
	}

	/**
	 * This method adds a new rule to the database.
	 *
	 * @param rule rule to add
	 * @return addedRule
	 */
	public Rule addRule(Rule rule) {

		// Rule to return
		Rule addedRule = null;

		// DB Connection used to create statements
		Connection conn = null;

		// Callable statement object which queries the DB for the next rule id
		CallableStatement cstmt = null;

		// Statement object which inserts data
		PreparedStatement stmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare a call to a PL/SQL function
			cstmt = conn.prepareCall("{call get_next_rule_id(?)}");
			cstmt.registerOutParameter(1, Types.INTEGER);

			// Execute the PL/SQL function
			cstmt.execute();

			// Get the rule id returned from the PL/SQL function
			int ruleId = cstmt.getInt(1);

			// Prepare the insert statement from the connection
			stmt = conn.prepareStatement("insert into rule_policy " +
					"(rule_id, rule_name, description) values (" +
					ruleId + ", ?, ?)");
			stmt.setString(1, rule.getRuleName());
			stmt.setString(2, rule.getDescription());

			// Insert a record into the RULE_POLICY table
			stmt.executeUpdate();

			// The returned Rule is a new object carrying the generated id; the argument keeps the
			// id it had.
			addedRule = new Rule(ruleId,
					rule.getRuleName(),
					rule.getDescription());

			cstmt.close();
			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (cstmt != null) cstmt.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return addedRule;
	}

	/**
	 * This method updates a task already in the database.
	 *
	 * @param task task to update
	 * @return updatedTask
	 */
	public Task updateTask(Task task) {

		// Object used to create statements
		Connection conn = null;

		// Object which updates data
		PreparedStatement stmt = null;

		// Task object to be returned as the updated task
		Task updatedTask = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare the update statement from the connection
			stmt = conn.prepareStatement("update task_policy set " +
					"task_name = ?, " +
					"description = ? where " +
					"task_id = " + task.getTaskId());
			stmt.setString(1, task.getTaskName());
			stmt.setString(2, task.getDescription());

			// Update the TASK_POLICY table
			stmt.executeUpdate();

			// The row count is not checked, so an unknown task id still returns the argument.
			updatedTask = task;

			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			// Unlike most methods, this message does not mention connection creation, though it
			// covers the same failures.
			System.err.println("SQL Exception: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return updatedTask;
	}

	/**
	 * This method updates a rule already in the database.
	 *
	 * @param rule rule to update
	 * @return updatedRule
	 */
	public Rule updateRule(Rule rule) {

		// Object used to create statements
		Connection conn = null;

		// Object which updates data
		PreparedStatement stmt = null;

		// Rule object to be returned as the updated rule
		Rule updatedRule = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare the update statement from the connection
			stmt = conn.prepareStatement("update rule_policy set " +
					"rule_name = ?, " +
					"description = ? where " +
					"rule_id = " + rule.getRuleId());
			stmt.setString(1, rule.getRuleName());
			stmt.setString(2, rule.getDescription());

			// Update the RULE_POLICY table
			stmt.executeUpdate();

			// The row count is not checked, so an unknown rule id still returns the argument.
			updatedRule = rule;

			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return updatedRule;
	}

	/**
	 * This method updates the dataset task properties in the database.
	 *
	 * @param datasetTask dataset task to update
	 * @return updatedDatasetTask
	 */
	public DatasetTask updateDatasetTask(DatasetTask datasetTask) {

		// List of one dataset task to pass to updateDatasetTasks
		List datasetTaskList = new ArrayList();

		// Fill the dataset task list with our one task
		datasetTaskList.add(datasetTask);

		// Return the datasetTask from the List of one which
		// updateDatasetTasks returns
		List updatedList = updateDatasetTasks(datasetTaskList);
		return updatedList.isEmpty() ? null : (DatasetTask) updatedList.get(0);
	}

	/**
	 * This method updates the dataset task properties in the database;
	 * dataset tasks whose update fails are left out of the returned list.
	 *
	 * @param datasetTaskList dataset tasks to update
	 * @return updatedDatasetTasks
	 */
	public List updateDatasetTasks(List datasetTaskList) {

		// DB Connection used to create statements
		Connection conn = null;

		// Statement object which updates data
		PreparedStatement stmt = null;

		// List of datasetTasks to return
		List updatedDatasetTasks = new ArrayList();

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare the update statement from the connection
			stmt = conn.prepareStatement("update dataset_task_relation set " +
					"event_exec_flag = ?, " +
					"event_priority = ?, " +
					"event_fail_flag = ?, " +
					"queue_exec_flag = ?, " +
					"queue_priority = ?, " +
					"wait_length = ? where " +
					"dataset_id = ? and " +
					"task_id = ?");

			// One prepared statement serves every dataset task. All eight parameters are set again
			// on each pass, so no value carries over from the previous task.
			Iterator i = datasetTaskList.iterator();
			while (i.hasNext()) {
				DatasetTask datasetTask = (DatasetTask) i.next();

				// Each update has its own try, so one failing dataset task is printed and skipped
				// while the rest are still updated. A caller can detect the failure only by that
				// task's absence from the returned list. A list of one therefore comes back empty
				// when its update fails.
				try {
					// EVENT_EXEC_FLAG is written as the object's string, while the two boolean
					// flags are stored as "Y" or "N", matching how getDatasetTask reads them back.
					stmt.setString(1, datasetTask.getEventExecFlag());
					stmt.setInt(2, datasetTask.getEventPriority());
					stmt.setString(3, datasetTask.getEventFailFlag() ? "Y" : "N");
					stmt.setString(4, datasetTask.getQueueExecFlag() ? "Y" : "N");
					stmt.setInt(5, datasetTask.getQueuePriority());
					stmt.setInt(6, datasetTask.getWaitLength());
					// Parameters 7 and 8 fill the where clause and pick the row; they are not
					// changed by the update.
					stmt.setInt(7, datasetTask.getDatasetId());
					stmt.setInt(8, datasetTask.getTaskId());

					// Update the DATASET_TASK_RELATION table
					stmt.executeUpdate();

					// The task is added once executeUpdate returns, even if no row matched its
					// dataset and task ids.
					updatedDatasetTasks.add(datasetTask);
				} catch (SQLException sqle) {
					System.err.println("SQL Exception: " +
							sqle.getMessage());
					sqle.printStackTrace();
				}
			}

			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return updatedDatasetTasks;
	}

	/**
	 * This method adds task associations to a dataset.
	 *
	 * @param datasetTask dataset task to assign
	 * @return assignedDatasetTask
	 */
	public DatasetTask assignDatasetTask(DatasetTask datasetTask) {

		// Object to return
		DatasetTask assignedDatasetTask = null;

		// DB Connection used to create statements
		Connection conn = null;

		// Statement object which inserts data
		PreparedStatement stmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare the insert statement from the connection
			stmt = conn.prepareStatement("insert into dataset_task_relation " +
					"(dataset_id, task_id, event_exec_flag, event_priority, event_fail_flag, queue_exec_flag, queue_priority, wait_length) values (" +
					datasetTask.getDatasetId() + ", " +
					datasetTask.getTaskId() + ", " +
					"?, " +
					datasetTask.getEventPriority() + ", " +
					"'" + (datasetTask.getEventFailFlag() ? "Y" : "N") + "', " +
					"'" + (datasetTask.getQueueExecFlag() ? "Y" : "N") + "', " +
					datasetTask.getQueuePriority() + ", " +
					datasetTask.getWaitLength() + ")");
			// Only event_exec_flag is bound. The ids, priorities and wait length are written into
			// the SQL text, and the boolean flags are written as quoted 'Y' or 'N'.
			stmt.setString(1, datasetTask.getEventExecFlag());

			// Insert a record into the DATASET_TASK_RELATION table
			stmt.executeUpdate();

			assignedDatasetTask = datasetTask;

			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return assignedDatasetTask;
	}

	/**
	 * This method remove task associations from a dataset.
	 *
	 * @param datasetTask dataset task to unassign
	 * @return unassignedDatasetTask
	 */
	public DatasetTask unassignDatasetTask(DatasetTask datasetTask) {

		// List of one dataset task to pass to unassignDatasetTasks
		List datasetTaskList = new ArrayList();

		// Fill the dataset task list with our one task
		datasetTaskList.add(datasetTask);

		// Return the datasetTask from the List of one which
		// unassignDatasetTasks returns
		List unassignedList = unassignDatasetTasks(datasetTaskList);
		return unassignedList.isEmpty() ? null : (DatasetTask) unassignedList.get(0);
	}


	/**
	 * This method remove task associations from a dataset, together with
	 * their task rules.
	 *
	 * @param datasetTaskList dataset tasks to unassign
	 * @return unassignedDatasetTasks
	 */
	public List unassignDatasetTasks(List datasetTaskList) {

		// List of unassigned dataset tasks to return to caller
		List unassignedDatasetTaskList = new ArrayList();

		// DB Connection used to create statements
		Connection conn = null;

		// Statement object which deletes data
		Statement stmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			stmt = conn.createStatement();

			Iterator i = datasetTaskList.iterator();
			while (i.hasNext()) {

				// The rule rows for the pair are deleted before the pair itself. Under auto-commit
				// each delete commits separately, so if the second delete fails, the pair stays
				// without its rules and is left out of the returned list. Later pairs are still
				// processed.
				try {
					DatasetTask datasetTask = (DatasetTask) i.next();

					// Delete from the DATASET_TASK_RULE_RELATION table
					stmt.executeUpdate("delete from dataset_task_rule_relation where " +
							"dataset_id = " + datasetTask.getDatasetId() + " and " +
							"task_id = " + datasetTask.getTaskId());

					// Delete from the DATASET_TASK_RELATION table
					stmt.executeUpdate("delete from dataset_task_relation where " +
							"dataset_id = " + datasetTask.getDatasetId() + " and " +
							"task_id = " + datasetTask.getTaskId());

					unassignedDatasetTaskList.add(datasetTask);
				} catch (SQLException sqle) {
					System.err.println("SQL Exception during connection creation: " +
							sqle.getMessage());
					sqle.printStackTrace();
				}
			}

			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		// The result lists only the pairs whose two deletes both ran.
		return unassignedDatasetTaskList;
	}

	/**
	 * This method updates the task rule properties in the database.
	 *
	 * @param taskRule task rule to update
	 * @return updatedTaskRule
	 */
	public TaskRule updateTaskRule(TaskRule taskRule) {

		// List of one task rule to pass to updateTaskRules
		List taskRuleList = new ArrayList();

		// Add the single task rule to the task rule list
		taskRuleList.add(taskRule);

		// Update the task rule list
		taskRuleList = updateTaskRules(taskRuleList);

		// Return the first task rule from the task rule list, or null if it is empty
		return taskRuleList.isEmpty() ? null : (TaskRule) taskRuleList.get(0);
	}

	/**
	 * This method updates the task rule properties in the database;
	 * task rules whose update fails are left out of the returned list.
	 *
	 * @param taskRuleList task rules to update
	 * @return updatedTaskRules
	 */
	public List updateTaskRules(List taskRuleList) {

		// DB Connection used to create statements
		Connection conn = null;

		// Statement object which updates data
		PreparedStatement stmt = null;

		// List of task rules to return
		List updatedTaskRules = new ArrayList();

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare the update statement from the connection
			stmt = conn.prepareStatement("update dataset_task_rule_relation set " +
					"rule_exec_flag = ?, " +
					"rule_priority = ?, " +
					"rule_type = ?, " +
					"wait_length = ? where " +
					"dataset_id = ? and " +
					"task_id = ? and " +
					"rule_id = ?");

			Iterator i = taskRuleList.iterator();
			while (i.hasNext()) {
				TaskRule taskRule = (TaskRule) i.next();

				// Each update has its own try, so one failing task rule is printed and skipped
				// while the rest are still updated. The failed rule is simply absent from the
				// returned list.
				try {
					// The boolean is stored as "Y" or "N", the only values the readers above treat
					// as true or false.
					stmt.setString(1, taskRule.getRuleExecFlag() ? "Y" : "N");
					stmt.setInt(2, taskRule.getRulePriority());
					stmt.setString(3, taskRule.getRuleType());
					stmt.setInt(4, taskRule.getWaitLength());
					// The dataset and task ids come from the rule's DatasetTask, so that object
					// must be present.
					stmt.setInt(5, taskRule.getDatasetTask().getDatasetId());
					stmt.setInt(6, taskRule.getDatasetTask().getTaskId());
					stmt.setInt(7, taskRule.getRuleId());

					// Update the DATASET_TASK_RULE_RELATION table
					stmt.executeUpdate();

					// The rule is added once executeUpdate returns, even if no row matched its
					// three ids.
					updatedTaskRules.add(taskRule);
				} catch (SQLException sqle) {
					System.err.println("SQL Exception: " +
							sqle.getMessage());
					sqle.printStackTrace();
				}
			}

			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return updatedTaskRules;
	}

	/**
	 * This method adds a task rule association to a dataset.
	 *
	 * @param taskRule task rule to assign
	 * @return assignedTaskRule
	 */
	public TaskRule assignTaskRule(TaskRule taskRule) {

		// Objects to return
		TaskRule assignedTaskRule = null;

		// DB Connection used to create statements
		Connection conn = null;

		// Statement object which inserts data
		PreparedStatement stmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare the insert statement from the connection
			stmt = conn.prepareStatement("insert into dataset_task_rule_relation " +
					"(dataset_id, task_id, rule_id, rule_exec_flag, rule_priority, rule_type, wait_length) values (" +
					taskRule.getDatasetTask().getDatasetId() + ", " +
					taskRule.getDatasetTask().getTaskId() + ", " +
					taskRule.getRuleId() + ", " +
					"'" + (taskRule.getRuleExecFlag() ? "Y" : "N") + "', " +
					taskRule.getRulePriority() + ", " +
					"?, " +
					taskRule.getWaitLength() + ")");
			// Only rule_type is bound; the other six values are written into the SQL text.
			stmt.setString(1, taskRule.getRuleType());

			// Insert a record into the DATASET_TASK_RULE_RELATION table
			stmt.executeUpdate();

			assignedTaskRule = taskRule;

			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return assignedTaskRule;
	}

	/**
	 * This method removes a task rule association from a dataset.
	 *
	 * @param taskRule task rule to unassign
	 * @return unassignedTaskRule
	 */
	public TaskRule unassignTaskRule(TaskRule taskRule) {

		// List to pass to unassignTaskRules
		List taskRuleList = new ArrayList();

		// Add the single task rule to the task rule list
		taskRuleList.add(taskRule);

		// Unassign the task rule list
		taskRuleList = unassignTaskRules(taskRuleList);

		// Return the first task rule from the task rule list, or null if it is empty
		return taskRuleList.isEmpty() ? null : (TaskRule) taskRuleList.get(0);
	}

	/**
	 * This method removes a task rule association from a dataset.
	 *
	 * @param taskRuleList task rules to unassign
	 * @return unassignedTaskRules
	 */
	public List unassignTaskRules(List taskRuleList) {

		// List of task rules to return
		List unassignedTaskRuleList = new ArrayList();

		// DB Connection used to create statements
		Connection conn = null;

		// Statement object which deletes data
		Statement stmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Create statement objects from the connection
			stmt = conn.createStatement();

			Iterator i = taskRuleList.iterator();
			while (i.hasNext()) {

				// Each delete has its own try, so a failing task rule is printed and left out of
				// the returned list while later ones are still deleted.
				try {
					TaskRule taskRule = (TaskRule) i.next();

					// Delete the record from the DATASET_TASK_RULE_RELATION table
					stmt.executeUpdate("delete from dataset_task_rule_relation where " +
							"dataset_id = " + taskRule.getDatasetTask().getDatasetId() + " and " +
							"task_id = " + taskRule.getDatasetTask().getTaskId() + " and " +
							"rule_id = " + taskRule.getRuleId());

					unassignedTaskRuleList.add(taskRule);
				} catch (SQLException sqle) {
					System.err.println("SQL Exception during connection creation: " +
							sqle.getMessage());
					sqle.printStackTrace();
				}
			}

			stmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		return unassignedTaskRuleList;
	}

	/**
	 * This method calls a PL/SQL function in the Oracle database to
	 * get the next element id.
	 *
	 * @return elementId, or -1 on failure
	 */
	public int getNextElementId() {

		// ELEMENT_ID to return to caller
		int elementId = -1;

		// DB Connection used to create callable statements
		Connection conn = null;

		// Callable statements object which queries the DB for the next element id
		CallableStatement cstmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare a call to a PL/SQL function
			cstmt = conn.prepareCall("{call get_next_element_id(?)}");
			// The out parameter must be registered before execute so that getInt(1) can read the
			// value the procedure sets.
			cstmt.registerOutParameter(1, Types.INTEGER);

			// Execute the PL/SQL function
			cstmt.execute();

			// Get the element id returned from the PL/SQL function
			elementId = cstmt.getInt(1);

			cstmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (cstmt != null) cstmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		// addElement draws its own id from the same procedure, so an id obtained here is not the
		// one addElement stores. Each call draws a new id.
		return elementId;
	}

	/**
	 * This method calls a PL/SQL function in the Oracle database to
	 * get the next dataset id.
	 *
	 * @return datasetId, or -1 on failure
	 */
	public int getNextDatasetId() {

		// DATASET_ID to return to caller
		int datasetId = -1;

		// DB Connection used to create callable statements
		Connection conn = null;

		// Callable statements object which queries the DB for the next dataset id
		CallableStatement cstmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare a call to a PL/SQL function
			cstmt = conn.prepareCall("{call get_next_dataset_id(?)}");
			cstmt.registerOutParameter(1, Types.INTEGER);

			// Execute the PL/SQL function
			cstmt.execute();

			// Get the dataset id returned from the PL/SQL function
			datasetId = cstmt.getInt(1);

			cstmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (cstmt != null) cstmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		// addDataset draws its own id from the same procedure, so an id obtained here is not the
		// one addDataset stores.
		return datasetId;
	}

	/**
	 * This method calls a PL/SQL function in the Oracle database to
	 * get the next task id.
	 *
	 * @return taskId, or -1 on failure
	 */
	public int getNextTasktId() {

		// TASK_ID to return to caller
		int taskId = -1;

		// DB Connection used to create callable statements
		Connection conn = null;

		// Callable statements object which queries the DB for the next task id
		CallableStatement cstmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare a call to a PL/SQL function
			cstmt = conn.prepareCall("{call get_next_task_id(?)}");
			cstmt.registerOutParameter(1, Types.INTEGER);

			// Execute the PL/SQL function
			cstmt.execute();

			// Get the task id returned from the PL/SQL function
			taskId = cstmt.getInt(1);

			cstmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (cstmt != null) cstmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		// addTask draws its own id from the same procedure, so an id obtained here is not the one
		// addTask stores.
		return taskId;
	}

	/**
	 * This method calls a PL/SQL function in the Oracle database to
	 * get the next rule id.
	 *
	 * @return ruleId, or -1 on failure
	 */
	public int getNextRuleId() {

		// RULE_ID to return to caller
		int ruleId = -1;

		// DB Connection used to create callable statements
		Connection conn = null;

		// Callable statements object which queries the DB for the next rule id
		CallableStatement cstmt = null;

		try {
			// Get a connection to the database
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);

			// Prepare a call to a PL/SQL function
			cstmt = conn.prepareCall("{call get_next_rule_id(?)}");
			cstmt.registerOutParameter(1, Types.INTEGER);

			// Execute the PL/SQL function
			cstmt.execute();

			// Get the rule id returned from the PL/SQL function
			ruleId = cstmt.getInt(1);

			cstmt.close();
			conn.close();
		} catch (ClassNotFoundException cnfe) {
			System.err.println("Can't load JDBC driver \"" + dbDriver + "\": " +
					cnfe.getMessage());
		} catch (SQLException sqle) {
			System.err.println("SQL Exception during connection creation: " +
					sqle.getMessage());
			sqle.printStackTrace();
		} finally {
			try {
				if (cstmt != null) cstmt.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
			}
		}

		// addRule draws its own id from the same procedure, so an id obtained here is not the one
		// addRule stores.
		return ruleId;
	}
}
