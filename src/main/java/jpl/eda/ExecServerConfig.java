package jpl.eda;

import java.util.Properties;

/**
 * One <code>execServer</code> entry of the configuration file: the class an exec server
 * runs, the object key (name) it is registered under, and the properties it gets.
 */
public class ExecServerConfig {
    ExecServerConfig(String className, String objectKey, Properties properties) {
        this.className = className;
        this.objectKey = objectKey;
        this.properties = properties;
    }

    public String getClassName() {
        return className;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public Properties getProperties() {
        return properties;
    }

    private String className;
    private String objectKey;
    private Properties properties;
}
