package jpl.eda.archive.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jpl.eda.archive.server.ProductTable;
import jpl.eda.archive.server.ProductTableException;

/**
 * Singleton in-memory model of elements, datasets, tasks and rules. It is loaded once from the
 * query manager. Every mutator writes to the DB through the query manager first and changes the
 * model only if that call returns a result.
 */
public class PolicyManager {
  private static PolicyManager instance = null;
 
  private List elementList;
  private List datasetList;
  private List taskList;
  private List ruleList;

  private Map elementMap;
  private Map datasetMap;
  private Map taskMap;
  private Map ruleMap;

  private QueryManager queryManager = null;

  private PolicyManager() {
    System.out.println ("Loading Model");
    elementList = new ArrayList();
    elementMap  = Collections.synchronizedMap (new HashMap());
  
    datasetList = new ArrayList();
    datasetMap  = Collections.synchronizedMap (new HashMap());
	taskList = new ArrayList();
    taskMap  = Collections.synchronizedMap (new HashMap());
	ruleList = new ArrayList();
    ruleMap  = Collections.synchronizedMap (new HashMap());

    queryManager = new  QueryManager();
    buildModel();
  }

  /**
   * Synchronized so that concurrent first callers build the model exactly once. The constructor
   * runs the whole load.
   */
  public static synchronized PolicyManager getInstance() {
    if (instance == null) {
      instance = new PolicyManager();
    }
    return instance;
  }

  /**
   * The order is required. Each step resolves ids against maps filled by earlier steps: datasets
   * need elements, tasks need datasets, dataset tasks need both, rules and task rules need dataset
   * tasks. Run out of order, links are silently dropped.
   */
  private void buildModel() {
    System.out.println ("Building model");
    System.out.println ("Building elements");
    buildElements();
    System.out.println ("Building datasets");
    buildDatasets();
    System.out.println ("Building tasks");
    buildTasks();
    System.out.println ("Building dataset tasks");
    buildDatasetTasks();
    System.out.println ("Building rules");
    buildRules();
    System.out.println ("Building task rules");
    buildTaskRules();
    System.out.println ("Done building");
  }

  private void buildElements() {
    // This local list shadows the field. Model objects go into this.elementList.
    List elementList = queryManager.getElements();

    Iterator i = elementList.iterator();
    while (i.hasNext()) {
      Element element = (Element)i.next();
      
      // A fresh model copy is stored, so dataset links attach only to model instances.
      Element modelElement = new Element (element.getElementId(), element.getElementName(),
        element.getDataType(), element.getLength(), element.getScale(), element.getMinValue(),
        element.getMaxValue(), element.getMetadataColumn(), element.getDescription());
      
      this.elementList.add (modelElement);
      // Maps are keyed by the boxed id. A duplicate id keeps the last object in the map, but the
      // list keeps both.
      elementMap.put (new Integer(modelElement.getElementId()), modelElement);
    }
  }

  private void buildDatasets() {
    List datasetList = queryManager.getDatasets();

    Iterator i = datasetList.iterator();
    while (i.hasNext()) {
      Dataset dataset = (Dataset)i.next();
      
      Dataset modelDataset = new Dataset (dataset.getDatasetId(), dataset.getDatasetName(), 
         dataset.getMetadataTable(), dataset.getReferenceTable(), dataset.getRepository(),dataset.getDescription());

      //Assign elements to dataset
      Iterator it = dataset.getElementList().iterator();
      while (it.hasNext()) {
        // Referenced elements are resolved by id. Ids missing from the model are skipped. Both
        // sides of the link are set.
        Element element = getElement (((Element)it.next()).getElementId());
        if (element != null) {
           modelDataset.assignElement (element, dataset.isElementMandatory(element.getElementId()), 
           dataset.isElementIndexed(element.getElementId()));
           element.assignDataset (modelDataset);
        }
      }

      this.datasetList.add (modelDataset);
      datasetMap.put (new Integer(modelDataset.getDatasetId()), modelDataset);
    }
  }

  private void buildTasks() {
    List taskList = queryManager.getTasks();

    Iterator i = taskList.iterator();
    while (i.hasNext()) {
      Task task = (Task)i.next();
      
      Task modelTask = new Task (task.getTaskId(), task.getTaskName(), task.getDescription());

      //Assign datasets to task
      Iterator it = task.getDatasetList().iterator();
      while (it.hasNext()) {
        Dataset dataset = getDataset (((Dataset)it.next()).getDatasetId());
        if (dataset != null) {
           modelTask.assignDataset (dataset);
        }
      }
      this.taskList.add (modelTask);
      taskMap.put (new Integer(modelTask.getTaskId()), modelTask);
    }
  }

