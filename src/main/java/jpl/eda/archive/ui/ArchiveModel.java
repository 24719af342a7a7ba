/*
 * Keeps one shared in-memory copy of the archive's elements, datasets, tasks and rules, and keeps
 * it in step with every write made through it. The first call to getInstance builds the model
 * through QueryManager in dependency order: elements, then datasets linked to elements, tasks
 * linked to datasets, dataset-task links, rules linked to dataset tasks, and finally task-rule
 * links. Each later step resolves the ids it reads against objects built by earlier steps and
 * drops rows whose targets are missing. Each add, update, assign or unassign sends the change to
 * QueryManager first and changes the in-memory objects only from what comes back. These methods
 * are synchronized on the single instance, so writes run one at a time.
 */
package jpl.eda.archive.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jpl.eda.archive.server.ProductTable;
import jpl.eda.archive.server.ProductTableException;

public class ArchiveModel {
    private static ArchiveModel instance = null;
    /**
     * The lists keep load and insertion order for listing and searching, while the maps index the
     * same objects by Integer id for lookups.
     */
    private List elementList;
    private List datasetList;
    private List taskList;
    private List ruleList;
    private Map elementMap;
    private Map datasetMap;
    private Map taskMap;
    private Map ruleMap;
    private QueryManager queryManager = null;
    private ArchiveManager archiveManager = null;
    /**
     * Every collection and the query manager must exist before buildModel runs, because each build
     * step adds to them and reads through them.
     */
    private ArchiveModel() {
        System.out.println("Loading Model");
        this.elementList = new ArrayList();
        this.elementMap = Collections.synchronizedMap(new HashMap());
        this.datasetList = new ArrayList();
        this.datasetMap = Collections.synchronizedMap(new HashMap());
        this.taskList = new ArrayList();
        this.taskMap = Collections.synchronizedMap(new HashMap());
        this.ruleList = new ArrayList();
        this.ruleMap = Collections.synchronizedMap(new HashMap());
        this.archiveManager = ArchiveManager.getInstance();
        this.queryManager = new QueryManager();
        buildModel();
    }

    /**
     * Synchronized so that two first callers cannot build two models; the first caller pays for
     * the whole load.
     */
    public static synchronized ArchiveModel getInstance() {
        if (instance == null) {
            instance = new ArchiveModel();
        }
        return instance;
    }
    
    /**
     * The order is required: buildTasks looks datasets up by id, and buildRules finds dataset
     * tasks through the links that buildDatasetTasks attaches to each dataset.
     */
    private void buildModel() {
        System.out.println("Building model");
        System.out.println("Building elements");  
        buildElements();
        System.out.println("Building datasets");
        buildDatasets();
        System.out.println("Building tasks");
        buildTasks();
        System.out.println("Building dataset tasks");
        buildDatasetTasks();
        System.out.println("Building rules");
        buildRules();
        System.out.println("Building task rules");
        buildTaskRules();
        System.out.println("Done Loading Model");
    }
    
    /**
     * Copies each queried element into a new Element, so the model holds its own objects; the
     * local list shadows the field, which is reached through this.
     */
    private void buildElements() {
        List elementList = queryManager.getElements();
        Iterator i = elementList.iterator();
        while (i.hasNext()) {
            Element element = (Element)i.next();
            Element modelElement = new Element(element.getElementId(),
                element.getElementName(), element.getDataType(), element.getLength(), element.getScale(), element.getMinValue(),
                element.getMaxValue(), element.getMetadataColumn(), element.getDescription());
            this.elementList.add(modelElement);
            elementMap.put(new Integer(modelElement.getElementId()), modelElement);
        }
    }
    
