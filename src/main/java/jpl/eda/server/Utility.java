/*
 * Static helpers for localized labels in XML. findLocale resolves a node's locale by walking up to
 * the nearest xml:lang, and parseChildLabels uses it to key the text of each direct <label> child
 * by that locale.
 */
package jpl.eda.server;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import jpl.eda.util.XML;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utility {
  
// Returns a map holding all <label> elements that are *immediate* children of the argument Element
  
  public static Map parseChildLabels(Element e) {
	if (e == null)
	  return Collections.EMPTY_MAP;
	NodeList children = e.getChildNodes();
	Map labels = new HashMap();
	  for (int i = 0; i < children.getLength(); i++) {
	    Node child = children.item(i);
	    if (
	      child.getNodeType() == Node.ELEMENT_NODE &&
	      "label".equals(child.getNodeName())
	      ) {
	      Element elem = (Element)child;
		  // A later label that resolves to the same locale replaces an earlier one.
		  labels.put(findLocale(elem), XML.unwrappedText(elem));
	    }
	  }
  return labels;	
 }
  
  public static Locale findLocale(Node n) {
	if (n == null)
	  return Locale.getDefault();
	if (n.getNodeType() == Node.ELEMENT_NODE) {
	  Element elem = (Element)n;
	  String lang = elem.getAttribute("xml:lang");
	  if (lang != null && lang.length() > 0) {
		String language;
		String country = "";
		String variant = "";
		// Example: fr-CA gives language fr, country CA and no variant; a third hyphen-separated
		// token becomes the variant and any further tokens are dropped.
		StringTokenizer t = new StringTokenizer(lang,"-");
		language = t.nextToken();
		if (t.hasMoreTokens()) {
		  country = t.nextToken();
		  if (t.hasMoreTokens()) {
		    variant = t.nextToken();
		  }
		}
		return new Locale(language, country, variant);
	  }
	}
	// Non-elements and elements without xml:lang defer to their parent; going past the root yields
	// the default locale.
	return findLocale(n.getParentNode());
  }
    
}
