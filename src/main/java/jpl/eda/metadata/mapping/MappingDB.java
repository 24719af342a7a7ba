/*
 * Reads mappings between metadata elements from a relational database of dictionaries, elements,
 * relationships and relationship types through JDBC, and builds each Mapping with the
 * value-conversion mechanism its relationship type names. Each public lookup loads the driver
 * class, opens a fresh connection from the stored settings, runs a private worker with that
 * connection, and closes it in finally. The workers nest: the per-element lookup finds every
 * target dictionary and calls the per-dictionary lookup, which finds every target element and
 * calls the single-mapping lookup. That lookup reads the mapping type and builds the mechanism
 * from further tables. Every statement in one public call shares that call's single connection.
 */
package jpl.eda.metadata.mapping;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jpl.eda.metadata.mapping.mechanism.DirectMapper;
import jpl.eda.metadata.mapping.mechanism.FunctionalMapper;
import jpl.eda.metadata.mapping.mechanism.JavaMapper;
import jpl.eda.metadata.mapping.mechanism.LookupMapper;
import jpl.eda.metadata.mapping.mechanism.MappingMechanism;

/**
 * Keeps only connection settings, so no connection or result set outlives a single public call.
 */
public class MappingDB extends MappingSource {

    //---------------------------------
    // Instance Vars
    //---------------------------------
    private String dbDriver;
    /**
     * These settings are passed unchanged to DriverManager.getConnection on every public call,
     * after dbDriver is loaded by Class.forName.
     */
    private String dbUrl;
    private String dbUser;
    private String dbPassword;


    //---------------------------------
    // Constructor(s)
    //---------------------------------
    public MappingDB(String dbDriver, String dbUrl, String dbUser, String dbPassword) {
	this.dbDriver = dbDriver;
	this.dbUrl = dbUrl;
	this.dbUser = dbUser;
	this.dbPassword = dbPassword;
    }


    // ***********************************************************************
    //     public methods determine connection closing protocol.
    // ***********************************************************************
    // Each public method opens its own connection and closes it; the
    // private methods only use the connection they are given.
    // **********************************************************************


