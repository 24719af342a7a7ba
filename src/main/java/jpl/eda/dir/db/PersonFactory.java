/*
 * Turns an XML person query into an SQL where clause and passes it to PersonImpl.find, which
 * returns an iterator over the matching people. The create method checks that the root element is
 * named person and normalizes it so adjacent text nodes merge. The convert method then walks the
 * tree recursively: and, or and not combine sub-clauses in parentheses, true and false become
 * fixed conditions, and every other known element becomes a column comparison on its escaped text.
 * Database failures surface as DirectoryException, and malformed specs surface as
 * IllegalArgumentException.
 */
package jpl.eda.dir.db;

import java.sql.SQLException;
import java.util.Iterator;

import jpl.eda.dir.DirectoryException;
import jpl.eda.dir.DirectoryFactory;
import jpl.eda.util.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A factory for providing an iterator over all matching {@link Person Person}s.
 */

public class PersonFactory implements DirectoryFactory {


    public String getName() {
        return "person";
    }

    
    public Iterator create(Document specification)
    throws DirectoryException {
        try {
            Element root = specification.getDocumentElement();
            root.normalize();
            if (! root.getNodeName().equals("person")) {
                // Rejected before conversion, so convert is never reached with a root of another
                // name.
                throw new IllegalArgumentException("XML spec is not for a person");
            }
            String whereClause = convert(root);
            return PersonImpl.find(whereClause);
        } catch (SQLException ex) {
            // Only SQL errors are wrapped here; the IllegalArgumentException thrown by convert for
            // a bad spec passes through unwrapped.
            throw new DirectoryException("Database error", ex);
        }
    }


    /**
     * Converts an XML-based fragment of a binary expression tree starting
     * at the given node into an SQL fragment. Relies on the schema for the query.
     */

    private static String convert(Node node) {
        String rc = null;
        if (node.getNodeName().equals("person")) {
            // Only the first child of the root is converted, so it must be the whole expression;
            // any further children are ignored.
            rc = convert(node.getFirstChild());
        } else if (node.getNodeName().equals("true")) {
            // Always-true and always-false predicates let true and false nest inside and, or and
            // not like any other clause.
            rc = "1 = 1";
        } else if (node.getNodeName().equals("false")) {
            rc = "1 != 1";
        } else if (node.getNodeName().equals("and")) {
            // Uses the first child and its next sibling, so both operands must be adjacent element
            // nodes: a whitespace text node between them is named #text and ends in the
            // unknown-node branch. For example, lastName Bramblewood and building 111 give
            // "(lower(person_history.last_name) like '%bramblewood%') and (person_history.building
            // = '111')".
            rc = "(" + convert(node.getFirstChild()) + ") and (" + convert(node.getFirstChild().getNextSibling()) + ")";
        } else if (node.getNodeName().equals("or")) {
            rc = "(" + convert(node.getFirstChild()) + ") or (" + convert(node.getFirstChild().getNextSibling()) + ")";
        } else if (node.getNodeName().equals("not")) {
            rc = "not (" + convert(node.getFirstChild()) + ")"; 
        } else if (node.getNodeName().equals("personID")) {
            // Only a number may go into the unquoted comparison.
            String personID = XML.text(node);
            try {
                // Missing text makes parseLong throw NumberFormatException too, so both an empty
                // and a non-numeric ID become IllegalArgumentException; text " 42 " gives
                // "person.person_id = 42".
                rc = "person.person_id = " + Long.parseLong(personID == null ? null : personID.trim());
            } catch (NumberFormatException ex) {
                throw new IllegalArgumentException("Invalid person ID " + personID);
            }
        } else if (node.getNodeName().equals("userName")) {
            rc = "person.user_name = '" + DB.toSQLString(node) + "'";    
        } else if (node.getNodeName().equals("organization")) {
            rc = "person_history.organization_number = '" + DB.toSQLString(node) + "'";
        } else if (node.getNodeName().equals("company")) {
            // The escaped value is lowercased to match the lowered column, making this a
            // case-insensitive substring match; Acme becomes like '%acme%'.
            rc = "lower(nbs_person.company_name) like '%" + DB.toSQLString(node).toLowerCase() + "%'";
        } else if (node.getNodeName().equals("badgeNumber")) {
            rc = "person.badge_number = '" + DB.toSQLString(node) + "'";
        } else if (node.getNodeName().equals("personType")) {
            rc = "person_history.person_type_code = '" + DB.toSQLString(node) + "'";
        } else if (node.getNodeName().equals("firstName")) {
            rc = "lower(person_history.first_name) like '%" + DB.toSQLString(node).toLowerCase() + "%'";
        } else if (node.getNodeName().equals("lastName")) {
            rc = "lower(person_history.last_name) like '%" + DB.toSQLString(node).toLowerCase() + "%'";
        } else if (node.getNodeName().equals("middleInitial")) {
            rc = "lower(person_history.middle_initial) like '%" + DB.toSQLString(node).toLowerCase() + "%'";
        } else if (node.getNodeName().equals("fullName")) {
            rc = "lower(person_history.full_name) like '%" + DB.toSQLString(node).toLowerCase() + "%'";
        } else if (node.getNodeName().equals("building")) {
            rc = "person_history.building = '" + DB.toSQLString(node) + "'";
        } else if (node.getNodeName().equals("room")) {
            rc = "person_history.room = '" + DB.toSQLString(node) + "'";
        } else if (node.getNodeName().equals("mailStop")) {
            rc = "lower(person_history.mail_stop) like '%" + DB.toSQLString(node).toLowerCase() + "%'";      
        } else if (node.getNodeName().equals("businessAddress")) {
            rc = "lower(person_history.business_address) like '%" + DB.toSQLString(node).toLowerCase() + "%'";
        } else if (node.getNodeName().equals("phone")) {
            // Unlike the name fields, phone and fax are not lowercased, so this substring match is
            // case-sensitive.
            rc = "person_history.telephone like '%" + DB.toSQLString(node) + "%'";
        } else if (node.getNodeName().equals("fax")) {
            rc = "person_history.fax like '%" + DB.toSQLString(node) + "%'";
        } else if (node.getNodeName().equals("email")) {
            rc = "person_history.email_mediated = '" + DB.toSQLString(node) + "'";
        } else if (node.getNodeName().equals("emailType")) {
            rc = "person_history.email_type_code = '" + DB.toSQLString(node) + "'";
        } else {
            // Raised for any element without a branch above, including text nodes.
            throw new IllegalArgumentException("Unknown node " + node.getNodeName());
        }
        return rc;
    }
  

}
