package jpl.eda.archive.client;

import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Stack;

import jpl.eda.archive.server.ArchiveInt;
import jpl.eda.archive.server.ArchiveIntException;
import jpl.eda.archive.server.ProductList;
import jpl.eda.archive.server.Reference;
import jpl.eda.archive.server.ReferenceException;
import jpl.eda.console.Main;
import jpl.eda.io.Log;
import jpl.eda.profile.Profile;
import jpl.eda.util.LogInit;
import jpl.eda.xmlquery.XMLQuery;

/**
 * The class <code>ArchiveClient</code> provides a console interface to a 
 * remote product archive. The first argument selects the event (add, get, 
 * delete, queue, ping, getProfiles or addBuff) and the second names the 
 * archive server.
 */
public class ArchiveClient {

  /**
   * Expected arguments string for the "add" event.
   */
  private static final String addArguments = 
    "Expected arguments: add <serverName> <datasetName> <productName> "
    + "<productReference_1> <productType_1> ... <productReference_n> "
    + "<productType_n>";

  /**
   * Expected arguments string for the "get" event.
   */
  private static final String getArguments = 
    "Expected arguments: get <serverName> <datasetName> <productName> "
    + "<productVersion> <dirName>";

  /**
   * Expected arguments string for the "delete" event.
   */
  private static final String deleteArguments = 
    "Expected arguments: delete <serverName> <datasetName> <productName> "
    + "<productVersion>";

  /**
   * Expected arguments string for the "queue" event.
   */
  private static final String queueArguments = 
    "Expected arguments: queue <serverName>";

  /**
   * Expected arguments string for the "ping" event.
   */
  private static final String pingArguments = 
    "Expected arguments: ping <serverName>";

  /**
   * Expected arguments string for the "getProfiles" event.
   */
  private static final String getProfilesArguments = 
    "Expected arguments: getProfiles <serverName> <query>";

