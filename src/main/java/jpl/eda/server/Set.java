/*
 * Named pair of start and stop sequences parsed from a <set> element. Each sequence defaults to an
 * empty Sequence when its child element is absent, and getProcesses merges both into one set.
 */
package jpl.eda.server;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Set {
  
  Set(Element e, Map processes) {
    this.name = e.getAttribute("id");
    NodeList children = e.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String name = child.getNodeName();
        if ("start".equals(name)) {
          start = new Sequence((Element)child, processes);        
        } else if ("stop".equals(name)) {
          stop = new Sequence((Element)child, processes);        
        } else {
		  // Any element child other than <start> or <stop> rejects the whole set; text and comment
		  // nodes are ignored.
		  throw new IllegalArgumentException("Unknown element <" + name + "> under <set>");	
		}
	  }
	}
  }
  
  public Sequence getStartSequence() {
	return start;
  }
  
  public Sequence getStopSequence() {
	return stop;
  }
  
  public String getName() {
	return name;
  }
  
  public Collection getProcesses() {
	java.util.Set s = new HashSet();
	// start and stop are never null thanks to the field defaults, so this union works even when
	// neither child is present.
	s.addAll(this.start.getProcesses());
	s.addAll(this.stop.getProcesses());
	return s;
  }
  
//----------------------------------------//
//------------- MEMBER DATA --------------//
//----------------------------------------//

  private String name;
  private Sequence start = new Sequence();
  private Sequence stop = new Sequence(); 
}
