/*
 * Registers, lists, searches and deletes metadata elements stored across an element table, a
 * regauth table, an adminRecord table and three multi-valued tables that share an admid key. The
 * constructor reads table and column descriptions from userattribute rows with schemaId 0 and
 * builds name maps: lower-cased short names to long names, the reverse, and per table the short
 * column names mapped to "table.column". The add method renames incoming keys through those maps,
 * draws ids from sequences and inserts rows, committing once per batch. The list and search
 * methods build SELECT statements over the joined tables, relabel columns with long names in
 * searchDatabaseResult, then fold rows into one map per admid in consolidateResult. The name maps
 * must be filled by the constructor before any other call, and each database operation gets a
 * connection from DBUtil and closes it afterwards.
 */
package jpl.eda.metadata.registry.element;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

import jpl.eda.console.Main;
import jpl.eda.io.Log;
import jpl.eda.metadata.registry.DBUtil;
import jpl.eda.metadata.registry.KvStructUtil;
import jpl.eda.metadata.registry.LogUtil;
import jpl.eda.metadata.registry.corba.ElementPOA;
import jpl.eda.metadata.registry.corba.ElementPackage.ElementException;
import jpl.eda.metadata.registry.corba.kvStruct;

/**
 * Implements the operations declared by ElementPOA; an instance holds the name maps built once in
 * its constructor and reuses them across calls.
 */
public class ElementImpl extends ElementPOA {

  /* properties */

  private Properties   props;

  /* internal variables */

  private Connection   conn       = null;

  /**
   * Keys are the lower-cased short names produced by the constructor's queries, so lookups such as
   * the one in searchDatabaseResult must lower-case the column label first.
   */
  private Properties   attributeNames = new Properties();     // key -> short attr name value -> long attribute name
  /**
   * Reverse of attributeNames; validateAttrName uses its values to recognise keys that are already
   * short names and its keys to turn long names into short ones.
   */
  private Properties   shortNames     = new Properties();     // key -> long attr name value -> short attr name
  /**
   * Keys are the table short names from the constructor's first query; each inner map is filled by
   * the second query. Being a TreeMap, tables and columns iterate alphabetically, which fixes the
   * column order in textSearch and the delete order in remove.
   */
  private Map          tableMap   = new TreeMap();  // key -> table name value -> map of short attr name to table.column

  /**
   * Tables that can hold several rows per admid: add inserts one row per list entry and
   * consolidateResult gathers them back into a list stored under the table's long name.
   */
  private String[] multiValTable = {"permitval", "relatedref", "userattribute"};
  /**
   * Only gates the debug logging inside searchDatabaseResult; other methods log regardless.
   */
  private boolean log = true;

  /**
   * Joins each element to its authority, admin record and multi-valued rows, and keeps only the
   * row whose numeric admid is highest for each name, context and regauthid, so only the latest
   * registration survives. Example: admids '7' and '12' for the same triple keep '12', because
   * to_number avoids the text order in which '7' sorts after '12'. The string ends with a closed
   * condition so callers can append " AND ...".
   */
  private String selectLatestVer = "select * from element element LEFT JOIN regauth " +
                                   "regauth ON element.regauthid=regauth.regauthid LEFT JOIN adminRecord " +
                                   "adminrecord ON element.admid=adminrecord.admid LEFT JOIN relatedref relatedref " +
                                   "ON element.admid=relatedref.admid LEFT JOIN permitVal " + 
                                   "permitval ON element.admid=permitval.admid LEFT JOIN userAttribute userattribute " + 
                                   "ON element.admid=userattribute.admid, " + 
                                   "(select name, context, regauthid, max(to_number(admid)) " +
                                   "admid from element group by name, context, regauthid) s " + 
                                   "where (" + 
                                   "element.name=s.name AND element.context=s.context " + 
                                   "AND element.regauthid=s.regauthid " + 
                                   "AND to_number(element.admid)=s.admid) ";

  /**
   * Same joins as selectLatestVer but with no version filter; the "(1=1)" condition lets callers
   * append " AND ..." without checking whether a WHERE clause already exists.
   */
  private String selectAllVer = "select * from element element LEFT JOIN regauth regauth " +
                                "ON element.regauthid=regauth.regauthid LEFT JOIN " +
                                "adminRecord adminrecord ON element.admid=adminrecord.admid LEFT JOIN relatedref relatedref " +
                                "ON element.admid=relatedref.admid LEFT JOIN " +
                                "permitVal permitval ON element.admid=permitval.admid LEFT JOIN userAttribute userattribute " + 
                                "ON element.admid=userattribute.admid where (1=1)";