  /**
   * Console interface to the remote archive.
   */
  public static void main(String[] argv) {

    // The console configuration is set up before anything else runs, including the argument check.
    Main.getStandardConsoleConfiguration();

    Properties props = System.getProperties();

    // Check for minimum necessary arguments.
    if (argv.length < 2) {
      // Usage goes to standard error because the logging system is not yet configured at this
      // point.
      System.err.println("ArchiveClient.main(): " + addArguments);
      System.err.println("ArchiveClient.main(): " + getArguments);
      System.err.println("ArchiveClient.main(): " + deleteArguments);
      System.err.println("ArchiveClient.main(): " + queueArguments);
      System.err.println("ArchiveClient.main(): " + pingArguments);
      System.err.println("ArchiveClient.main(): " + getProfilesArguments);
      System.exit(1);
    }

    // Configure the logging system and begin usage.
    try {
      // Logging must be initialised before any Log.get call below. A failure here exits with
      // status 1 before any event is handled.
      LogInit.init(props, "ArchiveClient");

      // Acquire the node information and output a usage log message.
      InetAddress inet = InetAddress.getLocalHost();
      Log.get("Info").println(
        "ArchiveClient.main(): The ArchiveClient application was started by " 
        + System.getProperty("user.name", "unknown") + " on node " 
        + inet.getHostName() + ".");

    } catch (Exception e) {
      System.err.println(
        "ArchiveClient.main(): An exception occurred setting up the logging " 
        + "capability. " + e.getMessage());
      System.exit(1);
    }

    // Extract the incoming arguments.
    String event = argv[0];
    // Safe to index because at least two arguments were checked above.
    String serverName = argv[1];

    // Proceed with processing according to the event type.
    if (event.equalsIgnoreCase("add")) {
      // Check for minimum necessary arguments.
      if (argv.length <= 4 || (argv.length - 4) % 2 != 0) {
        Log.get("Error").println("ArchiveClient.main(): The arguments were "
          + "not correctly specified for the '" + event + "' event.");

        Log.get("Error").println("ArchiveClient.main(): " + addArguments);
        System.exit(1);
      }

      try {
        // Create the remote archive object.
        ArchiveInt archive = new ArchiveInt(serverName);

        String datasetName = argv[2];
        String productName = argv[3];

        ProductList productList = new ProductList();
        for (int i = 4; i < argv.length; i += 2) {
          // Within each pair the reference comes first on the command line, but the type is passed
          // first here.
          productList.addProductItem(argv[i+1], argv[i], null);
        } // end-for

        archive.add(datasetName, productName, productList, null);
        Log.get("Info").println(
          "ArchiveClient.main(): Product successfully archived.");

      } catch (ReferenceException e) {
        logError(e);
        Log.get("Error").println("ArchiveClient.main(): An exception occurred "
          + "adding the product.");
        System.exit(1);
      } catch (ArchiveIntException e) {
        logError(e);
        Log.get("Error").println("ArchiveClient.main(): An exception occurred "
          + "adding the product.");
        System.exit(1);
      }

    } else if (event.equalsIgnoreCase("get")) {
      // Check for minimum necessary arguments.
      if (argv.length < 5) {
        Log.get("Error").println("ArchiveClient.main(): The arguments were "
          + "not correctly specified for the '" + event + "' event.");

        Log.get("Error").println("ArchiveClient.main(): " + getArguments);
        System.exit(1);
      }

      try {
        // Create the remote archive object.
        ArchiveInt archive = new ArchiveInt(serverName);

        String datasetName = argv[2];
        String productName = argv[3];
        // A non-numeric version raises NumberFormatException, which is handled below.
        int productVersion = Integer.valueOf(argv[4]).intValue();
        String pathSpec = null;
        // The target directory is optional. Null is passed when it is absent.
        if (argv.length > 5) {
          pathSpec = argv[5];
        } // end-if

        archive.get(datasetName, productName, productVersion, pathSpec);
        Log.get("Info").println(
          "ArchiveClient.main(): Product successfully retrieved.");

      } catch (ArchiveIntException | NumberFormatException e) {
        logError(e);
        Log.get("Error").println("ArchiveClient.main(): An exception occurred "
          + "getting the product.");
        System.exit(1);
      }

    } else if (event.equalsIgnoreCase("delete")) {
      // Check for minimum necessary arguments.
      if (argv.length < 5) {
        Log.get("Error").println("ArchiveClient.main(): The arguments were "
          + "not correctly specified for the '" + event + "' event.");

        Log.get("Error").println("ArchiveClient.main(): " + deleteArguments);
        System.exit(1);
      }

      try {
        // Create the remote archive object.
        ArchiveInt archive = new ArchiveInt(serverName);

        String datasetName = argv[2];
        String productName = argv[3];
        int productVersion = Integer.valueOf(argv[4]).intValue();

        archive.delete(datasetName, productName, productVersion);
        Log.get("Info").println(
          "ArchiveClient.main(): Product successfully deleted.");

      } catch (ArchiveIntException | NumberFormatException e) {
        logError(e);
        Log.get("Error").println("ArchiveClient.main(): An exception occurred "
          + "deleting the product.");
        System.exit(1);
      }

    } else if (event.equalsIgnoreCase("queue")) {
      try {
        // Create the remote archive object.
        ArchiveInt archive = new ArchiveInt(serverName);
        archive.queue();
        Log.get("Info").println(
          "ArchiveClient.main(): Task queue successfully checked.");

      } catch (ArchiveIntException e) {
        logError(e);
        Log.get("Error").println("ArchiveClient.main(): An exception occurred "
          + "poking the queue.");
        System.exit(1);
      }

    } else if (event.equalsIgnoreCase("ping")) {
      try {
        // Create the remote archive object.
        ArchiveInt archive = new ArchiveInt(serverName);
        String message = archive.ping();
        Log.get("Info").println("ArchiveClient.main(): " + message);
        Log.get("Info").println(
          "ArchiveClient.main(): Server successfully pung.");

      } catch (ArchiveIntException e) {
        logError(e);
        Log.get("Error").println("ArchiveClient.main(): An exception occurred "
          + "pinging the server.");
        System.exit(1);
      }

    } else if (event.equalsIgnoreCase("getProfiles")) {
      // Check for minimum necessary arguments.
      if (argv.length < 3) {
        Log.get("Error").println("ArchiveClient.main(): The arguments were "
          + "not correctly specified for the '" + event + "' event.");

        Log.get("Error").println("ArchiveClient.main(): " + getProfilesArguments);
        System.exit(1);
      }

      try {
        // Create the remote archive object.
        ArchiveInt archive = new ArchiveInt(serverName);
        XMLQuery query = new XMLQuery(argv[2], "", "", "", "", "", "", "", 1000);
        List profiles = archive.getProfiles(query);
        Log.get("Info").println(
          "ArchiveClient.main(): Server successfully queried.");

        // Each profile is printed to standard output, followed by the count. An empty result
        // prints only the count of 0.
        for (Iterator i = profiles.iterator(); i.hasNext();)
          System.out.println(((Profile) i.next()).toString());

        System.out.println("Total number of profiles: " + profiles.size());

      } catch (ArchiveIntException e) {
        logError(e);
        Log.get("Error").println("ArchiveClient.main(): An exception occurred "
          + "querying the server.");
        System.exit(1);
      }
    } else if (event.equalsIgnoreCase("addBuff")) {
      // This uses the same pairing rule and usage text as the add event.
      if (argv.length <= 4 || (argv.length - 4) % 2 != 0) {
        Log.get("Error").println("ArchiveClient.main(): The arguments were "
          + "not correctly specified for the '" + event + "' event.");

        Log.get("Error").println("ArchiveClient.main(): " + addArguments);
        System.exit(1);
      }

      try {
        // Create the remote archive object.
        ArchiveInt archive = new ArchiveInt(serverName);

        String datasetName = argv[2];
        String productName = argv[3];

        ProductList productList = new ProductList();
        String pathSpec = null, fileName = null;
        String metadataStr = null;
        for (int i = 4; i < argv.length; i += 2) {
          // A pair typed FILE_METADATA names the metadata file instead of becoming a product item.
          // If several are given, the last one wins.
          if (argv[i+1].equals("FILE_METADATA")) {
            Reference reference = new Reference(argv[i]);
            pathSpec = reference.getPath();
            fileName = reference.getFile();

            // Set default value if necessary.
            if (pathSpec == null)
              pathSpec = ".";

          } else {
            productList.addProductItem(argv[i+1], argv[i], null);
          }
        } // end-for

        // Read the metadata file contents into a single string.
        if (fileName != null) {
          // The file is read in chunks of 2048 characters. The first chunk starts the string and
          // later chunks are appended. An empty file leaves metadataStr null.
          char[] metadataChar = new char[2048];
          int charsRead = 0, readCount = 0;
          // This is reached only when a FILE_METADATA pair was given. Otherwise null metadata is
          // passed, as in the add event.
          FileReader fileReader = new FileReader(new File(pathSpec, fileName));
          try {
            while ((charsRead = fileReader.read(metadataChar, 0, 2048)) != -1) {
              if (++readCount == 1) {
                metadataStr = new String(metadataChar, 0, charsRead);
              } else {
                metadataStr = metadataStr.concat(
                  new String(metadataChar, 0, charsRead));
              }
            }
          } finally {
            fileReader.close();
          }
        }

        archive.add(datasetName, productName, productList, metadataStr);
        Log.get("Info").println(
          "ArchiveClient.main(): Product successfully archived.");

      } catch (ReferenceException e) {
        logError(e);
        Log.get("Error").println("ArchiveClient.main(): An exception occurred "
          + "adding the product.");
        System.exit(1);
      } catch (ArchiveIntException e) {
        logError(e);
        Log.get("Error").println("ArchiveClient.main(): An exception occurred "
          + "adding the product.");
        System.exit(1);
      } catch (Exception e) {
        logError(e);
        Log.get("Error").println("ArchiveClient.main(): An exception occurred "
          + "adding the product.");
        System.exit(1);
      }

    } else {
      Log.get("Error").println("ArchiveClient.main(): An invalid event "
        + "of '" + event + "' was encountered.");
      System.exit(1);
    }
    
    // This is reached only after a successful event, because every failure path above exits with
    // status 1.
    System.exit(0);
  }

  // Method for logging information about a particular error. The messages of 
  // the chain of causes of the incoming throwable, if any, are logged from the 
  // innermost outward, followed by the throwable's own message.
  private static void logError(Throwable e) {
    // Collect the chain of causes to write each to the error log.
    Throwable cause = e.getCause();
    // The causes are pushed outermost first, so popping them logs the innermost cause first.
    Stack causeStack = new Stack();

    while (cause != null) {
      causeStack.push(cause);
      cause = cause.getCause();
    } // end-while

    while (!causeStack.empty()) {
      cause = (Throwable) causeStack.pop();
      Log.get("Error").println(cause.getMessage());
    } // end-while

    // Write out the message of the incoming throwable.
    Log.get("Error").println(e.getMessage());
  }
}
