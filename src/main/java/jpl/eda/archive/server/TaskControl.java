package jpl.eda.archive.server;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.Properties;

import jpl.eda.io.Log;
import jpl.eda.util.DateConvert;
import jpl.eda.util.JDBC_DB;

/**
 **********************************************************************
 * Product task policy control for the Archive Server.
 * 
 * This object controls the tasks that are executed for newly arrived
 * products, and for queued tasks that are waiting for mandatory,
 * optional or retry rules to be satisfied.  In order to do this, the
 * object first calls one of the buildEventTaskList() or
 * buildQueuedTaskList() methods in order to build an event or queued
 * task list, respectively.  The processEventTaskList() or
 * processQueuedTaskList() methods may then be called to process the
 * tasks, depending on which task list type was built.  Note that the
 * event and queued task lists cannot be built nor processed
 * simultaneously.  In order to process those lists simultaneously,
 * more than one TaskControl object must be created.
 *
 **********************************************************************
 **/

public class TaskControl {


  //
  // Private data
  //

  private Properties props;
  private JDBC_DB db;
  private Dataset dataset;
  /**
   * Set by buildEventTaskList; execQueuedTask replaces both for each queued task it tries to run.
   */
  private Product product;
  private TaskList taskList;
  /**
   * "Event" or "Queued" once a list has been built, null before. The process methods compare it
   * with the kind of list they expect.
   */
  private String taskListType;



  //
  // Constructors
  //

  /**
   ******************************************************************
   * Constructor.
   *
   * @param      props     The properties object to use.
   * @param      db        The database to use.
   ******************************************************************
   **/
  public TaskControl (final Properties props, final JDBC_DB db) {
    this.props = props;
    this.db = db;
    this.dataset = null;
    this.product = null;
    // taskList is not set here, so getTaskList returns null until a build method has run.
    this.taskListType = null;
  }



  //
  // Public methods
  //

  /**
   ******************************************************************
   * Builds a task list for the specified dataset and product. 
   *
   * @param      dataset   The Dataset object.
   * @param      product   The Product object.
   *
   * @exception  TaskException  Thrown on error.
   ******************************************************************
   **/
  public void buildEventTaskList (final Dataset dataset,
                                  final Product product)
    throws TaskException {

    this.dataset = dataset;
    this.product = product;
    // One object holds one list at a time, and a later build of either kind replaces both the list
    // and its type.
    this.taskListType = "Event";

    // Extract task information from database
    try {

      // Query database for dataset/task relation information sorted by
      // event priority
      String sqlCmd = new StringBuffer()
        .append("SELECT p.task_id, p.task_name, p.description, ")
        .append("r.event_exec_flag, r.event_priority, r.event_fail_flag, ")
        .append("r.queue_exec_flag, r.queue_priority, r.wait_length ")
        .append("FROM task_policy p, dataset_task_relation r ")
        .append("WHERE r.task_id = p.task_id ")
        .append("AND r.dataset_id = ")
          .append(dataset.getDatasetId())
        .append(" ORDER BY r.event_priority")
        .toString();
      Log.get("Debug").println(new StringBuffer()
        .append("TaskControl.buildEventTaskList(): SQL: ")
        .append(sqlCmd).toString());
      ResultSet rs = db.executeQuery(sqlCmd);

      // Build task list
      this.taskList = new TaskList();
      int count = 0;
      try {
      while (rs.next()) {

        // Get execution identifier
        Connection con = db.getConnection();
        // Each returned policy row draws a fresh exec id from the get_next_exec_id stored
        // procedure, even when the flag later says not to run the task. That id keys the task's
        // rows in task_exec, task_queue and task_ignore. updateExec and removeFromQueue find rows
        // by it alone.
        int execID = Utility.callNoArgsIntStoredProcedure(con,
                                                          "get_next_exec_id");

        // Add task to list
        this.taskList.addTask(execID,
                              dataset.getDatasetId(),
                              product.getProductId(),
                              rs.getInt(1),
                              rs.getString(2),
                              rs.getString(3),
                              rs.getString(4),
                              rs.getInt(5),
                              rs.getString(6),
                              rs.getString(7),
                              rs.getInt(8),
                              rs.getInt(9),
                              product.getProductReceivedTime(),
                              null,
                              -1,
                              "N",
                              "Y");
        count++;

      }
      } finally {
        rs.close();
      }

      Log.get("Debug").println(new StringBuffer()
        .append("TaskControl.buildEventTaskList(): ")
        .append("Task information retrieved: Number of tasks: '")
        .append(count).append("'.")
        .toString());

    } catch (SQLException e) {
      Log.get("Error").println(new StringBuffer()
        .append("TaskControl.buildEventTaskList(): Exception '")
        .append(e.getClass().getName())
        .append("' occurred with message '")
        .append(e.getMessage()).append("'")
        .toString());
      String message = "TaskControl.buildEventTaskList(): " +
                       "An exception occurred retrieving task " +
                       "information from the database.";
      Log.get("Error").println(message);
      throw new TaskException(message, e);
    }

  }


