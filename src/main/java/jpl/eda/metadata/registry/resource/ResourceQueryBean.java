/*
 * Builds an XMLQuery from free search text, sends it through a ResourceClient bound to the
 * resource registry, and keeps the returned profiles, per-server search times, total time and
 * errors for later getter calls. A call to get must come before getTheResults, getSearchTime or
 * getTotalTime describe a search, and each get call replaces the state of the earlier one. The
 * other methods merge and sort profile lists, or turn them into XML and HTML through the same
 * client, caching the last rendering in fields declared at the end of the class.
 */
package jpl.eda.metadata.registry.resource;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import jpl.eda.console.Main;
import jpl.eda.io.Log;
import jpl.eda.metadata.registry.ClientException;
import jpl.eda.metadata.registry.LogUtil;
import jpl.eda.profile.Profile;
import jpl.eda.xmlquery.XMLQuery;

/**
 * <p>Title: Info Service Architecture</p>
 * <p>Description: A JSP bean to perform XMLQuery.</p>
 *
 */
public class ResourceQueryBean {
  public ResourceQueryBean() {

    Main.getStandardConsoleConfiguration();
    Properties props = System.getProperties();
    LogUtil.instance(props).setLogger("ResourceQueryBean");

    // Errors from client creation are recorded here, and resClient then stays null for the life of
    // the bean.
    errors = new ErrorBean();
    try {
      resClient = new ResourceClient("urn:eda:corba:JPL.EDM.ResourceRegistry");
    }
    catch (ClientException ce) {
      errors.log(ce.getMessage());
      Log.get("Error").println(ce.getMessage());
    }
  }

  /**
   *  Get the query search results, using the input search text
   *
   * @param text the query String
   * @param profSvrNames List
   */

  public void get(String text, List profSvrNames) {
    Log.get("Debug").println("ResourceQueryBean:get()");
    // Every result and rendering field is reset, so getters never mix output from an earlier
    // search with this one.
    searchPhrase = text;
    errors = new ErrorBean();
    theResults = new ArrayList();
    htmlResults = new ArrayList();
    xmlSearchResultDocStr = new String();
    htmlSearchResult = new ArrayList();
    // Wrapping the text in parentheses keeps its own AND/OR terms together, e.g. "resClass=system"
    // becomes "(resClass=system) AND RETURN=FILE_SPECIFICATION_NAME".
    String queryFormat = "(" + text
        + ") AND RETURN=FILE_SPECIFICATION_NAME";
    // The arguments match the query that ResourceImpl builds to list profile servers;
    // "profileFull" asks for whole profiles, which mergeResults and sort need for their attribute
    // lookups.
    XMLQuery xmlQuery = new XMLQuery(
        queryFormat,
        "EDA_XML_QUERY_V0.1", "EDA_XML_QUERY - Bean Query",
        "This query can be handled by the EDA System", null,
        "profileFull",
        "BROADCAST", "N/A", 0);
    try {
      // totalTime is wall-clock milliseconds spanning the remote query, the fetch of results and
      // the fetch of search times.
      long totalTime0 = System.currentTimeMillis();
      resClient.get(xmlQuery.getXMLDocString(), profSvrNames);
      theResults = resClient.getXMLSearchResult();
      searchTime = resClient.getSearchTime();
      totalTime = System.currentTimeMillis() - totalTime0;

      // Errors that the servers report do not raise an exception; they are logged into the same
      // ErrorBean as exceptions, so callers check hasError after every get.
      if (resClient.hasError()) {
        errors.log(resClient.getError());
      }
    } // end try
    catch (ClientException ce) {
      errors.log(ce.getMessage());
      Log.get("Error").println(ce.getMessage());
    }
    catch (Exception re) {
      errors.log(re.getMessage());
      Log.get("Error").println(re.getMessage());
    }

  } // end method

  /**
   * Getters and setters
   */
  public String getProfileSearchText() {
    if (searchPhrase == null)
      return "";
    else
      return searchPhrase;
  }

  public void setQuery(String query) {
    this.query = query;
  }

  /**
   * The stored query is returned in the escaped form produced by ResourceClient.escape, not as it
   * was set.
   */
  public String getQuery() {
    return escape(query);
  }

  public List getTheResults() {
    return theResults;
  }

  public void setTheResults(List xmlResults) {
    theResults = xmlResults;
  }

  /**
   * The rendered document is cached, so the no-argument overload returns the last rendering until
   * the next get resets it.
   */
  public String getXMLSearchResultDocStr(List xmlResults) {
    return xmlSearchResultDocStr = resClient.getXMLSearchResultDocStr(
        xmlResults);
  }

  public String getXMLSearchResultDocStr() {
    return xmlSearchResultDocStr;
  }

  public List getHTMLSearchResult(List xmlResults)
      throws UnsupportedEncodingException {
    return htmlSearchResult = resClient.getHTMLSearchResult(xmlResults);
  }

  public List getDataSystemHTMLSearchResult(List xmlResults, String type)
      throws
      UnsupportedEncodingException {
    return htmlSearchResult = resClient.getDataSystemHTMLSearchResult(
        xmlResults, type);
  }

  public List getHTMLSearchResult() {
    return htmlSearchResult;
  }

