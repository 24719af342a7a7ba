package jpl.eda.console;

import jpl.eda.Configuration;

/**
 * Start-up support shared by the programs of the console.
 */
public class Main {
    /**
     * Returns the standard configuration (see {@link Configuration}) after merging its
     * properties into the system properties.
     */
    public static Configuration getStandardConsoleConfiguration() {
        Configuration configuration = Configuration.getConfigurationWithoutException();
        configuration.mergeProperties(System.getProperties());
        return configuration;
    }

    private Main() {}
}
