/*
 * Loads email type codes and descriptions from the email_type_code table and keeps them in a
 * CacheMap keyed by code. find runs the select for a given where clause, reuses the cached
 * instance for each code it has already seen, and caches the rest. getEmailType checks the cache
 * first and otherwise calls find with an exact-code clause. toXML renders the code and description
 * as child elements of an emailType element.
 */
package jpl.eda.dir.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jpl.eda.dir.DirectoryException;
import jpl.eda.dir.EmailType;
import jpl.eda.util.CacheMap;
import jpl.eda.util.Utility;
import jpl.eda.util.XML;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class EmailTypeImpl implements EmailType {
    private static final int DEFAULT_CACHE_SIZE = 10;
    /**
     * Shared by both lookup paths; while an entry is held here, repeated lookups of that code
     * return the same object.
     */
    private static CacheMap cache;
    private String code;
    private String description;

    /**
     * These positions follow the order of the select list in find.
     */
    private static final int CODE_COLUMN = 1;
    private static final int DESCRIPTION_COLUMN = 2;

    // Lazily resolved class object, used to locate the properties resource.
    static Class emailTypeImplClass;

    static {
        // The properties are loaded before the cache is built, so a cache size given in
        // EmailTypeImpl.properties takes effect. Without that property the size is
        // DEFAULT_CACHE_SIZE.
        Utility.loadProperties(System.getProperties(),
                               (emailTypeImplClass == null) ?
                               (emailTypeImplClass = classForName("jpl.eda.dir.db.EmailTypeImpl")) :
                               emailTypeImplClass,
                               "EmailTypeImpl.properties");
        cache = new CacheMap(Integer.getInteger("jpl.eda.dir.db.EmailTypeImpl.cache",
                                                DEFAULT_CACHE_SIZE).intValue());
    }

    static Iterator find(String whereClause) throws SQLException {
        Statement statement = DB.get().createStatement();
        // The finally block closes the statement even when the query or a row read throws.
        try {
        ResultSet resultSet = statement.executeQuery
            ("select email_type_code.email_type_code, email_type_code.description from email_type_code where (" +
             whereClause + ")");
        List types = new ArrayList();
        while (resultSet.next()) {
            String code = resultSet.getString(CODE_COLUMN);
            // A cached instance is reused as it is, so its description is not refreshed from this
            // row.
            EmailTypeImpl emailType = (EmailTypeImpl)cache.get(code);
            if (emailType == null) {
                emailType = createEmailType(resultSet);
            }
            types.add(emailType);
        }
        resultSet.close();
        // The list is fully built before the statement closes, so the returned iterator does not
        // depend on the result set staying open.
        return types.iterator();
        } finally {
            statement.close();
        }
    }

    private static EmailTypeImpl createEmailType(ResultSet resultSet) throws SQLException {
        EmailTypeImpl emailType = new EmailTypeImpl(resultSet);
        cache.put(emailType.code, emailType);
        return emailType;
    }

    /**
     * Returns null when no row has the code, and throws IllegalStateException when two rows do.
     */
    static EmailTypeImpl getEmailType(String code) throws SQLException {
        EmailTypeImpl emailType = (EmailTypeImpl)cache.get(code);
        if (emailType == null) {
            Iterator i = find("email_type_code.email_type_code = '" +
                              DB.toSQLString(code) + "'");
            if (i.hasNext()) {
                emailType = (EmailTypeImpl)i.next();
                if (i.hasNext()) {
                    throw new IllegalStateException
                        ("Database corrupted: more than one email type with code " + code);
                }
            }
        }
        return emailType;
    }

    private EmailTypeImpl(ResultSet resultSet) throws SQLException {
        code = resultSet.getString(CODE_COLUMN);
        description = resultSet.getString(DESCRIPTION_COLUMN);
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Node toXML(Document document) throws DirectoryException {
        Element root = null;
        try {
            root = document.createElement("emailType");
            XML.add(root, "code", getCode());
            XML.add(root, "description", getDescription());
        } catch (DOMException ex) {
            throw new DirectoryException("XML DOM error", ex);
        }
        return root;
    }

    /**
     * Used by the static initializer, which cannot throw checked exceptions, so a missing class is
     * turned into NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
};