    //---------------------------------
    // Public Methods
    //---------------------------------
    public List getMappings(String dictionaryFrom, String elementFrom)  throws MappingNotFoundException, MappingSourceException {
        // Stays null only when an exception is thrown, so a returned list is never null; it is
        // empty when the element has no relationships.
        List mappings = null;
        Connection conn = null;
        try  {
            // Loading the driver class by name lets drivers that register themselves on class
            // loading be known to DriverManager before getConnection runs.
            Class.forName(dbDriver);
            conn = DriverManager.getConnection(dbUrl,dbUser,dbPassword);
            mappings = getMappings(dictionaryFrom, elementFrom, conn);
            // If an exception skips this close, finally closes the connection instead; closing a
            // JDBC connection that is already closed has no effect.
            conn.close();
        } catch(ClassNotFoundException e) {
            System.err.println(new StringBuffer().append("Can't load JDBC driver \"").append(dbDriver).append("\": ").append(e.getMessage()).toString());
            throw new MappingSourceException(e.getMessage());
        } catch(SQLException e) {
            // Both driver and SQL failures, including SQL errors raised inside the nested workers,
            // are printed to stderr and rethrown as MappingSourceException carrying only the
            // message text. MappingNotFoundException and MappingSourceException from the workers
            // pass through without being caught here.
            System.err.println(new StringBuffer().append("SQL Exception during connection creation: ").append(e.getMessage()).toString());
            e.printStackTrace();
            throw new MappingSourceException(e.getMessage());
        } finally {
            // An exception from this close is swallowed so it cannot replace the exception already
            // on its way out.
            try {if (conn != null) conn.close();} catch (SQLException ex) {}
        }
        return mappings;
    }
    /**
     * Finds each distinct dictionary holding an element that elementFrom's relationship rows point
     * to, then gathers that dictionary's mappings through the three-name worker on the same
     * connection. For example, if X:a relates to Y:b, Y:c and Z:d, the query yields Y and Z, and
     * the result holds three Mappings grouped in the order the dictionary rows arrive. The
     * per-dictionary calls run while rs is still open, so the code relies on the connection
     * allowing another statement alongside an open result set.
     */
    private List getMappings(String dictionaryFrom, String elementFrom, Connection conn) throws MappingNotFoundException, MappingSourceException, SQLException	{
        List mappings = new ArrayList();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try  {
            stmt = conn.prepareStatement(new StringBuffer()
                                   .append("select distinct d2.dictionary_name from dictionary d1, dictionary d2, element e1, element e2, relationship r where d1.dictionary_name = ?")
                                   .append(" and ")
                                   .append("e1.element_name = ?")
                                   .append(" and ")
                                   .append("d1.dictionary_id = e1.dictionary_id and ")
                                   .append("r.element_from = e1.element_id and ")
                                   .append("r.element_to = e2.element_id and ")
                                   .append("d2.dictionary_id = e2.dictionary_id")
                                   .toString());
            stmt.setString(1, dictionaryFrom);
            stmt.setString(2, elementFrom);
            rs = stmt.executeQuery();
            while(rs.next())  {
                List l = getMappings(dictionaryFrom,elementFrom,rs.getString("dictionary_name"),conn);
                mappings.addAll(l);
            }
            // Closed here on success; the finally block repeats the closes for the path where an
            // exception skipped this line.
            rs.close(); stmt.close();
        } catch (SQLException sqlE) {
            throw sqlE;
        } finally {
            try {if (rs != null) rs.close();if (stmt != null) stmt.close();} catch (SQLException ex) {}
        }
        return mappings;
    }
    public List getMappings(String dictionaryFrom, String elementFrom, String dictionaryTo) throws MappingNotFoundException, MappingSourceException	{
        // Same open, run and close pattern as the two-argument lookup, with SQL failures from
        // every nested worker wrapped the same way.
        List mappings = null;
        Connection conn = null;
        try  {
            Class.forName(dbDriver);
            conn = DriverManager.getConnection(dbUrl,dbUser,dbPassword);
            mappings = getMappings(dictionaryFrom, elementFrom, dictionaryTo, conn);
            conn.close();
        } catch(ClassNotFoundException e) {
            System.err.println(new StringBuffer().append("Can't load JDBC driver \"").append(dbDriver).append("\": ").append(e.getMessage()).toString());
            throw new MappingSourceException(e.getMessage());
        } catch(SQLException e) {
            System.err.println(new StringBuffer().append("SQL Exception during connection creation: ").append(e.getMessage()).toString());
            e.printStackTrace();
            throw new MappingSourceException(e.getMessage());
        } finally {
            try {if (conn != null) conn.close();} catch (SQLException ex) {}
        }
        return mappings;
    }
    /**
     * Returns one Mapping per distinct element of dictionaryTo that elementFrom's relationship
     * rows point to; the subquery limits the target element ids to elements of dictionaryTo. Each
     * Mapping costs one more query, so n matching elements take n + 1 queries plus the mechanism
     * reads. When none match, the list is empty. A MappingNotFoundException for any single
     * element, such as one with an unrecognized mapping type, ends the whole lookup.
     */
    private List getMappings(String dictionaryFrom, String elementFrom, String dictionaryTo, Connection conn) throws MappingNotFoundException, MappingSourceException, SQLException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List mappings = new ArrayList();
        try  {
            stmt = conn.prepareStatement(new StringBuffer()
                                   .append("select distinct e2.element_name from dictionary d1, element e1, element e2, relationship r where d1.dictionary_name = ?")
                                   .append(" and ")
                                   .append("e1.element_name = ?")
                                   .append(" and ")
                                   .append("d1.dictionary_id = e1.dictionary_id and ")
                                   .append("r.element_from = e1.element_id and ")
                                   .append("r.element_to in ")
                                   .append("(select element_id from dictionary d2, element e3 where ")
                                   .append("d2.dictionary_name = ?")
                                   .append(" and ")
                                   .append("d2.dictionary_id = e3.dictionary_id) and r.element_to = e2.element_id")
                                   .toString());
            stmt.setString(1, dictionaryFrom);
            stmt.setString(2, elementFrom);
            stmt.setString(3, dictionaryTo);
            rs = stmt.executeQuery();
            while(rs.next())  {
                Mapping m = getMapping(dictionaryFrom,elementFrom,dictionaryTo,rs.getString("element_name"), conn);
                mappings.add(m);
            }
            rs.close();
            stmt.close();
        } catch(SQLException sqlE) {
            throw sqlE;
        } finally {
            try {if (rs != null) rs.close();if (stmt != null) stmt.close();} catch (SQLException ex) {}
        }
        return mappings;
    }
    public Mapping getMapping(String dictionaryFrom, String elementFrom, String dictionaryTo, String elementTo) throws MappingNotFoundException, MappingSourceException {
        // Unlike the list lookups, a missing relationship here is not an empty result but a
        // MappingNotFoundException from the worker, and it reaches the caller unwrapped.
        Mapping mapping = null;
        Connection conn = null;
        try  {
            Class.forName(dbDriver);
            conn = DriverManager.getConnection(dbUrl,dbUser,dbPassword);
            mapping = getMapping(dictionaryFrom,elementFrom,dictionaryTo,elementTo, conn);
            conn.close();
        } catch(ClassNotFoundException e) {
            System.err.println(new StringBuffer().append("Can't load JDBC driver \"").append(dbDriver).append("\": ").append(e.getMessage()).toString());
            throw new MappingSourceException(e.getMessage());
        } catch(SQLException e) {
            System.err.println(new StringBuffer().append("SQL Exception during connection creation: ").append(e.getMessage()).toString());
            e.printStackTrace();
            throw new MappingSourceException(e.getMessage());
        } finally {
            try {if (conn != null) conn.close();} catch (SQLException ex) {}
        }
        return mapping;
    }
    /**
     * Resolves the relationship between two fully named elements, joined with its relationship
     * type to read relationship_id and mapping_type, then builds the mechanism that type names. If
     * several relationship rows match, only the first row read is used.
     */
    private Mapping getMapping(String dictionaryFrom, String elementFrom, String dictionaryTo, String elementTo, Connection conn) throws MappingNotFoundException, MappingSourceException, SQLException {
        PreparedStatement pstmt = null;
        Statement stmt = null;
        ResultSet rs = null;
        Mapping mapping = null;
        try {
            pstmt = conn.prepareStatement(new StringBuffer()
                                   .append("select * from dictionary d1, dictionary d2, element e1, element e2, relationship r, relationship_type rt where d1.dictionary_name = ?")
                                   .append(" and ")
                                   .append("e1.element_name = ?")
                                   .append(" and ")
                                   .append("d1.dictionary_id = e1.dictionary_id and ")
                                   .append("d2.dictionary_name = ?")
                                   .append(" and ")
                                   .append("e2.element_name = ?")
                                   .append(" and ")
                                   .append("d2.dictionary_id = e2.dictionary_id and ")
                                   .append("r.element_from = e1.element_id and ")
                                   .append("r.element_to = e2.element_id and ")
                                   .append("r.type_id = rt.type_id")
                                   .toString());
            pstmt.setString(1, dictionaryFrom);
            pstmt.setString(2, elementFrom);
            pstmt.setString(3, dictionaryTo);
            pstmt.setString(4, elementTo);
            rs = pstmt.executeQuery();
            // No row means either element, or the relationship between them, is absent; every such
            // case gives the same exception naming both qualified elements, e.g. "X:a -> Y:b".
            if ( !rs.next() ) {
                throw new MappingNotFoundException(new StringBuffer().append(dictionaryFrom).append(":").append(elementFrom).toString(), new StringBuffer().append(dictionaryTo).append(":").append(elementTo).toString());
            }
            // relationship_id keys every mechanism table read below, and mapping_type chooses
            // which of those reads runs.
            int relationshipId = rs.getInt("relationship_id");
            String mappingType = rs.getString("mapping_type");
            // plain statement for the mechanism lookups
            stmt = conn.createStatement();
            MappingMechanism mappingMechanism = null;
            // Type names are compared case-sensitively with equals, so "direct" falls through to
            // the final else and is reported as not found; a null mapping_type would throw
            // NullPointerException here.
            if (mappingType.equals("DIRECT")) {
                mappingMechanism = new DirectMapper();
            } else if (mappingType.equals("LOOKUP")) {
                mappingMechanism = getLookupMechanism(relationshipId, stmt);
            } else if (mappingType.equals("FUNCTIONAL")) {
                mappingMechanism = getFunctionalMechanism(relationshipId, stmt);
            } else if (mappingType.equals("JAVA")) {
                mappingMechanism = getJavaMechanism(relationshipId, stmt);
            } else if (mappingType.equals("RULE")) {
                mappingMechanism = getRuleMechanism(relationshipId, stmt);
            } else {
                throw new MappingNotFoundException(new StringBuffer().append(dictionaryFrom).append(":").append(elementFrom).toString(), new StringBuffer().append(dictionaryTo).append(":").append(elementTo).toString());
            }
            // Built from the caller's names rather than values read from the row, so the Mapping
            // carries exactly the strings used in the query.
            mapping = new Mapping(dictionaryFrom, elementFrom, dictionaryTo, elementTo, mappingMechanism);
            rs.close();
            pstmt.close();
            stmt.close();
        } catch(SQLException sqlE) {
            throw sqlE;
        } finally {
            try {if (rs != null) rs.close();if (pstmt != null) pstmt.close();if (stmt != null) stmt.close();} catch (SQLException ex) {}
        }
        return mapping;
    }
    /**
     * Builds a value table from this relationship's mapping rows, pairing each source value's
     * actual_value with its target's actual_value. When two rows share a source value, HashMap.put
     * keeps the one read later; a relationship with no rows yields an empty table.
     */
    private MappingMechanism getLookupMechanism(int relationshipId, Statement stmt) throws SQLException {
        HashMap values = new HashMap();
        ResultSet rs = stmt.executeQuery(new StringBuffer()
                                         .append("select e1.actual_value as value_from, e2.actual_value as value_to from elvalues e1, elvalues e2, mapping m where relationship_id = ")
                                         .append(relationshipId)
                                         .append(" and ")
                                         .append("value_from = e1.value_id and ")
                                         .append("value_to = e2.value_id")
                                         .toString());
        while(rs.next())  {values.put(rs.getString("value_from"),rs.getString("value_to"));}
        // Only the result set is closed here, because the statement belongs to the caller, which
        // closes it after the mechanism is built.
        rs.close();
        return new LookupMapper(values);
    }
    /**
     * Reads the class name recorded for this relationship and hands it to JavaMapper. A missing
     * row and any non-SQL failure while building the JavaMapper both become a
     * MappingSourceException; for a missing row javaClass is still null, so the message reads
     * "Java Class: null could not be loaded". SQL errors are rethrown unchanged so the public
     * method wraps them, while this MappingSourceException passes through the public method as it
     * is.
     */
    private MappingMechanism getJavaMechanism(int relationshipId, Statement stmt) throws SQLException, MappingSourceException {
        String javaClass = null;
        try {
            ResultSet rs = stmt.executeQuery(new StringBuffer().append("select * from java where relationship_id = ").append(relationshipId).toString());
            if ( !rs.next() ) throw new Exception();
            javaClass = rs.getString("class_name");
            JavaMapper jm = new JavaMapper(javaClass);
            rs.close();
            return jm;
        } catch (SQLException sqlE) {
            throw sqlE;
        } catch (Exception ex) {
            throw new MappingSourceException(new StringBuffer().append("Java Class: ").append(javaClass).append(" could not be loaded").toString());
        }
    }
    private MappingMechanism getRuleMechanism(int relationshipId, Statement stmt)	throws SQLException { return null; }
    /**
     * Reads the expression stored for this relationship, using only the first row if several
     * exist. With no row, expression stays null and FunctionalMapper receives null instead of an
     * error being raised.
     */
    private MappingMechanism getFunctionalMechanism(int relationshipId, Statement stmt)	throws SQLException {
        String expression = null;
        ResultSet rs = stmt.executeQuery(new StringBuffer().append("select * from function where relationship_id = ").append(relationshipId).toString());
        if  (rs.next()) expression = rs.getString("expression");
        rs.close();
        return new FunctionalMapper(expression);
    }
    public void putMapping(Mapping mapping) {}

}
