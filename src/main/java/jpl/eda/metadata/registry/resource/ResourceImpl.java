package jpl.eda.metadata.registry.resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import jpl.eda.Configuration;
import jpl.eda.ExecServerConfig;
import jpl.eda.console.Main;
import jpl.eda.io.Log;
import jpl.eda.metadata.registry.LogUtil;
import jpl.eda.metadata.registry.corba.ResourcePOA;
import jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException;
import jpl.eda.profile.Profile;
import jpl.eda.query.QueryClient;
import jpl.eda.xmlquery.Statistic;
import jpl.eda.xmlquery.XMLQuery;

/**
 * <p>Title: Info Service Architecture</p>
 * <p>Description: EDM interface for profile access through resources</p>
 *
 */
public class ResourceImpl extends ResourcePOA {
  /**
   * An empty string means no error. Only the latest execute call's errors are kept here, and
   * hasError and getError read it.
   */
  private String errMessage = new String();

  // 3 minutes max for queries
  private static final long DEFAULT_MAX_TIME = 3 * 60 * 1000;

  // Default profile server
  private static final String DEFAULT_PROFILE_SERVER =
      "urn:eda:corba:JPL.ResourceRegistry.Profile";

  // Default query server
  private static final String DEFAULT_QUERY_SERVER =
      "urn:eda:corba:JPL.EDM.Query";

  private XMLQuery xmlQuery;

  /**
   * Only the logger is set from props. The default servers and the query time limit are fixed
   * constants.
   */
  public ResourceImpl(Properties props)
      throws ResourceException {
    LogUtil.instance(props).setLogger("ResourceImpl");
  }

  /**
   * Add a profile to resource servers
   * @param profile String is a profile document
   * @param profSvrNames String[] is one or more servers where the profile must be added
   */
  public void add(String profile, String[] profSvrNames) throws ResourceException {
    Log.get("Debug").println("ResourceImpl: add()");
    try {
      execute("add", profile, null, null, null, Arrays.asList(profSvrNames), new ArrayList());
    }
    catch (Exception e) {
      // Only the message is passed on. The original exception type and stack trace are dropped.
      throw new ResourceException(e.getMessage());
    }
  }

  /**
   * Replace profiles to resource servers
   * @param profile String is a profile document
   * @param profSvrNames String[] is one or more servers where the profile must be replaced
   */
  public void replace(String profile, String[] profSvrNames) throws ResourceException {
    Log.get("Debug").println("ResourceImpl: modify()");
    try {
      execute("modify", profile, null, null, null, Arrays.asList(profSvrNames), new ArrayList());
    }
    catch (Exception e) {
      throw new ResourceException(e.getMessage());
    }
  }

  /**
   * Remove one or more profiles from resource servers
   * @param profileId String is a profile id to be deleted
   * @param version String is a profile version to be deleted
   * @param profSvrNames String[] is one or more servers where the profile must be removed
   */
  public boolean remove(String profileId, String version, String[] profSvrNames)
      throws ResourceException {
    Log.get("Debug").println("ResourceImpl: remove()");
    boolean status = true;
    try {
      status = execute("remove", null, null, profileId, version,
                       Arrays.asList(profSvrNames), new ArrayList());
      return status;
    }
    catch (Exception e) {
      throw new ResourceException(e.getMessage());
    }
  }

  /**
   * Query one or more profile servers for profiles conforming to std-form or XML XQuery.
   * @param queryString String is a string in the standard XQuery form.
   * @param profSvrNames String[] is one or more server urls that will be broadcast with
   * the query.  If empty, the servers registered at the default profile server are used.
   * @return byte[] the results as a serialized List
   */
  public byte[] get(String queryString, String[] profSvrNames)
      throws ResourceException {
    Log.get("Debug").println("ResourceImpl: get()");

    List results = new ArrayList();
    StringBuffer errors = new StringBuffer();
    try {
      XMLQuery query = new XMLQuery(queryString);

      // Results of the servers that answered in time are added to the list. With no server names,
      // every registered profile server is queried.
      execute("get", null, query, null, null, Arrays.asList(profSvrNames), results);

      // Standard Java serialization, so every result must be Serializable. Callers read it back
      // with ObjectInputStream, as getResourceServerNameList does.
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(baos);
      oos.writeObject(results);
      oos.close();
      baos.close();
      byte[] rc = baos.toByteArray();
      return rc;
    }
    catch (Exception e) {
      throw new ResourceException(e.getMessage());
    }
  }

