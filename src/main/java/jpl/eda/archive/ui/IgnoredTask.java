/*
 * An IncompleteTask under another type; its constructor hands every argument, rule id included, to
 * IncompleteTask.
 */
package jpl.eda.archive.ui;

public class IgnoredTask extends IncompleteTask {
    public IgnoredTask(int execId, int datasetId, int taskId, int productId, String receivedTime, int ruleId) {
        super(execId, datasetId, taskId, productId, receivedTime, ruleId);
    }

}
