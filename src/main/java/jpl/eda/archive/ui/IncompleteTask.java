/*
 * A TaskInstance that also holds a rule: the constructor wraps the given rule id in a Rule, and
 * getRuleId reads the id back from it.
 */
package jpl.eda.archive.ui;

public class IncompleteTask extends TaskInstance{
    
    private Rule rule;
    
    public IncompleteTask(int execId, int datasetId, int taskId, int productId, String receivedTime, int ruleId) {
        super(execId, datasetId, taskId, productId, receivedTime);
        rule = new Rule(ruleId);
    }
    
    public final int getRuleId()
    {
        return rule.getRuleId();
    }

}