  private void buildDatasetTasks()
  {
   List datasetTaskList = queryManager.getDatasetTasks();
   Iterator i = datasetTaskList.iterator();
   while (i.hasNext()) {
      DatasetTask datasetTask = (DatasetTask)i.next();
     
      // Rows whose dataset or task id is not in the model are dropped.
      Dataset dataset = getDataset (datasetTask.getDatasetId()); 
      Task task = getTask(datasetTask.getTaskId());
      if(dataset != null && task != null) {
       DatasetTask modelDatasetTask = new DatasetTask(dataset, task, 
         datasetTask.getEventExecFlag(), datasetTask.getEventPriority(),  datasetTask.getEventFailFlag(),
         datasetTask.getQueueExecFlag(), datasetTask.getQueuePriority(),  datasetTask.getWaitLength());

   // Assign dataset task to dataset   
       dataset.assignDatasetTask(modelDatasetTask);
     }
   }
  }

  private void buildRules() {
    List ruleList = queryManager.getRules();

    Iterator i = ruleList.iterator();
    while (i.hasNext()) {
      Rule rule = (Rule)i.next();
      
      Rule modelRule = new Rule (rule.getRuleId(), rule.getRuleName(), rule.getDescription());

      //Assign dataset tasks to rule
      Iterator it = rule.getDatasetTaskList().iterator();
      while (it.hasNext()) {
        DatasetTask datasetTask = (DatasetTask)it.next();
        // getDatasetTask dereferences the dataset unchecked, so an unknown dataset id throws
        // NullPointerException here.
        DatasetTask modelDatasetTask = getDatasetTask (datasetTask.getDatasetId(), datasetTask.getTaskId()); 
        if (modelDatasetTask != null) {
           modelRule.assignDatasetTask (modelDatasetTask);
        }
      }
      this.ruleList.add (modelRule);
      ruleMap.put (new Integer(modelRule.getRuleId()), modelRule);
    }
  }

  private void buildTaskRules()
  {
   List taskRuleList = queryManager.getTaskRules();
   Iterator i = taskRuleList.iterator();
   while (i.hasNext()) {
      TaskRule taskRule = (TaskRule)i.next();
     
      DatasetTask datasetTask = getDatasetTask (taskRule.getDatasetTask().getDatasetId(), taskRule.getDatasetTask().getTaskId()); 
      Rule rule = getRule(taskRule.getRuleId());
      // Rows whose dataset task or rule is not in the model are dropped.
      if(datasetTask != null && rule != null) {
       TaskRule modelTaskRule = new TaskRule(datasetTask, rule, 
          taskRule.getRuleExecFlag(), taskRule.getRulePriority(),  taskRule.getRuleType(), taskRule.getWaitLength());

   // Assign task rule to task
       datasetTask.assignTaskRule(modelTaskRule);
     }
   }
  }

  /**
   * Returns dataset with specified id.
   * @param datasetId
   * @return Dataset
   */
  public Dataset getDataset (int datasetId) {
    // Returns null for an unknown id.
    return (Dataset)datasetMap.get(new Integer (datasetId));
  }

  /**
   * Returns element with specified id.
   * @param elementId
   * @return Element
  */
  public Element getElement (int elementId) {
    return (Element)elementMap.get(new Integer (elementId));
  }

  /**
   * Returns task with specified id.
   * @param taskId
   * @return Task
  */
  public Task getTask (int taskId) {
    return (Task)taskMap.get(new Integer (taskId));
  }

  /**
   * Returns rule with specified id.
   * @param ruleId
   * @return Rule
  */
  public Rule getRule (int ruleId) {
    return (Rule)ruleMap.get(new Integer (ruleId));
  }

  /**
   * Returns task rule with specified id.
   * @param datasetId
   * @param taskId
   * @param ruleId
   * @return TaskRule
  */
  public TaskRule getTaskRule (int datasetId, int taskId, int ruleId) {
    // An unknown datasetId throws NullPointerException instead of returning null.
    return 
     getDataset (datasetId).
     getDatasetTask (taskId).
     getTaskRule (ruleId);
  }

