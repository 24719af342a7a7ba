package jpl.eda.archive.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.Properties;

import jpl.eda.io.Log;
import jpl.eda.util.DateConvert;
import jpl.eda.util.JDBC_DB;

/**
 * This class is used to control the execution of rules.
 */
public class RuleControl {

  private Properties props;
  private JDBC_DB db;
  private Dataset dataset;
  private Product product;
  private TaskInfo taskInfo;
  private RuleList ruleList;
  private int ruleId;
  private String ruleType;
  private int waitLength;

  /**
   * Constructor.
   *<br>
   * @param  props             properties passed to the rules
   * @param  db                database connection
   * @param  dataset           dataset object
   * @param  product           product object
   * @param  taskInfo          task information object
   */
  public RuleControl(Properties props, JDBC_DB db, Dataset dataset,
                     Product product, TaskInfo taskInfo)
         throws RuleException {
    this.props = props;
    this.db = db;
    this.dataset = dataset;
    this.product = product;
    this.taskInfo = taskInfo;
    // A ruleId of 0 means no rule is blocking the task. It is set only when execRuleList returns
    // false.
    this.ruleId = 0;

    String sqlCmd = null;
    try {
      // Build the SQL statement used to get the rules associated with the
      // specified task id in the relation table.
      sqlCmd = "SELECT p.rule_id, p.rule_name, p.description, " + 
        "r.rule_exec_flag, r.rule_priority, r.rule_type, r.wait_length " +
        "FROM rule_policy p, dataset_task_rule_relation r " +
        "WHERE r.rule_id = p.rule_id AND r.dataset_id = " +
        dataset.getDatasetId() + " AND r.task_id = " + taskInfo.getTaskId() +
        " ORDER BY r.rule_priority";
      Log.get("Debug").println("RuleControl(): SQL: " + sqlCmd);

      ResultSet rs = db.executeQuery(sqlCmd);
      ruleList = new RuleList();
      int count = 0;
      while (rs.next()) {
        ruleList.addRule(dataset.getDatasetId(), product.getProductId(),
		                     taskInfo.getTaskId(),  rs.getInt(1), 
		                     rs.getString(2), rs.getString(3),
                         rs.getString(4), rs.getInt(5), rs.getString(6), 
												 rs.getInt(7));
        count++;
      }
      Log.get("Debug").println("RuleControl(): Rule information " +
                               "retrieved: Number of rules: '" + count +
                               "'.");
    }
    catch (SQLException e) {
      Log.get("Error").println("RuleControl(): " + e.getMessage());
      Log.get("Error").println("RuleControl(): An exception " +
                               "occurred retrieving rule information from " +
                               "the database.");
      // The SQL error detail is only logged; the RuleException carries no message or cause.
      throw new RuleException();
    }
  }

  /**
   * Get the list of rules.
   * @return rule list object
   */
  public RuleList getRuleList() {
    return ruleList;
  }

  /**
   * Get the required rule id, that needs to be met, if it exists
   * @return rule id or 0, if rule is not required 
   */
  public int getRuleId() {
    return ruleId;
  }

  /**
   * Get the rule's type
   * @return rule type
   */
  public String getRuleType() {
    return ruleType;
  }

  /**
   * Get the length of time to wait (minutes)
   * @return wait length
   */
  public int getWaitLength() {
    return waitLength;
  }

  /**
   * Execute the rule list associated with the task.
   * @return true or false if all rules were satisfied
   */
  public boolean execRuleList() throws RuleException {

    // An empty rule list returns true.
    boolean isSucceed = false;
    try {
      int ruleCount = ruleList.getCount();
      for (int i=0; i<ruleCount; i++) {
        isSucceed = execRule(ruleList.getRuleInfo(i));
        if (!isSucceed) {
          // A failed rule of any type other than OPTIONAL stops the list at once and records that
          // rule as the blocker.
          if (!(ruleList.getRuleInfo(i).getRuleType().equals("OPTIONAL"))) {
            ruleId = ruleList.getRuleInfo(i).getRuleId();
            ruleType = ruleList.getRuleInfo(i).getRuleType();
            waitLength = ruleList.getRuleInfo(i).getWaitLength();
            return false;
          }
          else {
            // Determine if the time to wait has expired for the task.
            Date currDate = new Date();
            // A failed OPTIONAL rule blocks only until the task's received time plus the task's
            // own wait length has passed. For example, received at 10:00 with a wait of 30 minutes
            // blocks until after 10:30, and from then on the rule is skipped.
            Date receivedDate = 
              DateConvert.isoParse(taskInfo.getReceivedTime());
            long waitLengthMsecs = 
              taskInfo.getWaitLength() * DateConvert.getMsecsInMinute();
            Date waitDate = new Date(receivedDate.getTime()+waitLengthMsecs);
            // If the current time equals waitDate exactly, the task still counts as waiting.
            if (!waitDate.before(currDate)) {
              ruleId = ruleList.getRuleInfo(i).getRuleId();
              ruleType = ruleList.getRuleInfo(i).getRuleType();
              waitLength = ruleList.getRuleInfo(i).getWaitLength();
              return false;
            }
          }
        }
      }
      return true;
    }
    catch (ParseException e) {
      Log.get("Error").println("RuleControl.execRuleList(): An " +
                               "exception occurred parsing the wait time " +
                               "string for the task. " +
                               e.getMessage());
      throw new RuleException();
    }
    catch (RuleException e) {
      throw e;
    }
  }

  /**
   * Execute the rule passed in.
   * @param ruleInfo rule information object
   * @return true or false if rule was satisfied
   */
  private boolean execRule(RuleInfo ruleInfo) throws RuleException {

    if (ruleInfo == null) {
      Log.get("Error").println("RuleControl.execRule(): The rule " +
                               "information was NULL.");
      throw new RuleException();
    }

    String ruleName = ruleInfo.getRuleName();
    try {
      // If the rule is turned off, simply return true.
      if (ruleInfo.getRuleExecFlag().equals("N")) {
        Log.get("Info").println("RuleControl.execRule(): Not attempting " +
                                "to execute rule '" + ruleName + 
                                "' because execution is " +
                                "turned off.");
        return true;
      }

      // Load the class associated with the rule name.
      Rule rule = (Rule) RuleLoad.getObject(ruleName);

      // Invoke the rule and just return true or false.
      boolean isSatisfied = rule.run(props, db, dataset, product, 
                                     taskInfo.getTaskId());
      if (isSatisfied) {
        Log.get("Debug").println("RuleControl.execRule(): Rule '" + 
                                 ruleName + "' was satisfied.");
        return true;
      }
      else {
        // Log a warning for this case.
        Log.get("Warn").println("RuleControl.execRule(): Rule '" + 
                                ruleName  + "' was not satisfied.");
        return false;
      }
    }
    catch (RuleLoadException e) {
      Log.get("Error").println("RuleControl.execRule(): An exception " +
                               "occurred loading rule '" + ruleName + "'.");
      throw new RuleException();
    }
    catch (RuleException e) {
      Log.get("Error").println("RuleControl.execRule(): An exception " +
                               "occurred executing rule '" + ruleName + 
                                "'.");
      throw e;
    }
  }
}