  /**
   ******************************************************************
   * Builds a task list from the tasks in the task queue. 
   *
   * @exception  TaskException  Thrown on error.
   ******************************************************************
   **/
  public void buildQueuedTaskList ()
    throws TaskException {

    this.taskListType = "Queued";

    // Extract task information from database
    try {

      // Query database for queued task information sorted by task 
      // queue priority
      String sqlCmd = new StringBuffer()
        .append("SELECT q.exec_id, q.dataset_id, q.product_id, ")
        .append("q.task_id, ")
        .append("p.task_name, p.description, ")
        .append("r.event_exec_flag, r.event_priority, r.event_fail_flag, ")
        .append("r.queue_exec_flag, r.queue_priority, r.wait_length, ")
        .append("q.received_time, q.wait_time, ")
        .append("q.rule_id, q.retry_flag, q.exec_flag ")
        .append("FROM task_queue q, task_policy p, dataset_task_relation r ")
        .append("WHERE q.task_id = p.task_id ")
        .append("AND q.task_id = r.task_id ")
        .append("AND q.dataset_id = r.dataset_id ")
        .append("ORDER BY r.queue_priority, q.received_time")
        .toString();
      Log.get("Debug").println(new StringBuffer()
        .append("TaskControl.buildQueuedTaskList(): SQL: ")
        .append(sqlCmd).toString());
      // Rows come back ordered by queue priority and then by received time, so within one priority
      // the earliest queued task is handled first. The inner join to dataset_task_relation leaves
      // out queue rows with no matching relation for their dataset and task.
      ResultSet rs = db.executeQuery(sqlCmd);

      // Build task list
      this.taskList = new TaskList();
      int count = 0;
      try {
      while (rs.next()) {
        // Column order must match the addTask parameters used in buildEventTaskList. Here exec,
        // dataset and product ids and the last five values come from the queue row instead of
        // fixed event defaults.
        this.taskList.addTask(rs.getInt(1),
	                      rs.getInt(2),
	                      rs.getInt(3),
	                      rs.getInt(4),
	                      rs.getString(5),
	                      rs.getString(6),
	                      rs.getString(7),
	                      rs.getInt(8),
	                      rs.getString(9),
	                      rs.getString(10),
	                      rs.getInt(11),
	                      rs.getInt(12),
	                      rs.getString(13),
	                      rs.getString(14),
	                      rs.getInt(15),
	                      rs.getString(16),
	                      rs.getString(17));
        count++;
      }
      } finally {
        rs.close();
      }

      Log.get("Debug").println(new StringBuffer()
        .append("TaskControl.buildQueuedTaskList(): ")
        .append("Task information retrieved: Number of tasks: '")
        .append(count).append("'.")
        .toString());

    } catch (SQLException e) {
      Log.get("Error").println(new StringBuffer()
        .append("TaskControl.buildQueuedTaskList(): Exception '")
        .append(e.getClass().getName())
        .append("' occurred with message '")
        .append(e.getMessage()).append("'")
        .toString());
      String message = "TaskControl.buildQueuedTaskList(): " +
                       "An exception occurred retrieving task " +
                       "information from the database.";
      Log.get("Error").println(message);
      throw new TaskException(message, e);
    }

  }


  /**
   ******************************************************************
   * Returns the task list object.
   * 
   * @return     The task list object.
   ******************************************************************
   **/
  public TaskList getTaskList () {
    return this.taskList;
  }


  /**
   ******************************************************************
   * Returns the type of the built task list object.
   * 
   * @return     The type of the built task list object (event or queued).
   ******************************************************************
   **/
  public String getTaskListType () {
    return this.taskListType;
  }


  /**
   ******************************************************************
   * Processes the previously built event task list. 
   *
   * @exception  TaskException  Thrown on task error.
   ******************************************************************
   **/
  public void processEventTaskList ()
    throws TaskException {

    // Check for correct task list type
    if (! this.taskListType.equals("Event")) {
      String message = "TaskControl.processEventTaskList(): " +
                       "This method may only be utilized with a " +
                       "previously built event task list.";
      Log.get("Error").println(message);
      throw new TaskException(message);
    }

    // Go through task list and process tasks
    try {
      int taskCount = this.taskList.getCount();
      // The first TaskException from any task ends the loop. Tasks after it in event priority
      // order are not run in this call.
      for (int i=0; i<taskCount; i++) {
        this.execEventTask(this.taskList.getTaskInfo(i));
      }
    } catch (TaskException e) {
      throw e;
    }
 
  }


