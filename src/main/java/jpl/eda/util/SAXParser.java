package jpl.eda.util;

/**
 * Xerces SAX parser that does not validate and does not load external DTDs.
 */
public class SAXParser extends org.apache.xerces.parsers.SAXParser {

  public SAXParser() {
    try {
      setFeature(DOMParser.LOAD_EXTERNAL_DTD, false);
    } catch (org.xml.sax.SAXException ex) {
      throw new IllegalStateException("Xerces refuses " + DOMParser.LOAD_EXTERNAL_DTD + ": " + ex.getMessage());
    }
  }
}
