package jpl.eda.dir;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import jpl.eda.util.XML;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The JavaBean component for the directory framework.
 */
public class DirectoryBean {

  /**
   * Create a DirectoryBean.
   */
  public DirectoryBean () throws Exception {
    // Each factory goes into the static Directory map, so every new bean registers them again and
    // replaces any entries with the same names.
    installDirectoryFactory ("jpl.eda.dir.db.PersonFactory");
    installDirectoryFactory ("jpl.eda.dir.db.EmailTypeFactory");
    installDirectoryFactory ("jpl.eda.dir.db.PersonTypeFactory");
    installDirectoryFactory ("jpl.eda.dir.db.OrganizationFactory");
  } //DirectoryBean

  /**
   * Install a DirectoryFactory by class name.
   * @param className name of implementation class of DirectoryFactory to install
   */
  public void installDirectoryFactory (String className) throws Exception {
    // The class must be on the classpath and have an accessible no-argument constructor; otherwise
    // the exception propagates.
    Class clazz = Class.forName (className);
    DirectoryFactory factory = (DirectoryFactory) clazz.newInstance ();
    Directory.addDirectoryFactory (factory);
  } //installDirectoryFactory

  /**
   * Specify objects to search on.
   *
   * @param xml an XML representation of objects used to specify a search
   * @exception Exception for any error
   */
  public void setSearchDocument (String xml) throws Exception {
    // The string is stored before parsing, so if the parse fails, getSearchDocument returns the
    // new text while results still hold the previous search.
    queryString = xml;
    Document queryDoc = XML.parse (queryString);
    // Results are cleared only after a successful parse; if create throws, results are left empty
    // or partly filled.
    results.clear ();
    Iterator i = Directory.create (queryDoc);
    // Results are drained eagerly, so formatting them later never calls a factory again.
    while (i.hasNext ())
      results.add (i.next ());
  } //setSearchDocument

  /**
   * Get the objects specification to search by.
   *
   * @return an XML representation of objects used to specify a search
   */
  public String getSearchDocument () {
    return queryString;
  } //getSearchDocument

  /**
   * Get the objects found, formatted as HTML.
   *
   * @return an HTML representation of the objects found
   */
  synchronized public String getFormattedResults () throws Exception {
    Document results = createResultDocument ();
    // The pretty output transforms from the root element, while getRawResults passes the whole
    // document with its doctype.
    DOMSource source = new DOMSource (results.getDocumentElement ());
    StringWriter writer = new StringWriter ();
    StreamResult target = new StreamResult (writer);
    synchronized (PRETTY_XSL) {
      PRETTY_XSL.transform (source, target);
    }
    writer.close ();
    return writer.getBuffer ().toString ();
  } //getFormattedResults

  /**
   * Get the objects found, formatted as raw XML.
   *
   * @return an raw XML representation of the objects found
   */
  synchronized public String getRawResults () throws Exception {
    Document results = createResultDocument ();
    DOMSource source = new DOMSource (results);
    StringWriter writer = new StringWriter ();
    StreamResult target = new StreamResult (writer);
    synchronized (RAW_XSL) {
      RAW_XSL.transform (source, target);
    }
    writer.close ();
    return writer.getBuffer ().toString ();
  } //getRawResults

  /**
   * Create the XML result document.
   */
  private Document createResultDocument ()  throws Exception {
    Document toss = XML.createDocument ();
    DocumentType docType = toss.getImplementation
      ().createDocumentType ("objects", 
			     "-//JPL//DTD EDA Directory Objects 1.0//EN",
			     "http://directory.example/dtd/dir.dtd");
    // toss only gives access to the DOM implementation; the returned document is built fresh so it
    // carries the objects doctype with no namespace.
    Document doc = toss.getImplementation ().createDocument (null, "objects", docType);
    Element root = doc.getDocumentElement ();
    Iterator i = results.iterator ();
    while (i.hasNext ()) {
      Documentable item = (Documentable) i.next ();
      // Each result must be Documentable and build its node from doc; DOM refuses to append a node
      // owned by another document.
      Node asXML = item.toXML (doc);
      root.appendChild (asXML);
    }
    return doc;
  } //createResultDocument

  /**
   * Escape XML markup characters in text inserted into a query document.
   * @param text text to escape, may be null
   * @return escaped text, or null if text is null
   */
  private static String escapeXML (String text) {
    if (text == null)
      return null;
    // The ampersand must be replaced first; otherwise the ampersands in the &lt; and &gt; just
    // inserted would be escaped again. For example, a<b&c becomes a&lt;b&amp;c.
    return text.replace ("&", "&amp;").replace ("<", "&lt;").replace (">", "&gt;");
  } //escapeXML

