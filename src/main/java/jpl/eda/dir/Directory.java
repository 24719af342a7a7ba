package jpl.eda.dir;

import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import jpl.eda.util.DOMParser;
import jpl.eda.util.XML;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The directory service.
 */
public class Directory {

  /**
   * Create objects specified by an XML specification.
   *
   * @param specification the specification DOM tree
   * @return an iterator over the specified objects
   */
  public static Iterator create (Document specification) throws DirectoryException {
    // The tag name of the root element picks the factory; it must match a factory's getName
    // exactly.
    final String root = specification.getDocumentElement ().getNodeName ();
    final DirectoryFactory factory = (DirectoryFactory) factories.get (root);
    // An unregistered root gives an empty iterator instead of null or an exception, so callers can
    // always loop.
    if (factory == null) {
      return new Iterator () {
	  public boolean hasNext () {
	    return false;
	  } //hasNext
	  public Object next () {
	    throw new NoSuchElementException ("Empty iteration");
	  } //next
	  public void remove () {
	    throw new UnsupportedOperationException ("Empty iteration");
	  } //remove
	}; //new Iterator
    } //if
    return factory.create (specification);
  } //create

  /**
   * Install a DirectoryFactory.
   *
   * @param factory the factory to install
   */
  public static void addDirectoryFactory (final DirectoryFactory factory) {
    // Entries are keyed by name: adding a factory under an existing name replaces the earlier one
    // in this static map, which all callers share.
    factories.put (factory.getName (), factory);
  } //addDirectoryFactory

  /**
   * Remove a DirectoryFactory.
   *
   * @param factory the factory to remove
   */
  public static void removeDirectoryFactory (final DirectoryFactory factory) {
    // This removes whatever factory is registered under that name, even if it is a different
    // instance.
    factories.remove (factory.getName ());
  } //removeDirectoryFactory

  /**
   * Registered factory implementations.
   */
  private static Map factories = Collections.synchronizedMap (new HashMap ());

  /**
   * Parse a string into an XML document.
   * @param string XML string
   * @return DOM tree
   * @exception Exception if the string cannot be parsed as XML
   */
  public static Document parse (String string) throws Exception {
    DOMParser parser = XML.createDOMParser ();
    StringReader reader = new StringReader (string);
    InputSource inputSource = new InputSource (reader);
    parser.parse (inputSource);
    reader.close ();
    return parser.getDocument ();
  } //parse

} //Directory