  /**
   ******************************************************************
   * Processes the previously built queued task list. 
   *
   * @exception  TaskException  Thrown on task error.
   ******************************************************************
   **/
  public void processQueuedTaskList ()
    throws TaskException {

    String message = null;
    
    // Check for correct task list type
    if (! this.taskListType.equals("Queued")) {
      message = "TaskControl.processEventTaskList(): " +
                "This method may only be utilized with a previously " +
                "built queued task list.";
      Log.get("Error").println(message);
      throw new TaskException(message);
    }

    // Go through task list and process tasks
    try {
      int taskCount = this.taskList.getCount();
      for (int i=0; i<taskCount; i++) {
        String execFlag = this.taskList.getTaskInfo(i).getExecFlag();
        String waitTime = this.taskList.getTaskInfo(i).getWaitTime();
        String retryFlag = this.taskList.getTaskInfo(i).getRetryFlag();
        // A wait time that cannot be parsed ends the whole pass with a TaskException. Tasks after
        // it in the list are not checked.
        Date waitDate = DateConvert.isoParse(waitTime);
        // The current time is read again for each task, so time spent on earlier tasks can make
        // later ones eligible in the same pass.
        Date currDate = new Date();
        // A queued task is tried only when its queue row's exec_flag is "Y" and either its wait
        // time has passed or its retry_flag is "Y"; a retry flag of "Y" skips the wait. Other rows
        // are left untouched for a later pass. execQueuedTask then checks the policy's
        // queue_exec_flag as a second gate.
        if (execFlag.equals("Y") && (waitDate.before(currDate) || retryFlag.equals("Y"))) {
          this.execQueuedTask(this.taskList.getTaskInfo(i));
        }
      }
    } catch (ParseException e) {
      Log.get("Error").println(new StringBuffer()
        .append("TaskControl.processQueuedTaskList(): ")
        .append("Exception '")
        .append(e.getClass().getName())
        .append("' occurred with message '")
        .append(e.getMessage()).append("'")
        .toString());
      message = "TaskControl.processQueuedTaskList(): " +
                "An exception occurred parsing the wait time " +
                "string for the task.";
      Log.get("Error").println(message);
      throw new TaskException(message, e);
    } catch (TaskException e) {
      throw e;
    }

  }
  

  /**
   ******************************************************************
   * Deletes the exec, queue and ignore records for the specified
   * product. 
   *
   * @param      productId  The product identifier.
   *
   * @exception  TaskException  Thrown on task errors.
   ******************************************************************
   **/
  public void delete (final int productId)
    throws TaskException {

    // Rows are removed from task_exec, task_queue and task_ignore in that order, each as its own
    // command. An SQLException on one skips the later deletes and is reported as a TaskException.
    try {

      // Delete product information from database
      String sqlCmd = new StringBuffer()
        .append("DELETE FROM task_exec ")
        .append("WHERE product_id = ").append(productId)
        .toString();
      Log.get("Debug").println(new StringBuffer()
        .append("TaskControl.delete(): SQL: ")
        .append(sqlCmd).toString());
      this.db.executeSQLCommand(sqlCmd);
      sqlCmd = new StringBuffer()
        .append("DELETE FROM task_queue ")
        .append("WHERE product_id = ").append(productId)
        .toString();
      Log.get("Debug").println(new StringBuffer()
        .append("TaskControl.delete(): SQL: ")
        .append(sqlCmd).toString());
      this.db.executeSQLCommand(sqlCmd);
      sqlCmd = new StringBuffer()
        .append("DELETE FROM task_ignore ")
        .append("WHERE product_id = ").append(productId)
        .toString();
      Log.get("Debug").println(new StringBuffer()
        .append("TaskControl.delete(): SQL: ")
        .append(sqlCmd).toString());
      this.db.executeSQLCommand(sqlCmd);

    } catch (SQLException e) {
      Log.get("Error").println(new StringBuffer()
        .append("TaskControl.delete(): Exception '")
        .append(e.getClass().getName())
        .append("' occurred with message '")
        .append(e.getMessage()).append("'")
        .toString());
      String message = "TaskControl.delete(): An exception " +
                       "occurred deleting records from either " +
                       "the exec, queue or ignore tables.";
      Log.get("Error").println(message);
      throw new TaskException(message, e);
    }

  }


  //
  // Private methods
  //

