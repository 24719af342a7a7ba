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
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import jpl.eda.Configuration;
import jpl.eda.ExecServerConfig;
import jpl.eda.util.DateConvert;

/**
 * This class is a singleton for the task management UI.
 */
public class TaskManager {
	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static TaskManager instance = null;
    
	// DB properties
	private String dbURL;
	private String dbUser;
	private String dbPassword;
	private String className;
    
	private Configuration configuration = null;
	private ExecServerConfig execServerConfig = null;  
    
    /**
     * Takes the first exec server config registered for the CORBA archive class. If that lookup
     * throws, it falls back to the RMI archive class.
     */
    private TaskManager() {   
		try {
		    configuration = Configuration.getConfiguration();
		    try {
		    	// first try to get a configuration for a CORBA archive interface
			    execServerConfig = (ExecServerConfig)(configuration.getExecServerConfigs(
			    	Class.forName("jpl.eda.archive.corba.CorbaArchiveImpl")).toArray())[0];
			} catch(Exception e) {
				// next try to get a configuration for an RMI archive interface
			    execServerConfig = (ExecServerConfig)(configuration.getExecServerConfigs(
			    	Class.forName("jpl.eda.archive.rmi.ArchiveServiceImpl")).toArray())[0];
			}
		} catch (Exception ex) {
		    System.err.println("Exception " +
				       ex.getClass().getName() +
				       " while reading configuration file: " +
				       ex.getMessage());
		    throw new IllegalStateException("Unable to read exec server configuration", ex);
		}
		
		// All JDBC settings come from the properties of the chosen exec server config. Each public
		// method reads them again when it connects.
		Properties props = execServerConfig.getProperties();
    
		dbURL = props.getProperty("jpl.eda.util.JDBC_DB.url");
		dbUser = props.getProperty("jpl.eda.util.JDBC_DB.user");
		dbPassword = props.getProperty("jpl.eda.util.JDBC_DB.password");
		className = props.getProperty("jpl.eda.util.JDBC_DB.driver");
    }
    
    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public synchronized static TaskManager getInstance() {
    	if (instance == null) {
    	    instance = new TaskManager();
    	}
    	return instance;
    }
    
    /**
     * Move a single task to the ignore queue.
     * @param execId int
     */
    public void moveToIgnore(int execId) {
    	// Wraps the single id so that both forms share the batch path.
    	List execIds = new ArrayList();
    	execIds.add(new Integer(execId));
    	moveToIgnore(execIds);
    }
    