  /* constructor */
  public ElementImpl( Properties props )
    throws ElementException {
    // Kept because every database access asks DBUtil.instance(props) for a connection.
    this.props = props;

    //create map of attribute names and table mappings
    try {
        // The connection is stored in the shared conn field, which every database method reassigns
        // before use.
        this.conn = DBUtil.instance( props ).getConnection();
        Statement stmt = conn.createStatement();
        // Selects the short name (lower-cased) and long name of every schema-0 element whose
        // datatype is 'Table'; these become the tableMap keys.
        String sqlstmt  = "select lower(a.shortname), e.name " +
                          "from element e, (select admid as admid, attributevalue as shortname " +
                          "from userattribute where attributename='shortName') a " +
                          "where e.datatype='Table' and a.admid in (select admid from " +
                          "userattribute where attributename='schemaId' and attributevalue='0') " +
                          "and a.admid=e.admid";
        Log.get("Debug").println(sqlstmt);
        ResultSet rs    = stmt.executeQuery(sqlstmt);
        while (rs.next()) {
           String shortn = rs.getString(1);
           String longn  = rs.getString(2);
           attributeNames.put(shortn, longn);
           shortNames.put(longn,shortn);
    	   // Each table starts with an empty column map so the second loop can add to it.
    	   tableMap.put(shortn, new TreeMap());
        }
        // For each schema-0 element carrying both a tableName and a shortName attribute, returns
        // the lower-cased table, lower-cased column short name and long name.
        sqlstmt = "select lower(aa.tablename), lower(aa.shortname), e.name " + 
                  "from element e, " + 
                  "(select a.admid as admid, a.tablename as tablename, b.shortname as shortname " + 
                  "from (select admid as admid, attributevalue as tablename from userattribute " +
                  "where attributename='tableName') a, (select admid as admid, attributevalue " + 
                  "as shortname from userattribute where attributename='shortName') b " +
                  "where a.admid=b.admid and a.admid in (select admid from userattribute " +
                  "where attributename='schemaId' and attributevalue='0')) aa where aa.admid=e.admid";
        Log.get("Debug").println(sqlstmt);
        rs    = stmt.executeQuery(sqlstmt);
        while (rs.next()) {
           String tableName = rs.getString(1);
           String shortn = rs.getString(2);
           String longn  = rs.getString(3);
           // Column names are also added to the name maps. The table name must already be a
           // tableMap key from the first query, because the inner map is fetched and written
           // without a check. Example: table 'element' and short name 'name' give
           // tableMap['element']['name'] = "element.name".
           attributeNames.put(shortn, longn);
           shortNames.put(longn,shortn);
           ((Map)tableMap.get(tableName)).put(shortn, tableName + "." + shortn);
        }

        

        // Only the name maps outlive this setup; the statement, result set and connection are
        // released here.
        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
        DBUtil.instance( props ).closeConnection();
    } catch (Exception e) {
        // Any failure while building the maps releases the connection and is reported as an
        // ElementException whose message is prefixed with the constructor name.
        DBUtil.instance( props ).closeConnection();
        String message = "ElementImpl(): " + e.getMessage();
        Log.get("Error").println(message);
        throw new ElementException(message);
    }

  } // constructor()

