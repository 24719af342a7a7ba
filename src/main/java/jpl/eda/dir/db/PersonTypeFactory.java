package jpl.eda.dir.db;

import java.sql.SQLException;
import java.util.Iterator;

import jpl.eda.dir.DirectoryException;
import jpl.eda.dir.DirectoryFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Creator of PersonType objects.
 * @see jpl.eda.dir.PersonType
 */
public class PersonTypeFactory implements DirectoryFactory {
    /**
     * Returns the name of this factory.
     */
    public String getName() {
        return "personType";
    }
    /**
     * Create a collection (an <code>Iterator</code>) of PersonTypes given a
     * query represented as an XML Document Object Model.
     * @param spec the DOM
     * @return the resulting collection
     * @exception DirectoryException whenever it can't do it
     */
    public Iterator create(Document spec)
	    throws DirectoryException {
	try {
	    Element e = spec.getDocumentElement();
	    e.normalize();
	    if (!e.getNodeName().equals("personType")) {
		throw new IllegalArgumentException
		    ("XML spec is not for a personType");
	    }
	    String where = convert(e);
	    return PersonTypeImpl.find(where);
	} catch (SQLException ex) {
	    throw new DirectoryException("Database error", ex);
	}
    }
    /**
     * Given a Node that contains an XML spec that has already
     * been converted to a DOM, convert it into a string that
     * can be plugged into an SQL where clause.
     */
    private static String convert(Node node) {
	String rc;
	if (node.getNodeName().equals("personType")) {
	    rc = convert(node.getFirstChild());
	} else if (node.getNodeName().equals("true")) {
	    rc = "1 = 1";
	} else if (node.getNodeName().equals("false")) {
	    rc = "1 != 1";
	} else if (node.getNodeName().equals("and")) {
	    rc = new StringBuffer()
		.append("(").append(convert(node.getFirstChild())).append(")")
		.append(" and ")
		.append("(").append(convert(node.getFirstChild().getNextSibling())).append(")")
		.toString();

	} else if (node.getNodeName().equals("or")) {
	    rc = new StringBuffer()
		.append("(").append(convert(node.getFirstChild())).append(")")
		.append(" or ")
		.append("(").append(convert(node.getFirstChild().getNextSibling())).append(")")
		.toString();
	} else if (node.getNodeName().equals("not")) {
	    rc = new StringBuffer()
		.append("not (")
		.append(convert(node.getFirstChild()))
		.append(")")
		.toString();
	} else if (node.getNodeName().equals("description")) {
	    rc = new StringBuffer()
		.append("lower(person_type_code.description) like ")
		.append("'%").append(DB.toSQLString(node).toLowerCase()).append("%'")
		.toString();
	} else if (node.getNodeName().equals("code")) {
	    rc = new StringBuffer()
		.append("person_type_code.person_type_code = ")
		.append("'").append(DB.toSQLString(node)).append("'")
		.toString();
	} else {
	    throw new IllegalArgumentException("Unknown node "
					       + node.getNodeName());
	}
	return rc;
    }
}
