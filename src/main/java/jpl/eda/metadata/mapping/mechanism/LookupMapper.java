package jpl.eda.metadata.mapping.mechanism;

import java.util.HashMap;
import java.util.Map;

/**
 * Performs a lookup mapping from one value to another
 */
public class LookupMapper extends MappingMechanism {
  /** The lookup map specifying source and destination values. */
  private Map valueMap;
   
  /**
   * Construct LookupMapper.
   *
   * @param valueMap map containing pairs of [source][destination] values
   */
  public LookupMapper(Map valueMap) {
    // The map is copied, so later changes to the caller's map have no effect.
    this.valueMap=new HashMap(valueMap);
    mappingStyle=LOOKUP;
  }
   
  /**
   * Maps one value to another using a lookup map.
   *
   * @param srcValue  value to map
   * @return          the mapped value
   */
  public String mapValue(String srcValue) {
    // A value with no entry maps to null. Stored values must be Strings.
    return (String)valueMap.get(srcValue);
  }
}