  /**
   * For each element map: rename keys, check the authority and identity, look up existing
   * versions, then either attach only a schemaId to an existing registration or insert regauth,
   * element, adminRecord and multi-valued rows under a fresh admid. Duplicate regauth and
   * multi-valued rows are tolerated; an SQL error on element or adminRecord aborts the batch
   * before the final commit.
   */
  public void add(kvStruct[][] regElements)
        throws ElementException
  {
    try {
        // Turns the two-dimensional kvStruct array into a list with one map per element.
        List elementList = KvStructUtil.toList(regElements);
        this.conn = DBUtil.instance( props ).getConnection();
        Statement stmt = conn.createStatement();
        String sqlstmt  = "";
        ResultSet rs = null;
        Map columnNames = new TreeMap();
        Map inputs = new TreeMap();
              
        // A schemaId carried by any element of the batch is reused for all of them; otherwise a
        // new one is drawn from schemaId_sequence and newSchemaId makes every newly inserted
        // element get a userattribute row holding it.
        String schemaId = verifySchemaId(elementList);
        boolean newSchemaId = false;
        if (schemaId.equals("")) {
          sqlstmt = "select nextval('schemaId_sequence')";
          rs    = stmt.executeQuery(sqlstmt);
          if (rs.next()) schemaId = rs.getString(1);
          Log.get("Debug").println("Schema Sequence Id=" + schemaId);
          newSchemaId = true;
        }
       
        for (int i =0; i < elementList.size(); i++) {
          Map m = (Map)elementList.get(i);
          // Keys are now lower-case short names; an element with no recognised key throws here.
          Map attributeMap = validateAttrName(m);
          Log.get("Debug").println(attributeMap);
          Map regAuth = validateRegAuth(attributeMap);
          // The authority id is passed so it can serve as the default context.
          Map identity = validateIdentity(attributeMap, regAuth.get("regauthid").toString());
          String version = "";
          if (attributeMap.containsKey("version")) {
            version = attributeMap.get("version").toString();
          } 
          // Finds earlier registrations with the same identifier and authority, and the same
          // version when one was given; ordering by numeric admversion descending puts the latest
          // first.
          sqlstmt = "select to_number(a.admversion), e.version, e.admid  from element e, adminrecord a where " +
                    "e.admid=a.admid AND e.identifier='" + fixQuote(identity.get("identifier").toString()) + "' AND " +
                    "e.regauthid='" + fixQuote(regAuth.get("regauthid").toString()) + "' ";
          
          if (!version.equals("")) {
            sqlstmt = sqlstmt + "AND e.version='" + fixQuote(version) + "' ";
          }
          sqlstmt = sqlstmt + "order by to_number(a.admversion) desc";
          Log.get("Debug").println(sqlstmt);
          // Overwritten either by the matching row or by id_sequence before any insert uses it.
          String admId = "-9999";
          String admVersion = "";
          rs    = stmt.executeQuery(sqlstmt);
          if (rs.next()) {
            admId = rs.getString(3);
            // A caller-given version that already exists is not registered again; only a schemaId
            // row is added to the existing admid and the loop moves to the next element.
            if (!version.equals("")) {
              String message = "ElementImpl.add(): Already existed element( Identifier=" + 
                              identity.get("identifier") + " | Version=" + version + 
                              " | RegAuthId=" + regAuth.get("regauthid");
              Log.get("Info").println(message);

              // inputs is a TreeMap, so its key list and value list come out in the same sorted
              // order; replacing the brackets of their toString forms yields the column and value
              // lists. Example: "insert into userattribute (admid, attributename, attributevalue)
              // values ('5', 'schemaId', '3')".
              inputs.clear();
              inputs.put("admid", "'" + admId + "'");
              inputs.put("attributename", "'schemaId'");
              inputs.put("attributevalue", "'" + fixQuote(schemaId) + "'");
              sqlstmt = "insert into userattribute " + 
                    inputs.keySet().toString().replace('[','(').replace(']',')') + 
                    " values " + inputs.values().toString().replace('[','(').replace(']',')');
              Log.get("Debug").println(sqlstmt);
              stmt.execute(sqlstmt);
              // element already registered: only its schema id is recorded
              continue;
            } else {
              // No version given but earlier ones exist: admversion becomes one above the highest.
              // Example: highest admversion 3 with version "4" gives admVersion "4" and version
              // "5"; a non-numeric version such as "beta" falls back to "4".
              int iversion = rs.getInt(1);
              String sVersion = new String();  
              int intVersion;
              iversion++; admVersion = String.valueOf(iversion);
              String versionStr = rs.getString(2);

              try {
                intVersion = Integer.parseInt(versionStr); 
                versionStr = new String();
                intVersion++;
                version = String.valueOf(intVersion);
              } catch (NumberFormatException nex) {
                version = admVersion;
              }
            }
          } else {
            // First registration of this identifier: both admversion and version start at "1"
            // unless the caller supplied a version.
            admVersion = "1";
            if (version.equals("")) version = "1";
          }

          // Every newly inserted element gets its own admid from id_sequence, shared by all of its
          // rows below.
          sqlstmt = "select nextval('id_sequence')";
          rs    = stmt.executeQuery(sqlstmt);
          if (rs.next()) admId = rs.getString(1);
          Log.get("Debug").println("admId=" + admId + " admVersion=" + admVersion);

          // Only for a newly generated schema id; a reused id was taken from the elements' own
          // userattribute entries.
          if (newSchemaId) {
            inputs.clear();
            inputs.put("admid", "'" + admId + "'");
            inputs.put("attributename", "'schemaId'");
            inputs.put("attributevalue", "'" + fixQuote(schemaId) + "'");
            sqlstmt = "insert into userattribute " + 
                  inputs.keySet().toString().replace('[','(').replace(']',')') + 
                  " values " + inputs.values().toString().replace('[','(').replace(']',')');
            stmt.execute(sqlstmt);
          }

         // The authority row is inserted for every element. Only an error whose message contains
         // "unique constraint" after its first character is treated as an existing authority and
         // merely logged; any other error aborts the batch.
         try {
          
            inputs.clear();
            Iterator regAuthIter = regAuth.entrySet().iterator();
            while (regAuthIter.hasNext()) {
              Map.Entry e = (Map.Entry)regAuthIter.next();
              inputs.put(e.getKey(), "'" + fixQuote(e.getValue().toString()) +"'");
            }
            sqlstmt = "insert into regauth " + 
                  inputs.keySet().toString().replace('[','(').replace(']',')') + 
                  " values " + inputs.values().toString().replace('[','(').replace(']',')');
        
            Log.get("Debug").println(sqlstmt);
            stmt.execute(sqlstmt);

          } catch (SQLException ex) {
            if (ex.getMessage().indexOf("unique constraint") <= 0) {
              DBUtil.instance( props ).closeConnection();
              String message = "ElementImpl.add(): " + ex.getMessage();
              Log.get("SQLException").println(message);
              throw new ElementException(message);
            } else 
              Log.get("Warning").println("ElementImpl.add(): " + ex.getMessage());
          } 

          // Copies only attributes that name a column of the element table, then sets admid,
          // regauthid, version, identifier and context, overriding any caller values for those
          // columns.
          try {
            inputs.clear();
            columnNames.clear();
            columnNames.putAll((Map)tableMap.get("element"));
            Iterator attrIter = attributeMap.entrySet().iterator();
            while (attrIter.hasNext()) {
              Map.Entry e = (Map.Entry)attrIter.next();
              if (columnNames.containsKey(e.getKey().toString())) {
                inputs.put(e.getKey(), "'" + fixQuote(e.getValue().toString()) +"'");
              }
            }
            
            inputs.put("admid", "'" + admId + "'"); 
            inputs.put("regauthid", "'" + fixQuote(regAuth.get("regauthid").toString()) + "'"); 
            inputs.put("version", "'" + fixQuote(version) + "'"); 
            inputs.put("identifier", "'" + fixQuote(identity.get("identifier").toString()) + "'"); 
            inputs.put("context", "'" + fixQuote(identity.get("context").toString()) + "'"); 
            
            sqlstmt = "insert into element " + 
                  inputs.keySet().toString().replace('[','(').replace(']',')') + 
                  " values " + inputs.values().toString().replace('[','(').replace(']',')');
            Log.get("Debug").println(sqlstmt);
            stmt.execute(sqlstmt);
       
            // The admin record marks the new version as 'received' with the computed admversion
            // and today's date as MM/dd/yyyy in the default time zone.
            inputs.clear();
            inputs.put("admid", "'" + admId + "'");
            inputs.put("admstatus", new String("'received'"));
            inputs.put("admversion", "'" + admVersion + "'");
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("MM/dd/yyyy");
            f.setTimeZone(TimeZone.getDefault());
            inputs.put("admdate", "'" + f.format(new Date()) + "'");
            sqlstmt = "insert into adminRecord " + 
                  inputs.keySet().toString().replace('[','(').replace(']',')') + 
                  " values " + inputs.values().toString().replace('[','(').replace(']',')');
            Log.get("Debug").println(sqlstmt);
            stmt.execute(sqlstmt);
            
          } catch (SQLException ex) {
              // Unlike the regauth and multi-valued inserts, any SQL error here releases the
              // connection and aborts the whole batch.
              DBUtil.instance( props ).closeConnection();
              String message = "ElementImpl.add(): " + ex.getMessage();
              Log.get("SQLException").println(message);
              throw new ElementException(message);
          } 

          // The attribute may hold one map, wrapped here into a one-item list, or a list of maps;
          // each entry becomes a row with this admid, keeping only keys that are columns of that
          // table. An absent attribute is just logged.
          for (int j =0; j < multiValTable.length; j++) {
           try {
              columnNames.clear();
              columnNames.putAll((Map)tableMap.get(multiValTable[j]));
              Object obj = attributeMap.get(multiValTable[j]);
              if (obj instanceof Map) obj = java.util.Collections.singletonList(obj);
              List lobj = (List) obj;
              if (lobj != null) { 
                for (int k =0; k < lobj.size(); k++) {

                  Map m1 = (Map) lobj.get(k);
                  inputs.clear();
                  inputs.put("admid", "'" + admId + "'");
                  Iterator l = m1.entrySet().iterator();
                  while (l.hasNext()) {
                    Map.Entry e = (Map.Entry)l.next();
                    if (columnNames.containsKey(e.getKey().toString()))
                      inputs.put(e.getKey(), "'" + fixQuote(e.getValue().toString())+"'");
                  }
                  sqlstmt = "insert into " + multiValTable[j] + 
                          inputs.keySet().toString().replace('[','(').replace(']',')') + 
                          " values " + inputs.values().toString().replace('[','(').replace(']',')');
                  Log.get("Debug").println(sqlstmt);
                  stmt.execute(sqlstmt);
                }
              } else {
                Log.get("Debug").println("nothing found for " + multiValTable[j]);
              }
              
            } catch (SQLException ex) {
            // Same duplicate rule as the regauth insert: a "unique constraint" message is logged
            // and the next table is tried.
            if (ex.getMessage().indexOf("unique constraint") <= 0) {
              DBUtil.instance( props ).closeConnection();
              String message = "ElementImpl.add(): " + ex.getMessage();
              Log.get("SQLException").println(message);
              throw new ElementException(message);
            } else 
              Log.get("Warning").println("ElementImpl.add(): " + ex.getMessage());
            } 
          }
        }
        // Reached only when every element was processed; any exception thrown earlier skips this
        // commit.
        conn.commit();
        Log.get("Debug").println("ElementImpl.add(): success.");

        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
        DBUtil.instance( props ).closeConnection();
    } catch (ElementException ex) {
        DBUtil.instance( props ).closeConnection();
        Log.get("ElementException").println(ex.message);
        throw new ElementException(ex.message);
    } catch (Exception e) {
        DBUtil.instance( props ).closeConnection();
       
        String message = "ElementImpl.add(): " + e.getMessage();
        Log.get("Error").println(message);
        throw new ElementException(message);
    }

  } // add()