    /**
     * Element references are resolved by id to the model's own Element objects, so dataset and
     * element point at the same instances and link both ways; the mandatory and indexed flags come
     * from the queried dataset.
     */
    private void buildDatasets() {
        List datasetList = queryManager.getDatasets();
        Iterator i = datasetList.iterator();
        while (i.hasNext()) {
            Dataset dataset = (Dataset)i.next();
            Dataset modelDataset = new Dataset(dataset.getDatasetId(), dataset.getDatasetName(),
            dataset.getMetadataTable(), dataset.getReferenceTable(), dataset.getRepository(), dataset.getDescription());
            Iterator it = dataset.getElementList().iterator();
            while (it.hasNext()) {
                // An element id not loaded by buildElements gives null, and that assignment is
                // skipped.
                Element element = getElement(((Element)it.next()).getElementId());
                if (element != null) {
                    modelDataset.assignElement(element, dataset.isElementMandatory(element.getElementId()),
                        dataset.isElementIndexed(element.getElementId()));
                    element.assignDataset(modelDataset);                    
                }
            }
            this.datasetList.add(modelDataset);
            datasetMap.put(new Integer(modelDataset.getDatasetId()), modelDataset);
        }        
    }
    
    /**
     * Tasks record only their dataset links here; the per-link settings are attached to datasets
     * later by buildDatasetTasks.
     */
    private void buildTasks() {
        List taskList = queryManager.getTasks();
        Iterator i = taskList.iterator();
        while (i.hasNext()) {
            Task task = (Task)i.next();
            Task modelTask = new Task(task.getTaskId(), task.getTaskName(), task.getDescription());
            Iterator it = task.getDatasetList().iterator();
            while (it.hasNext()) {
                Dataset dataset = getDataset(((Dataset)it.next()).getDatasetId());
                if (dataset != null) {
                    modelTask.assignDataset(dataset);
                }
            }
            this.taskList.add(modelTask);
            taskMap.put(new Integer(modelTask.getTaskId()), modelTask);
        }          
    }
    
    /**
     * Each row becomes a DatasetTask built from the model's dataset and task objects, attached to
     * the dataset only, since the task already holds the dataset from buildTasks.
     */
    private void buildDatasetTasks() {
        List datasetTaskList = queryManager.getDatasetTasks();
        Iterator i = datasetTaskList.iterator();
        while (i.hasNext()) {
            DatasetTask datasetTask = (DatasetTask)i.next();
            Dataset dataset = getDataset(datasetTask.getDatasetId());
            Task task = getTask(datasetTask.getTaskId());
            if (dataset != null && task != null) {
                DatasetTask modelDatasetTask = new DatasetTask(dataset, task, datasetTask.getEventExecFlag(),
                    datasetTask.getEventPriority(), datasetTask.getEventFailFlag(), datasetTask.getQueueExecFlag(),
                    datasetTask.getQueuePriority(), datasetTask.getWaitLength());
                dataset.assignDatasetTask(modelDatasetTask);   
            }
        }
    }
    
    /**
     * Rules are linked to DatasetTask objects found through their dataset and task ids, so a rule
     * shares the same link objects that datasets hold.
     */
    private void buildRules() {
        List ruleList = queryManager.getRules();
        Iterator i = ruleList.iterator();
        while (i.hasNext()) {
            Rule rule = (Rule)i.next();
            Rule modelRule = new Rule(rule.getRuleId(), rule.getRuleName(), rule.getDescription());
            Iterator it = rule.getDatasetTaskList().iterator();
            while (it.hasNext()) {
                DatasetTask datasetTask = (DatasetTask)it.next();
                DatasetTask modelDatasetTask = getDatasetTask(datasetTask.getDatasetId(), datasetTask.getTaskId());
                if (modelDatasetTask != null) {
                    modelRule.assignDatasetTask(modelDatasetTask);
                }      
            }
            this.ruleList.add(modelRule);
            ruleMap.put(new Integer(modelRule.getRuleId()), modelRule);
        }
    }
    
