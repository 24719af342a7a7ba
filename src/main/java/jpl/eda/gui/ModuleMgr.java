package jpl.eda.gui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Manages our various modules and their factories.
 * 
 */
class ModuleMgr {
  /**
   * A mapping from module names (Strings) to our concrete ModuleFactories.
   */
  private static Map factories = new HashMap();

  static {
    // Any exception ends loading at that module. Factories already put stay registered, and names
    // not yet loaded later make createModule return null.
    try {
      // Load the factories. The "modules" property lists the module names;
      // each module name is a key whose value is the fully-qualified class
      // name of its factory.
      final Properties props = new Properties();
      jpl.eda.util.Utility.loadProperties(
          props, ModuleMgr.class, "ModuleMgr.properties");

      final Iterator i = jpl.eda.util.Utility.parseCommaList(
          props.getProperty("modules"));
      while (i.hasNext()) {
        final String name = (String)i.next();

        // The named class needs a public no-argument constructor and must implement ModuleFactory,
        // or newInstance or the cast throws and loading stops.
        final Class clazz = Class.forName(props.getProperty(name));
        final ModuleFactory factory = (ModuleFactory)clazz.newInstance();

        factories.put(name, factory);
      }
    } catch (final Exception ex) {
      JOptionPane.showMessageDialog(
          null, "FATAL ERROR: Cannot initialize the module factories:\n" +
          ex.getMessage(), "Fatal Error", JOptionPane.ERROR_MESSAGE);
    }
  } // end-static

  /**
   * Creates a new module of the given type with the given connection.
   * 
   * Returns null if the module type is unknown.
   */
  public static Module createModule(final String name,
      final Connection connection) throws ManagerException {
    final ModuleFactory factory = (ModuleFactory)factories.get(name);
    // A name absent from the "modules" list, or one whose factory failed to load, ends up here.
    if (factory == null) {
      return null;
    } else {
      return factory.createModule(connection);
    }
  } // end-createModule()
}
