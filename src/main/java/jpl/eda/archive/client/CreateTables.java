package jpl.eda.archive.client;

import java.net.InetAddress;
import java.util.Properties;

import jpl.eda.archive.server.ProductTable;
import jpl.eda.archive.server.ProductTableException;
import jpl.eda.console.Main;
import jpl.eda.io.Log;
import jpl.eda.util.LogInit;

/**
 * The class <code>CreateTables</code> provides a utility to create the 
 * product tables for one dataset or, given "all", for every dataset.
 */
public class CreateTables {

  /**
   * Initiates the logging capability and creates the product tables. 
   * Existing tables are overwritten only if the optional 
   * <code>overwriteFlag</code> argument is "y".
   */
  public static void main(String[] argv) {

    Main.getStandardConsoleConfiguration();

    Properties props = System.getProperties();

    // Check for minimum necessary arguments.
    if (argv.length < 1) {
      // Usage goes to standard error because logging is not yet configured.
      System.err.println("Expected arguments: <datasetName> [<overwriteFlag>]");
      System.exit(1);
    }

    // Configure the logging system and begin usage.
    try {
      LogInit.init(props, "CreateTables");

      // Acquire the node information and output a usage log message.
      InetAddress inet = InetAddress.getLocalHost();
      Log.get("Info").println(
        "CreateTables.main(): The CreateTables application was started by " 
        + System.getProperty("user.name", "unknown") + " on node " 
        + inet.getHostName() + ".");

    } catch (Exception e) {
      System.err.println("CreateTables.main(): An exception occurred setting "
        + "up the logging capability. " + e.getMessage());
      System.exit(1);
    }

    try {
      String datasetName = argv[0];
      boolean isCreateAll = false;

      // "all" in any case selects every dataset, so a dataset with that name cannot be created on
      // its own.
      if (datasetName.equalsIgnoreCase("all")) {
        isCreateAll = true;

      } else {
        isCreateAll = false;
      }

      boolean isOverwrite = false;
      if (argv.length > 1) {
        String overwriteFlag = argv[1];

        // Only "y" in any case enables overwriting. Any other value, or no second argument, leaves
        // existing tables in place.
        if (overwriteFlag.equalsIgnoreCase("y")) {
          isOverwrite = true;

        } else {
          isOverwrite = false;
        }
      }

      if (isCreateAll) {
        // The tables are created by the constructor itself, so the instance is not kept.
        new ProductTable(props, isOverwrite);

      } else {
        new ProductTable(props, isOverwrite, datasetName);
      }

    } catch (ProductTableException e) {
      // Only this fixed message is logged. The message of the caught exception is not written.
      Log.get("Error").println("CreateTables.main(): An exception occurred "
        + "attempting to create the product tables.");
      System.exit(1);
    }

    Log.get("Info").println("CreateTables.main(): Successfully completed "
      + "product table creation.");

    System.exit(0);
  }
}
