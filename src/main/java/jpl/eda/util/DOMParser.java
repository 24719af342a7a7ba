package jpl.eda.util;

/**
 * Xerces DOM parser that does not validate and does not load external DTDs, so documents whose
 * DOCTYPE names an unreachable host still parse. Whitespace text nodes are kept.
 */
public class DOMParser extends org.apache.xerces.parsers.DOMParser {

  public DOMParser() {
    try {
      setFeature(LOAD_EXTERNAL_DTD, false);
    } catch (org.xml.sax.SAXException ex) {
      throw new IllegalStateException("Xerces refuses " + LOAD_EXTERNAL_DTD + ": " + ex.getMessage());
    }
  }

  static final String LOAD_EXTERNAL_DTD = "http://apache.org/xml/features/nonvalidating/load-external-dtd";
}
