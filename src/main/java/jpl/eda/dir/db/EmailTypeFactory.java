/*
 * Answers "emailType" queries. create checks the root element name, turns the XML tree into an SQL
 * where clause and passes it to EmailTypeImpl.find, wrapping SQL failures in DirectoryException.
 * convert works recursively: true and false become constant conditions, "and" and "or" combine
 * their first two children, and "not" negates its first child. description becomes a
 * case-insensitive substring match, and code becomes an exact match on quote-escaped element text.
 */
package jpl.eda.dir.db;

import java.sql.SQLException;
import java.util.Iterator;

import jpl.eda.dir.DirectoryException;
import jpl.eda.dir.DirectoryFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EmailTypeFactory implements DirectoryFactory {
    public String getName() { return "emailType"; }
    public Iterator create(Document specification) throws DirectoryException {
        try {
            Element root = specification.getDocumentElement();
            // normalize merges adjacent text nodes, so the text read for a leaf element arrives in
            // one piece.
            root.normalize();
            if (!root.getNodeName().equals("emailType")) {
                throw new IllegalArgumentException("XML spec is not for an emailType");
            }
            String whereClause = convert(root);
            return EmailTypeImpl.find(whereClause);
        } catch (SQLException ex) {
            throw new DirectoryException("Database error", ex);
        }
    }
    // Convert XML specification into a where clause.
    private static String convert(Node node) {
        String rc;
        if (node.getNodeName().equals("emailType")) {
            rc = convert(node.getFirstChild());
        } else if (node.getNodeName().equals("true")) {
            rc = "1 = 1";
        } else if (node.getNodeName().equals("false")) {
            rc = "1 != 1";
        } else if (node.getNodeName().equals("and")) {
            // For example, <and><code>POP</code><true/></and> becomes
            // "(email_type_code.email_type_code = 'POP') and (1 = 1)".
            rc = "(" + convert(node.getFirstChild()) + ") and (" + convert(node.getFirstChild().getNextSibling()) + ")";
        } else if (node.getNodeName().equals("or")) {
            rc = "(" + convert(node.getFirstChild()) + " or " + convert(node.getFirstChild().getNextSibling()) + ")";
        } else if (node.getNodeName().equals("not")) {
            rc = "not (" + convert(node.getFirstChild()) + ")";
        } else if (node.getNodeName().equals("description")) {
            // Both sides are lowercased, so <description>Mail</description> matches any
            // description containing "mail" in any case.
            rc =
                "lower(email_type_code.description) like '%" +
                DB.toSQLString(node).toLowerCase() + "%'";
        } else if (node.getNodeName().equals("code")) {
            rc =
                "email_type_code.email_type_code = '" +
                DB.toSQLString(node) + "'";
        } else {
            // Unknown element names throw IllegalArgumentException, which create does not catch.
            throw new IllegalArgumentException("Unknown node " + node.getNodeName());
        }
        return rc;
    }
};
