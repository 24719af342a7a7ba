package jpl.eda.metadata.registry.corba;

/**
 * Resource manager calls. Every data operation may raise ResourceException.
 */
public interface ResourceOperations
{

  void add (String name, String[] values) throws jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException;

  void replace (String key, String[] values) throws jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException;

  // public method to delete resource contents from DB
  boolean remove (String key, String name, String[] values) throws jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException;

  // public method to returns the byte encoded results
  byte[] get (String key, String[] options) throws jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException;

  /**
   * These three take no arguments, so they report state held by the resource object between calls.
   */
  boolean hasError ();

  byte[] getError ();

  byte[] getQuery ();
} // interface ResourceOperations