  /**
   ******************************************************************
   * Executes a specified task for a specified dataset and product. 
   *
   * @param      taskInfo  The task information object.
   *
   * @return     False if the task failed and the failure was not
   *             rethrown, true otherwise.
   *
   * @exception  TaskException  Thrown on error.
   ******************************************************************
   **/
  private boolean execEventTask (final TaskInfo taskInfo)
    throws TaskException {

    // Returns true for every outcome except a task failure that event_fail_flag marks non-fatal.
    // Rule, load and SQL errors always reach the caller as a TaskException.
    String message = null;

    // Make sure task information is valid
    if (taskInfo == null) {
      message = "TaskControl.execEventTask(): The task information " +
                "was NULL.";
      Log.get("Error").println(message);
      throw new TaskException(message);
    }

    // Get task information
    int execId = taskInfo.getExecId();
    String taskName = taskInfo.getTaskName();

    Log.get("Info").println(new StringBuffer()
      .append("TaskControl.execEventTask(): ")
      .append("Attempting to execute task '")
      .append(execId).append("', '")
      .append(taskName)
      .append("'.")
      .toString());

    try {

      // Check if task should be executed
      if (taskInfo.getEventExecFlag().equals("Y")) {

        // Create a rule control object and check if rules are satisfied
        RuleControl ruleControl = new RuleControl(this.props,
                                                  this.db,
                                                  this.dataset,
                                                  this.product,
                                                  taskInfo);
        // A true result runs the task now, and a false result leaves it queued. After false,
        // getRuleType, getRuleId and getWaitLength give the rule that was not satisfied.
        boolean isSatisfied = ruleControl.execRuleList();

        // If rules satisfied, execute task
        if (isSatisfied) {

          // Update execution table
          this.addToExec(taskInfo);

          // Load the task and execute
          Task task = (Task)TaskLoad.getObject(taskName);
          task.run(this.props, this.db, this.dataset, this.product,
                   taskInfo.getTaskId(), taskInfo.getExecId());

          // Update execution table
          this.updateExec(taskInfo, "EXECUTED");

          Log.get("Info").println(new StringBuffer()
            .append("TaskControl.execEventTask(): ")
            .append("Successfully executed task '")
            .append(execId).append("', '")
            .append(taskName)
            .append("'.")
            .toString());

          return true;

        } else {

          Log.get("Warn").println(new StringBuffer()
            .append("TaskControl.execEventTask(): ")
            .append("Task '")
            .append(execId).append("', '")
            .append(taskName)
            .append("', will be queued for later execution because a(n) ")
            .append(ruleControl.getRuleType().toLowerCase())
            .append(" rule was not satisfied.")
            .toString());

          // Add task to queue
          this.addToQueue(taskInfo,
                          ruleControl.getRuleId(),
                          ruleControl.getWaitLength());

          return true;

        }

      } else if (taskInfo.getEventExecFlag().equals("N")) {

        // "N" skips the task without writing to any table, though an exec id was already drawn for
        // it.
        Log.get("Warn").println(new StringBuffer()
          .append("TaskControl.execEventTask(): ")
          .append("Task '")
          .append(execId).append("', '")
          .append(taskName)
          .append("', will not be executed as specified in the policy.")
          .toString());

        return true;

      } else if (taskInfo.getEventExecFlag().equals("I")) {

        Log.get("Warn").println(new StringBuffer()
          .append("TaskControl.execEventTask(): ")
          .append("Task '")
          .append(execId).append("', '")
          .append(taskName)
          .append("', will be ignored as specified in the policy.")
          .toString());

        // Add task to ignore table
        this.addToIgnore(taskInfo, 0);

        return true;

      } else {

        // Any event flag other than "Y", "N" or "I" queues the task with rule id 0 and wait length
        // 0. Its wait time then equals its received time, so the wait is already over when the
        // queued pass looks at it.
        Log.get("Warn").println(new StringBuffer()
          .append("TaskControl.execEventTask(): ")
          .append("Task '")
          .append(execId).append("', '")
          .append(taskName)
          .append("', will be queued for later execution ")
          .append("as specified in the policy.")
          .toString());

        // Add task to queue
        this.addToQueue(taskInfo, 0, 0);

        return true;

      }

    } catch (RuleException e) {

      // Wrap and rethrow exception
      message = new StringBuffer()
        .append("TaskControl.execEventTask(): ")
        .append("An exception occurred checking rules for task '")
        .append(execId).append("', '")
        .append(taskName)
        .append("'.")
        .toString();
      Log.get("Error").println(message);
      throw new TaskException(message, e);

    } catch (SQLException e) {

      // SQL errors from the table helpers are wrapped without a message of their own, because each
      // helper has already logged the statement error.
      throw new TaskException(e);

    } catch (TaskLoadException e) {

      message = new StringBuffer()
        .append("TaskControl.execEventTask(): ")
        .append("An exception occurred loading task '")
        .append(execId).append("', '")
        .append(taskName)
        .append("'.")
        .toString();
      Log.get("Error").println(message);
      throw new TaskException(message, e);

    } catch (TaskException e) {

      Log.get("Error").println(new StringBuffer()
        .append("TaskControl.execEventTask(): ")
        .append("An exception occurred executing task '")
        .append(execId).append("', '")
        .append(taskName)
        .append("'.")
        .toString());

      // Mark the task as failed; rethrow if that fails or if the
      // policy says a failure is fatal
      try{
        // If recording FAILED raises an SQLException, the task's own TaskException is rethrown in
        // its place. With event_fail_flag "Y" the rethrow ends processEventTaskList, so later
        // tasks in the list are not run. Otherwise false is returned, and processEventTaskList
        // does not look at it.
        this.updateExec(taskInfo, "FAILED");
      } catch (SQLException e2) {
        throw e;
      }
      if (taskInfo.getEventFailFlag().equals("Y")) {
        throw e;
      } else {
        return false;
      }

    }

  }


