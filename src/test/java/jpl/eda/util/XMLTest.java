/*
 * Checks that XML.parse reads a document whose DOCTYPE names an unreachable DTD, and that
 * XML.serialize writes that DOCTYPE back.
 */
package jpl.eda.util;

import junit.framework.TestCase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLTest extends TestCase {

  public XMLTest(String name) {
    super(name);
  }

  /**
   * The .invalid host can never resolve, so parsing has to work without fetching the DTD.
   */
  private static final String DOC = "<?xml version=\"1.0\"?>\n"
    + "<!DOCTYPE query PUBLIC \"-//EDA//DTD Query//EN\" \"http://dtd.unreachable.invalid/query.dtd\">\n"
    + "<query> <where>a &lt; b</where></query>";

  public void testParseWithUnreachableDTD() throws Exception {
    Document doc = XML.parse(DOC);
    Node first = doc.getDocumentElement().getFirstChild();
    // The leading space inside query is kept as a text node.
    assertEquals(Node.TEXT_NODE, first.getNodeType());
    // unwrappedText gives the element's text with the entity decoded and the leading space gone.
    assertEquals("a < b", XML.unwrappedText(doc.getDocumentElement()));
  }

  public void testSerializeKeepsDoctype() throws Exception {
    Document doc = XML.parse(DOC);
    XML.add(doc.getDocumentElement(), "empty", null);
    String s = XML.serialize(doc);
    assertTrue(s, s.indexOf("<!DOCTYPE query PUBLIC \"-//EDA//DTD Query//EN\" \"http://dtd.unreachable.invalid/query.dtd\">") != -1);
    Element empty = (Element) XML.parse(s).getElementsByTagName("empty").item(0);
    // An element added with null text has to stay empty through serialize and reparse.
    assertFalse(empty.hasChildNodes());
  }
}
