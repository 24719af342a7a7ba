/*
 * Holds a task's id, name and description plus the datasets assigned to it, matched by dataset id.
 */
package jpl.eda.archive.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Task
{
	private int taskId;
	private String taskName;
	private String description;
	
	private List datasetList;

	public Task(int taskId, String taskName, String description)
	{
		this.taskId = taskId;
		this.taskName = taskName;
		this.description = description;

		datasetList = new ArrayList();
	}
	
	public Task(int taskId)
	{
		this(taskId, null, null);
	}

	public Task(String taskName, String description)
	{
		this(-1, taskName, description);
	}

	public final int getTaskId()
	{
		return (taskId);
	}

	public final String getTaskName()
	{
		return (taskName);
	}

	public final String getDescription()
	{
		return (description);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List getDatasetList()
	{
		return (datasetList);
	}

	public Dataset getDataset(int datasetId)
	{
		Iterator i = datasetList.iterator();
		while (i.hasNext())
		{
			Dataset d = (Dataset)i.next();

			if (d.getDatasetId() == datasetId)
			{
				return (d);
			}
		}

		return (null);
	}

	/**
	 * No duplicate check; a dataset added twice is found once by getDataset and needs two unassign
	 * calls.
	 */
	public void assignDataset(Dataset dataset)
	{
		datasetList.add(dataset);
	}

	/**
	 * Looks the dataset up by id, so an equal-id object other than the stored one still removes
	 * it.
	 */
	public void unassignDataset(Dataset dataset)
	{
		Dataset d = getDataset(dataset.getDatasetId());
		datasetList.remove(d);
	}
	
	/**
	 * Updates name and description only; the id and dataset list are kept.
	 */
	public void updateAttributes(Task task)
	{
		taskName = task.getTaskName();
		description = task.getDescription();
	}
}
