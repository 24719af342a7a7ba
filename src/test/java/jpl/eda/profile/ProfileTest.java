/*
 * Checks Profile's XML and RDF conversions on the fixture built by product, which the other
 * profile tests reuse. The fixture has an enumerated SIZE element with a value that needs
 * escaping, a ranged TEMP element, an unspecified NOTE element, and a creator containing an
 * ampersand. Parsing toString output has to rebuild an equal profile. RDF output has to carry the
 * title, class and escaped values. Malformed text has to be refused with SAXException.
 */
package jpl.eda.profile;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.TestCase;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ProfileTest extends TestCase {
  public ProfileTest(String name) {
    super(name);
  }

  /** A profile built the way archive.server.Product builds one, plus a ranged and an unspecified element. */
  static Profile product(String id) {
    Profile profile = new Profile();
    List notes = new ArrayList();
    notes.add("Created at 2026-01-01T00:00:00.000Z.");
    profile.setProfileAttributes(new ProfileAttributes(id, "1", "profile", "active", null, null,
      new ArrayList(), "JPL.EDM.CAS", notes));
    List creators = new ArrayList();
    // The ampersand checks escaping on output and unescaping on parse.
    creators.add("owner & co");
    List locations = new ArrayList();
    locations.add("file:///repo/p/1/a.dat");
    profile.setResourceAttributes(new ResourceAttributes(profile, id, "product " + id, new ArrayList(), null,
      creators, null, null, null, null, null, null, null, null, null, null, null, null, "data.granule", locations));
    // SIZE holds an Integer and a string containing a less-than sign; both come back as strings
    // after a round trip.
    profile.getProfileElements().put("SIZE", new EnumeratedProfileElement(profile, "SIZE", "3", "size", "INTEGER",
      null, new ArrayList(), true, 1, null, Arrays.asList(new Object[] { Integer.valueOf(42), "x<y" })));
    // TEMP is ranged from 1.5 to 300 with a unit of K.
    profile.getProfileElements().put("TEMP", new RangedProfileElement(profile, "TEMP", "4", "temp", "DOUBLE", "K",
      Arrays.asList(new String[] { "T" }), false, 2, "c", 1.5, 300));
    profile.getProfileElements().put("NOTE", new UnspecifiedProfileElement(profile, "NOTE", "5", null, "STRING",
      null, null, false, 1, null));
    return profile;
  }

  public void testRoundTrip() throws Exception {
    Profile p = product("17");
    Profile r = new Profile(p.toString());
    assertEquals(p, r);
    assertEquals("data.granule", r.getResourceAttributes().getResClass());
    assertEquals("owner & co", r.getResourceAttributes().getCreators().get(0));
    assertNull(r.getResourceAttributes().getDescription());
    // Values come back as text, so the Integer 42 reads as "42".
    assertEquals(Arrays.asList(new String[] { "42", "x<y" }), ((ProfileElement) r.getProfileElements().get("SIZE")).getValues());
    ProfileElement temp = (ProfileElement) r.getProfileElements().get("TEMP");
    assertTrue(temp instanceof RangedProfileElement);
    // The maximum comes back in the double's string form, so 300 reads as 300.0.
    assertEquals("300.0", temp.getMaxValue());
    assertTrue(r.getProfileElements().get("NOTE") instanceof UnspecifiedProfileElement);

    // a <profiles> document as metadata.validation.SchemaParser reads it: the name is item(1) of <profElement>
    Document doc = Profile.createProfilesDocument();
    doc.getDocumentElement().appendChild(p.toXML(doc));
    // The serialized document is reparsed with a plain JDK parser, so the child nodes are exactly
    // what an outside reader sees.
    Document read = DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new InputSource(new StringReader(jpl.eda.util.XML.serialize(doc))));
    Node element = read.getElementsByTagName("profElement").item(0);
    assertEquals("elemName", element.getChildNodes().item(1).getNodeName());
  }

  public void testAddToModel() throws Exception {
    com.hp.hpl.mesa.rdf.jena.model.Model model = new com.hp.hpl.mesa.rdf.jena.mem.ModelMem();
    product("17").addToModel(model);
    java.io.StringWriter out = new java.io.StringWriter();
    model.write(out);
    String rdf = out.toString();
    // The title has to appear as a dc:title element, and the SIZE value x<y as escaped text.
    assertTrue(rdf, rdf.indexOf("product 17</dc:title>") > 0);
    assertTrue(rdf, rdf.indexOf(">data.granule</") > 0 && rdf.indexOf(":resClass") > 0);
    assertTrue(rdf, rdf.indexOf(":SIZE") > 0 && rdf.indexOf(">x&lt;y</") > 0);
  }

  public void testMalformedRefused() {
    // Three refusals: a profiles root where one profile is expected, a non-numeric max occurrence,
    // and an unclosed element.
    String[] bad = { "<profiles/>", "<profile><profElement><elemName>a</elemName><elemMaxOccurrence>many"
      + "</elemMaxOccurrence></profElement></profile>", "<profile>" };
    for (int i = 0; i < bad.length; ++i) {
      try {
        new Profile(bad[i]);
        fail("accepted " + bad[i]);
      } catch (SAXException expected) {}
    }
  }
}