  /**
   * Returns the latest version of every registered element, with authority and multi-valued rows
   * nested by consolidateResult.
   */
  public kvStruct[][] list()  
    throws ElementException {
    try {
        List result = searchDatabaseResult(selectLatestVer);
        return KvStructUtil.toKvStructList(consolidateResult(result));
    } catch (ElementException ex) {
        String message = "ElementImpl.list(): " + ex.message;
        Log.get("Error").println(message);
        throw new ElementException(message);
    } catch (Exception e) {
        String message = "ElementImpl.list(): " + e.getMessage();
        Log.get("Error").println(message);
        throw new ElementException(message);
    }
  }

  public kvStruct[][] textSearch(String queryString)
    throws ElementException {
    // The raw query is printed to standard output in addition to any logging.
    System.out.println("ElementImpl.textSearch(): " + queryString);
    
    try {
      // Every mapped column of every table is compared with like '%query%' and the tests are
      // joined by OR. Example: columns element.name and regauth.regauthname with "EDM" give "AND
      // (element.name like '%EDM%' OR regauth.regauthname like '%EDM%')". Columns are merged by
      // short name, so a short name in several tables keeps the column of the alphabetically last
      // table.
      String sqlstmt = selectLatestVer + " AND (";
      Map columnNames = new TreeMap();
      
      for (Iterator i = tableMap.entrySet().iterator(); i.hasNext();) {
        Map.Entry e = (Map.Entry) i.next();
        columnNames.putAll((Map)e.getValue());
      }
      List l = new ArrayList(columnNames.values());
      for(int i=0; i < l.size(); i++) {
        sqlstmt = sqlstmt + l.get(i) + " like \'%" + fixQuote(queryString) + "%\'";
        if(i < l.size() -1) sqlstmt = sqlstmt + " OR ";
      }
      // Relies on a short name "name" existing in the merged column map.
      sqlstmt = sqlstmt + ") ORDER BY " + columnNames.get("name"); 
      List result = searchDatabaseResult(sqlstmt);
      // An empty result is reported as an ElementException, not an empty array.
      if (result != null && !result.isEmpty()) 
        return KvStructUtil.toKvStructList(consolidateResult(result));
      else {
        String message = "ElementImpl.textSearch(): No element found!";
        Log.get("Error").println(message);
        throw new ElementException(message);
      }
    } catch (ElementException ex) {
      String message = "ElementImpl.textSearch(): " + ex.message;
      Log.get("Error").println(message);
      throw new ElementException(message);
    } catch (Exception e) {
      String message = "ElementImpl.textSearch(): " + e.getMessage();
      Log.get("Error").println(message);
      throw new ElementException(message);
    }

  }

