package jpl.eda.archive.server;

import java.util.ArrayList;

/**
 * A list of rules to be executed.
 * @see RuleControl
*/
public class RuleList {

  private ArrayList ruleList;

  public RuleList() {
    ruleList = new ArrayList();
  }

  /**
   * Add a rule to the list.
   * @param datasetId dataset id
   * @param productId product id
   * @param taskId    task id
   * @param ruleId    rule id
   * @param ruleName  rule name
   * @param description rule description
   * @param ruleExecFlag rule execution flag
   * @param rulePriority rule priority
   * @param ruleType     rule type
   * @param waitLength   length of time to wait (minutes)
   */
  public void addRule(int datasetId, int productId, int taskId, 
                      int ruleId, String ruleName, 
                      String description, String ruleExecFlag, 
                      int rulePriority, String ruleType, int waitLength) {
    // Rules keep insertion order, which RuleControl takes from rule_priority.
    ruleList.add(new RuleInfo(datasetId, productId, taskId, ruleId, 
                              ruleName, description, ruleExecFlag,
                              rulePriority, ruleType, waitLength));
  }

  /**
   * Get the number of rules in the list.
   * @return list size
   */
  public int getCount() {
    return ruleList.size();
  }

  /**
   * Retrieve a rule's information.
   * @param index index within the rule list
   * @return instance of the rule information class
   */
  public RuleInfo getRuleInfo(int index) {
    // An out-of-range index returns null instead of throwing. execRule turns a null rule into a
    // RuleException.
    if ((0 <= index) && (index < ruleList.size())) {
      return (RuleInfo)ruleList.get(index);
    }
    else {
      return null;
    }
  }
}