  /**
   * When both lists have entries, list1 is changed in place and becomes theResults; otherwise
   * theResults is whichever of list1 or list2 applies, returned unchanged and possibly null.
   */
  public List mergeResults(List list1, List list2) {
    if (list1 != null && list1.size() > 0) {
      if (list2 != null && list2.size() > 0) {
        // Add the system profiles of list2 to list1 results
        Profile prof = new Profile();
        Iterator iterator = list2.iterator();
        while (iterator.hasNext()) {
          prof = (Profile) iterator.next();
          String res = prof.getResourceAttributes().getResClass();
          // The upper-cased comparison accepts "system" in any case, e.g. "System"; profiles of
          // other classes, or already in list1 by equals, are skipped.
          if (res != null && res.toUpperCase().equals("SYSTEM") &&
              !list1.contains(prof)) { //only data systems are added
            list1.add(prof);
          } // end if
        } // end while
        theResults = list1;
      } // end if
      else
        theResults = list1;
    }
    else theResults = list2;

    return theResults;
  }

  public String[] getProfileAttributes() {
    return profileAttributes;
  }

  public String[] getDataSystemAttributes() {
    return dataSystemAttributes;
  }

  public void resetErrorBean() {
    errors = new ErrorBean();
  }

  public boolean hasError() {
    return errors.hasErrors();
  }

  public List getError() {
    return errors.getErrors();
  }

  public List getSearchTime() {
    return searchTime;
  }

  public long getTotalTime() {
    return totalTime;
  }

  public String escape(String text) {
    return ResourceClient.escape(text);
  }

  /**
   * This method performs sorting on the profile list
   * @return List
   */
  public List sort(List profileList, int index) {
    // A list of zero or one profiles is returned as the same object; longer lists produce a new
    // list and leave the input untouched.
    if (profileList.size() <= 1)
      return profileList;
    else {
      Profile profile = new Profile();
      List result = new ArrayList();
      Iterator iterator = profileList.iterator();

      // Insertion sort: each profile's key is computed once, then it is placed in result before
      // the first entry whose key is not smaller, ignoring case.
      while (iterator.hasNext()) {
        profile = (Profile) iterator.next();
        if (result.size() == 0) {
          result.add(profile);
        }
        else {

          String field = new String();
          // The index picks the key: 2 is the identifier, 3 is the first resource context, 4 is
          // the version, and any other value is the title, falling back to the identifier when the
          // title is empty.
          switch (index) {
            case 2:
              field = profile.getResourceAttributes().getIdentifier();
              break;
            case 3:
              List context = profile.getResourceAttributes().
                  getResContexts();
              // A profile with no (or an empty) context list sorts with an empty key, so it comes first.
              if (context != null && !context.isEmpty()) {
                field = (String) context.get(0);
              }
              break;
            case 4:
              field = profile.getProfileAttributes().getVersion();
              if (field == null) {
                field = "";
              } // end if
              break;
            default:
              field = profile.getResourceAttributes().getTitle();
              if (field == null || field.equals(""))
                field = profile.getResourceAttributes().getIdentifier();
          } // end switch

          // If no entry stops the loop, j ends at result.size() and the profile is appended at the
          // end.
          int j = 0;
          for (j = 0; j < result.size(); j++) {
            Profile profTemp = (Profile) result.get(j);
            String fieldTemp = new String();
            // This key must be derived by exactly the same rules as the switch above, or the order
            // becomes inconsistent.
            switch (index) {
              case 2:
                fieldTemp = profTemp.getResourceAttributes().
                    getIdentifier();
                break;
              case 3:
                List context = profTemp.getResourceAttributes().
                    getResContexts();
                if (context != null && !context.isEmpty()) {
                  fieldTemp = (String) context.get(0);
                }
                break;
              case 4:
                fieldTemp = profTemp.getProfileAttributes().getVersion();
                if (fieldTemp == null) {
                  fieldTemp = "";
                } // end if
                break;
              default:
                fieldTemp = profTemp.getResourceAttributes().getTitle();
                if (fieldTemp == null || fieldTemp.equals(""))
                  fieldTemp = profTemp.getResourceAttributes().
                      getIdentifier();
            }

            // Using <= puts a profile before existing equal keys, so ties end in reverse input
            // order; e.g. keys "b","a","c" go [b], then [a,b], then [a,b,c].
            if (field.compareToIgnoreCase(fieldTemp) <= 0)
              break;
          } // end for
          result.add(j, profile); //insert profile in the new list
        } // end else

      } // end while
      return result;
    } // end else
  } // end sort


  private ResourceClient resClient = null;
  private ErrorBean errors = new ErrorBean();

  static final String DEFAULT_SERVER =
      "urn:eda:corba:JPL.EDM.ResourceRegistry";
  private String searchPhrase;
  private String query = new String();
  private List theResults = new ArrayList();
  private List htmlResults = new ArrayList();

  /**
   * getProfileAttributes returns this array itself, not a copy.
   */
  private String[] profileAttributes = {
      "profId", "profVersion", "profType",
      "profStatusId", "profSecurityType", "profParentId", "profChildId",
      "profRegAuthority", "profRevisionNote",
      "Identifier", "Title", "Format", "Creator", "Description", "Publisher",
      "Contributor", "Subject",
      "Date", "Type", "Source", "Language", "Relation", "Coverage",
      "Rights", "resContext", "resClass",
      "resLocation", "resAggregation"};

  private String[] dataSystemAttributes = {
      "Title", "Format", "Creator", "Description", "Source", "resLocation",
      "JPL_Discipline", "Business_Owner", "IT_Contact", "Status",
      "Information_Mapping", "Process_Mapping", "Business_Organization",
      "Users", "Interfaces", "Records",
      "Priority", "Hardware", "License", "Storage", "Source", "DBMS",
      "Input_Output_Format", "Metadata_Standard"};

  // Keep track of query time for each resource server
  private List searchTime = new ArrayList();
  // total query execution time for all servers
  private long totalTime = 0;
  /**
   * These two fields hold the last XML and HTML renderings and are emptied at the start of each
   * get.
   */
  private String xmlSearchResultDocStr = new String();
  private List htmlSearchResult = new ArrayList();
}
