package jpl.eda.dir;

/**
 * Person types.
 */
public interface PersonType extends Documentable {

  /**
   * Specialized empty array to avoid spurious new object construction.
   */
  public final static PersonType[] EMPTY_PERSON_TYPE_ARRAY = new PersonType[0];

  //
  // Use Directory.create (+personType.toXML (document) + ) to set attributes.
  //

  /**
   * Get the code which uniquely identifies this type.  May not be null.
   */
  public String getCode ();

  /**
   * Get the description of this type.  May not be null.
   */
  public String getDescription ();

} //PersonType