  /**
   * Returns dataset task with specified id.
   * @param datasetId
   * @param taskId
   * @return DatasetTask
  */
  public DatasetTask getDatasetTask (int datasetId, int taskId) {
    return getDataset(datasetId).getDatasetTask (taskId);
  }

  /**
   * Returns list of all elements.
   * @return List
  */
  public List getElementList() {
    // Returns the model list itself, not a copy.
    return elementList;
  }

  /**
   * Returns list of all elements for dataset having the specified id.
   * @param datasetId
   * @return List
  */
  public List getElementList(int datasetId) {
    return getDataset(datasetId).getElementList();
  }

  /**
   * Returns list of all datasets.
   * @return List
  */
  public List getDatasetList() {
    return datasetList;
  }

  /**
   * Returns list of all datasets for element having the specified id.
   * @param elementId
   * @return List
  */
  public List getDatasetList(int elementId) {
    return getElement(elementId).getDatasetList();
  }

  /**
   * Returns list of all tasks. 
   * @return List
  */
  public List getTaskList () {
    return taskList;
  }

  /**
   * Returns list of all rules. 
   * @return List
  */
  public List getRuleList () {
    return ruleList;
  }

  /**
   * Returns list of all dataset tasks for dataset having the specified id. 
   * @param datasetId
   * @return List
  */
  public List getDatasetTaskList(int datasetId) {
    return getDataset(datasetId).getDatasetTaskList();
  }

  /**
   * Returns list of all task rules for dataset & task having the specified id. 
   * @param datasetId
   * @param taskId
   * @return List
  */
  public List getTaskRuleList(int datasetId, int taskId) {
    return getDatasetTask (datasetId,taskId).getTaskRuleList();
  }
  
  /**
   * Adds current task, records details in DB, and assigns 
   * automatically generated id.
   * @param task
   * @return Task 
  */
  public synchronized Task addTask ( Task task ) {
    // The returned object carries the DB-generated id, so it, not the argument, is stored.
    Task addedTask = queryManager.addTask(task);
    if ( addedTask != null ) {
      taskList.add(addedTask);
      taskMap.put(new Integer(addedTask.getTaskId()), addedTask);
    }
    return addedTask;
  }

  /**
   * Assigns Task Task Name,Description attributes 
   * based on the parameter value.
   * @param task
   * @return Task
  */
  public synchronized Task updateTask(Task task) {
    Task updatedTask = queryManager.updateTask(task);
    if (updatedTask != null) {
      Task currentTask = getTask(updatedTask.getTaskId());
      // The cached instance is updated in place so that objects already linked to it see the
      // change. An id not in the model throws NullPointerException.
      currentTask.updateAttributes(updatedTask);
      updatedTask = currentTask;
    }
    return updatedTask;
  }

  /**
   * Adds a rule and records it in DB.
   * @param rule
   * @return Rule
  */
  public synchronized Rule addRule(Rule rule) {
    Rule addedRule = queryManager.addRule(rule);

    if (addedRule != null) {
      ruleList.add(addedRule);
      ruleMap.put(new Integer(addedRule.getRuleId()), addedRule);
    }
    return addedRule;
  }

  /**
   * Assigns Rule Name,Description and passes these changes 
   * to the query manager.
   * @param rule
   * @return Rule
  */
  public synchronized Rule updateRule(Rule rule) {
    Rule updatedRule = queryManager.updateRule(rule);
    if (updatedRule != null) {
      Rule currentRule = getRule(updatedRule.getRuleId());
      currentRule.updateAttributes(updatedRule);
      updatedRule = currentRule;
    }
    return updatedRule;
  }


  /**
   * Adds a dataset and records it in DB.
   * Later, assigns elements to the dataset.
   * @param dataset
   * @return Dataset
  */
  public synchronized Dataset addDataset(Dataset dataset) {
    Dataset addedDataset = queryManager.addDataset(dataset);

    if (addedDataset != null) {
      datasetList.add(addedDataset);
      datasetMap.put (new Integer(addedDataset.getDatasetId()), addedDataset);
      
      //assign elements to dataset
      List assignedElementIds = queryManager.assignDatasetElements (new Dataset (addedDataset.getDatasetId(), dataset.getDatasetName(), dataset.getRepository(), dataset.getDescription(),
      dataset.getElementList(), dataset.getMandatoryElements(), dataset.getIndexedElements()));

      Iterator i = assignedElementIds.iterator();
      while (i.hasNext()) {
        // Only ids the DB reports as assigned are linked. Mandatory and indexed flags come from
        // the argument.
        int elementId = ((Integer)i.next()).intValue();
        Element element = getElement (elementId);
        addedDataset.assignElement (element, dataset.isElementMandatory(elementId), dataset.isElementIndexed(elementId));
        element.assignDataset (addedDataset);
      }
      return addedDataset;
    }
    return addedDataset;
  }

