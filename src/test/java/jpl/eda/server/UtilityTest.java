/*
 * JUnit tests for Utility. One test builds a nested element chain to check xml:lang inheritance
 * and the default fallback. The other builds labels with and without xml:lang to check their
 * locale keys and the empty results.
 */
package jpl.eda.server;

import java.util.Locale;
import java.util.Map;

import jpl.eda.util.XML;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UtilityTest extends TestCase {
  
//----------------------------------------//
//-------------- CONSTRUCTOR -------------//
//----------------------------------------//
  
  public UtilityTest( String name ) {
    super(name);
 }

//----------------------------------------//
//---------------- METHODS ---------------//
//----------------------------------------//

  
  public void testLocale() throws DOMException {
	Document doc = XML.createDocument();
	Element e1 = doc.createElement("e1");
	Element e2 = doc.createElement("e2");
	Element e3 = doc.createElement("e3");
	Element e4 = doc.createElement("e4");
	e2.setAttribute("xml:lang", "zh-CN");
	e3.setAttribute("xml:lang", "fr-CA");
	e1.appendChild(e2);
	e2.appendChild(e3);
	e3.appendChild(e4);
	// e1 is not attached to the document and has no xml:lang, so the lookup runs off the top and
	// falls back to the default locale.
	Assert.assertEquals(Locale.getDefault(), Utility.findLocale(e1));
	// zh-CN parses to language zh and country CN, which equals Locale.SIMPLIFIED_CHINESE.
	Assert.assertEquals(Locale.SIMPLIFIED_CHINESE, Utility.findLocale(e2));
	Assert.assertEquals(Locale.CANADA_FRENCH, Utility.findLocale(e3));
	// e4 has no attribute of its own and inherits fr-CA from its parent e3.
	Assert.assertEquals(Locale.CANADA_FRENCH, Utility.findLocale(e4));
  }
 
  public void testChildLabels() throws DOMException {
	Document doc = XML.createDocument();
	Element root1 = doc.createElement("root");
	Element l1 = doc.createElement("label");
	l1.appendChild(doc.createTextNode("color"));
	root1.appendChild(l1);
	Element l2 = doc.createElement("label");
	l2.setAttribute("xml:lang", "en-GB");
	l2.appendChild(doc.createTextNode("colour"));
	root1.appendChild(l2);
	Element l3 = doc.createElement("label");
	l3.setAttribute("xml:lang", "it");
	l3.appendChild(doc.createTextNode("colore"));
	root1.appendChild(l3);
	Element root2 = doc.createElement("root");
	// Both a null element and an element without children must give an empty map.
	Assert.assertTrue(Utility.parseChildLabels(null).isEmpty());
	Assert.assertTrue(Utility.parseChildLabels(root2).isEmpty());
	Map labels = Utility.parseChildLabels(root1);
	Assert.assertEquals("colour", (String)labels.get(Locale.UK));
	Assert.assertEquals("colore", (String)labels.get(Locale.ITALIAN));
	// The label without xml:lang has no ancestor with one either, so it is keyed by the default
	// locale.
	Assert.assertEquals("color", (String)labels.get(Locale.getDefault()));
  }
  
}
