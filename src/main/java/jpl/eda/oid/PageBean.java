/*
 * Per-session holder of values used when rendering pages: one-shot feedback text, search results,
 * the request path, and the name, parent and assigned OID of a newly created entry.
 */
package jpl.eda.oid;

import java.util.Collections;
import java.util.List;

public class PageBean {

  public void setFeedback(String msg) {
    feedback = msg;
  }

  /**
   * Feedback is read once: the getter resets it to the empty string, so a second call returns
   * empty until setFeedback runs again.
   */
  public String getFeedback() {
    String msg = feedback;
    feedback = "";
    return msg;
  }
  
  public void setSearchResults(List results) {
    this.results = results;
  }

  public List getSearchResults() {
    return results;
  }
  
  public void setRequestPath(String path) {
    this.path = path;
  }

  public String getRequestPath() {
    return path;
  }
  
  public void setNewOIDName(String name) {
    newName = name;
  }

  public String getNewOIDName() {
    return newName;
  }
  
  public void setNewOIDParent(OID oid) {
    newOIDParent = oid;
  }

  /**
   * Returns the string form of the stored OID; if the setter was given null, this throws
   * NullPointerException.
   */
  public String getNewOIDParent() {
    return newOIDParent.toString();
  }

  public void setNewOIDAssignment(OID oid) {
    newOID = oid;
  }

  public String getNewOIDAssignment() {
    return newOID.toString();
  }
  
  /**
   * Defaults keep the getters from returning null before any setter runs; new OID() is the root,
   * which prints as an empty string.
   */
  private OID newOID = new OID();
  private OID newOIDParent = new OID();
  private String newName = "UNKNOWN";
  private String path = "/oid/index.jsp";
  private String feedback = "";
  private List results = Collections.EMPTY_LIST;
}