  /**
   * Matches every given attribute by equality, combined with AND; the version attribute decides
   * whether only the latest or all versions are searched.
   */
  public kvStruct[][] keywordSearch(kvStruct[] inAttributes)
    throws ElementException {

    try {
      Map attributes = validateAttrName(KvStructUtil.toMap(inAttributes));
      String version = "";
      String sqlstmt = "";
      Map columnNames = new TreeMap();
      
      for (Iterator i = tableMap.entrySet().iterator(); i.hasNext();) {
        Map.Entry e = (Map.Entry) i.next();
        columnNames.putAll((Map)e.getValue());
      }
     // admversion takes precedence over version when both are present.
     if (attributes.containsKey("admversion"))
         version = attributes.get("admversion").toString().trim();
     else if (attributes.containsKey("version"))
         version = attributes.get("version").toString().trim();
     
     // "*" or "all" removes both version keys, so every version is searched with no version
     // filter; any other non-empty value searches all versions filtered by equality on that value.
     if (version.equals("*") || version.equals("all")) {
        attributes.remove("version");
        attributes.remove("admversion");
     }
        
      Set s = attributes.entrySet();
      if (version.equals("")) {
        sqlstmt = selectLatestVer + " AND ";
        for (Iterator i = s.iterator(); i.hasNext();) { 
          Map.Entry e = (Map.Entry) i.next();
          // Keys are lower-cased and looked up in the merged column map, with the same
          // same-short-name rule as textSearch.
          Object colName = columnNames.get(e.getKey().toString().toLowerCase());
          sqlstmt = sqlstmt + colName + " = \'" + fixQuote(e.getValue().toString()) + "\'"; 
          if (i.hasNext()) sqlstmt = sqlstmt + " AND ";
        }
      } else {
        // An explicit version needs selectAllVer, because the latest-only filter would hide older
        // versions.
        sqlstmt = selectAllVer + " AND ";
        for (Iterator i = s.iterator(); i.hasNext();) { 
          Map.Entry e = (Map.Entry) i.next();
          Object colName = columnNames.get(e.getKey().toString().toLowerCase());
          sqlstmt = sqlstmt + colName + " = \'" + fixQuote(e.getValue().toString()) + "\'"; 
          if (i.hasNext()) sqlstmt = sqlstmt + " AND ";
        }
      }
      List result = searchDatabaseResult(sqlstmt);
      if (result!= null && !result.isEmpty()) {
         return KvStructUtil.toKvStructList(consolidateResult(result));
         } else { 
           String message = "ElementImpl.keywordSearch(): No element found!";
           Log.get("Error").println(message);
           throw new ElementException(message);
      }
    } catch (ElementException ex) {
        String message = "ElementImpl.keywordSearch(): " + ex.message;
        Log.get("Error").println(message);
        throw new ElementException(message);
    } catch (Exception e) {
        String message = "ElementImpl.keywordSearch(): " + e.getMessage();
        Log.get("Error").println(message);
        throw new ElementException(message);
    }

  }
  
