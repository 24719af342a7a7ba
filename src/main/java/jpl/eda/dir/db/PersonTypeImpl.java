package jpl.eda.dir.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jpl.eda.dir.PersonType;
import jpl.eda.util.CacheMap;
import jpl.eda.util.Utility;
import jpl.eda.util.XML;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An implementation of the {@link PersonType PersonType} interface for
 * Directory database access.
 * <P>
 * Java system properties used:
 * <DL>
 * <DT>jpl.eda.dir.db.PersonTypeImpl.cache<DD>
 * the number of recently-obtained PersonTypes
 * to keep in memory, default is 10</DL>
 */
class PersonTypeImpl implements PersonType {
    /**
     * Default number of PersonTypes to cache if the
     * {@link #cache cache} system property is not set to an
     * integer: 10
     */
    private final static int DEFAULT_CACHE_SIZE = 10;
    
    /**
     * Map of recently-seen PersonTypes
     */
    private static CacheMap cache;
    
    /**
     * Load the properties and build the cache
     */
    static {
        Utility.loadProperties(System.getProperties(),
                               classForName("jpl.eda.dir.db.PersonTypeImpl"),
                               "PersonTypeImpl.properties");
        cache = new CacheMap(Integer.getInteger("jpl.eda.dir.db.PersonTypeImpl.cache",
                                                DEFAULT_CACHE_SIZE).intValue());
    }
    
    // Trivial instance variables
    private String code;
    private String description;

    /**
     * Find the PersonTypeImpl objects for the records in the Directory
     * database which match the given where clause.
     * @param where clause for the <tt>select ... from ... where</tt> statement
     * @return Iterator of the matching PersonType objects
     * @exception SQLException database access failed
     */
    static Iterator find(String where)
            throws SQLException {
        Statement stmt = DB.get().createStatement();
        try {
        ResultSet rs = stmt.executeQuery
            (new StringBuffer()
             .append("select person_type_code.person_type_code")
             .append(", ").append("person_type_code.description")
             .append(" from person_type_code")
	     .append(" where ")
             .append("(").append(where).append(")")
             .toString());
        List list = new ArrayList();
        while (rs.next()) {
            String code = rs.getString(CODE_COLUMN);
            PersonTypeImpl personTypeImpl = (PersonTypeImpl)cache.get(code);
            if (personTypeImpl == null) {
                personTypeImpl = createPersonType(rs);
            }
            list.add(personTypeImpl);
        }
        rs.close();
        return list.iterator();
        } finally {
            stmt.close();
        }
    }
    
    /**
     * Create a new PersonTypeImpl given the current row of a
     * result set, and put the new object in the cache.
     * @return the new PersonTypeImpl object
     */
    private static PersonTypeImpl createPersonType(ResultSet rs)
            throws SQLException {
        PersonTypeImpl personTypeImpl = new PersonTypeImpl(rs);
        cache.put(personTypeImpl.code, personTypeImpl);
        return personTypeImpl;
    }

    /**
     * Get a PersonType, based on the unique code of the PersonType.
     * @param code of this PersonType
     * @return the PersonType with that code, or <code>null</code> if no
     * such PersonType exists
     */
    static PersonTypeImpl getPersonType(String code)
            throws SQLException {
        PersonTypeImpl personTypeImpl = (PersonTypeImpl)cache.get(code);
        if (personTypeImpl == null) {
            Iterator iter = find(new StringBuffer()
                                 .append("person_type_code.person_type_code = ")
                                 .append("'").append(DB.toSQLString(code)).append("'")
                                 .toString());
            if (iter.hasNext()) {
                personTypeImpl = (PersonTypeImpl)iter.next();
                if (iter.hasNext()) {
                    throw new IllegalStateException
                        (new StringBuffer()
                         .append("Database corrupted: more than one personType with code ")
                         .append(code)
                         .toString());
                }
            }
        }
        return personTypeImpl;
    }
    
    /**
     * Create a new PersonTypeImpl given the current row of a
     * result set.
     */
    private PersonTypeImpl(ResultSet rs)
            throws SQLException {
        code = rs.getString(CODE_COLUMN);
        description = rs.getString(DESCRIPTION_COLUMN);
    }
    
    // Interface PersonType
    public String getCode() {
        return code;
    }
    public String getDescription() {
        return description;
    }
    public Node toXML(Document doc)
            throws DOMException {
        Element result = doc.createElement("personType");
        XML.add(result, "code", getCode());
        XML.add(result, "description", getDescription());
        return result;
    }
    
    /**
     * Indexes of the columns in the result set
     */
    private static final int CODE_COLUMN = 1;
    private static final int DESCRIPTION_COLUMN = 2;
    /**
     * Determine the java.lang.Class object for the named class.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
