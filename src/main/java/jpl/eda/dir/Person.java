package jpl.eda.dir;

import java.util.Date;

import jpl.eda.security.Principal;

/**
 * A person.
 */
public interface Person extends Documentable, Principal {

  /**
   * Specialized empty array to avoid spurious new object construction.
   */
  public final static Person[] EMPTY_PERSON_ARRAY = new Person[0];

  //
  // Use Directory.create (+person.toXML (document) + ) to set attributes.
  //

  /**
   * Get the ID of this person.
   */
  public int getID ();

  /**
   * Get the user name.  May be null.
   */
  public UserName getUserName ();

  /**
   * Get the organization number.  May be null.
   */
  public OrganizationNumber getOrganizationNumber ();

  /**
   * Get the company name.  May be null.  Only queryable.
   */
  public String getCompanyName () throws DirectoryException;

  /**
   * Get the badge number.  May be null.
   */
  public BadgeNumber getBadgeNumber ();

  /**
   * Get the last login date.  May be null.
   */
  public Date getLastLogin ();

  /**
   * Get the person's sponsor.  -1 means none.  Only queryable.
   */
  public int getSponsor () throws DirectoryException;

  /**
   * Get the comments about the person.  May be null.
   */
  public String getComments ();

  /**
   * Get the group memberships.  May be empty but not null.  Only queryable.
   */
  public GroupName[] getGroupMemberships () throws DirectoryException;

  /**
   * Get the owned groups.  May be empty but not null.  Only queryable.
   */
  public GroupName[] getOwnedGroups () throws DirectoryException;

  /**
   * Get the person's sponsees.  May be empty but not null.  Only queryable.
   */
  public Integer[] getSponsees () throws DirectoryException;

  /**
   * Get the person's tasks.  May be empty but not null.  Only queryable.
   */
  public Integer[] getTasks () throws DirectoryException;

  /**
   * Get the person's projects.  May be empty but not null.  Only queryable.
   */
  public Integer[] getProjects () throws DirectoryException;

  /**
   * Get the person's type.  May be null.  Only queryable.
   */
  public String getPersonType () throws DirectoryException;

  /**
   * Get the first name.  May not be null.
   */
  public String getFirstName ();

  /**
   * Get the last name.  May not be null.
   */
  public String getLastName ();

  /**
   * Get the middle initial.  May be null.
   */
  public String getMiddleInitial ();

  /**
   * Get the preferred full name.  May be null.
   */
  public String getFullName ();

  /**
   * Get the building.  May be null.
   */
  public String getBuilding ();

  /**
   * Get the room.  May be null.
   */
  public String getRoom ();

  /**
   * Get the mail stop.  May be null.
   */
  public String getMailStop ();

  /**
   * Get the preferred full business address.  May be null.
   */
  public String getBusinessAddress ();

  /**
   * Get the main business phone.  May be null.
   */
  public String getPhone ();

  /**
   * Get the fax number.  May be null.
   */
  public String getFAX ();

  /**
   * Get the preferred email address.  May be null.
   */
  public String getEmail ();

  /**
   * Get the type of the preferred email address.  May be null.  Only queryable.
   */
  public String getEmailType () throws DirectoryException;

  /**
   * Get the business post office. May be null.
   */
  public String getPostOffice ();
  
} //Person