  /**
   ******************************************************************
   * Executes a specified queued task for a specified dataset and
   * product. 
   *
   * @param      taskInfo  The task information object.
   *
   * @return     False if the task failed and the failure was not
   *             rethrown, true otherwise.
   *
   * @exception  TaskException  Thrown on error.
   ******************************************************************
   **/
  private boolean execQueuedTask (final TaskInfo taskInfo)
    throws TaskException {

    // Returns true when the task is run, re-queued, ignored or skipped. It returns false only when
    // the task's run raised a TaskException and FAILED was recorded.
    String message = null;

    // Make sure task information is valid
    if (taskInfo == null) {
      message = "TaskControl.execQueuedTask(): The task information " +
                "was NULL.";
      Log.get("Error").println(message);
      throw new TaskException(message);
    }

    // Get task information
    int execId = taskInfo.getExecId();
    String taskName = taskInfo.getTaskName();

    Log.get("Info").println(new StringBuffer()
      .append("TaskControl.execQueuedTask(): ")
      .append("Attempting to execute queued task '")
      .append(execId).append("', '")
      .append(taskName)
      .append("'.")
      .toString());

    try {

      // Check if task should be executed
      if (taskInfo.getQueueExecFlag().equals("Y")) {

        // Load the Dataset and Product objects for the queued task
        this.dataset = new Dataset(this.db, taskInfo.getDatasetId());
        this.product = new Product(this.db, this.dataset);
        this.product.load(taskInfo.getProductId());

        // Create a rule control object and check if rules are satisfied
        RuleControl ruleControl = new RuleControl(this.props,
                                                  this.db,
                                                  this.dataset,
                                                  this.product,
                                                  taskInfo);
        boolean isSatisfied = ruleControl.execRuleList();

        // If rules satisfied, execute task
        if (isSatisfied) {

          // Update execution and queue tables
          this.addToExec(taskInfo);
          this.removeFromQueue(taskInfo);

          // Load the task and execute
          Task task = (Task)TaskLoad.getObject(taskName);
          task.run(this.props, this.db, this.dataset, this.product, 
                   taskInfo.getTaskId(), taskInfo.getExecId());
          this.updateExec(taskInfo, "EXECUTED");

          Log.get("Info").println(new StringBuffer()
            .append("TaskControl.execQueuedTask(): ")
            .append("Successfully executed task '")
            .append(execId).append("', '")
            .append(taskName)
            .append("'.")
            .toString());

          return true;

        } else {

          String ruleType = ruleControl.getRuleType();
          int ruleWaitLength = ruleControl.getWaitLength();
          long ruleWaitLengthMsecs = ruleWaitLength *
                                     DateConvert.getMsecsInMinute();
          int taskWaitLength = taskInfo.getWaitLength();
          long taskWaitLengthMsecs = taskWaitLength *
                                     DateConvert.getMsecsInMinute();
          boolean isWaitExpired = false;
          // Both wait dates below and the expiry test are measured from this one current time.
          Date currDate = new Date();
          Date receivedDate = DateConvert.isoParse(taskInfo.getReceivedTime());
          Date ruleWaitDate = new Date(currDate.getTime() + ruleWaitLengthMsecs);
          Date taskWaitDate = new Date(receivedDate.getTime() + taskWaitLengthMsecs);
          // The task's maximum wait is counted from when it was first queued, not from now. It
          // counts as expired only when that moment lies strictly before the current time.
          if (taskWaitDate.before(currDate)) {
            isWaitExpired = true;
          }
          Date selectWaitDate = null;
          // The new wait time is the earlier of now plus the rule wait length and the received
          // time plus the task's maximum wait length, so a rule never moves a task past its
          // maximum wait. Example: received 10:00 with a task wait length of 60 gives 11:00; at
          // 10:50 a rule wait length of 30 gives 11:20, so 11:00 is kept.
          if (ruleWaitDate.before(taskWaitDate)) {
            selectWaitDate = ruleWaitDate;
          } else {
            selectWaitDate = taskWaitDate;
          }

          // A MANDATORY rule leads to task_ignore and removal from the queue when the rule wait
          // length is zero or the task's maximum wait has passed. Otherwise the task stays queued
          // with the earlier of the two wait dates.
          if (ruleType.equals("MANDATORY")) {

            // If rules not satisfied for mandatory rule and wait length
            // of zero is specified, delete task from queue
            if (ruleWaitLength == 0) {

              Log.get("Warn").println(new StringBuffer()
                .append("TaskControl.execQueuedTask(): ")
                .append("Task '")
                .append(execId).append("', '")
                .append(taskName)
                .append("', will not be executed because a mandatory rule with ")
                .append("zero wait length was not satisfied.")
                .toString());

              // Add task to ignore list and remove task from queue
              this.addToIgnore(taskInfo, ruleControl.getRuleId());
              this.removeFromQueue(taskInfo);

              return true;

            }

            // If rules not satisfied for mandatory rule and wait time is
            // expired, delete task from queue
            if (isWaitExpired) {

              Log.get("Warn").println(new StringBuffer()
                .append("TaskControl.execQueuedTask(): ")
                .append("Task '")
                .append(execId).append("', '")
                .append(taskName)
                .append("', will not be executed because a mandatory rule ")
                .append("was not satisfied and the task maximum wait time ")
                .append("was expired.")
                .toString());
  
              // Add task to ignore list and remove task from queue
              this.addToIgnore(taskInfo, ruleControl.getRuleId());
              this.removeFromQueue(taskInfo);

              return true;

            }

            Log.get("Info").println(new StringBuffer()
              .append("TaskControl.execQueuedTask(): ")
              .append("Task '")
              .append(execId).append("', '")
              .append(taskName)
              .append("', will remain in the queue for later execution ")
              .append("because a mandatory rule was not satisfied and the ")
              .append("task maximum wait time was not expired.")
              .toString());

          } else if (ruleType.equals("OPTIONAL")) {

            // An optional rule with an expired wait time is an error
            // here, because RuleControl.execRuleList() handles that case

            if (isWaitExpired) {

              message = new StringBuffer()
                .append("TaskControl.execQueuedTask(): ")
                .append("This should never happen because this case ")
                .append("is handled in RuleControl.execRuleList().")
                .toString();
              Log.get("Error").println(message);
              throw new RuleException(message);

            }

            Log.get("Info").println(new StringBuffer()
              .append("TaskControl.execQueuedTask(): ")
              .append("Task '")
              .append(execId).append("', '")
              .append(taskName)
              .append("', will remain in the queue for later execution ")
              .append("because an optional rule was not satisfied and ")
              .append("the task maximum wait time was not expired.")
              .toString());

          } else if (ruleType.equals("RETRY")) {

            Log.get("Info").println(new StringBuffer()
              .append("TaskControl.execQueuedTask(): ")
              .append("Task '")
              .append(execId).append("', '")
              .append(taskName)
              .append("', will remain in the queue for later execution ")
              .append("because a retry rule was not satisfied.")
              .toString());

            // Retry rules wait only for the rule wait length
            selectWaitDate = ruleWaitDate;

          } else {

            message = new StringBuffer()
              .append("TaskControl.execQueuedTask(): ")
              .append("An invalid rule type of '")
              .append(ruleType).append("' was encountered.")
              .toString();
            Log.get("Error").println(message);
            // Any rule type other than MANDATORY, OPTIONAL or RETRY leaves the queue row
            // unchanged. It reaches the caller as a TaskException wrapping this RuleException.
            throw new RuleException(message);

          }

          // Update task in queue with new rule and wait time
          this.updateQueue(taskInfo,
                           ruleControl.getRuleId(),
                           DateConvert.isoFormat(selectWaitDate));

          return true;

        }

      } else {

        Log.get("Info").println(new StringBuffer()
          .append("TaskControl.execQueuedTask(): ")
          .append("Not attempting to execute queued task '")
          .append(execId).append("', '")
          .append(taskName)
          .append("', because execution is turned off.")
          .toString());

        return true;

      }

    } catch (DatasetException e) {

      
      message = new StringBuffer()
        .append("TaskControl.execQueuedTask(): ")
        .append("An exception occurred retrieving dataset ")
        .append("information for task '")
        .append(execId).append("', '")
        .append(taskName)
        .append("'.")
        .toString();
      Log.get("Error").println(message);
      throw new TaskException(message, e);

    } catch (ProductException e) {

      
      message = new StringBuffer()
        .append("TaskControl.execQueuedTask(): ")
        .append("An exception occurred retrieving product ")
        .append("information for task '")
        .append(execId).append("', '")
        .append(taskName)
        .append("'.")
        .toString();
      Log.get("Error").println(message);
      throw new TaskException(message, e);

    } catch (RuleException e) {

      message = new StringBuffer()
        .append("TaskControl.execQueuedTask(): ")
        .append("An exception occurred checking rules for task '")
        .append(execId).append("', '")
        .append(taskName)
        .append("'.")
        .toString();
      Log.get("Error").println(message);
      throw new TaskException(message, e);

    } catch (ParseException e) {
      Log.get("Error").println(new StringBuffer()
        .append("TaskControl.execQueuedTask(): ")
        .append("Exception '")
        .append(e.getClass().getName())
        .append("' occurred with message '")
        .append(e.getMessage()).append("'")
        .toString());
      message = new StringBuffer()
        .append("TaskControl.execQueuedTask(): ")
        .append("An exception occurred parsing the wait time ")
        .append("string for task '")
        .append(execId).append("', '")
        .append(taskName)
        .append("'.")
        .toString();
      Log.get("Error").println(message);
      throw new TaskException(message, e);

    } catch (SQLException e) {

      throw new TaskException(e);

    } catch (TaskLoadException e) {

      message = new StringBuffer()
        .append("TaskControl.execQueuedTask(): ")
        .append("An exception occurred loading task '")
        .append(execId).append("', '")
        .append(taskName)
        .append("'.")
        .toString();
      Log.get("Error").println(message);
      throw new TaskException(message);

    } catch (TaskException e) {

      // Mark the task as failed; rethrow only if that fails
      Log.get("Error").println(new StringBuffer()
        .append("TaskControl.execQueuedTask(): ")
        .append("An exception occurred executing task '")
        .append(execId).append("', '")
        .append(taskName)
        .append("'.")
        .toString());
      // Unlike the event path, a failed queued task is not rethrown once FAILED is recorded, so
      // processQueuedTaskList goes on to the next task. The original TaskException is rethrown
      // only if the status update itself fails.
      try{
        this.updateExec(taskInfo, "FAILED");
      } catch (SQLException e2) {
        throw e;
      }
      return false;
    }

  }


