package jpl.eda.gui;

/**
 * Constructs a new instance of our module type.
 * 
 */
interface ModuleFactory {
  /** Creates a new module with the given connection. */
  public Module createModule(Connection connection) throws ManagerException;
} // end-interface ModuleFactory