  /**
   * Updates the Dataset Name, Description, mandatory & indexed elements. 
   * First unassigns the old elements, then reassigns the elements based on the parameter values.
   * If unassigning fails, the old elements stay assigned. Returns the model instance.
   * @param dataset
   * @return Dataset
  */
  public synchronized Dataset updateDataset(Dataset dataset) {
    Dataset updatedDataset = queryManager.updateDataset(dataset);

    if (updatedDataset != null) {
      Dataset currentDataset = getDataset(updatedDataset.getDatasetId());
      currentDataset.updateAttributes(updatedDataset);
      
      //unassign elements from dataset
      boolean unassigned = queryManager.unassignDatasetElements (dataset);

      // If unassigning fails, the model's element links stay as they were.
      if (unassigned) {
        List unassignedElements = currentDataset.getElementList();
        Iterator i = unassignedElements.iterator();
        while (i.hasNext()) {
          Element element = getElement(((Element)i.next()).getElementId());
          currentDataset.unassignElement (element);
          element.unassignDataset (currentDataset);
        }

        // Reassignment follows the ids the DB accepted for the caller's dataset, not the old model
        // list.
        List assignedElementIds = queryManager.assignDatasetElements (dataset);
        Iterator i1 = assignedElementIds.iterator();
        while (i1.hasNext()) {
          int elementId = ((Integer)i1.next()).intValue();
          Element element = getElement (elementId);
          currentDataset.assignElement(element, dataset.isElementMandatory(elementId), dataset.isElementIndexed(elementId));
          element.assignDataset(currentDataset);
        }
      }
      // Callers receive the model instance, not the query manager's copy.
      updatedDataset = currentDataset;
    }
    return updatedDataset;
  }

  /**
   * Adds a new element and records it in DB.
   * @param element
   * @return Element
  */
  public synchronized Element addElement(Element element) {
    Element addedElement = queryManager.addElement(element);

    if (addedElement != null) {
      elementList.add(addedElement);
      elementMap.put(new Integer (addedElement.getElementId()), addedElement);
    }
    return addedElement;
  }

  /**
   * Assigns Element Name,Length, etc., 
   * according to parameter value.
   * @param element
   * @return Element
  */
  public synchronized Element updateElement (Element element) {
    Element updatedElement = queryManager.updateElement(element);
    if (updatedElement != null) {
      Element currentElement = getElement(updatedElement.getElementId());
      currentElement.updateAttributes(updatedElement);
      updatedElement = currentElement;
    }
    return updatedElement;
  }

  /**
   * Currently does nothing.
   * @param datasetId
   * @param elementId
  */
  public void assignElement ( int datasetId, int elementId ) {
  }

  /**
   * Compares task names based on the parameter value
   * @param taskName
   * @return List
  */
  public synchronized List taskSearch (String taskName) {
    //search is case insensitive
    List results = new ArrayList();

    Iterator i = taskList.iterator();
    while (i.hasNext()) {
      Task task = (Task)i.next();
      // Case-insensitive substring match. An empty search string matches every task, and a null
      // one throws NullPointerException.
      if (task.getTaskName().toUpperCase().indexOf (taskName.toUpperCase()) != -1) {
        results.add (task);
      }
    }
    return results;
  }

  /**
   * Compares element names based on the parameter value
   * @param elementName
   * @return List
  */
  public synchronized List elementSearch(String elementName) {
    //search is case insensitive
    List results = new ArrayList();

    Iterator i = elementList.iterator();
    while (i.hasNext()) {
      Element element = (Element)i.next();
      // Same matching rule as taskSearch.
      if (element.getElementName().toUpperCase().indexOf (elementName.toUpperCase()) != -1) {
        results.add (element);
      }
    }
    return results;
  }

  /**
   * Compares rule names based on the parameter value
   * @param ruleName
   * @return List
  */
  public synchronized List ruleSearch(String ruleName) {
    //search is case insensitive
    List results = new ArrayList();

    Iterator i = ruleList.iterator();
    while (i.hasNext()) {
      Rule rule = (Rule)i.next();
      // Same matching rule as taskSearch.
      if (rule.getRuleName().toUpperCase().indexOf (ruleName.toUpperCase()) != -1) {
        results.add (rule);
      }
    }
    return results;
  }