  /**
   * Finds the admids of the given identifier, authority and version, then deletes rows with those
   * admids from every table in tableMap. A failed delete on one table is logged as a warning so
   * the remaining tables are still cleared.
   */
  public void remove( String  regAuthId, 
                      String id,  
                      String version)
    throws ElementException {

    try {
        String sqlstmt  = "select e.admid from element e, adminrecord a where " +
                          "e.admid=a.admid AND e.identifier='" + fixQuote(id) + "' " +
                          "AND e.regauthid='" + fixQuote(regAuthId) + "' " +
                          "AND e.version='" + fixQuote(version) + "'";
      
        List admV = searchDatabaseResult(sqlstmt);
        
        List admIds = new ArrayList();
        // The admid is read under its long name because searchDatabaseResult relabels columns.
        // Example: admids 5 and 9 give "in ('5', '9')".
        for (int i = 0; i < admV.size(); i++) admIds.add("'" + ((Map)admV.get(i)).get(attributeNames.getProperty("admid")) + "'");
        String inStr = "in " + admIds.toString().replace('[','(').replace(']',')');
          
        for (Iterator i = tableMap.keySet().iterator(); i.hasNext();) {
          Object key = i.next();
          sqlstmt  = "delete from "+ key + " where admid " + inStr;
          try {
            // executeSQL commits after each delete, so tables cleared before a later failure stay
            // cleared.
            executeSQL(sqlstmt); 
          } catch (ElementException wex) {
            Log.get("Warning:").println(wex.message);
          } catch (Exception we) {
            String message = "ElementImpl.remove(): " + we.getMessage();
            Log.get("Error").println(message);
            throw new ElementException(message);
          }
        } 
        executeSQL("commit");
    } catch (ElementException ex) {
        String message = "ElementImpl.remove(): " + ex.message;
        Log.get("Error").println(message);
        throw new ElementException(message);
    } catch (Exception e) {
        String message = "ElementImpl.remove(): " + e.getMessage();
        Log.get("Error").println(message);
        throw new ElementException(message);
    }

  }

// private methods

  private String fixQuote(String str) {
    // Leading and trailing whitespace is dropped from every value put into SQL; a null argument
    // throws NullPointerException. Example: " it's " becomes "it''s".
    String trimmedStr = str.trim();
    // double every single quote so the value can sit inside an SQL literal
    return trimmedStr.replace("'", "''");
  }


  /**
   * Builds a new map with keys renamed to short names, recursing into nested lists and maps,
   * recognised only by a class name ending in "List" or "Map". A key that is a short name in any
   * case is lower-cased; one equal to a long name (case-sensitive) becomes its short name; others
   * are dropped. Example: {"Name": "x", "foo": 1} gives {"name": "x"}. A map or nested map left
   * empty throws.
   */
  private Map validateAttrName(Map inAttributes) throws ElementException {
    Map m = new TreeMap();

    for (Iterator i = inAttributes.entrySet().iterator(); i.hasNext();) {
      Map.Entry e = (Map.Entry) i.next();
      Object value = e.getValue();
      if (value.getClass().getName().endsWith("List")) {
         List lvalue = new ArrayList();
         for (int k = 0; k < ((List) value).size(); k++) 
            lvalue.add(validateAttrName((Map) ((List)value).get(k)));
         value = lvalue;
      } else if (value.getClass().getName().endsWith("Map")) {
         value = validateAttrName((Map)value);
      } 

      if (shortNames.containsValue(e.getKey().toString().toLowerCase())) {
          m.put(e.getKey().toString().toLowerCase(), value);
      } else if (attributeNames.containsValue(e.getKey().toString())) {
          m.put(shortNames.getProperty(e.getKey().toString()), value);
      }
    }
    if (m.isEmpty()) throw new ElementException("No valid attributes!\n" + inAttributes);
    return m;
  }

  /**
   * A nested regauth map is copied as is; otherwise a map is built from the flat regauthid and
   * optional regauthname. A blank name is dropped and a blank id rejected.
   */
  private Map validateRegAuth(Map inAttributes) throws ElementException {
    Map regAuth = new TreeMap();
    
    if (inAttributes.containsKey("regauth"))
       regAuth.putAll((Map)inAttributes.get("regauth"));
    else if (inAttributes.containsKey("regauthid")) {
       regAuth = new TreeMap();
       regAuth.put("regauthid", inAttributes.get("regauthid"));
       if (inAttributes.containsKey("regauthname"))
           regAuth.put("regauthname", inAttributes.get("regauthname"));
    } else throw new ElementException("Registration authority or its id not found!!");
    if (regAuth.containsKey("regauthname") && regAuth.get("regauthname").toString().equals("")) 
       regAuth.remove("regauthname");
    if (regAuth.containsKey("regauthid") && regAuth.get("regauthid").toString().equals("")) 
       throw new ElementException("Registration authority id is blank!");
    return regAuth;

  }

