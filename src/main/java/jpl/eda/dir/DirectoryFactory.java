package jpl.eda.dir;

import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * Implemented by clients to create objects for the directory service.
 * Clients should publish implementations of this interface through the
 * Directory.addDirectoryFactory method. 
 */
public interface DirectoryFactory {

  /**
   * Get the name of the factory root name.
   *
   * @return the name associated with this factory
   */
  public String getName ();

  /**
   * Create objects specified by an XML specification.
   *
   * @param specification the specification DOM tree
   * @return an iterator over the specified objects
   */
  public Iterator create (Document specification) throws DirectoryException;

} //DirectoryFactory
