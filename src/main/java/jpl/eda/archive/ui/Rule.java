/*
 * Holds a rule's id, name and description together with the dataset-task pairs assigned to it,
 * which are looked up by dataset id and task id.
 */
package jpl.eda.archive.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Rule
{
	private int ruleId;
	private String ruleName;
	private String description;
	
	private List datasetTaskList;

	public Rule(int ruleId, String ruleName, String description)
	{
		this.ruleId = ruleId;
		this.ruleName = ruleName;
		this.description = description;

		datasetTaskList = new ArrayList();
	}
	
	public Rule(int ruleId)
	{
		this(ruleId, null, null);
	}

	public Rule(String ruleName, String description)
	{
		this(-1, ruleName, description);
	}

	public final int getRuleId()
	{
		return (ruleId);
	}

	public final String getRuleName()
	{
		return (ruleName);
	}

	public final String getDescription()
	{
		return (description);
	}

	/**
	 * Returns the live list, so changes made by callers change the rule.
	 */
	public List getDatasetTaskList()
	{
		return (datasetTaskList);
	}

	/**
	 * Linear scan returning the first pair whose dataset and task ids both match, or null.
	 */
	public DatasetTask getDatasetTask(int datasetId, int taskId)
	{
		Iterator i = datasetTaskList.iterator();
		while (i.hasNext())
		{
			DatasetTask dt = (DatasetTask)i.next();

			if ((dt.getDataset().getDatasetId() == datasetId)
					&& (dt.getTask().getTaskId() == taskId))
			{
				return (dt);
			}
		}

		return (null);
	}

	/**
	 * Adds without checking, so the same pair can be assigned twice.
	 */
	public void assignDatasetTask(DatasetTask datasetTask)
	{
		datasetTaskList.add(datasetTask);
	}

	/**
	 * Removes the stored pair with matching ids rather than the given object; with no match
	 * nothing is removed.
	 */
	public void unassignDatasetTask(DatasetTask datasetTask)
	{
		DatasetTask dt = getDatasetTask(datasetTask.getDatasetId(), datasetTask.getTaskId());
		datasetTaskList.remove(dt);
	}
	
	/**
	 * Copies only name and description; the id and assigned pairs stay.
	 */
	public void updateAttributes(Rule rule)
	{
		ruleName = rule.getRuleName();
		description = rule.getDescription();
	}
}
