/*
 * Holds one product's id, name, version, received time kept as text, owning dataset id and a
 * metadata map, all fixed at construction and read back by getters.
 */
package jpl.eda.archive.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * This class encapsulates some of the information
 * about a Product data.
 */
public class ProductInfo {
    private int productId;
    private String productName;
    private String version;
    private String receivedTime;
    private int datasetId;
    private Map metadataMap;


    /**
     * Delegates to the full constructor with a new empty HashMap, so products built this way never
     * return null from getMetadata.
     */
    public ProductInfo(int productId, String productName, String version,
                       String receivedTime, int datasetId) {
        this(productId, productName, version, receivedTime,
             datasetId, new HashMap());
    }

    public ProductInfo(int productId, String productName, String version,
                       String receivedTime, int datasetId, Map metadataMap) {
        this.productId = productId;
        this.productName = productName;
        this.version = version;
        this.receivedTime = receivedTime;
        this.datasetId = datasetId;
        // Keeps the caller's map reference itself, not a copy.
        this.metadataMap = metadataMap;
    }


    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getVersion() {
        return version;
    }

    public String getReceivedTime() {
        return receivedTime;
    }

    public int getDatasetId() {
        return datasetId;
    }

    /**
     * Returns that same map, so changes made through it show in this object.
     */
    public Map getMetadata() {
        return metadataMap;
    }
}
