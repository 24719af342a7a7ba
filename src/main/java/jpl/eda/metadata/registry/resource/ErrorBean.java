/*
 * Collects error messages in the order they are logged. hasErrors is true once any message is
 * added, and getErrors returns the list itself, so a caller that changes it changes this bean.
 */
package jpl.eda.metadata.registry.resource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ErrorBean {
	private List errors;
	
	public ErrorBean() {
		errors = new ArrayList();
	}
	
	public void log(String error) {
		errors.add(error);
	}
	
	public void logAll(List errorList) {
		Iterator iterator = errorList.iterator();
		while(iterator.hasNext()) {
			String err = (String) iterator.next();
			errors.add(err);
		}
	}
	
	public List getErrors() {
		return errors;
	}
	
	public boolean hasErrors() {
		return ! errors.isEmpty(); 
	}
}