  public boolean hasError() {
    return !errMessage.equals("");
  }

  public byte[] getError() {
    return errMessage.getBytes();
  }

  /**
   * Only valid after a get has stored xmlQuery. Before that, the field is null.
   */
  public byte[] getQuery() {
    return xmlQuery.getXMLDocString().getBytes();
  }

  /**
   * Private method to execute queries/updates.
   *
   * @param operator add, modify, remove or get
   * @param profile is a profile as XML string for add/modify operation
   * @param query is the query, null if not a get operation
   * @param profId is the profile id for the remove operation
   * @param version is the profile version for the remove operation
   * @param profSvrNames is the list of profile server names as strings
   * @param results is the list that collects the results
   * @throws Exception if something goes wrong at server side
   * @return boolean true if the remove is successful for at least one of the profile servers
   */
  private boolean execute(String operator, // add, modify, remove or get
                          String profile,
                          XMLQuery query,
                          String profId,
                          String version,
                          List profSvrNames,
                          List results) throws Exception {
    // Collect the spiders for all profile servers
    LinkedList threads = new LinkedList();
    List spiders = new ArrayList();
    List spiderThreads = new ArrayList();
    List spiderResultLists = new ArrayList();
    boolean status = false;
    // Reset on every call, so hasError reflects only this operation.
    errMessage = new String();

    // Update operations always take this branch, even with an empty server list. Only a get with
    // no servers falls through to the registry-wide query below.
    if (!"get".equals(operator)
        || profSvrNames != null && profSvrNames.size() > 0) {
      System.err.println("****** Server list:" + profSvrNames);

      // Keep track of query time for each resource server
      List searchTime = new ArrayList();
      if (operator.equals("get") && query != null) {
        searchTime = query.getStatistics();
      }

      // Every named server gets a spider; one that does not answer reports its error.
      Iterator serverIterator = profSvrNames.iterator();

      // a spider per server
      while (serverIterator.hasNext()) {
        String serverName = (String) serverIterator.next();

        if (operator.equals("get")) {
          if (isRunning(serverName)) {
            // Server is running and query execution has started
            searchTime.add(new Statistic(serverName, -2L));
          }
          else {
            // Server is not running and will not reply
            searchTime.add(new Statistic(serverName, -1L));
          }
        }

        // Add each spider to a list for getting the status/statistics
        List spiderResults = new ArrayList();
        spiderResultLists.add(spiderResults);
        ResourceSpider spider =
         new ResourceSpider(serverName, spiderResults, operator, profile,
                           query, profId, version);
        spiders.add(spider);
        Thread spider_thread = new Thread(spider);
        threads.add(spider_thread);
        spiderThreads.add(spider_thread);
        // Errors are collected by the spider
        spider_thread.start();

      }

      // Wait for termination of all profile servers
      waitForTermination(threads);

      // Only results of spiders that have finished are collected
      for (int i = 0; i < spiderThreads.size(); i++) {
        if (!((Thread) spiderThreads.get(i)).isAlive())
          results.addAll((List) spiderResultLists.get(i));
      }

      // Read error reply
      Iterator spiderIterator = spiders.iterator();
      while (spiderIterator.hasNext()) {
        ResourceSpider s = (ResourceSpider) spiderIterator.next();
        String svr = s.getServerName();
        Throwable error = s.getError();
        if (error != null) {
          String err = "\n" + svr + " server exception: " + error.getMessage() + "\n";
          errMessage = errMessage + err;
          Log.get("Debug").println(err);
          // For updates, the first failing listed server aborts the call, and later spiders'
          // errors are not added to errMessage. A get never throws here; its errors stay readable
          // through getError.
          if ((operator.equals("add")
               || operator.equals("modify")
               || operator.equals("remove"))
              && (profSvrNames != null)
              && profSvrNames.contains(svr))
            throw new Exception(err);
        }
        if (operator.equals("remove")) {
          // Remove is true if at least one server reports success. It stays false when no listed
          // server is running.
          status = status || s.getStatus(); //true if remove is successful
        }
      }

      // Here for unsuccessful query or update operation
      if (!errMessage.equals("")
          && (operator.equals("add")
              || operator.equals("modify")
              || operator.equals("remove"))
          && (profSvrNames == null || profSvrNames.size() <= 0)) {
        throw new Exception(errMessage);
      }

      // Kept so getQuery can return the last query, with the statistics added above.
      if ("get".equals(operator))
        xmlQuery = query;
    }
    else {
      // No servers given for a query: use all registered profile servers
      profSvrNames = getResourceServerNameList(null);
      System.err.println("****** Server list:" + profSvrNames);
      if (profSvrNames.size() <= 0) {
        // Left in errMessage as well, so hasError is true after this failure.
        errMessage =
            "Exception: No profile server was found !";
        throw new ResourceException(errMessage);
      }
      QueryClient queryClient = new QueryClient(DEFAULT_QUERY_SERVER);
      results.addAll(queryClient.queryProfileServers(query, profSvrNames));
      xmlQuery = queryClient.getQuery();
      status = true;
    }

    return status;
  }

