package jpl.eda.metadata.mapping.mechanism;

/**
 * Performs a mapping to another value using a Java class
 */
public class JavaMapper extends ScriptMapper {
  ScriptMapper sm;

  /**
   * Constructs a JavaMapper using the class loader.
   *
   * @param scriptName name of a Java class extending ScriptMapper that maps
   *                   one element to another
   */
  public JavaMapper(String scriptName) throws Exception {
    mappingStyle=JAVA;
    this.scriptName=scriptName;
    // scriptName must be a fully qualified class with a public no-argument constructor. Reflection
    // or cast failures propagate to the caller.
    Class javaMapper=Class.forName(scriptName);
    sm=(ScriptMapper)javaMapper.newInstance();
  }
   
  /**
   * Maps one value to another using a Java class loader mapping.
   *
   * @param srcValue  Value to map
   * @return          the destination value
   */
  public String mapValue(String srcValue) {
    // The work is delegated to the loaded instance. scriptName here is the class name, not the
    // delegate's own.
    return sm.mapValue(srcValue);
  }
}
