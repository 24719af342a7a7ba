/*
 * Ordered list of process groups parsed from <seq> children. Each group is a list of Process
 * objects looked up by the whitespace-separated ids in a procs attribute. The no-argument
 * constructor gives an empty sequence.
 */
package jpl.eda.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Sequence {
  
  Sequence() {
    // Shares the immutable empty list, so a sequence made this way has no groups and cannot gain
    // any.
    groups = Collections.EMPTY_LIST;
  }
  
  Sequence(Element e, Map processes) {
	NodeList children = e.getChildNodes();
	groups = new ArrayList(children.getLength());
	for (int i = 0; i < children.getLength(); i++) {
	  Node child = children.item(i);	
	  if (child.getNodeType() == Node.ELEMENT_NODE && "seq".equals(child.getNodeName())) {
		String procNames =  ((Element)child).getAttribute("procs");
		List procs = new ArrayList();
		// Tokens split on whitespace, so procs="a b  c" yields three lookups in that order.
		StringTokenizer t = new StringTokenizer(procNames);
		while (t.hasMoreTokens()) {
		  procs.add(processes.get(t.nextToken()));
		}
		groups.add(procs);		
	  }
	}
  }
  
  public Collection getProcesses() {
	// Flattens all groups into a set, so a process listed in several groups appears once and group
	// order is lost.
	java.util.Set procs = new HashSet();
	for (Iterator i = groups.iterator(); i.hasNext();) {
	  List list = (List)i.next();
	  for (Iterator j = list.iterator(); j.hasNext();) {
	    procs.add(j.next());
	  }
	}
	return procs;
  }
  
  public List getGroups() {
	return groups;
  }
  
  
//----------------------------------------//
//------------- MEMBER DATA --------------//
//----------------------------------------//

  private List groups; // of List of Process
	        
}
