/*
 * Records one execution of a task on a product: exec id, product id and received time, with the
 * dataset and task held as objects built from their ids alone.
 */
package jpl.eda.archive.ui;

public class TaskInstance
{
	private Dataset dataset;
	private Task task;
	private int productId;
	private int execId;
	private String receivedTime;

	public TaskInstance(int execId, int datasetId, int taskId, int productId, String receivedTime)
	{
		this.execId = execId;

		this.dataset = new Dataset(datasetId);
		this.task = new Task(taskId);
		
		this.productId = productId;
		
		this.receivedTime = receivedTime;
	}

	public final int getExecId()
	{
		return (execId);
	}

	/**
	 * Reads the id back from the Dataset made in the constructor.
	 */
	public final int getDatasetId()
	{
		return (dataset.getDatasetId());
	}

	public final int getTaskId()
	{
		return (task.getTaskId());
	}

	public final int getProductId()
	{
		return (productId);
	}

	public final String getReceivedTime()
	{
		return (receivedTime);
	}
}
