/*
 * An IncompleteTask that also carries a wait time string and retry and exec flags, all set only at
 * construction and read through final getters.
 */
package jpl.eda.archive.ui;

public class QueuedTask extends IncompleteTask
{
	private String waitTime;
	private boolean retryFlag;
	private boolean execFlag;
	
	public QueuedTask(int execId, int datasetId, int taskId, int productId, String receivedTime, int ruleId, String waitTime, boolean retryFlag, boolean execFlag)
	{
		super(execId, datasetId, taskId, productId, receivedTime, ruleId);
		
		this.waitTime = waitTime;
		
		this.retryFlag = retryFlag;
		
		this.execFlag = execFlag;
	}

	/**
	 * Used when only the exec id and flags are known: every other id is -1 and the received and
	 * wait times are null.
	 */
	public QueuedTask(int execId, boolean retryFlag, boolean execFlag)
	{
		super(execId, -1, -1, -1, null, -1);
		
		this.waitTime = null;

		this.retryFlag = retryFlag;

		this.execFlag = execFlag;
	}


	public final String getWaitTime()
	{
		return (waitTime);
	}

	public final boolean getRetryFlag() 
	{
		return retryFlag;
	}

	public final boolean getExecFlag() 
	{
		return execFlag;
	}
}