    /**
     * Task rules hang off the dataset task; the rule side of the link was already set in
     * buildRules.
     */
    private void buildTaskRules() {
        List taskRuleList = queryManager.getTaskRules();
        Iterator i = taskRuleList.iterator();
        while (i.hasNext()) {
            TaskRule taskRule = (TaskRule)i.next();
            DatasetTask datasetTask = getDatasetTask(taskRule.getDatasetTask().getDatasetId(),
                taskRule.getDatasetTask().getTaskId());                
            Rule rule = getRule(taskRule.getRuleId());
            // Rows whose dataset task or rule is not in the model are dropped.
            if (datasetTask != null && rule != null) {
                TaskRule modelTaskRule = new TaskRule(datasetTask, rule, taskRule.getRuleExecFlag(),
                    taskRule.getRulePriority(), taskRule.getRuleType(), taskRule.getWaitLength());
                datasetTask.assignTaskRule(modelTaskRule);
            }         
        }
    }
    
    public Dataset getDataset(int datasetId) {
        return (Dataset)datasetMap.get(new Integer(datasetId));        
    }
    
    public Element getElement(int elementId) {
        return (Element)elementMap.get(new Integer(elementId));        
    }
    
    public Task getTask(int taskId) {
        return (Task)taskMap.get(new Integer(taskId));        
    }
    
    public Rule getRule(int ruleId) {
        return (Rule)ruleMap.get(new Integer(ruleId));        
    }
    
    /**
     * Walks dataset, then its dataset-task link, then that link's task rule, so all three ids must
     * be present in the model.
     */
    public TaskRule getTaskRule(int datasetId, int taskId, int ruleId) {
        return getDataset(datasetId).getDatasetTask(taskId).getTaskRule(ruleId);        
    }
    
    /**
     * The dataset comes from the map, then its link list is scanned for the task id; for example
     * (3, 7) returns null when dataset 3 has no link to task 7.
     */
    public DatasetTask getDatasetTask(int datasetId, int taskId) {
        return getDataset(datasetId).getDatasetTask(taskId);
    }
    
    /**
     * Returns the live model list, not a copy, so callers see later additions.
     */
    public List getElementList() {
        return this.elementList;
    }
    
    /**
     * Unlike the no-argument form, this returns a fresh list built by Dataset.getElementList.
     */
    public List getElementList(int datasetId) {
        return getDataset(datasetId).getElementList();
    }
    
    public List getDatasetList() {
        return this.datasetList;          
    }
    
    public List getDatasetList(int elementId) {
        return getElement(elementId).getDatasetList();        
    }
    
    public List getTaskList() {
        return this.taskList;        
    }
    
    public List getRuleList() {
        return this.ruleList;        
    }
    
    public List getDatasetTaskList(int datasetId) {
        return getDataset(datasetId).getDatasetTaskList();
    }
    
    public List getTaskRuleList(int datasetId, int taskId) {
        return getDatasetTask(datasetId, taskId).getTaskRuleList();
    }
    
    /**
     * The object returned by the query manager, not the argument, is stored and keyed by its id; a
     * null result adds nothing and is passed back as is.
     */
    public synchronized Task addTask(Task task) {
        Task addedTask = queryManager.addTask(task);
        if (addedTask != null) {
            taskList.add(addedTask);
            taskMap.put(new Integer(addedTask.getTaskId()), addedTask);
        }
        return addedTask;
    }
    
    /**
     * The model object already held is updated in place, so every object that references it sees
     * the new values, and callers get that instance rather than the query result.
     */
    public synchronized Task updateTask(Task task) {
        Task updatedTask = queryManager.updateTask(task);
        if (updatedTask != null) {
            Task currentTask = getTask(updatedTask.getTaskId());
            currentTask.updateAttributes(updatedTask);
            updatedTask = currentTask;
        }
        return updatedTask;
    }
    
