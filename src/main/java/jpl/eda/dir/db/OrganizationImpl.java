package jpl.eda.dir.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jpl.eda.dir.AccountID;
import jpl.eda.dir.DirectoryException;
import jpl.eda.dir.Organization;
import jpl.eda.dir.OrganizationNumber;
import jpl.eda.util.CacheMap;
import jpl.eda.util.Utility;
import jpl.eda.util.XML;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Basic implementation of an {@link jpl.eda.dir.Organization}
 * which is based on database queries.
 */

class OrganizationImpl implements Organization {

  /**
   * Used when the system property jpl.eda.dir.db.OrganizationImpl.cache is absent or is not a
   * decimal integer.
   */
  private static final int DEFAULT_CACHE_SIZE = 10;

  /**
   * Organizations by organization number.
   */
  private static CacheMap cache;

  private OrganizationNumber organizationNumber;
  private String name;
  private OrganizationNumber parent;
  private AccountID acctID;
  private String comments;
  private List personIDs = new ArrayList();

  /**
   * Thread filling personIDs; joined before the list is read.
   */
  private Thread peopleFetcher;

  static {
    // This runs before the cache is built, so the cache size read below can come from these loaded
    // properties.
    Utility.loadProperties(
      System.getProperties(),
      OrganizationImpl.class,
      "OrganizationImpl.properties"
    );
    cache = new CacheMap(Integer.getInteger(
      "jpl.eda.dir.db.OrganizationImpl.cache",
      DEFAULT_CACHE_SIZE
    ).intValue());
  }
  
  /**
   * Return a set of organizations based on the given
   * SQL <code>where</code> clause on the <code>jpl_organization</code> table.
   *
   * @return An iterator over {@link #OrganizationImpl}s
   * @exception SQLException if there is a database error
   */

  static Iterator find(String whereClause) 
      throws SQLException {
    // The whereClause is appended as-is after "where", so it must be a non-empty SQL condition
    // with any literals already escaped and quoted. The select order fixes the *_COLUMN positions
    // 1 to 5.
    Statement statement =  DB.get().createStatement();
    try {
    ResultSet resultSet = statement.executeQuery("" 
      + "select "
      + "jpl_organization.organization_number, "
      + "jpl_organization.organization_name, "
      + "jpl_organization.parent_organization_number, "
      + "jpl_organization.default_account_id, "
      + "jpl_organization.comments "
      + "from "
      + "jpl_organization "
      + "where "
      + whereClause
    );
    List organizations = new ArrayList();
    while (resultSet.next()) {
      OrganizationNumber organizationNumber 
        = new OrganizationNumber(resultSet.getString(ORGANIZATION_NUMBER_COLUMN));
      // A cached organization is reused rather than rebuilt from the row. Repeated lookups
      // therefore return the same instance, and only a new row starts another people-fetching
      // thread.
      OrganizationImpl organization = (OrganizationImpl) cache.get(organizationNumber);
      if (organization == null) {
        organization = createOrganization(resultSet);
      }
      organizations.add(organization);
    }
    resultSet.close();
    return organizations.iterator();
    } finally {
      statement.close();
    }
  }
  
  
  /**
   * Creates an organization from the <code>resultSet</code> and
   * places an entry in the CacheMap.
   *
   * @param resultSet The result set from the <code>jpl_organization</code>
   * table
   * @return the created ertry in the CacheMap
   * @exception SQLException if the result set fields cannot be accessed
   */

  private static OrganizationImpl createOrganization(ResultSet resultSet)
    throws SQLException {
    OrganizationImpl organization = new OrganizationImpl(resultSet);
    // Caching under the row's own number lets getOrganization and find reuse this instance until
    // the CacheMap drops it.
    cache.put(organization.organizationNumber, organization);
    return organization;
  }
  
  
  /**
   * Return the organization having a given oganzation number
   * or <code>null</code> if none. The organization fields are loaded
   * and the organization is added to the CacheMap.
   *
   * @param organizationNumber The organiztion number
   * @exception SQLException If there is a database error
   */

  static OrganizationImpl getOrganization(OrganizationNumber organizationNumber)
    throws SQLException {
    // On a cache miss the number is escaped and quoted. The result is null when no row matches.
    OrganizationImpl organization = (OrganizationImpl) cache.get(organizationNumber);
    if (organization == null) {
      Iterator i = find(
        "jpl_organization.organization_number = '"
        + DB.toSQLString(organizationNumber.toString())
        + "'"
      );
      if (i.hasNext()) {
        organization = (OrganizationImpl) i.next();
        // More than one row means organization_number is not unique in jpl_organization.
        if (i.hasNext()) {
          throw new IllegalStateException(""
            + "Database corrupted: more than one organization numbered "
            + organizationNumber);
        }
      }
    }
    return organization;
  }

  
  /**
   * Constructs a new resolved object from the results of the query
   * to the <code>jpl_organization</code> table.
   *
   * @param resultSet The current record from the
   * <code>jpl_organization</code> table
   */
  