    /**
     * This method takes a list of task exec ids and moves them to the ignore queue.
     * @param execIds List
     */
    public void moveToIgnore(List execIds) {
		if (execIds.isEmpty()) {
		    return;
		}
		// set up the SQL where clause
		StringBuffer where = new StringBuffer("where");
		// Builds one clause from all ids. For example, [3, 7] gives "where exec_id = 3 or exec_id
		// = 7". Every element must be an Integer, or the cast throws ClassCastException.
		Iterator i = execIds.iterator();
		while (i.hasNext()) {
		    int execId = ((Integer) i.next()).intValue();
		    where.append(" exec_id = " + execId);
		    if (i.hasNext()) {
	    		where.append(" or");
		    }
		}
		 
		// open the database and execute the statements
        Connection conn = null;
        Statement stmt = null;
		List ignoredTaskList = new ArrayList();
    	// The selected rows are copied into task_ignore before they are deleted from task_queue.
    	// An insert failure skips the delete and rolls back inserts that already ran, so those
    	// rows stay queued.
    	try {
    	    Class.forName(className);
    	    conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);
    	    conn.setAutoCommit(false);
    	    stmt = conn.createStatement();
    	    // Ignored rows get the current time as received time and rule id 0, whatever they held
    	    // in the queue.
    	    ResultSet rs = stmt.executeQuery("select * from task_queue " + where.toString());
    	    while (rs.next()) {
    			ignoredTaskList.add(new IgnoredTask(
    				rs.getInt("EXEC_ID"),
    				rs.getInt("DATASET_ID"),
    				rs.getInt("TASK_ID"),
    				rs.getInt("PRODUCT_ID"),
    		    	DateConvert.isoFormat(Calendar.getInstance().getTime()),
    				0
    			));
    	    }
    	    // All rows are read into a list before any insert runs, because executing another
    	    // statement on the same Statement closes its open ResultSet.
    	    Iterator i1 = ignoredTaskList.iterator();
    	    while (i1.hasNext()) {
    			IgnoredTask it = (IgnoredTask) i1.next();
    			stmt.executeUpdate(
    				"insert into task_ignore (exec_id, dataset_id, task_id, product_id, received_time, rule_id) values (" +
    				it.getExecId() + "," +
    				it.getDatasetId() + "," +
    				it.getTaskId() + "," +
    				it.getProductId() + ",'" +
    				it.getReceivedTime() + "'," +
    				it.getRuleId() + ")"
    			);
    	    }
    	    // Reuses the select's clause, so only the ids that were just copied are removed.
    	    stmt.executeUpdate("delete from task_queue " + where.toString());
    	    conn.commit();
    	    // These closes run again in finally. Closing an already closed Statement or Connection
    	    // has no effect in JDBC.
    	    rs.close();
    	    stmt.close();
    	    conn.close();
    	} catch (ClassNotFoundException e) {
    	    System.err.println("Can't load JDBC driver \"" + className + "\": " +
    			       e.getMessage());
    	} catch (SQLException e) {
    	    System.err.println("SQL Exception during connection creation: " +
    			       e.getMessage());
    	    e.printStackTrace();
    	    if (conn != null) {
    	    	try {
    	    		conn.rollback();
    	    	} catch (SQLException ex) {
    	    		// the original error is reported below
    	    	}
    	    }
    	    throw new RuntimeException(e);
    	} finally {
    		try {
	    		if (stmt != null) {
	    		    stmt.close();
	    		}
	    		if (conn != null) {
	    		    conn.close();
	    		}
    		} catch (SQLException ex) {
    			// not much to do in this case
    		}
    	}
    }
    
    /**
     * This method moves an individual task from the ignore queue to the normal queue.
     * @param execId int
     */
    public void moveToQueue(int execId) {
    	// Wraps the single id so that both forms share the batch path.
    	List execIds = new ArrayList();
    	execIds.add( new Integer(execId));
    	moveToQueue(execIds);
    }
    
    /**
     * This method moves a list of tasks from the ignore queue to the normal queue.
     * @param execIds List
     */
    public void moveToQueue(List execIds) {
		if (execIds.isEmpty()) {
		    return;
		}
		// set up the SQL where clause
		StringBuffer where = new StringBuffer("where");
		// Same clause as moveToIgnore. For example, [5] gives "where exec_id = 5". Elements must
		// be Integers.
		Iterator i = execIds.iterator();
		while (i.hasNext()) {
		    int execId = ((Integer) i.next()).intValue();
		    where.append(" exec_id = " + execId);
		    if (i.hasNext()) {
	    		where.append(" or");
		    }
		}
		
        Connection conn = null;
        Statement stmt = null;
		List queuedTaskList = new ArrayList();
    	// The rows are copied into task_queue before they are deleted from task_ignore. An insert
    	// failure skips the delete and rolls back earlier inserts, so those rows stay in task_ignore.
    	try {
			// open the database and execute the statements
    	    Class.forName(className);
    	    conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);
    	    conn.setAutoCommit(false);
    	    stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("select * from task_ignore " + where.toString());
            // One timestamp is taken for the whole batch and used as both the received and the
            // wait time. Requeued rows get rule id 0, retry off and exec on.
            String time = DateConvert.isoFormat(Calendar.getInstance().getTime());
            while (rs.next()) {
                queuedTaskList.add(new QueuedTask(
                	rs.getInt("EXEC_ID"),
                	rs.getInt("DATASET_ID"),
                	rs.getInt("TASK_ID"),
                	rs.getInt("PRODUCT_ID"),
                	time,
                	0,
                	time,
                	false,
                	true
                ));
            }
            // All rows are collected before inserting, because running an update on the same
            // Statement closes the open ResultSet.
            Iterator i1 = queuedTaskList.iterator();
            while (i1.hasNext()) {
                QueuedTask qt = (QueuedTask) i1.next();
                stmt.executeUpdate(
                	"insert into task_queue (exec_id, dataset_id, task_id, product_id, received_time, rule_id, wait_time, retry_flag, exec_flag) values (" +
    				qt.getExecId()+ "," +
    				qt.getDatasetId()+ "," +
    				qt.getTaskId()+ "," +
    				qt.getProductId()+ ",'" +
    				qt.getReceivedTime()+ "'," +
    				qt.getRuleId()+ ",'" +
    				qt.getWaitTime()+ "'," +
    				(qt.getRetryFlag() ? "'Y'" : "'N'")+ "," +
    				(qt.getExecFlag() ? "'Y'" : "'N'") + 
    				")"
                );
            }
            stmt.executeUpdate("delete from task_ignore " + where.toString());
            conn.commit();
            rs.close();
            stmt.close();
            conn.close();
    	} catch (ClassNotFoundException e) {
    	    System.err.println("Can't load JDBC driver \"" + className + "\": " +
    			       e.getMessage());
    	} catch (SQLException e) {
    	    System.err.println("SQL Exception during connection creation: " +
    			       e.getMessage());
    	    e.printStackTrace();
    	    if (conn != null) {
    	    	try {
    	    		conn.rollback();
    	    	} catch (SQLException ex) {
    	    		// the original error is reported below
    	    	}
    	    }
    	    throw new RuntimeException(e);
    	} finally {
    		try {
				if (stmt != null) {
				    stmt.close();
				}
				if (conn != null) {
				    conn.close();
				}
	        } catch (SQLException ex) {
				// not much to do in this case
	        }
    	}
    }
    
    /**
     * Get executed task for the requested number of hours in the past.
     * @param hours int
     * @return List
     */
    public List getExecutedTasks(int hours) {
		Calendar afterTime = Calendar.getInstance();
		// The hour count is subtracted from now. For example, hours = 24 selects rows received in
		// the last day.
		afterTime.add(Calendar.HOUR_OF_DAY, -1 * hours);
		return getExecutedTasks(DateConvert.isoFormat(afterTime.getTime()));
    }
    
    /**
     * Get a list of executed tasks that occurred after the requested time
     * @param afterTime String
     * @return List
     */
    public List getExecutedTasks(String afterTime) {
    	List executedTaskList = new ArrayList();
        Connection conn = null;
        PreparedStatement stmt = null;
    	try {
			// open the database and execute the statements
    	    Class.forName(className);
    	    conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);
    	    // Strictly greater-than, so a row received exactly at the cutoff is left out.
    	    stmt = conn.prepareStatement("select * from task_exec where received_time > ?");
    	    stmt.setString(1, afterTime);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                executedTaskList.add(new ExecutedTask(
                	rs.getInt("EXEC_ID"),
                	rs.getInt("DATASET_ID"),
                	rs.getInt("TASK_ID"),
                	rs.getInt("PRODUCT_ID"),
                	rs.getString("RECEIVED_TIME"),
                	rs.getString("TASK_STATUS_TYPE"),
                	rs.getString("TASK_STATUS_TIME")
                ));
            }
            stmt.close();
            conn.close();
    	} catch (ClassNotFoundException e) {
    	    System.err.println("Can't load JDBC driver \"" + className + "\": " +
    			       e.getMessage());
    	} catch (SQLException e) {
    	    System.err.println("SQL Exception during connection creation: " +
    			       e.getMessage());
    	    e.printStackTrace();
    	} finally {
    		try {
				if (stmt != null) {
				    stmt.close();
				}
				if (conn != null) {
				    conn.close();
				}
    		} catch (SQLException ex) {
    			// not much to do
    		}
    	}
		// On any error this returns whatever rows were read before it, possibly none, but never
		// null.
		return executedTaskList;
    }

    /**
     * Get ignored task for the requested number of hours in the past.
     * @param hours int
     * @return List
     */
    public List getIgnoredTasks(int hours) {
		// For example, hours = 2 selects ignored tasks received in the last two hours.
		Calendar afterTime = Calendar.getInstance();
		afterTime.add(Calendar.HOUR_OF_DAY, -1 * hours);
		return getIgnoredTasks(DateConvert.isoFormat(afterTime.getTime()));
    }
    
    /**
     * Get a list of ignored tasks that occurred after the requested time.
     * @param afterTime String
     * @return List
     */
    public List getIgnoredTasks(String afterTime) {
    	List ignoredTaskList = new ArrayList();
        Connection conn = null;
        PreparedStatement stmt = null;
    	try {
			// open the database and execute the statements
    	    Class.forName(className);
    	    conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);
    	    stmt = conn.prepareStatement("select * from task_ignore where received_time > ?");
    	    stmt.setString(1, afterTime);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                ignoredTaskList.add(new IgnoredTask(
                	rs.getInt("EXEC_ID"),
                	rs.getInt("DATASET_ID"),
                	rs.getInt("TASK_ID"),
                	rs.getInt("PRODUCT_ID"),
                	rs.getString("RECEIVED_TIME"),
                	rs.getInt("RULE_ID")
                ));
            }
            stmt.close();
            conn.close();
    	} catch (ClassNotFoundException e) {
    	    System.err.println("Can't load JDBC driver \"" + className + "\": " +
    			       e.getMessage());
    	} catch (SQLException e) {
    	    System.err.println("SQL Exception during connection creation: " +
    			       e.getMessage());
    	    e.printStackTrace();
    	} finally {
    		try {
				if (stmt != null) {
				    stmt.close();
				}
				if (conn != null) {
				    conn.close();
				}
    		} catch (SQLException ex) {
    			// not much to do
    		}
    	}
		// Never null. It is empty if the query failed before reading rows.
		return ignoredTaskList;
    }
        
    /**
     * Get queued tasks that occurred after a certain number of hours in the past.
     * @param hours int
     * @return List
     */
    public List getQueuedTasks(int hours) {
		// For example, hours = 1 selects queued tasks received in the last hour.
		Calendar afterTime = Calendar.getInstance();
		afterTime.add(Calendar.HOUR_OF_DAY, -1 * hours);
		return getQueuedTasks(DateConvert.isoFormat(afterTime.getTime()));
    }
    
    /**
     * Get a list of queued tasks that occurred after the requested time.
     * @param afterTime String
     * @return List
     */
    public List getQueuedTasks(String afterTime) {
    	List queuedTaskList = new ArrayList();
        Connection conn = null;
        PreparedStatement stmt = null;
    	try {
			// open the database and execute the statements
    	    Class.forName(className);
    	    conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);
    	    stmt = conn.prepareStatement("select * from task_queue where received_time > ?");
    	    stmt.setString(1, afterTime);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                queuedTaskList.add(new QueuedTask(
                	rs.getInt("EXEC_ID"),
                	rs.getInt("DATASET_ID"),
                	rs.getInt("TASK_ID"),
                	rs.getInt("PRODUCT_ID"),
                	rs.getString("RECEIVED_TIME"),
                	rs.getInt("RULE_ID"),
                	rs.getString("WAIT_TIME"),
                	rs.getString("RETRY_FLAG").equals("Y") ? true : false,
                	rs.getString("EXEC_FLAG").equals("Y") ? true : false
                ));
            }
            stmt.close();
            conn.close();
    	} catch (ClassNotFoundException e) {
    	    System.err.println("Can't load JDBC driver \"" + className + "\": " +
    			       e.getMessage());
    	} catch (SQLException e) {
    	    System.err.println("SQL Exception during connection creation: " +
    			       e.getMessage());
    	    e.printStackTrace();
    	} finally {
    		try {
				if (stmt != null) {
				    stmt.close();
				}
				if (conn != null) {
				    conn.close();
				}
    		} catch (SQLException ex) {
    			// not much to do
    		}
    	}
		// Never null. It may be partial if reading failed midway.
		return queuedTaskList;
    }
        
    /**
     * @param queuedTask
     * @return QueuedTask
     */
    public QueuedTask queueTask(QueuedTask queuedTask) {
        Connection conn = null;
        CallableStatement cstmt = null;
        PreparedStatement stmt = null;
        // Stays null unless the id fetch and the insert both succeed, so callers get null on any
        // failure.
        QueuedTask addedQueuedTask = null;
    	try {
    	    Class.forName(className);
    	    conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);
            // get new exec_id first
            cstmt = conn.prepareCall("{call get_next_exec_id(?)}");
            cstmt.registerOutParameter(1, Types.INTEGER);
            cstmt.execute();
            int execId = cstmt.getInt(1);
            // The two times are bound as parameters. The numeric ids and the Y/N flags are written
            // straight into the SQL text.
            stmt = conn.prepareStatement(
            	"insert into task_queue (exec_id, dataset_id, task_id, rule_id, product_id, received_time, wait_time, retry_flag, exec_flag) values (" +
            	execId + ", " +
            	queuedTask.getDatasetId() + ", " +
            	queuedTask.getTaskId() + ", " +
            	queuedTask.getRuleId() + ", " +
            	queuedTask.getProductId() + ", " +
            	"?, " +
            	"?, " +
            	"'" + (queuedTask.getRetryFlag() ? "Y" : "N") + "', " +
            	"'" + (queuedTask.getExecFlag() ? "Y" : "N") + "')"
            );
            stmt.setString(1, String.valueOf(queuedTask.getReceivedTime()));
            stmt.setString(2, String.valueOf(queuedTask.getWaitTime()));
            stmt.executeUpdate();
            // return updated queued task
            addedQueuedTask = new QueuedTask(
            	execId,
            	queuedTask.getDatasetId(),
            	queuedTask.getTaskId(),
            	queuedTask.getProductId(),
            	queuedTask.getReceivedTime(),
            	queuedTask.getRuleId(),
            	queuedTask.getWaitTime(),
            	queuedTask.getRetryFlag(),
            	queuedTask.getExecFlag()
            );
            cstmt.close();
            stmt.close();
            conn.close();
    	} catch (ClassNotFoundException e) {
    	    System.err.println("Can't load JDBC driver \"" + className + "\": " +
    			       e.getMessage());
    	} catch (SQLException e) {
    	    System.err.println("SQL Exception during connection creation: " +
    			       e.getMessage());
    	    e.printStackTrace();
    	} finally {
    		try {
				if (cstmt != null) {
				    cstmt.close();
				}
				if (stmt != null) {
				    stmt.close();
				}
				if (conn != null) {
				    conn.close();
				}
    		} catch (SQLException ex) {
    			// not much to do
    		}
    	}
    			
        return addedQueuedTask;
    }
    
    /**
     * Update a list of queued tasks.  Currently this is only the retry_flag and exec_flag
     * fields. QueuedTask values that are null will cause a problem.
     * 
     * @param queuedTaskList 
     */
    public void updateQueuedTasks(List queuedTaskList) {
        Connection conn = null;
        Statement stmt = null;
    	try {
    	    Class.forName(className);
    	    conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);
    	    stmt = conn.createStatement();
    	    // Every update reuses one connection and one Statement for the whole list.
    	    Iterator i = queuedTaskList.iterator();
    	    while (i.hasNext()) {
    	    	QueuedTask queuedTask = (QueuedTask) i.next();
    	    	// Each update has its own catch, so one failing row is reported and the remaining
    	    	// rows are still updated.
    	    	try {
	            	// Only the two flags change, keyed by exec id. An exec id with no row updates
	            	// nothing.
	            	stmt.executeUpdate(
	            			"update task_queue set " +
	                    	"retry_flag = '" + (queuedTask.getRetryFlag() ? "Y" : "N") + "', " +
	                    	"exec_flag = '" + (queuedTask.getExecFlag() ? "Y" : "N") + "' " +
	                    	"where " +
	                    	"exec_id = " + queuedTask.getExecId()
	            	);
    	    	} catch (SQLException sqle) {
    	    		System.err.println("SQL Exception: " + sqle.getMessage());
    	    		sqle.printStackTrace();
    	    	}
            }
            stmt.close();
            conn.close();
    	} catch (ClassNotFoundException e) {
    	    System.err.println("Can't load JDBC driver \"" + className + "\": " +
    			       e.getMessage());
    	} catch (SQLException e) {
    	    System.err.println("SQL Exception during connection creation: " +
    			       e.getMessage());
    	    e.printStackTrace();
    	} finally {
    		try {
				if (stmt != null) {
				    stmt.close();
				}
				if (conn != null) {
				    conn.close();
				}
    		} catch (SQLException ex) {
    			// not much to do
    		}
    	}
    }
}
