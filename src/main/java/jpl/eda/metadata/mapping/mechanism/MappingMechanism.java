package jpl.eda.metadata.mapping.mechanism;

/**
 * Superclass for all mappings between pairs of elements.
 */
public abstract class MappingMechanism {
  /** No change */
  public static final String DIRECT="DIRECT";
  /** Arbitrary mapping using lookup tables */
  public static final String LOOKUP="LOOKUP";
  /** Functional mapping using a simple equation */
  public static final String FUNCTIONAL="FUNCTIONAL";
  /** Rule based mapping using a rule engine */
  public static final String RULE="RULE";
  /** Java based mapping using a Java class */
  public static final String JAVA="JAVA";
   
  /** String describing mapping style, set by subclasses */
  protected String mappingStyle;
   
  /**
   * Pass source value and returns destination value according to mapping.
   *
   * @param srcValue  value to map
   * @return          the mapped value
   */
  public abstract String mapValue(String srcValue);
   
  /** @return      description of the mapping style */
  public String getMappingStyle() {return mappingStyle;}
   
}
