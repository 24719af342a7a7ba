package jpl.eda.archive.server;

import jpl.eda.io.Log;

/**
 * This class is used to dynamically instantiate rule classes.
 * Once instantiated, the rule classes can be invoked at run-time.
 */
public class RuleLoad {

  /**
   * Constructor.
   * @throws IllegalStateException always, since this class must not be instantiated
   */
  public RuleLoad() throws IllegalStateException {
    // All use is through the static getObject, so creating an instance always fails.
    throw new IllegalStateException("RuleLoad(): Instantiation of this class is not allowed.");
  }

  /**
   * Constructs a new instance of the specified class name.
   * @param name name of the rule
   * @return reference to the specified object
   * @throws RuleLoadException aggregates and logs all errors
   */
  public static Object getObject(String name)
    throws RuleLoadException {
    try {
      Class ruleClass = Class.forName(name);
      // Any failure is turned into RuleLoadException with no cause, and the detail is only logged.
      // This includes a missing class, no accessible no-argument constructor, or a class that does
      // not implement Rule.
      Rule ruleObject = (Rule) ruleClass.newInstance();
      return ruleObject;
    } catch (Exception e) {
      Log.get("Error").println(
        "RuleLoad.getObject(): An exception occurred loading "+
          "class '"+name+"'. " + e.getMessage());
      throw new RuleLoadException();
    }
  }
}
