package jpl.eda.dir;

import java.util.Date;

/**
 * A project.
 */
public interface Project extends Documentable {

  /**
   * Specialized empty array to avoid spurious new object construction.
   */
  public final static Project[] EMPTY_PROJECT_ARRAY = new Project[0];

  //
  // Use Directory.create (+project.toXML (document) + ) to set attributes.
  //

  /**
   * Get the project name. May not be null.
   */
  public String getName ();

  /**
   * Get the project's tasks. May be empty but not null.
   */
  public Task[] getTasks () throws DirectoryException;

  /**
   * Get the project type. May not be null.
   */
  public ProjectType getType ();

  /**
   * Get the project status. May not be null.
   */
  public Status getStatus ();

  /**
   * Get the project's organization. May not be null.
   */
  public Organization getOrganization () throws DirectoryException;

  /**
   * Get the project's manager. May not be null.
   */
  public Person getManager () throws DirectoryException;

  /**
   * Get the lifetime dates.
   */
  public LifetimeDates getLifetimeDates ();

  /**
   * Get the date of the last update of this record. 
   */
  public Date getLastUpdateDate () throws DirectoryException;

} //Project