  /**
   * Name is required and non-blank; context defaults to the authority id and identifier to
   * "context:name". Example: name "temp", no context, authority "EDM" give context "EDM" and
   * identifier "EDM:temp".
   */
  private Map validateIdentity(Map inAttributes, String regAuthId) throws ElementException {
    Object name = null;
    Object context = null;
    Object identifier = null;

    if (inAttributes.containsKey("name")) {
      name = inAttributes.get("name");
      if (name.toString().equals("")) throw new ElementException("'Name' is blank!");
    } else throw new ElementException("'Name' is not found!");

    if (inAttributes.containsKey("context")) 
      context = inAttributes.get("context");
    if (context == null || context.toString().equals("")) context = regAuthId;

    if (inAttributes.containsKey("identifier"))
      identifier = inAttributes.get("identifier");
    if (identifier == null || identifier.toString().equals(""))
      identifier = context + ":" + name;

    Map identity = new TreeMap();
    identity.put("name", name);
    identity.put("context", context);
    identity.put("identifier", identifier);
    return identity;
  }

  /**
   * Scans every element for a schemaId, whether in a userattribute list, a single userattribute
   * map or flat attributename/attributevalue keys; the last one found wins. Any exception, such as
   * an element without valid attributes, ends the scan and keeps what was found so far, "" meaning
   * a new id is needed.
   */
  private String verifySchemaId(List elementList) {
    String schemaId = "";
    try {
      for (int i = 0; i <  elementList.size(); i++) {
          Map element = validateAttrName((Map)  elementList.get(i));
          if (element.containsKey("userattribute")) {
             Object userAttrObj = element.get("userattribute");
             if (userAttrObj.getClass().getName().endsWith("List")) {
                List userAttrList = (List) userAttrObj;
                for (int k = 0; k < userAttrList.size(); k++) {
                    Map m = (Map) userAttrList.get(k);
                    if (m.get("attributename").equals("schemaId")) 
                      schemaId = m.get("attributevalue").toString();
                }
             } else {
               Map m = (Map) userAttrObj;
               if (m.get("attributename").equals("schemaId")) 
                  schemaId = m.get("attributevalue").toString();
             }
          } else if (element.containsKey("attributename")) {
             String name = element.get("attributename").toString();
             if (name.equals("schemaId") && 
                 element.containsKey("attributevalue"))
                    schemaId = element.get("attributevalue").toString();
          }
      }
    } catch (Exception e) { };
    Log.get("Debug").println("verifySchemaId:schemaId=" + schemaId);
    return schemaId;
  }


  /**
   * Runs a query and turns each row into a TreeMap keyed by long attribute names, with nulls
   * stored as "". When joined tables share a column label, the first occurrence wins, so with
   * select * the element table's columns take precedence over same-named ones from the joined
   * tables.
   */
  private List searchDatabaseResult(String sqlstmt)  
     throws ElementException {
    List l = new ArrayList();
    
    try {
       if (this.log) Log.get("Debug").println(sqlstmt);

        this.conn = DBUtil.instance( props ).getConnection();
        Statement stmt = conn.createStatement();
        ResultSet rs    = stmt.executeQuery(sqlstmt);
        
        ResultSetMetaData metadata = rs.getMetaData();
        int count = metadata.getColumnCount();
        
        while (rs.next()) {
          Map m = new TreeMap();
          for (int i = 0; i < count; i++) {
            // Labels are lower-cased to match the lower-cased keys of attributeNames.
            String key = attributeNames.getProperty(metadata.getColumnLabel(i+1).toLowerCase());
            if(!m.containsKey(key)) {
              String value = rs.getString(i+1);
              if (value == null) value ="";
              m.put(key, value);
            }
          }
          if (!m.isEmpty()) l.add(m);
        }
        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
        DBUtil.instance( props ).closeConnection();
    } catch (Exception e) {
        DBUtil.instance( props ).closeConnection();
        String message = "searchDatabaseResult(): " + e.getMessage();
        Log.get("Error").println(message);
        throw new ElementException(message);
    }
    if (l.isEmpty()) { 
      if (this.log ) Log.get("Debug").println("No element found!"); 
    } else {
      if (this.log ) Log.get("Debug").println(l.size() + " entries found."); 
    }
    return l;
  }

  /**
   * Each statement runs on its own fetched connection and is committed at once.
   */
  private void executeSQL(String sqlstmt)  
     throws ElementException {
    
    try {
       Log.get("Debug").println(sqlstmt);

        this.conn = DBUtil.instance( props ).getConnection();
        Statement stmt = conn.createStatement();
        stmt.execute(sqlstmt);
        conn.commit();
       
        if (stmt != null) stmt.close();
        DBUtil.instance( props ).closeConnection();
    } catch (Exception e) {
        DBUtil.instance( props ).closeConnection();
        String message = "executeSQL(): " + e.getMessage();
        Log.get("Error").println(message);
        throw new ElementException(message);
    }
  }
  
