package jpl.eda.dir;

/**
 * A group.
 */
public interface Group extends Documentable {

  /**
   * Specialized empty array to avoid spurious new object construction.
   */
  public final static Group[] EMPTY_GROUP_ARRAY = new Group[0];

  //
  // Use Directory.create (+group.toXML (document) + ) to set attributes.
  //

  /**
   * Get the group's membership.  May be empty but not null.
   */
  public Person[] getPeople () throws DirectoryException;

  /**
   * Get the group's short form name.  May not be null.
   */
  public GroupName getShortFormName ();

  /**
   * Get the group's unabbreviated name.  May be null.
   */
  public String getFullName ();

  /**
   * Get the comments about the group.  May be null.
   */
  public String getComments ();

  /**
   * Get the group's owner.  May not be null.
   */
  public Person getOwner () throws DirectoryException;

} //Group
