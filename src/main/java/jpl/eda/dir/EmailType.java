package jpl.eda.dir;

/**
 * Email types.
 */
public interface EmailType extends Documentable {

  /**
   * Specialized empty array to avoid spurious new object construction.
   */
  public final static EmailType[] EMPTY_EMAIL_TYPE_ARRAY = new EmailType[0];

  //
  // Use Directory.create (+emailType.toXML (document) + ) to set attributes.
  //

  /**
   * Get the code which uniquely identifies this type.  May not be null.
   */
  public String getCode ();

  /**
   * Get the description of this type.  May not be null.
   */
  public String getDescription ();

} //EmailType