    public synchronized Rule addRule(Rule rule) {
        Rule addedRule = queryManager.addRule(rule);
        if (addedRule != null) {
            ruleList.add(addedRule);
            ruleMap.put(new Integer(addedRule.getRuleId()), addedRule);            
        }
        return addedRule;
    }
    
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
     * After the dataset row is stored, a second Dataset with the new id and the caller's element
     * list and flag tables is sent to assign elements. Only the returned element ids are linked,
     * both ways, using the caller's mandatory and indexed flags.
     */
    public synchronized Dataset addDataset(Dataset dataset) {
        Dataset addedDataset = queryManager.addDataset(dataset);
        if (addedDataset != null) {
            datasetList.add(addedDataset);
            datasetMap.put(new Integer(addedDataset.getDatasetId()), addedDataset);
            List assignedElementIds = queryManager.assignDatasetElements(new Dataset(addedDataset.getDatasetId(),
                dataset.getDatasetName(), dataset.getRepository(), dataset.getDescription(),
                dataset.getElementList(), dataset.getMandatoryElements(), dataset.getIndexedElements()));
            Iterator i = assignedElementIds.iterator();
            while (i.hasNext()) {
                int elementId = ((Integer)i.next()).intValue();
                Element element = getElement(elementId);
                addedDataset.assignElement(element, dataset.isElementMandatory(elementId), dataset.isElementIndexed(elementId));
                element.assignDataset(addedDataset);
            }
        }
        return addedDataset;
    }
    
    public synchronized Dataset updateDataset(Dataset dataset) {
        Dataset updatedDataset = queryManager.updateDataset(dataset);
        if (updatedDataset != null) {
            Dataset currentDataset = getDataset(updatedDataset.getDatasetId());
            currentDataset.updateAttributes(updatedDataset);
            // Element links are only changed when the unassign succeeds. The model instance is
            // returned in either case.
            boolean unassigned = queryManager.unassignDatasetElements(dataset);
            if (unassigned) {
                // getElementList returns a copy, so unassignElement can change the dataset's map
                // while this loop runs.
                List unassignedElements = currentDataset.getElementList();
                Iterator i = unassignedElements.iterator();
                while (i.hasNext()) {
                    Element element = getElement(((Element)i.next()).getElementId());                        
                    currentDataset.unassignElement(element);
                    element.unassignDataset(currentDataset);
                }
                // Re-adds links only for the ids the query manager reports as assigned, with flags
                // taken from the caller's dataset.
                List assignedElementIds = queryManager.assignDatasetElements(dataset);
                Iterator i1 = assignedElementIds.iterator();
                while (i1.hasNext()) {
                    int elementId = ((Integer)i1.next()).intValue();
                    Element element = getElement(elementId);
                    currentDataset.assignElement(element, dataset.isElementMandatory(elementId), dataset.isElementIndexed(elementId));
                    element.assignDataset(currentDataset);
                }                    
            }                
            // Callers get the model instance.
            updatedDataset = currentDataset;
        }
        return updatedDataset;
    }
    
    /**
     * Same pattern as addTask: the returned element is stored and indexed by its id only when it
     * is not null.
     */
    public synchronized Element addElement(Element element) {
        Element addedElement = queryManager.addElement(element);
        if (addedElement != null) {
            elementList.add(addedElement);
            elementMap.put(new Integer(addedElement.getElementId()), addedElement);
        }
        return addedElement;
    }
    
    /**
     * Keeps the existing model element and copies the new attributes into it, so datasets that
     * link it see the change.
     */
    public synchronized Element updateElement(Element element) {
        Element updatedElement = queryManager.updateElement(element);
        if (updatedElement != null) {
            Element currentElement = getElement(updatedElement.getElementId());
            currentElement.updateAttributes(updatedElement);
            updatedElement = currentElement;
        }
        return updatedElement;        
    }
    
    public void assignElement(int datasetId, int elementId) {
    }
    
    /**
     * Case-insensitive substring match done by upper-casing both sides; "arch" matches "Archive
     * Load", and an empty string matches every task because indexOf returns 0.
     */
    public synchronized List taskSearch(String taskName) {
        List results = new ArrayList();
        Iterator i = taskList.iterator();
        while (i.hasNext()) {
            Task task = (Task)i.next();
            if (task.getTaskName().toUpperCase().indexOf(taskName.toUpperCase())
                != -1) {
                results.add(task);
            }
        }
        return results;
    }

