package jpl.eda.metadata.validation;

import java.util.ArrayList;
import java.util.List;

/**
*
* Constraint holds the constraints on the values of one metadata element, as
* read by the SchemaParser: data type, format, size, allowed values and range.
*
*/
public class Constraint {
    /** name of the element constrained */
    private String name;

    /** data type of the element, "String" unless the schema gives one */
    private String dataType = "String";

    /** format (regular expression, or date pattern for date types) */
    private String format;

    /** minimum and maximum length of a string value */
    private Integer minSize;
    private Integer maxSize;

    /** minimum and maximum numeric value */
    private Double minValue;
    private Double maxValue;

    /** allowed values, empty when any value is allowed */
    private List allowedValues = new ArrayList();


    /**
    * Main constructor
    *
    * @param name name of the element constrained
    */
    public Constraint(String name) {
        this.name = name;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        if (dataType != null) {
            this.dataType = dataType;
        }
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean hasMinSize() {
        return minSize != null;
    }

    public Integer getMinSize() {
        return minSize;
    }

    public void setMinSize(Integer minSize) {
        this.minSize = minSize;
    }

    public boolean hasMaxSize() {
        return maxSize != null;
    }

    public Integer getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    public boolean hasMinValue() {
        return minValue != null;
    }

    public Double getMinValue() {
        return minValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public boolean hasMaxValue() {
        return maxValue != null;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    public boolean hasAllowedValues() {
        return !allowedValues.isEmpty();
    }

    public List getAllowedValues() {
        return allowedValues;
    }

    public void addAllowedValue(String value) {
        allowedValues.add(value);
    }
}
