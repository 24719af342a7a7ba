package jpl.eda.dir;

/**
 * A company.
 */
public interface Company extends Documentable {

  /**
   * Specialized empty array to avoid spurious new object construction.
   */
  public final static Company[] EMPTY_COMPANY_ARRAY = new Company[0];

  //
  // Use Directory.create (+company.toXML (document) + ) to set attributes.
  //

  /**
   * Get the company name.  May not be null.
   */
  public String getName ();

  /**
   * Get the company's people.  May be empty but not null.
   */
  public Person[] getPeople () throws DirectoryException;

  /**
   * Get the company's address.  May be null.
   */
  public String getAddress ();

  /**
   * Get the company's phone.  May be null.
   */
  public String getPhone ();

  /**
   * Get the company's FAX number.  May be null.
   */
  public String getFAX ();

  /**
   * Get the company's email address.  May be null.
   */
  public String getEmail ();

  /**
   * Get the name of the company's contact.  May be null.
   */
  public String getContact ();

  /**
   * Get the comments about the company.  May be null.
   */
  public String getComments ();
  
} //Company
