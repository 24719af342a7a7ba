/*
 * Extends TaskInstance by passing the execution, dataset, task and product ids and the received
 * time up unchanged, and adds a status type and a status time, both kept as the strings given.
 */
package jpl.eda.archive.ui;

public class ExecutedTask extends TaskInstance{
    private String statusType;
    private String statusTime;

    public ExecutedTask(int execId, int datasetId, int taskId, int productId, String receivedTime, String statusType, String statusTime)
    {
        super(execId, datasetId, taskId, productId, receivedTime);
        this.statusType = statusType;
        this.statusTime = statusTime;
    }
    
    public final String getStatusType()
    {
        return statusType;
    }

    public final String getStatusTime()
    {
        return statusTime;
    }
    
}
