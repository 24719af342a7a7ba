/*
 * Turns an XML person query into a filter string. The text is parsed into a DOM document, and the
 * root element is walked recursively into an Expression tree whose generate() produces the result.
 * Element names choose the node kind: and/or combine two operands, not wraps one, each field
 * element wraps its text, and any other name becomes a Null expression.
 */
package jpl.eda.dir.ldap;

import jpl.eda.util.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class Utility
{
	public static String convert(String xml)
	{
		// Stays null when parsing or conversion throws; the error is printed to standard error and
		// null is returned instead of an exception.
		String result = null;
		try
		{
			Document doc = XML.parse(xml);
			result = convert(doc);
		}
		catch(Exception ex)
		{
			System.err.println("Exception: " + ex.getMessage());
			ex.printStackTrace();
		}
		return result;
	}

	public static String convert(Document doc)
	{
		//Get the root Element
		Element root = doc.getDocumentElement();
		// Merges adjacent text nodes under the root before the tree is walked, so each field's
		// text sits in a single node.
		root.normalize();
		Expression expr = transform(root);
		return expr.generate();
	}

	private static Expression transform(Node node)
	{
		Expression rc = null;
		if (node.getNodeName().equals("person"))
		{
			// The person wrapper adds nothing itself; only its first child node is converted.
			rc = transform(node.getFirstChild());
		}
        else if(node.getNodeName().equals("and"))
        {
            // Operands are taken by position: the first child and its next sibling. A third child
            // is ignored, and a whitespace text node between tags is named "#text" and so falls to
            // the Null branch. For example, <and><fax>1</fax><room>2</room></and> gives And(Fax,
            // Room).
            rc = new And(transform(node.getFirstChild()), transform(node.getFirstChild().getNextSibling()));
        }
        else if(node.getNodeName().equals("or"))
        {
            rc = new Or(transform(node.getFirstChild()), transform(node.getFirstChild().getNextSibling()));
        }
        else if(node.getNodeName().equals("not"))
        {
            rc = new Not(transform(node.getFirstChild()));
        }
        else if(node.getNodeName().equals("email"))
        {
        	rc = new Mail(XML.text(node));
		}
		else if(node.getNodeName().equals("organization"))
		{
			rc = new Organization(XML.text(node));
		}
		else if(node.getNodeName().equals("lastName"))
		{
			rc = new Surname(XML.text(node));
		}
		else if(node.getNodeName().equals("phone"))
		{
			rc = new Phone(XML.text(node));
		}
		else if(node.getNodeName().equals("room"))
		{
			rc = new Room(XML.text(node));
		}
		else if(node.getNodeName().equals("businessAddress"))
		{
			rc = new Address(XML.text(node));
		}
		else if(node.getNodeName().equals("fax"))
		{
			rc = new Fax(XML.text(node));
		}
		else if(node.getNodeName().equals("fullName"))
		{
			rc = new Name(XML.text(node));
		}
        else
        {
            rc = new Null();
        }
		return rc;
	}
 }
