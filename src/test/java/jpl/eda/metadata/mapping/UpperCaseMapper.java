package jpl.eda.metadata.mapping;

import jpl.eda.metadata.mapping.mechanism.ScriptMapper;

/**
 * A site mapper class for JAVA mappings: upper-cases the value.
 */
public class UpperCaseMapper extends ScriptMapper {
  public String mapValue(String srcValue) {
    return srcValue.toUpperCase();
  }
}
