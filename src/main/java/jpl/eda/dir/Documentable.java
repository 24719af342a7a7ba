package jpl.eda.dir;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * An object whose attributes can be represented as XML.
 */
public interface Documentable {

  /**
   * Get a representation of our attributes as XML.
   */
  public Node toXML (Document document) throws DirectoryException;

} //Documentable
