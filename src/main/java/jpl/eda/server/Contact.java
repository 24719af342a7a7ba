package jpl.eda.server;

import jpl.eda.util.XML;

import org.w3c.dom.Element;

/**
 * A person to contact about a server, read from a <contact> element: the element's text is the
 * name, and its optional email and phone attributes are kept as given.
 */
public class Contact {

  Contact(Element e) {
	name = XML.unwrappedText(e);
	email = e.getAttribute("email");
	phone = e.getAttribute("phone");
  }

  public String toString() {
	return name + (email.length() > 0 ? " <" + email + ">" : "") + (phone.length() > 0 ? " " + phone : "");
  }

//----------------------------------------//
//------------- MEMBER DATA --------------//
//----------------------------------------//

  private String name;
  private String email;
  private String phone;
}
