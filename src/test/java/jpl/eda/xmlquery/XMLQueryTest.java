/*
 * Checks how XMLQuery turns a keyword string into a postfix where-set of role:value terms, and
 * which malformed strings it rejects. It also checks that the XML form round trips with statistics
 * and max results intact. where flattens the set into words for comparison. kwd builds a query
 * with only the keyword string and maxResults 10.
 */
package jpl.eda.xmlquery;

import java.util.Iterator;

import junit.framework.TestCase;

public class XMLQueryTest extends TestCase {
  public XMLQueryTest(String name) {
    super(name);
  }

  /** The where-set as "role:value" words. */
  private static String where(XMLQuery q) {
    StringBuffer b = new StringBuffer();
    for (Iterator i = q.getWhereElementSet().iterator(); i.hasNext();) {
      QueryElement e = (QueryElement) i.next();
      // A space goes before every word except the first.
      b.append(b.length() == 0? "" : " ").append(e.getRole()).append(':').append(e.getValue());
    }
    return b.toString();
  }

  private static XMLQuery kwd(String text) {
    return new XMLQuery(text, null, null, null, null, null, null, null, 10);
  }

  public void testPostfix() {
    // Each comparison is element, literal, operator. NOT binds tighter than AND, which binds
    // tighter than OR, so a = 1 AND NOT b LIKE x is reduced before OR joins c != 2. The !=
    // operator becomes NE.
    assertEquals("elemName:a LITERAL:1 RELOP:EQ elemName:b LITERAL:x RELOP:LIKE LOGOP:NOT LOGOP:AND"
      + " elemName:c LITERAL:2 RELOP:NE LOGOP:OR", where(kwd("a = 1 AND NOT b LIKE x OR c != 2")));
    // the registry's own queries: lowercase or, quoted literals, RETURN kept out
    assertEquals("elemName:profId LITERAL:%x% RELOP:EQ elemName:Title LITERAL:%x% RELOP:EQ LOGOP:OR",
      where(kwd("(profId=\"%x%\" or Title=\"%x%\") AND RETURN=FILE_SPECIFICATION_NAME")));
    assertEquals("elemName:resClass LITERAL:system.profileServer RELOP:EQ",
      where(kwd("(resClass=system.profileServer) AND RETURN=FILE_SPECIFICATION_NAME")));
    // is not maps to ISNOT and NOT LIKE to NOTLIKE. An unquoted literal can span words, so y z is
    // one value.
    assertEquals("elemName:a LITERAL:NULL RELOP:ISNOT elemName:b LITERAL:y z RELOP:NOTLIKE LOGOP:AND",
      where(kwd("a is not NULL and (b NOT LIKE y z)")));
    // A null keyword string gives an empty where-set.
    assertEquals("", where(kwd(null)));
  }

  public void testMalformedRefused() {
    // In order these lack a literal, a closing parenthesis, a joining operator before b, a left
    // side for AND, a known operator, and a closing quote.
    String[] bad = { "a =", "(a = 1", "a = 1 b = 2", "AND a = 1", "a ! 1", "a = \"x" };
    for (int i = 0; i < bad.length; ++i) {
      try {
        kwd(bad[i]);
        fail("accepted " + bad[i]);
      } catch (IllegalArgumentException expected) {}
    }
    try {
      // A malformed keyword string inside a document is reported as SAXException, not
      // IllegalArgumentException.
      new XMLQuery("<query><queryKwdQueryString>a = </queryKwdQueryString></query>");
      fail("accepted a malformed document");
    } catch (org.xml.sax.SAXException expected) {}
  }

  public void testXMLRoundTrip() throws Exception {
    // The & in the literal has to be escaped in the XML and read back unchanged, and RETURN=X
    // stays out of the where-set.
    XMLQuery q = new XMLQuery("(search=a & b) AND RETURN=X", "id", "T", null, null, "profileFull",
      "BROADCAST", "N/A", 100);
    q.getStatistics().add(new Statistic("urn:eda:corba:A", 12));
    q.getStatistics().add(new Statistic("urn:eda:corba:B", -1));
    XMLQuery r = new XMLQuery(q.getXMLDocString());
    assertEquals(q.getKwdQueryString(), r.getKwdQueryString());
    assertEquals("elemName:search LITERAL:a & b RELOP:EQ", where(r));
    assertEquals(100, r.getMaxResults());
    // Serializing the parsed copy has to give identical document text.
    assertEquals(q.getXMLDocString(), r.getXMLDocString());
    assertEquals(2, r.getStatistics().size());
    Statistic s = (Statistic) r.getStatistics().get(1);
    assertEquals("urn:eda:corba:B", s.getURL());
    // A statistic time of -1 has to survive the round trip.
    assertEquals(-1, s.getTime());
    // a DOCTYPE naming a DTD that is not there is read without fetching it
    r = new XMLQuery("<!DOCTYPE query SYSTEM \"no-such-query.dtd\"><query><queryKwdQueryString>a = 1"
      + "</queryKwdQueryString></query>");
    assertEquals("elemName:a LITERAL:1 RELOP:EQ", where(r));
  }
}