  private void waitForTermination(LinkedList threads) {
    // Join each thread in turn, each with a time limit.
    while (!threads.isEmpty()) {
      // Threads are joined in start order. Each gets a 3-minute (180000 ms) limit.
      Thread thread = (Thread) threads.removeFirst();
      while (true) {
        try {
          thread.join(DEFAULT_MAX_TIME);
          break;
        }
        catch (java.lang.InterruptedException ignore) {
        }

      }
    }
  }

  /**
   * This utility returns list of profile servers in Info Service
   * @param server String
   */
  public List getResourceServerNameList(String server) throws Exception {
    String text = "resClass=system.profileServer"; //Class of resource server in DAD - official
    // A null or empty name falls back to the default profile server.
    if (server == null || server.equals("")) server = DEFAULT_PROFILE_SERVER;
    String queryFormat = "(" + text
        + ") AND RETURN=FILE_SPECIFICATION_NAME";
    String[] servers = new String[1];
    servers[0] = server;
    XMLQuery query = new XMLQuery(
        queryFormat,
        "EDA_XML_QUERY_V0.1", "EDA_XML_QUERY - Bean Query",
        "This query can be handled by the EDA System", null,
        "profileFull", // we need the profile's to get the resAttributes.getIdentifier()
        "BROADCAST", "N/A", 0);

    List resourceServers = new ArrayList();
    List resultsList = new ArrayList();
    // If the registry server is not running, the list comes back empty instead of failing.
    if (isRunning(server)) {
      byte[] results = get(query.getXMLDocString(), servers);

      // Convert the byte array back into a List.
      ObjectInputStream in = new ObjectInputStream(
          new ByteArrayInputStream(results));
      resultsList = (List) in.readObject();
      in.close();

      Iterator resultIterator = resultsList.iterator();
      while (resultIterator.hasNext()) {
        // Every result must be a Profile. Its identifier is used as a profile server name.
        resourceServers.add( ( (Profile) resultIterator.next()).
                            getResourceAttributes().getIdentifier());
      } // end while
      return resourceServers;
    }
    return resourceServers;
  } // end method

  /**
   * Check if the server is running
   * @param server String
   * @return boolean
   */
  private boolean isRunning(String server) {
    Configuration config = Main.getStandardConsoleConfiguration();
    Collection collection = config.getExecServerConfigs();
    Iterator configIterator = collection.iterator();

    while (configIterator.hasNext()) {
      ExecServerConfig exec = (ExecServerConfig) configIterator.next();
      String objectKey = exec.getObjectKey();
      // Substring match: a name counts as running if any configured object key appears anywhere in
      // it. The server must not be null.
      if (server.indexOf(objectKey) != -1)
        return true;

    }
    return false;
  }

}