    public synchronized List elementSearch(String elementName) {
        List results = new ArrayList();
        Iterator i = elementList.iterator();
        while (i.hasNext()) {
            Element elem = (Element)i.next();
            if (elem.getElementName().toUpperCase().indexOf(elementName.toUpperCase())
                != -1) {
                results.add(elem);
            }
        }
        return results;
    }

    public synchronized List ruleSearch(String ruleName) {
        List results = new ArrayList();
        Iterator i = ruleList.iterator();
        while (i.hasNext()) {
            Rule rule = (Rule)i.next();
            if (rule.getRuleName().toUpperCase().indexOf(ruleName.toUpperCase())
                != -1) {
                results.add(rule);
            }
        }
        return results;
    }
    
    /**
     * Wraps one link in a list so single and batch updates share one path.
     */
    public synchronized void updateDatasetTask(DatasetTask datasetTask) {
        List datasetTaskList = new ArrayList();
        datasetTaskList.add(datasetTask);
        updateDatasetTasks(datasetTaskList);        
    }
    
    /**
     * Only the links the query manager returns are applied, each to the model link found by its
     * dataset and task ids.
     */
    public synchronized void updateDatasetTasks(List datasetTaskList) {
        List updatedDatasetTasks = queryManager.updateDatasetTasks(datasetTaskList);
        Iterator i = updatedDatasetTasks.iterator();
        while (i.hasNext()) {
            DatasetTask updatedDatasetTask = (DatasetTask)i.next();
            DatasetTask currentDatasetTask = getDatasetTask(updatedDatasetTask.getDatasetId(), updatedDatasetTask.getTaskId());
            currentDatasetTask.updateAttributes(updatedDatasetTask);
        }        
    }    
    
    /**
     * The new link is built from the model's own dataset and task objects and the returned
     * settings, then recorded on both the dataset and the task.
     */
    public synchronized void assignDatasetTask(DatasetTask datasetTask) {
        DatasetTask assignedDatasetTask = queryManager.assignDatasetTask(datasetTask);
        if (assignedDatasetTask != null) {
            Dataset dataset = getDataset(assignedDatasetTask.getDatasetId());
            Task task = getTask(assignedDatasetTask.getTaskId());
            DatasetTask newDatasetTask = new DatasetTask(dataset, task,
                assignedDatasetTask.getEventExecFlag(), assignedDatasetTask.getEventPriority(),
                assignedDatasetTask.getEventFailFlag(), assignedDatasetTask.getQueueExecFlag(),
                assignedDatasetTask.getQueuePriority(), assignedDatasetTask.getWaitLength());
            dataset.assignDatasetTask(newDatasetTask);
            task.assignDataset(dataset);
        }
    }
    
    public synchronized void unassignDatasetTask(DatasetTask datasetTask) {
        List datasetTaskList = new ArrayList();
        datasetTaskList.add(datasetTask);
        unassignDatasetTasks(datasetTaskList);        
    }
    
    /**
     * For each removed link, every rule tied to it through its task rules drops the link before
     * the dataset and task do. The task-rule list must be read first, because it is reached
     * through the dataset's link, which unassignDatasetTask removes.
     */
    public synchronized void unassignDatasetTasks(List datasetTaskList) {
        List unassignedDatasetTasks = queryManager.unassignDatasetTasks(datasetTaskList);
        Iterator i = unassignedDatasetTasks.iterator();
        while (i.hasNext()) {
            DatasetTask removedDatasetTask = (DatasetTask)i.next();
            List taskRuleList = getTaskRuleList(removedDatasetTask.getDatasetId(), removedDatasetTask.getTaskId());
            Dataset dataset = getDataset(removedDatasetTask.getDatasetId());
            Task task = getTask(removedDatasetTask.getTaskId());
            Iterator it = taskRuleList.iterator();
            while(it.hasNext()) {
                Rule rule = ((TaskRule)it.next()).getRule();
                rule.unassignDatasetTask(removedDatasetTask);
            }
            dataset.unassignDatasetTask(removedDatasetTask);
            task.unassignDataset(dataset);
        }        
    }
    
