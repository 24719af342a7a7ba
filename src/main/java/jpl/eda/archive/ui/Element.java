/*
 * Describes one data element: its id, name, data type, length, scale, optional minimum and maximum
 * values, metadata column and description. The datasets it belongs to are held in a map keyed by
 * dataset id, so each dataset id appears at most once, and assignment, removal and lookup all go
 * through that id. updateAttributes copies the descriptive attributes from another Element and
 * leaves the id and the dataset assignments unchanged.
 */
package jpl.eda.archive.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Element {

    private int elementId;
    private String elementName;
    private String dataType;
    private Integer length;
    private Integer scale;
    private Integer minValue;
    private Integer maxValue;
    private String metadataColumn;
    private String description;
    /**
     * Keys are Integer dataset ids taken from Dataset.getDatasetId; values are the Dataset
     * objects.
     */
    private Map datasetMap;


     public Element()
    {
    }

    public Element (int elementId, String elementName, String dataType,
                    Integer length, Integer scale, Integer minValue, Integer maxValue,
                    String metadataColumn, String description) {
        this.elementId = elementId;
        this.elementName = elementName;
        this.dataType = dataType;
        this.length = length;
        this.scale = scale;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.metadataColumn = metadataColumn;
        this.description = description;
        datasetMap = new HashMap();
    }

    /**
     * Element known only by its id; all other attributes are left null.
     */
    public Element (int elementId) {
        this(elementId, null, null, null, null, null, null, null, null);
    }


     /**
      * Element without a metadata column.
      */
     public Element (int elementId, String elementName, String dataType,
                     Integer length, Integer scale, Integer minValue, Integer maxValue,
                     String description) {
          this(elementId, elementName, dataType, length, scale, minValue, maxValue, null, description);
     }

    /**
     * Element without an id yet; the id is set to -1.
     */
    public Element (String elementName, String dataType,
                    Integer length, Integer scale, Integer minValue, Integer maxValue,
                    String description) {
        this(-1, elementName, dataType, length, scale, minValue, maxValue, null, description);
    }

    public final int getElementId () {
        return elementId;
    }

    public final String getElementName () {
        return elementName;
    }

    public final String getDataType () {
        return dataType;
    }

    public final Integer getLength () {
        return length;
    }

    public final Integer getScale () {
        return scale;
    }

    public final Integer getMinValue () {
        return minValue;
    }

    public final Integer getMaxValue () {
        return maxValue;
    }

    public final String getMetadataColumn () {
        return metadataColumn;
    }

    public final String getDescription () {
        return description;
    }

    /**
     * Returns a fresh list of the assigned datasets, so changes to it leave the map untouched;
     * order follows the HashMap and is not fixed.
     */
    public List getDatasetList () {
        return new ArrayList(datasetMap.values());
    }

    public void assignDataset (Dataset dataset) {
        // Assigning a second Dataset with the same id replaces the first.
        datasetMap.put(new Integer(dataset.getDatasetId()), dataset);
    }

    /**
     * Removes by id, so any Dataset with that id clears the entry; an id that was never assigned
     * changes nothing.
     */
    public void unassignDataset (Dataset dataset) {
        datasetMap.remove(new Integer(dataset.getDatasetId()));
    }

    /**
     * Returns null when no dataset with that id is assigned.
     */
    public Dataset getDataset (int datasetId) {
        return (Dataset) datasetMap.get(new Integer(datasetId));
    }

    /**
     * Copies all eight descriptive attributes, nulls included; elementId and datasetMap are not
     * touched.
     */
    public void updateAttributes(Element element)
    {
        elementName=element.getElementName();
        scale=element.getScale();
        length=element.getLength();
        description=element.getDescription();
        minValue=element.getMinValue();
        maxValue=element.getMaxValue();
        dataType=element.getDataType();
        metadataColumn=element.getMetadataColumn();
    }
}