  /**
   * Updates the attributes of a dataset task. 
   * Creates a list of the single parameter value and calls a function with that value. 
   * @param datasetTask
  */
  public synchronized void updateDatasetTask (DatasetTask datasetTask) {
    // A single update is wrapped so there is one path to the DB.
    List datasetTaskList = new ArrayList();
    datasetTaskList.add (datasetTask);
    updateDatasetTasks (datasetTaskList);
  }

  /**
   * Assigns the parameter values to a dataset task. 
   * @param datasetTaskList
  */
  public synchronized void updateDatasetTasks (List datasetTaskList) {
    // Only dataset tasks the DB reports as updated are applied to the model.
    List updatedDatasetTasks = queryManager.updateDatasetTasks (datasetTaskList);
    Iterator i = updatedDatasetTasks.iterator();
    while (i.hasNext()) {
      DatasetTask updatedDatasetTask = (DatasetTask)i.next();
      //Assign updated attributes in model objects
      DatasetTask currentDatasetTask = getDatasetTask (updatedDatasetTask.getDatasetId(), updatedDatasetTask.getTaskId());
      // Updated in place so that rules and datasets holding this instance see the new values.
      currentDatasetTask.updateAttributes (updatedDatasetTask);
    }
  }

  /**
   * Assigns a task to a dataset and records in DB
   * @param datasetTask
  */
  public synchronized void assignDatasetTask (DatasetTask datasetTask) {
    DatasetTask assignedDatasetTask = queryManager.assignDatasetTask (datasetTask);

    if (assignedDatasetTask != null) {
      Dataset dataset = getDataset(assignedDatasetTask.getDatasetId());
      Task task = getTask (assignedDatasetTask.getTaskId());

      // Rebuilt from the model's dataset and task so the new link references model objects, not
      // the query manager's copies.
      DatasetTask newDatasetTask = new DatasetTask (dataset, task, 
      assignedDatasetTask.getEventExecFlag(), assignedDatasetTask.getEventPriority(), assignedDatasetTask.getEventFailFlag(),
      assignedDatasetTask.getQueueExecFlag(), assignedDatasetTask.getQueuePriority(), assignedDatasetTask.getWaitLength());

      //Add newDatasetTask to model
      dataset.assignDatasetTask (newDatasetTask);
      // Links both directions so the task also lists this dataset.
      task.assignDataset (dataset);
    }
  }

  /**
   * Unassigns a task from a dataset and records in DB. 
   * Creates a list of the parameter value and calls a function using the list.
   * @param datasetTask
  */
  public synchronized void unassignDatasetTask (DatasetTask datasetTask) {
    List datasetTaskList = new ArrayList();
    datasetTaskList.add (datasetTask);
    unassignDatasetTasks (datasetTaskList);
  }

  /**
   * Unassigns a task from a dataset and records in DB.
   * @param datasetTaskList
  */
  public synchronized void unassignDatasetTasks (List datasetTaskList) {
    List unassignedDatasetTasks = queryManager.unassignDatasetTasks (datasetTaskList);

    Iterator i = unassignedDatasetTasks.iterator();
    while (i.hasNext()) {
      DatasetTask removedDatasetTask = (DatasetTask)i.next();
      // The task rule list is fetched before the dataset drops the dataset task, because the
      // lookup goes through the dataset.
      List taskRuleList = getTaskRuleList (removedDatasetTask.getDatasetId(), removedDatasetTask.getTaskId());
      Dataset dataset = getDataset (removedDatasetTask.getDatasetId());
      Task task = getTask (removedDatasetTask.getTaskId());

      // Rules are detached first, while their task rules are still reachable.
      Iterator it = taskRuleList.iterator();
      while (it.hasNext()) {
        Rule rule = ((TaskRule)it.next()).getRule();
        rule.unassignDatasetTask (removedDatasetTask);
      }

      dataset.unassignDatasetTask (removedDatasetTask);
      // The task then drops the dataset, the reverse of the link made in assignDatasetTask.
      task.unassignDataset (dataset);
    }
  }

  /**
   * Updates the attributes of a rule task. 
   * Creates a list of the parameter value and calls a function with that value.
   * @param taskRule
  */
  public synchronized void updateTaskRule (TaskRule taskRule) {
    List taskRuleList = new ArrayList();
    taskRuleList.add (taskRule);
    updateTaskRules (taskRuleList);
  }

