package jpl.eda.dir;

/**
 * An organization.
 */
public interface Organization extends Documentable {

  /**
   * Specialized empty array to avoid spurious new object construction.
   */
  public final static Organization[] EMPTY_ORGANIZATION_ARRAY = new Organization[0];

  //
  // Use Directory.create (+organization.toXML (document) + ) to set attributes.
  //

  /**
   * Get the organization name.  May not be null.
   */
  public String getName ();

  /**
   * Get the organization number.  May not be null.
   */
  public OrganizationNumber getNumber ();

  /**
   * Get the parent organization.  May be null if there is no parent.
   */
  public OrganizationNumber getParent ();

  /**
   * Get the organization's default account.  May be null.
   */
  public AccountID getDefaultAccountID ();

  /**
   * Get the comments about the organization.  May be null.
   */
  public String getComments ();

  /**
   * Get the organization's people.
   */
  public Integer[] getPeople ();

  /**
   * Get the organization's projects.
   */
  public Integer[] getProjects ();

} //Organization
