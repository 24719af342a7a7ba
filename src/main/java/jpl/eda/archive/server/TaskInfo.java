/*
 * Holds one task's scheduling row: ids, name and description, event and queue flags and
 * priorities, wait settings, rule id and retry and exec flags. Values are set only through the
 * constructors and read through final getters, as the class has no setters. TaskList builds
 * instances once, and callers only read them. Equality compares every field, and hashCode mixes
 * the same fields, which keeps the equals/hashCode contract.
 */
package jpl.eda.archive.server;

import java.io.Serializable;

public final class TaskInfo implements Serializable, Cloneable {
    private int execId;
    private int datasetId;
    private int productId;
    private int taskId;
    private String taskName;
    private String description;
    private String eventExecFlag;
    private int eventPriority;
    private String eventFailFlag;
    private String queueExecFlag;
    private int queuePriority;
    private int waitLength;
    private String receivedTime;
    private String waitTime;
    private int ruleId;
    private String retryFlag;
    private String execFlag;

    public TaskInfo() {
    }

    /**
     * Copy constructor that delegates to the full constructor, passing fields in its exact
     * parameter order. Many neighbouring parameters share a type (int or String), so a swapped
     * pair would still compile; keep this order aligned with the parameter list.
     */
    public TaskInfo( TaskInfo extant ) {
	this(
		     extant.execId,
	    extant.datasetId,
	    extant.productId,
	    extant.taskId,
	    extant.taskName,
	    extant.description,
	    extant.eventExecFlag,
	    extant.eventPriority,
	    extant.eventFailFlag,
	    extant.queueExecFlag,
	    extant.queuePriority,
	    extant.waitLength,
	    extant.receivedTime,
	    extant.waitTime,
	    extant.ruleId,
	    extant.retryFlag,
	    extant.execFlag
	);
    }

    public TaskInfo(
	    int execId,
	    int datasetId,
	    int productId,
	    int taskId,
	    String taskName,
	    String description,
	    String eventExecFlag,
	    int eventPriority,
	    String eventFailFlag,
	    String queueExecFlag,
	    int queuePriority,
	    int waitLength,
	    String receivedTime,
	    String waitTime,
	    int ruleId,
	    String retryFlag,
	    String execFlag) {
	this.execId = execId;
	this.datasetId = datasetId;
	this.productId = productId;
	this.taskId = taskId;
	this.taskName = taskName;
	this.description = description;
	this.eventExecFlag = eventExecFlag;
	this.eventPriority = eventPriority;
	this.eventFailFlag = eventFailFlag;
	this.queueExecFlag = queueExecFlag;
	this.queuePriority = queuePriority;
	this.waitLength = waitLength;
	this.receivedTime = receivedTime;
	this.waitTime = waitTime;
	this.ruleId = ruleId;
	this.retryFlag = retryFlag;
	this.execFlag = execFlag;
    }

    public final int getExecId() {
	return execId;
    }

    public final int getDatasetId() {
	return datasetId;
    }

    public final int getProductId() {
	return productId;
    }

    public final int getTaskId() {
	return taskId;
    }

    public final String getTaskName() {
	return taskName;
    }

    public final String getDescription() {
	return description;
    }

    public final String getEventExecFlag() {
	return eventExecFlag;
    }

    public final int getEventPriority() {
	return eventPriority;
    }

    public final String getEventFailFlag() {
	return eventFailFlag;
    }

    public final String getQueueExecFlag() {
	return queueExecFlag;
    }

    public final int getQueuePriority() {
	return queuePriority;
    }

    public final int getWaitLength() {
	return waitLength;
    }

    public final String getReceivedTime() {
	return receivedTime;
    }

    public final String getWaitTime() {
	return waitTime;
    }

    public final int getRuleId() {
	return ruleId;
    }

    public final String getRetryFlag() {
	return retryFlag;
    }

    public final String getExecFlag() {
	return execFlag;
    }

    /**
     * Checks identity first, then type (instanceof also rejects null), then compares field by
     * field; String fields are compared with equals on the argument's values.
     */
    public boolean equals( Object rhs ) {
	if ( rhs == this ) return true;
	if ( !( rhs instanceof TaskInfo ) ) return false;
	TaskInfo k = ( TaskInfo )rhs;
	return (
	    k.execId == execId &&
	    k.datasetId == datasetId &&
	    k.productId == productId &&
	    k.taskId == taskId &&
	    k.taskName.equals( taskName ) &&
	    k.description.equals( description ) &&
	    k.eventExecFlag.equals( eventExecFlag ) &&
	    k.eventPriority == eventPriority &&
	    k.eventFailFlag.equals( eventFailFlag ) &&
	    k.queueExecFlag.equals( queueExecFlag ) &&
	    k.queuePriority == queuePriority &&
	    k.waitLength == waitLength &&
	    k.receivedTime.equals( receivedTime ) &&
	    k.waitTime.equals( waitTime ) &&
	    k.ruleId == ruleId &&
	    k.retryFlag.equals( retryFlag ) &&
	    k.execFlag.equals( execFlag )
	    );
    }

    /**
     * Combines the same fields as equals with XOR, so equal objects hash alike. XOR ignores which
     * field holds a value: execId 1 with datasetId 2 hashes the same as execId 2 with datasetId 1,
     * all else equal.
     */
    public int hashCode() {
	return
	    execId ^
	    datasetId ^
	    productId ^
	    taskId ^
	    taskName.hashCode() ^
	    description.hashCode() ^
	    eventExecFlag.hashCode() ^
	    eventPriority ^
	    eventFailFlag.hashCode() ^
	    queueExecFlag.hashCode() ^
	    queuePriority ^
	    waitLength ^
	    receivedTime.hashCode() ^
	    waitTime.hashCode() ^
	    ruleId ^
	    retryFlag.hashCode() ^
	    execFlag.hashCode();
    }

    /**
     * Shallow copy via Object.clone, so the new object shares the same String references; that
     * suffices because the class offers no way to change them. The catch is not reached in
     * practice because the class implements Cloneable.
     */
    public Object clone() {
		Object result = null;
		try {
			result = super.clone();
		} catch ( CloneNotSupportedException cantHappen ) {
			// this shouldn't occur
		}
		return result;
    }

}
