/*
 * Growable, index-addressed list of TaskInfo records. addTask wraps its seventeen arguments in a
 * new TaskInfo and appends it, getCount reports the size, and getTaskInfo reads records back by
 * position in insertion order.
 */
package jpl.eda.archive.server;

import java.util.ArrayList;

public class TaskList {
	/**
	 * Raw list whose only writer is addTask, so every element is a TaskInfo and the cast in
	 * getTaskInfo holds.
	 */
	private ArrayList taskList;
	
	public TaskList() {
		taskList = new ArrayList();
	}
	
	public void addTask(int execId,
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
		taskList.add(new TaskInfo(execId,
								  datasetId,
								  productId,
								  taskId,
								  taskName,
								  description,
								  eventExecFlag,
								  eventPriority,
								  eventFailFlag,
								  queueExecFlag,
								  queuePriority,
								  waitLength,
								  receivedTime,
								  waitTime,
								  ruleId,
								  retryFlag,
								  execFlag));
	}
	
	public int getCount() {
		return taskList.size();
	}
	
	/**
	 * An out-of-range index gives null rather than an exception: with three tasks, indexes 0 to 2
	 * return records, while 3 or -1 return null.
	 */
	public TaskInfo getTaskInfo(int index) {
		if (0 <= index && index < taskList.size()) {
			return (TaskInfo)taskList.get(index);
		} else {
			return null;
		}
	}
}