  /**
   * The joins in the select statements repeat an element once per combination of its multi-valued
   * rows, so only the first row per admid is kept, with regauthid and regauthname moved into a
   * nested map. Each multi-valued table is then queried again by admid, its flattened columns are
   * removed from the element maps and its rows are attached as a list. Index j of admV and of l
   * refer to the same element.
   */
  private List consolidateResult(List rawResult)
    throws ElementException {
    List l = new ArrayList();
    Vector admV = new Vector();


    try {

      // consolidate list for element
      for (int i = 0; i < rawResult.size(); i++) {
         Map m1 = (Map) rawResult.get(i);
         Map m  = new TreeMap(m1);
         // The admid is looked up under its long name, as searchDatabaseResult stored it.
         Object admid = m.get(attributeNames.getProperty("admid"));
         // keep track of consolidate admid-value
         if (admV.isEmpty() || !admV.contains(admid)) {
           Map regAuth =  new TreeMap();
           regAuth.put(attributeNames.getProperty("regauthid" ), m.remove(attributeNames.getProperty("regauthid")));
           regAuth.put(attributeNames.getProperty("regauthname" ), m.remove(attributeNames.getProperty("regauthname")));
           m.put(attributeNames.getProperty("regauth"), regAuth);
           admV.addElement(admid);
           l.add(m);
         }
      }
      // consolidate lists for multi-values tables
      List admIds = new ArrayList();
      // Example: admids 5 and 9 give "in ('5', '9')"; the loop condition skips the queries when no
      // element was found.
      for (int i = 0; i < admV.size(); i++) admIds.add("'" + admV.get(i) + "'");
      for (int i = 0; !admIds.isEmpty() && i < multiValTable.length; i++) {
        
        String sqlstmt  = "select * from " + multiValTable[i] + 
                          " where admid " + 
                          "in " + admIds.toString().replace('[','(').replace(']',')');
        List result = searchDatabaseResult(sqlstmt);
        if (!result.isEmpty()) {
         // The keys of the first row name this table's columns, which the join had copied flat
         // into each element map.
         Set keys = ((Map)result.get(0)).keySet();
         for(Iterator j = keys.iterator(); j.hasNext();) {
            Object key = j.next();
            for (int jj = 0; jj < admV.size(); jj++) {
                ((Map)l.get(jj)).remove(key); 
            }
         }
          
         for (int j = 0; j < admV.size(); j++) {
           List subResult = new ArrayList();
           for (int k = 0; k < result.size(); k++) {
              Object id = ((Map)result.get(k)).get(attributeNames.getProperty("admid"));
              // Both sides are compared as strings, since searchDatabaseResult stores every value
              // with getString.
              if (id.toString().equals(admV.get(j))) {
                Map m = new TreeMap((Map)result.get(k));
                m.remove(attributeNames.getProperty("admid")); 
                subResult.add(m);
           
              }
           }
           // Stored under the table's long name; an element with no rows in this table gets no
           // entry.
           if (!subResult.isEmpty()) 
            ((Map)l.get(j)).put(attributeNames.getProperty(multiValTable[i]), subResult);
         }
        }
      }
    } catch (Exception e) {
        String message = "cosolidateResultList(): " + e.getMessage();
        Log.get("Error").println(message);
        throw new ElementException(message);
    }
    if (l.isEmpty()) { 
        Log.get("Debug").println("No element consolidated!"); 
    } else {
        Log.get("Debug").println(l.size() + " entries consolidated."); 
    }
    return l;
  }
 
  /* standalone execution */
  public static void main( String[] argv )
  {
    // Standalone demo using system properties: lists all elements, runs a text search and a
    // keyword search, then passes the keyword results to add; any failure exits with status 1.
    try {

      // log configuration
      Main.getStandardConsoleConfiguration();
      
      // props values
      Properties props = System.getProperties();

      System.out.println("-------------- props ----------------------------");
      LogUtil.instance(props).setLogger("ElementImpl");    
      
      ElementImpl elementImpl = new ElementImpl(props);

      System.out.println("-------------- list ----------------------------");
      System.out.println(KvStructUtil.toList(elementImpl.list()));

      System.out.println("-------------- text search 'EDM' ---------------");
      System.out.println(KvStructUtil.toList(elementImpl.textSearch("EDM")));

      System.out.println("----------- keyword search 'EDM' ---------------");
      kvStruct[] kv = new kvStruct[2];
      // Keys are matched case-insensitively against short names by validateAttrName, so
      // "regauthId" becomes "regauthid".
      kv[0] = new kvStruct("regauthId", (new String("EDM")).getBytes());
      kv[1] = new kvStruct("attributeValue", (new String("adminRecord")).getBytes());
      kvStruct[][] kvList = elementImpl.keywordSearch(kv);
      System.out.println(KvStructUtil.toList(kvList));
      
      System.out.println("----------- Add ---------------");
      elementImpl.add(kvList);
    } catch (Exception e) {
       Log.get("Error").println(e.getMessage());
       System.exit(1);
    }
    
  }
}
