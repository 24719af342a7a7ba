/*
 * Holds the attributes that link one DatasetTask to one Rule: an execution flag, a priority, a
 * type string and a wait length, next to references to both linked objects. The id-only
 * constructor builds new DatasetTask and Rule objects and starts the attributes at false, -1, null
 * and -1, which callers can overwrite through the setters or updateAttributes.
 */
package jpl.eda.archive.ui;

/**
 * The connection between a DatasetTask and Rule entities. It
 * contains all the necessary fields to correctly link the two to one
 * another.
 **/

public class TaskRule {
  private boolean ruleExecFlag;
  private int rulePriority;
  private String ruleType;
  private int waitLength;
  private Rule rule;
  private DatasetTask datasetTask;

  public TaskRule(DatasetTask datasetTask,
                  Rule rule,
                  boolean ruleExecFlag,
                  int rulePriority,
                  String ruleType,
                  int waitLength) {
    this.rule = rule;
    this.datasetTask = datasetTask;
    this.ruleExecFlag = ruleExecFlag;
    this.rulePriority = rulePriority;
    this.ruleType = ruleType;
    this.waitLength = waitLength;
  }

  /**
   * Delegates to the full constructor, so both constructors leave every field assigned.
   */
  public TaskRule(int datasetId, int taskId, int ruleId) {
    this(new DatasetTask(datasetId, taskId),
         new Rule(ruleId),
         false,
         -1,
         null,
         -1);
  }

  /**
   * Rule id and name are read through the held Rule rather than stored here.
   */
  public final int getRuleId() { return rule.getRuleId(); }
  public final String getRuleName() { return rule.getRuleName(); }
  public final boolean getRuleExecFlag() { return ruleExecFlag; }
  public final int getRulePriority() { return rulePriority; }
  public final String getRuleType() { return ruleType; }
  public final int getWaitLength() { return waitLength; }
  public Rule getRule() { return rule; }
  public DatasetTask getDatasetTask() { return datasetTask; }
  public void setRuleExecFlag(boolean ruleExecFlag) { this.ruleExecFlag = ruleExecFlag; }
  public void setRulePriority(int rulePriority) { this.rulePriority = rulePriority; }
  public void setRuleType(String ruleType) { this.ruleType = ruleType; }
  public void setWaitLength(int waitLength) { this.waitLength = waitLength; }

  /**
   * Copies only the four link attributes from another TaskRule; the rule and datasetTask
   * references stay unchanged, so the source may describe a different pair.
   */
  public void updateAttributes(TaskRule taskRule) {
    ruleExecFlag = taskRule.getRuleExecFlag();
    rulePriority = taskRule.getRulePriority();
    ruleType = taskRule.getRuleType();
    waitLength = taskRule.getWaitLength();
  }
}
