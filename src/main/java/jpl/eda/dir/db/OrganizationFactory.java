/*
 * Answers "organization" queries. create checks the root element name, convert rewrites the XML
 * tree into a where clause over organization table columns, and OrganizationImpl.find runs it,
 * with SQLException wrapped in DirectoryException. The organizationID, parentOrganizationID and
 * defaultAcctID elements become exact matches on quote-escaped text. name and comments become
 * case-insensitive substring matches. true, false, and, or and not combine these conditions in the
 * same way as in the email type factory.
 */
package jpl.eda.dir.db;

import java.sql.SQLException;
import java.util.Iterator;

import jpl.eda.dir.DirectoryException;
import jpl.eda.dir.DirectoryFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OrganizationFactory implements DirectoryFactory {
    public String getName() { return "organization"; }
    public Iterator create(Document specification) throws DirectoryException {
        try {
            Element root = specification.getDocumentElement();
            root.normalize();
            if (!root.getNodeName().equals("organization")) {
                throw new IllegalArgumentException("XML spec is not for a organization");
            }
            String whereClause = convert(root);
            return OrganizationImpl.find(whereClause);
        } catch (SQLException ex) {
            throw new DirectoryException("Database error", ex);
        }
    }
    // Convert XML specification into a where clause.
    private static String convert(Node node) {
        String rc;
        if (node.getNodeName().equals("organization")) {
            rc = convert(node.getFirstChild());
        } else if (node.getNodeName().equals("true")) {
            rc = "1 = 1";
        } else if (node.getNodeName().equals("false")) {
            rc = "1 != 1";
        } else if (node.getNodeName().equals("and")) {
            // Only the first two children are read. For example,
            // <or><name>data</name><organizationID>3880</organizationID></or> yields a
            // parenthesized name LIKE '%data%' condition, then "or", then a parenthesized
            // organization_number = '3880' condition.
            rc = "(" + convert(node.getFirstChild()) + ") and (" + convert(node.getFirstChild().getNextSibling()) + ")";
        } else if (node.getNodeName().equals("or")) {
            rc = "(" + convert(node.getFirstChild()) + ") or (" + convert(node.getFirstChild().getNextSibling()) + ")";
        } else if (node.getNodeName().equals("not")) {
            // Only the first child is negated; any later children are ignored.
            rc = "not (" + convert(node.getFirstChild()) + ")";
        } else if (node.getNodeName().equals("organizationID")) {
            rc = "jpl_organization.organization_number = '" + DB.toSQLString(node) + "'";
        } else if (node.getNodeName().equals("name")) {
            // Quotes are doubled before lowercasing; for example, the text Lab's produces like
            // '%lab''s%'.
            rc = "lower(jpl_organization.organization_name) like '%" + DB.toSQLString(node).toLowerCase() + "%'";
        } else if (node.getNodeName().equals("parentOrganizationID")) {
            rc = "jpl_organization.parent_organization_number = '" + DB.toSQLString(node) + "'";
        } else if (node.getNodeName().equals("defaultAcctID")) {
            rc = "jpl_organization.default_account_id = '" + DB.toSQLString(node) + "'";
        } else if (node.getNodeName().equals("comments")) {
            rc = "lower(jpl_organization.comments) like '%" + DB.toSQLString(node).toLowerCase() + "%'";
        } else {
            // IllegalArgumentException is unchecked, so create passes it through unwrapped.
            throw new IllegalArgumentException("Unknown node " + node.getNodeName());
        }
        return rc;
    }
};