  /**
   ******************************************************************
   * Adds task information to the execution table.
   *
   * @param      taskInfo  The task information object.
   *
   * @exception  SQLException  Thrown on SQL error.
   ******************************************************************
   **/
  private void addToExec (final TaskInfo taskInfo)
    throws SQLException {

    // Insert task information into task execution table
    try {

      // received_time and task_status_time both take the insert time. For a queued task,
      // received_time here is when it started running, not when it was first queued.
      Date currDate = new Date();
      String currDateString = DateConvert.isoFormat(currDate);

      String sqlCmd = new StringBuffer()
        .append("INSERT INTO task_exec (exec_id, dataset_id, product_id, ")
        .append("task_id, received_time, task_status_type, task_status_time) ")
	.append("VALUES (").append(taskInfo.getExecId())
          .append(", ").append(taskInfo.getDatasetId())
          .append(", ").append(taskInfo.getProductId())
          .append(", ").append(taskInfo.getTaskId())
          .append(", '").append(currDateString)
          .append("', 'INITIATED', '").append(currDateString).append("')")
	.toString();
      Log.get("Debug").println(new StringBuffer()
        .append("TaskControl.addToExec(): SQL: ")
        .append(sqlCmd).toString());
      this.db.executeSQLCommand(sqlCmd);

    } catch (SQLException e) {
      Log.get("Error").println(new StringBuffer()
        .append("TaskControl.addToExec(): Exception '")
        .append(e.getClass().getName())
        .append("' occurred with message '")
        .append(e.getMessage()).append("'")
        .toString());
      Log.get("Error").println("TaskControl.addToExec(): " +
                               "An exception occurred inserting " +
                               "task information into the database.");
      throw e;
    }

  }


