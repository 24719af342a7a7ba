package jpl.eda.metadata.mapping.mechanism;

/**
 * Performs a direct mapping from one value to another
 */
public class DirectMapper extends MappingMechanism {
  /** Constructs DirectMapper. */
  public DirectMapper() {
    mappingStyle=DIRECT;
  }
   
  /**
   * Maps one value to another directly.
   *
   * @param srcValue  value to map
   * @return          the value
   */
  public String mapValue(String srcValue) {
    // Identity mapping: the output is the input, including null.
    return srcValue;
  }
}