  /**
   * Set the search in terms of a person ID.
   * @param id String representation of a person ID
   * @exception Exception for any error
   */
  public void setPersonID (String id) throws Exception {
    // Escaping keeps the id from adding markup; a null id turns into the text "null" through
    // string concatenation.
    setSearchDocument
      (("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
	"<!DOCTYPE person PUBLIC\n" +
	"  \"-//JPL//DTD EDA Person Query 1.0//EN\"\n" +
	"  \"http://directory.example/personQuery.dtd\">\n" +
	"<person>" +
	"<personID>" + escapeXML (id) + "</personID>" +
	"</person>"));
  } //setPersonID

  /**
   * Set the search in terms of an email type ID.
   * @param id String representation of an email type ID
   * @exception Exception for any error
   */
  public void setEmailTypeID (String id) throws Exception {
    setSearchDocument
      (("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
	"<!DOCTYPE emailType PUBLIC\n" +
	"  \"-//JPL//DTD EDA Email Type Query 1.0//EN\"\n" +
	"  \"http://directory.example/emailTypeQuery.dtd\">\n" +
	"<emailType>" +
	"<code>" + escapeXML (id) + "</code>" +
	"</emailType>"));
  } //setEmailTypeID

  /**
   * Set the search in terms of a person type ID.
   * @param id String representation of a person type ID
   * @exception Exception for any error
   */
  public void setPersonTypeID (String id) throws Exception {
    setSearchDocument
      (("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
	"<!DOCTYPE personType PUBLIC\n" +
	"  \"-//JPL//DTD EDA Person Type Query 1.0//EN\"\n" +
	"  \"http://directory.example/personTypeQuery.dtd\">\n" +
	"<personType>" +
	"<code>" + escapeXML (id) + "</code>" +
	"</personType>"));
  } //setPersonTypeID

  /**
   * Set the search in terms of an organization ID.
   * @param id String representation of an organization ID
   * @exception Exception for any error
   */
  public void setOrganizationID (String id) throws Exception {
    setSearchDocument
      (("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
	"<!DOCTYPE organization PUBLIC\n" +
	"  \"-//JPL//DTD EDA Organization Query 1.0//EN\"\n" +
	"  \"http://directory.example/organizationQuery.dtd\">\n" +
	"<organization>" +
	"<organizationID>" + escapeXML (id) + "</organizationID>" +
	"</organization>"));
  } //setOrganizationID

  /**
   * Invoked from the command line.
   * @param argv args
   */
  public static void main (String[] argv) throws Exception {
    // At least one factory class name must follow the XML file; with a single argument, the usage
    // line is printed and the program exits with 1.
    if (argv.length <= 1) {
      System.err.println ("Usage: <xml-file> <class-name>...");
      System.exit (1);
    } //if
    DirectoryBean bean = new DirectoryBean ();
    for (int i = 1; i < argv.length; i++)
      bean.installDirectoryFactory (argv[i]);
    StringBuffer xml = new StringBuffer ();
    BufferedReader reader = new BufferedReader (new FileReader (argv[0]));
    String s;
    while ((s = reader.readLine ()) != null)
      xml.append (s + "\n");
    reader.close ();
    bean.setSearchDocument (xml.toString ());
    System.out.println (bean.getFormattedResults ());
    System.exit (0);
  } //main

  /**
   * Query on objects.
   */
  private String queryString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
    "<!DOCTYPE person PUBLIC " +
    "\"-//JPL//DTD EDA Person Query 1.0//EN\" " +
    "\"http://directory.example/personQuery.dtd\">\n";

  /**
   * Current search results.
   */
  private List results = new ArrayList ();

  /**
   * XSL-formatted results.
   */
  private static Transformer PRETTY_XSL;
  private static Transformer RAW_XSL;
  private final static String PRETTY_ID = "dir-html.xsl";
  private final static String RAW_XML_ID = "default.xsl";
  static {
    // Both stylesheets are classpath resources beside this class and load once, when the class is
    // initialized, and all beans share them; a configuration error ends the whole JVM with status 1.
    try {
      TransformerFactory factory = TransformerFactory.newInstance ();
      PRETTY_XSL = factory.newTransformer (new StreamSource (DirectoryBean.class.getResource (PRETTY_ID).toString ()));
      RAW_XSL = factory.newTransformer (new StreamSource (DirectoryBean.class.getResource (RAW_XML_ID).toString ()));
    }
    catch (TransformerConfigurationException ex) {
      ex.printStackTrace ();
      System.exit (1);
    }
  } //static

} //DirectoryBean