  private OrganizationImpl(ResultSet resultSet)
    throws SQLException {
    // Fields are read by the positions fixed in find's select list. After they are set, a separate
    // PeopleFetcher thread fills personIDs.
    organizationNumber = new OrganizationNumber(resultSet.getString(ORGANIZATION_NUMBER_COLUMN));
    name = resultSet.getString(ORGANIZATION_NAME_COLUMN);
    parent = new OrganizationNumber(resultSet.getString(PARENT_ORGANIZATION_COLUMN));
    acctID = new AccountID(resultSet.getString(DEFAULT_ACCT_ID_COLUMN));
    comments = resultSet.getString(COMMENTS_COLUMN);
    // Start querying the database for people in a thread of their own.
    peopleFetcher = new PeopleFetcher(this);
    peopleFetcher.start();
  }

  
  // See Organization interface for description

  public String getName() {
    return name;
  }

  public OrganizationNumber getNumber() {
    return organizationNumber;
  }

  public OrganizationNumber getParent() {
    return parent;
  }
  
  public AccountID getDefaultAccountID() {
    return acctID;
  }
  
  public String getComments() {
    return comments;
  }

  public Integer[] getProjects() {
    // Callers get an unchecked exception. toXML never calls this.
    throw new UnsupportedOperationException("Projects not yet supported by DB dir implementation");
  }

  public Integer[] getPeople() {
    // Wait for the fetcher thread to finish, then take the personIDs lock.
    boolean interrupted = false;
    while (true) {
      try {
        peopleFetcher.join();
        break;
      } catch (InterruptedException ex) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
    accessSynchronizedField(
      new Accessor() {
        public void access() {
          // nothing to do, just wait
        }
      },
      personIDs
    );
    // toArray gives a new array, so callers cannot change personIDs through it.
    return (Integer[]) personIDs.toArray(new Integer[0]);
  }
  
  public Node toXML(Document document)
  throws DirectoryException {
    try {
      Element result = document.createElement("organization");
      XML.add(result, "organizationID", organizationNumber);
      XML.add(result, "name", name);
      XML.add(result, "parentOrganizationID", parent);
      XML.add(result, "defaultAcctID", acctID);
      XML.add(result, "comments", comments);
      Element organizationMembers = document.createElement("organizationMembers");
      // Listing members goes through getPeople, so this waits on the same lock.
      Integer[] members = getPeople();
      for (int i = 0; i < members.length; i++) {
        XML.add(organizationMembers, "personID", members[i]);
      }
      result.appendChild(organizationMembers);
      return result;
    } catch (DOMException ex) {
      // DOM failures reach callers only as DirectoryException.
      throw new DirectoryException("XML DOM error", ex);
    }
  }
  
  /**
   * Do something which requires synchronizing on a private field
   * in thsi object.
   */
  
  private void accessSynchronizedField(Accessor accessor, Object field) {
    // The lock is the field object itself. Both sides must pass the same personIDs instance, so
    // that list must not be replaced.
    synchronized (field) {
      accessor.access();
    }
  }
  
  /**
   * The object for a {@link #accessSynchronizedField(Accessor, Object)
   * accessSynchronizedField()}.
   */
  
  private interface Accessor {
    
    /**
     * Access some data synchronizing on a field in this object.
     */
    
    void access();
    
  }


  /**
   * A thread to fetch the people in an organization.
   */
  
  private static class PeopleFetcher 
  extends Thread
  implements Accessor {

    /**
     * The organization under construction.
     */

    private final OrganizationImpl organization;


    /**
     * Creates a new instance, linked to the organization under
     * construction.
     */

    private PeopleFetcher(OrganizationImpl organization) {
      this.organization = organization;
    }


    public void run() {
      // The whole query runs while holding the personIDs lock, so getPeople cannot read during the
      // additions.
      organization.accessSynchronizedField(this, organization.personIDs);  
    }
    
    
    // see Accessor interface for description
    public void access() {    
      try {
        // Only the active history record counts, the one with a null new_badge_number. The
        // organization number is escaped before quoting.
        Statement statement =  DB.get().createStatement();
        try {
        // Find the active record in the person history table.
        ResultSet resultSet = statement.executeQuery("" 
          + "select "
          + "person.person_id "
          + "from "
          + "person, "
          + "person_history "
          + "where "
          + "person_history.new_badge_number is null "
          + " and "
          + "person.badge_number = person_history.badge_number"
          + " and "
          + "person_history.organization_number = '"
          + DB.toSQLString(organization.organizationNumber.toString())
          + "'"
        );
        while (resultSet.next()) {
          // getInt yields 0 for an SQL NULL person_id.
          organization.personIDs.add(new Integer(resultSet.getInt(1)));
        }
        resultSet.close();
        } finally {
          statement.close();
        }
      } catch (SQLException ex) {
        // On failure personIDs keeps whatever was added before the error. getPeople then returns
        // that partial or empty list.
        System.err.println(
          "Failed to get people in organization "
          + organization.organizationNumber
          + ": "
          + ex.getMessage()
        );
      }
    }
    
  }
  
  
  /**
   * Positions match the select list order in find.
   */
  private static final int ORGANIZATION_NUMBER_COLUMN = 1;
  private static final int ORGANIZATION_NAME_COLUMN = 2;
  private static final int PARENT_ORGANIZATION_COLUMN = 3;
  private static final int DEFAULT_ACCT_ID_COLUMN = 4;
  private static final int COMMENTS_COLUMN = 5;

  
}
