/*
 * Ties one Dataset to one Task and holds the settings for running that task on that dataset: an
 * event execution flag, event and queue priorities, an event failure flag, a queue execution flag
 * and a wait length. It also keeps the TaskRule objects assigned to the pair in an ordered list
 * that is searched by rule id. updateAttributes copies the settings from another instance and
 * leaves the pair and its rules alone.
 */
package jpl.eda.archive.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DatasetTask {
    private Task task;
    private Dataset dataset;
    private String eventExecFlag;
    private int eventPriority;
    private boolean eventFailFlag;
    private boolean queueExecFlag;
    private int queuePriority;
    private int waitLength;
    /**
     * Rules are kept in assignment order; duplicates are allowed, and lookups by id see only the
     * first match.
     */
    private List taskRuleList;

    public DatasetTask(Dataset dataset, Task task, String eventExecFlag, int eventPriority, boolean eventFailFlag, boolean queueExecFlag, int queuePriority, int waitLength)
    {
        this.task = task;
        this.dataset = dataset;
        taskRuleList = new ArrayList();

        this.eventExecFlag = eventExecFlag;
        this.eventPriority = eventPriority;
        this.eventFailFlag = eventFailFlag;
        this.queueExecFlag = queueExecFlag;
        this.queuePriority = queuePriority;
        this.waitLength = waitLength;
    }


    /**
     * Builds the pair from bare ids; the numeric settings start at -1, the event execution flag at
     * null and both booleans at false.
     */
    public DatasetTask(int datasetId, int taskId) {
        this(new Dataset(datasetId), new Task(taskId), null, -1, false, false, -1, -1);
    }

    public Task getTask()
    {
        return task;
    }
    
    public Dataset getDataset()
    {
        return dataset;
    }


    /**
     * Scans the list in order and returns the first rule whose id matches, or null if none does.
     */
    public TaskRule getTaskRule(int ruleId) {
        TaskRule tr;
        for (Iterator i = taskRuleList.iterator(); i.hasNext(); ) {
            tr = (TaskRule) i.next();
            if (tr.getRuleId() == ruleId) {
                return tr;
            }
        }
        return null;
    }

    /**
     * Appends without checking ids, so assigning a rule whose id is already present leaves two
     * entries.
     */
    public void assignTaskRule(TaskRule taskRule) {
        taskRuleList.add(taskRule);
    }

    /**
     * Matches by rule id and then removes the stored instance it found, so a different object
     * carrying the same id still clears the entry; at most one entry goes per call.
     */
    public void unassignTaskRule(TaskRule taskRule) {
        TaskRule tr = getTaskRule(taskRule.getRuleId());
        taskRuleList.remove(tr);
    }

    /**
     * Returns the internal list itself, so changes made through it change this object's rules.
     */
    public List getTaskRuleList() {
        return taskRuleList;
    }
    

    public final int getTaskId() {
        return task.getTaskId();
    }

    public final int getDatasetId() {
        return dataset.getDatasetId();
    }

    public final String getEventExecFlag() {
        return eventExecFlag;
    }

    public final int getEventPriority() {
        return eventPriority;
    }

    public final boolean getEventFailFlag() {
        return eventFailFlag;
    }

    public final boolean getQueueExecFlag() {
        return queueExecFlag;
    }

    public final int getQueuePriority() {
        return queuePriority;
    }

    public final int getWaitLength() {
        return waitLength;
    }
    public void setEventExecFlag(String eventExecFlag) {
        this.eventExecFlag = eventExecFlag;
    }

    public void setEventPriority(int eventPriority) {
        this.eventPriority = eventPriority;
    }

    public void setEventFailFlag(boolean eventFailFlag) {
        this.eventFailFlag = eventFailFlag;
    }

    public void setQueueExecFlag(boolean queueExecFlag) {
        this.queueExecFlag = queueExecFlag;
    }

    public void setQueuePriority(int queuePriority) {
        this.queuePriority = queuePriority;
    }

    public void setWaitLength(int waitLength) {
        this.waitLength = waitLength;
    }

    
    /**
     * Copies only the six settings; the task, the dataset and the assigned rules stay as they are.
     */
    public void updateAttributes(DatasetTask datasetTask)
    {
        eventExecFlag=datasetTask.getEventExecFlag();
        eventPriority=datasetTask.getEventPriority();
        eventFailFlag=datasetTask.getEventFailFlag();
        queueExecFlag=datasetTask.getQueueExecFlag();
        queuePriority=datasetTask.getQueuePriority();
        waitLength=datasetTask.getWaitLength();
    }
    
    
    
}