  /**
   ******************************************************************
   * Adds task information to the ignore list.
   *
   * @param      taskInfo  The task information object.
   * @param      ruleId    The active or failed rule identifier.
   *
   * @exception  SQLException  Thrown on SQL error.
   ******************************************************************
   **/
  private void addToIgnore (final TaskInfo taskInfo, final int ruleId)
    throws SQLException {

    // Insert task information into task ignore table
    try {

      // received_time in task_ignore is the time the task was ignored, not when it first arrived.
      Date currDate = new Date();
      String currDateString = DateConvert.isoFormat(currDate);

      String sqlCmd = new StringBuffer()
        .append("INSERT INTO task_ignore (exec_id, dataset_id, ")
        .append("product_id, task_id, received_time, rule_id) ")
	.append("VALUES (").append(taskInfo.getExecId())
          .append(", ").append(taskInfo.getDatasetId())
          .append(", ").append(taskInfo.getProductId())
          .append(", ").append(taskInfo.getTaskId())
          .append(", '").append(currDateString)
          .append("', ").append(ruleId)
          .append(")")
	.toString();
      Log.get("Debug").println(new StringBuffer()
        .append("TaskControl.addToIgnore(): SQL: ")
        .append(sqlCmd).toString());
      this.db.executeSQLCommand(sqlCmd);

    } catch (SQLException e) {
      Log.get("Error").println(new StringBuffer()
        .append("TaskControl.addToIgnore(): Exception '")
        .append(e.getClass().getName())
        .append("' occurred with message '")
        .append(e.getMessage()).append("'")
        .toString());
      Log.get("Error").println("TaskControl.addToIgnore(): " +
                               "An exception occurred inserting " +
                               "task information into the database.");
      throw e;
    }

  }


  /**
   ******************************************************************
   * Adds task information to the queue table.
   *
   * @param      taskInfo  The task information object.
   * @param      ruleId    The active or failed rule identifier.
   * @param      waitLength The rule wait length.
   *
   * @exception  SQLException  Thrown on SQL error.
   ******************************************************************
   **/
  private void addToQueue (final TaskInfo taskInfo,
                           final int ruleId,
                           final int waitLength)
    throws SQLException {

    // Insert task information into task queue table
    try {

      Date currDate = new Date();
      String currDateString = DateConvert.isoFormat(currDate);
      // The wait time is the insert time plus waitLength minutes. An insert at 10:00 with
      // waitLength 15 gives 10:15, and with 0 it equals the received time.
      Date waitDate = new Date(currDate.getTime() + 
                               (waitLength * DateConvert.getMsecsInMinute()));
      String waitDateString = DateConvert.isoFormat(waitDate);

      String sqlCmd = new StringBuffer()
        .append("INSERT INTO task_queue (exec_id, dataset_id, ")
        .append("product_id, task_id, received_time, rule_id, ")
        .append("wait_time) ")
	.append("VALUES (").append(taskInfo.getExecId())
          .append(", ").append(taskInfo.getDatasetId())
          .append(", ").append(taskInfo.getProductId())
          .append(", ").append(taskInfo.getTaskId())
          .append(", '").append(currDateString)
          .append("', ").append(ruleId)
          .append(", '").append(waitDateString)
          .append("')")
	.toString();
      Log.get("Debug").println(new StringBuffer()
        .append("TaskControl.addToQueue(): SQL: ")
        .append(sqlCmd).toString());
      this.db.executeSQLCommand(sqlCmd);

    } catch (SQLException e) {
      Log.get("Error").println(new StringBuffer()
        .append("TaskControl.addToQueue(): Exception '")
        .append(e.getClass().getName())
        .append("' occurred with message '")
        .append(e.getMessage()).append("'")
        .toString());
      Log.get("Error").println("TaskControl.addToQueue(): " +
                               "An exception occurred inserting " +
                               "task information into the database.");
      throw e;
    }

  }