  /**
   * Assigns specified values to task rule and records updates in DB.
   * @param taskRules
  */
  public synchronized void updateTaskRules (List taskRules) {
    // Only task rules the DB reports as updated are applied to the model.
    List updatedTaskRules = queryManager.updateTaskRules (taskRules);

    Iterator i = updatedTaskRules.iterator();
    while (i.hasNext()) {
      TaskRule updatedTaskRule = (TaskRule)i.next();
      //Assign updated attributes to model objects
      TaskRule currentTaskRule = getTaskRule ( updatedTaskRule.getDatasetTask().getDatasetId(), updatedTaskRule.getDatasetTask().getTaskId(), updatedTaskRule.getRuleId());
      // Updated in place on the model's task rule.
      currentTaskRule.updateAttributes ( updatedTaskRule ); 
    }
  }

  /**
   * Assigns a task rule to a rule and records the assignment in DB. 
   * @param taskRule
  */
  public synchronized void assignTaskRule (TaskRule taskRule) {
    TaskRule assignedTaskRule = queryManager.assignTaskRule (taskRule);

    if (assignedTaskRule != null) {
      DatasetTask datasetTask = getDatasetTask (assignedTaskRule.getDatasetTask().getDatasetId(), assignedTaskRule.getDatasetTask().getTaskId());
      Rule rule = getRule(assignedTaskRule.getRuleId());

      // Built from model objects so both the dataset task and the rule see the same instance.
      TaskRule newTaskRule = new TaskRule (datasetTask, rule, 
      assignedTaskRule.getRuleExecFlag(), assignedTaskRule.getRulePriority(), assignedTaskRule.getRuleType(), assignedTaskRule.getWaitLength());

      //Add newTaskRule to model
      datasetTask.assignTaskRule (newTaskRule);
      // Links both directions so the rule also lists this dataset task.
      rule.assignDatasetTask (datasetTask);
    }
  }

  /**
   * Unassigns a task rule from a rule and records the removal in DB.
   * Creates a list of the parameter value and calls a function using that list.
   * @param taskRule
  */
  public synchronized void unassignTaskRule (TaskRule taskRule) {
    List taskRuleList = new ArrayList();
    taskRuleList.add (taskRule);
    unassignTaskRules (taskRuleList);
  }

  /**
   * Unassigns a task rule from a rule and records the removal in DB.
   * @param taskRuleList
  */
  public synchronized void unassignTaskRules (List taskRuleList) {
    // Only task rules the DB reports as removed are detached from the model.
    List unassignedTaskRules = queryManager.unassignTaskRules (taskRuleList);

    Iterator i = unassignedTaskRules.iterator();
    while (i.hasNext()) {
      TaskRule removedTaskRule = (TaskRule)i.next();
      DatasetTask datasetTask = getDatasetTask (removedTaskRule.getDatasetTask().getDatasetId(), removedTaskRule.getDatasetTask().getTaskId());
      Rule rule = getRule (removedTaskRule.getRuleId()); 
      // Both sides are detached: the dataset task drops the task rule and the rule drops the
      // dataset task.
      datasetTask.unassignTaskRule (removedTaskRule);
      rule.unassignDatasetTask (datasetTask);
    }  
  }

  /**
   * Creates tables and marks the success. 
   * @param dataset
  */
  public synchronized void createTables (Dataset dataset) {
    // The dataset is looked up in the model by id. An unknown id throws NullPointerException.
    Dataset d = getDataset (dataset.getDatasetId());
    try {
      //call ingest front end api to create tables for specified dataset
      new ProductTable (ArchiveManager.getInstance().getDBProperties(), false, d.getDatasetName());
      // Reached only if construction did not throw, so the flag is set only on success.
      d.tablesCreated();
    } catch (ProductTableException pte) {
      // On failure the error is printed, the flag stays unset, and nothing is rethrown.
      System.err.println ("Error occured while creating table for " +  d.getDatasetName() + " dataset.");
    } 
  }

  /**
   * Returns the synchronized wrapper itself. Iterating its views still requires the caller to
   * synchronize on the map.
   */
  public final Map getElementMap() {
    return elementMap;
  }

  public final Map getTaskMap() {
    return taskMap;
  }

  public final Map getRuleMap() {
    return ruleMap;
  }
}