    public synchronized void updateTaskRule(TaskRule taskRule) {
        List taskRuleList = new ArrayList();
        taskRuleList.add(taskRule);
        updateTaskRules(taskRuleList);
    }
    
    /**
     * Each returned task rule is matched to the model's own task rule by dataset, task and rule
     * ids, then updated in place.
     */
    public synchronized void updateTaskRules(List taskRules) {
        List updatedTaskRules = queryManager.updateTaskRules(taskRules);
        Iterator i = updatedTaskRules.iterator();
        while (i.hasNext()) {
            TaskRule updatedTaskRule = (TaskRule)i.next();
            TaskRule currentTaskRule = getTaskRule(updatedTaskRule.getDatasetTask().getDatasetId(),
            updatedTaskRule.getDatasetTask().getTaskId(), updatedTaskRule.getRuleId());
            currentTaskRule.updateAttributes(updatedTaskRule);
        }
    }
    
    /**
     * The new task rule uses the model's dataset task and rule, and both sides record the link so
     * later removals can find it from either end.
     */
    public synchronized void assignTaskRule(TaskRule taskRule) {
        TaskRule assignedTaskRule = queryManager.assignTaskRule(taskRule);
        if (assignedTaskRule != null) {
            DatasetTask datasetTask = getDatasetTask(assignedTaskRule.getDatasetTask().getDatasetId(),
                assignedTaskRule.getDatasetTask().getTaskId());
            Rule rule = getRule(assignedTaskRule.getRuleId());
            TaskRule newTaskRule = new TaskRule(datasetTask, rule,
                assignedTaskRule.getRuleExecFlag(), assignedTaskRule.getRulePriority(),
                assignedTaskRule.getRuleType(), assignedTaskRule.getWaitLength());
            datasetTask.assignTaskRule(newTaskRule);
            rule.assignDatasetTask(datasetTask);
        }        
    }
    
    public synchronized void unassignTaskRule(TaskRule taskRule) {
        List taskRuleList = new ArrayList();
        taskRuleList.add(taskRule);
        unassignTaskRules(taskRuleList);
    }
    
    /**
     * Removes each returned task rule from its dataset task and the dataset task from its rule,
     * keeping both directions in step.
     */
    public synchronized void unassignTaskRules(List taskRuleList) {
        List unassignedTaskRules = queryManager.unassignTaskRules(taskRuleList);
        Iterator i = unassignedTaskRules.iterator();
        while (i.hasNext()) {
            TaskRule removedTaskRule = (TaskRule)i.next();
            DatasetTask datasetTask = getDatasetTask(removedTaskRule.getDatasetTask().getDatasetId(),
            removedTaskRule.getDatasetTask().getTaskId());
            Rule rule = getRule(removedTaskRule.getRuleId());
            datasetTask.unassignTaskRule(removedTaskRule);
            rule.unassignDatasetTask(datasetTask);            
        }
    }
    
    /**
     * The table names are set by tablesCreated only when ProductTable construction returns without
     * a ProductTableException; on that exception a message is printed and the dataset is left
     * unchanged.
     */
    public synchronized void createTables(Dataset dataset) {
        Dataset d = getDataset(dataset.getDatasetId());
        try {
            new ProductTable(archiveManager.getDBProperties(),
                false, d.getDatasetName());
            d.tablesCreated();
        } catch (ProductTableException pte) {
            System.err.println("Error occured while creating table for " + d.getDatasetName() + " dataset.");
        }        
    }
    
    /**
     * Returns the synchronized map wrapper itself, so callers share the model's index.
     */
    public final Map getElementMap() {
        return this.elementMap;
    }    
    
    public final Map getTaskMap() {
        return this.taskMap;        
    }
    
    public final Map getRuleMap() {
        return this.ruleMap;        
    }    
}