  /**
   ******************************************************************
   * Removes task information from the queue table.
   *
   * @param      taskInfo  The task information object.
   *
   * @exception  SQLException  Thrown on SQL error.
   ******************************************************************
   **/
  private void removeFromQueue (final TaskInfo taskInfo)
    throws SQLException {

    // Delete task information from task queue table
    try {

      // Matches only on exec id, so the row removed is the one that addToQueue wrote under that
      // id.
      String sqlCmd = new StringBuffer()
        .append("DELETE FROM task_queue ")
	.append("WHERE exec_id = ").append(taskInfo.getExecId())
	.toString();
      Log.get("Debug").println(new StringBuffer()
        .append("TaskControl.removeFromQueue(): SQL: ")
        .append(sqlCmd).toString());
      this.db.executeSQLCommand(sqlCmd);

    } catch (SQLException e) {
      Log.get("Error").println(new StringBuffer()
        .append("TaskControl.removeFromQueue(): Exception '")
        .append(e.getClass().getName())
        .append("' occurred with message '")
        .append(e.getMessage()).append("'")
        .toString());
      Log.get("Error").println("TaskControl.removeFromQueue(): " +
                               "An exception occurred deleting " +
                               "task information from the database.");
      throw e;
    }

  }


  /**
   ******************************************************************
   * Updates the task execution status.
   *
   * @param      taskInfo  The task information object.
   * @param      status    The task status of EXECUTED or FAILED.
   *
   * @exception  SQLException  Thrown on SQL error.
   ******************************************************************
   **/
  private void updateExec (final TaskInfo taskInfo, final String status)
    throws SQLException {

    // Update task information in task execution table
    try {

      Date currDate = new Date();
      String currDateString = DateConvert.isoFormat(currDate);

      // The status is written as given; this class passes only "EXECUTED" or "FAILED", which
      // replace the INITIATED status set by addToExec.
      String sqlCmd = new StringBuffer()
        .append("UPDATE task_exec ")
	.append("set task_status_type = '")
	  .append(status).append("', ")
  	.append("task_status_time = '")
	  .append(currDateString).append("' ")
	.append("WHERE exec_id = ").append(taskInfo.getExecId())
	.toString();
      Log.get("Debug").println(new StringBuffer()
        .append("TaskControl.updateExec(): SQL: ")
        .append(sqlCmd).toString());
      this.db.executeSQLCommand(sqlCmd);

    } catch (SQLException e) {
      Log.get("Error").println(new StringBuffer()
        .append("TaskControl.updateExec(): Exception '")
        .append(e.getClass().getName())
        .append("' occurred with message '")
        .append(e.getMessage()).append("'")
        .toString());
      Log.get("Error").println("TaskControl.updateExec(): " +
                               "An exception occurred updating " +
                               "task information in the database.");
      throw e;
    }

  }


  /**
   ******************************************************************
   * Updates the task information in the task queue table.
   *
   * @param      taskInfo  The task information object.
   * @param      ruleId    The active or failed rule identifier.
   * @param      waitTime  The task wait time in ISO string format.
   *
   * @exception  SQLException  Thrown on SQL error.
   ******************************************************************
   **/
  private void updateQueue (final TaskInfo taskInfo,
                            final int ruleId,
                            final String waitTime)
    throws SQLException {

    // Update task information in task queue table
    try {

      // Setting retry_flag back to "N" means a re-queued task waits for its new wait_time on the
      // next pass. Without it, the retry check in processQueuedTaskList would pick the task up
      // again at once.
      String sqlCmd = new StringBuffer()
        .append("UPDATE task_queue ")
	.append("SET ").append("rule_id = ").append(ruleId)
	  .append(", ")  	  
	.append("wait_time = '").append(waitTime).append("', ")
  	.append("retry_flag = 'N' ")
	.append("WHERE exec_id = ").append(taskInfo.getExecId())
	.toString();
      Log.get("Debug").println(new StringBuffer()
        .append("TaskControl.updateQueue(): SQL: ")
        .append(sqlCmd).toString());
      this.db.executeSQLCommand(sqlCmd);

    } catch (SQLException e) {
      Log.get("Error").println(new StringBuffer()
        .append("TaskControl.updateQueue(): Exception '")
        .append(e.getClass().getName())
        .append("' occurred with message '")
        .append(e.getMessage()).append("'")
        .toString());
      Log.get("Error").println("TaskControl.updateQueue(): " +
                               "An exception occurred updating " +
                               "task information in the database.");
      throw e;
    }

  }
  
}
