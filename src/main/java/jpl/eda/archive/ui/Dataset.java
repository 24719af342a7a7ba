/*
 * Holds one dataset's attributes, the elements assigned to it with a mandatory flag and an indexed
 * flag for each, and its links to tasks. Elements are kept in a map keyed by Integer id, and the
 * two flag tables use the same keys; assignElement and unassignElement change all three together
 * so they stay aligned. Task links are kept in a list searched by task id.
 */
package jpl.eda.archive.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Dataset {
    /**
     * Set to -1 by the name-only constructor for a dataset not yet stored.
     */
    private int datasetId;
    private String datasetName;
    private String metadataTable;
    private String referenceTable;
    private String repository;
    private String description;
    private Map elementMap;
    private Hashtable mandatoryElements;
    private Hashtable indexedElements;
    private List datasetTaskList;

    public Dataset(int datasetId, String datasetName, String metadataTable, String referenceTable,
        String repository, String description) {
        this.datasetId = datasetId;
        this.datasetName = datasetName;
        this.metadataTable = metadataTable;
        this.referenceTable = referenceTable;        
        this.repository = repository;
        this.description = description;
        this.elementMap = new HashMap();
        this.mandatoryElements = new Hashtable();
        this.indexedElements = new Hashtable();
        this.datasetTaskList = new ArrayList();
    }
    
    public Dataset(String datasetName, String repository, String description) {
        this(-1, datasetName, null, null, repository, description);
    }

    public Dataset(int datasetId, String datasetName, String repository, String description) {
        this(datasetId, datasetName, null, null, repository, description);
    }

    /**
     * Carries an element selection to be assigned. The flag tables are the caller's objects stored
     * by reference, and elementList must not be null.
     */
    public Dataset(int datasetId, String datasetName, String repository,
        String description, List elementList, Hashtable mandatoryElements,
        Hashtable indexedElements) {
        this.datasetId = datasetId;
        this.datasetName = datasetName;
        this.metadataTable = null;
        this.referenceTable = null;        
        this.repository = repository;
        this.description = description;
        this.elementMap = new HashMap();
        Iterator i = elementList.iterator();
        while (i.hasNext()) {
            Element element = (Element)i.next();
            elementMap.put(new Integer(element.getElementId()), element);
        }
        this.mandatoryElements = mandatoryElements;
        this.indexedElements = indexedElements;
        this.datasetTaskList = new ArrayList();
    }

    /**
     * Identifies a dataset by id alone; every other attribute is null.
     */
    public Dataset(int datasetId) {
        this(datasetId, null, null, null, null, null);
    }

    public int getDatasetId() {
        return this.datasetId;
    }

    public String getDatasetName() {
        return this.datasetName;
    }
    
    public String getMetadataTable() {
        return this.metadataTable;
    }
    
    public String getReferenceTable() {
        return this.referenceTable;
    }
    
    /**
     * Names are derived from the id: dataset 12 gets product_reference_12 and product_metadata_12.
     */
    public void tablesCreated() {
        this.referenceTable = "product_reference_" + datasetId;
        this.metadataTable = "product_metadata_" + datasetId;
    }

    /**
     * Copies only name, repository and description; the id, table names, elements and task links
     * are kept.
     */
    public void updateAttributes(Dataset dataset) {
        this.datasetName = dataset.getDatasetName();
        this.repository = dataset.getRepository();
        this.description = dataset.getDescription();
    }

    public String getRepository() {
        return this.repository;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * A new list on each call, in HashMap order rather than the order of assignment.
     */
    public List getElementList() {
        return new ArrayList(elementMap.values());
    }
    
    public Hashtable getMandatoryElements() {
        return this.mandatoryElements;
    }
    
    public Hashtable getIndexedElements() {
        return this.indexedElements;
    }
    
    public List getDatasetTaskList() {
        return this.datasetTaskList;
    }
    
    /**
     * Linear scan that returns the first link with the given task id, or null when none has it.
     */
    public DatasetTask getDatasetTask(int taskId) {
        Iterator i = datasetTaskList.iterator();
        while (i.hasNext()) {
            DatasetTask dt = (DatasetTask)i.next();
            if (dt.getTaskId() == taskId) {
                return dt;
            }
        }
        return null;
    }

    public void assignDatasetTask(DatasetTask datasetTask) {
        datasetTaskList.add(datasetTask);
    }

    /**
     * Matches by task id rather than by identity, so the argument may be a different DatasetTask
     * object for the same task.
     */
    public void unassignDatasetTask(DatasetTask datasetTask) {
        DatasetTask dt = getDatasetTask(datasetTask.getTaskId());
        datasetTaskList.remove(dt);
    }
    
    public Element getElement(int elementId) {
        return (Element)elementMap.get(new Integer(elementId));
    }
    
    /**
     * An element with no entry in the flag table counts as not mandatory.
     */
    public boolean isElementMandatory(int elementId) {
        if (mandatoryElements.get(new Integer(elementId)) != null) {
            return ((Boolean)mandatoryElements.get(new Integer(elementId))).booleanValue();
        } else {
            return false;
        }
    }
    
    public boolean isElementIndexed(int elementId) {
        if (indexedElements.get(new Integer(elementId)) != null) {
            return ((Boolean)indexedElements.get(new Integer(elementId))).booleanValue();
        } else {
            return false;
        }
    }
    
    /**
     * Assigning an id that is already present replaces the element and both of its flags.
     */
    public void assignElement(Element element, boolean mandatoryFlag, boolean indexFlag) {
        elementMap.put(new Integer(element.getElementId()), element);
        mandatoryElements.put(new Integer(element.getElementId()), new Boolean(mandatoryFlag));
        indexedElements.put(new Integer(element.getElementId()), new Boolean(indexFlag));
    }
    
    public void unassignElement(Element element) {
        Integer elementId = new Integer(element.getElementId());
        elementMap.remove(elementId);
        mandatoryElements.remove(elementId);
        indexedElements.remove(elementId);
    }
}
