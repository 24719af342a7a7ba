/*
 * Builds a relational registry schema from an XML description of data elements, then fills it with
 * one set of rows per element. The constructor connects through DBUtil and parses
 * elementAttribute.xml into a list of element maps with extract. It then derives sequence names
 * and table names from each element's user attributes. drop, create and load all use the one
 * shared Statement, issue their SQL in turn and send "commit" at the end; main calls them in that
 * order. A failing single statement is printed as a warning and the loop moves on, but an error
 * while connecting or parsing ends the process with status 1.
 */
package jpl.eda.metadata.registry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

import jpl.eda.console.Main;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RegistryDatabase {

   /**
    * Sets nothing up: the connection and statement stay null and the element, sequence and table
    * lists stay empty.
    */
   public RegistryDatabase () {
   }

   /**
    * The order matters: getSequenceList and getTableList read elementList, so extract has to run
    * before them. Any exception here prints a warning and exits with status 1.
    */
   public RegistryDatabase (Properties props) {
      System.out.println("Initializing...");
      Main.getStandardConsoleConfiguration();
      try {
         this.connection = DBUtil.instance(props).getConnection();
         this.statement = connection.createStatement();
         System.out.println("database connected.");
         // The path is relative to the working directory; extract falls back to a resource of the
         // same name next to this class.
         this.elementList = extract("./elementAttribute.xml");
         getSequenceList();
         getTableList();
      } catch (Exception e) {
         System.err.println("WARNING:"+e.toString());
         System.exit(1);
	   }
   }

   /**
    * Each DROP is shown and runs only after the user confirms it. Sequences go before tables, and
    * each statement has its own try so one failure does not stop the rest.
    */
   public void drop() {
      for (int i=0; i<sequenceList.size(); i++) {
         try{
            System.out.println("--------------- dropping ------------------");
            sqlstmt = "DROP SEQUENCE "+sequenceList.get(i);
            // Only "y" or "yes" (any case) runs the statement; any other answer skips it without a
            // message.
            if (confirm(sqlstmt)) {
               statement.execute(sqlstmt);
               System.out.println(sqlstmt+" DONE.");
            }
         } catch (Exception e) {
            System.err.println("WARNING:"+e.toString());
         }
      }
      for (int i=0; i<tableList.size(); i++) {
         try{
            System.out.println("--------------- dropping ------------------");
            sqlstmt = "DROP TABLE "+tableList.get(i);
            if (confirm(sqlstmt)) {
               statement.execute(sqlstmt);
               System.out.println(sqlstmt+" DONE.");
            }
         } catch (Exception e) {
            System.err.println("WARNING:"+e.toString());
         }
      }
      try{
         // The commit is sent as plain SQL text through the same Statement.
         statement.execute("commit");
      } catch (Exception e) {
         System.err.println("WARNING:"+e.toString());
      }
   }

   /**
    * For each table name, builds one CREATE TABLE from every element whose tableName attribute
    * matches it. It then adds a primary-key constraint from the elements whose primaryKey
    * attribute matches. All sequences are created first.
    */
   public void create() {
      for (int i=0; i<sequenceList.size(); i++) {
         String sequenceName = sequenceList.get(i).toString();
         System.out.println("--------------- creating "+sequenceName);
         // Every sequence starts at 1.
         sqlstmt = "CREATE SEQUENCE "+sequenceName+" start with 1";
         System.out.println(sqlstmt);
         try{
            statement.execute(sqlstmt);
         } catch (Exception e) {
            System.err.println("WARNING:"+e.toString());
         }
      }
      for (int i=0; i<tableList.size(); i++) {
         // Primary-key columns are collected per table and start empty for each one.
         Vector primaryKeys = new Vector();
         String colName, dataType, maxSize, obligation, primaryKeyList; 
         String tableName = tableList.get(i).toString();
         Object elementObj;
         Map userAttr;
         System.out.println("--------------- creating "+tableName);
         sqlstmt = "CREATE TABLE "+tableName+" (";
         for (int j=0; j<elementList.size(); j++) {
            elementObj = elementList.get(j);
            // getUserAttrMap turns the element's userAttribute entries into a name-to-value map,
            // with repeated names holding a List.
            userAttr = (Map)getUserAttrMap((Map)elementObj);
            String tableNameList = "";
            if (userAttr.containsKey("tableName")) {
               tableNameList = userAttr.get("tableName").toString();
            }
            // Matching is a substring test on the value's text, so a List value such as [item,
            // itemDetail] gives "[item, itemDetail]" and matches both "item" and "itemDetail".
            if (tableNameList.indexOf(tableName)>=0) {
               colName = userAttr.get("shortName").toString();
               // With no obligation the column is NULL. Any obligation other than "mandatory" also
               // gives NULL.
               obligation = "NULL";
               if (userAttr.containsKey("obligation")) {
                  obligation = userAttr.get("obligation").toString();
                  if (obligation.equalsIgnoreCase("mandatory")) {
                     obligation = "NOT NULL";
                  } else {
                     obligation = "NULL";
                  }
               }
               if (userAttr.containsKey("primaryKey")) {
                  primaryKeyList = userAttr.get("primaryKey").toString();
                  // The same substring test decides whether this column joins the table's primary
                  // key.
                  if (primaryKeyList.indexOf(tableName)>=0) {
                     primaryKeys.addElement(colName);
                  }
               }
               // Size and type come from the element map itself, not the user attributes. For
               // example, "Character String" with maxSize 30 becomes VARCHAR(30), and any other
               // type passes through unchanged with its size appended.
               maxSize = ((Map)elementObj).get("maxSize").toString();
               dataType = ((Map)elementObj).get("dataType").toString();
               if (dataType.equalsIgnoreCase("Character String")) {
                  dataType = "VARCHAR";
               }
               // The printed obligation is the element's own field, which may differ from the
               // user-attribute value used in the column.
               System.out.println(colName+" "+((Map)elementObj).get("dataType")+" "+((Map)elementObj).get("maxSize")+" "+((Map)elementObj).get("obligation"));
               // A comma goes before every column except the first; the first is found because the
               // statement still ends with "(".
               if (!sqlstmt.endsWith("(")) {
                  sqlstmt = sqlstmt+", ";
               }
               // Example: columns id and name give "CREATE TABLE item (id VARCHAR(10) NOT NULL,
               // name VARCHAR(30) NULL".
               sqlstmt = sqlstmt+colName+" "+dataType+"("+maxSize+") "+obligation;
            }
         }
         sqlstmt = sqlstmt+")";
         System.out.println(sqlstmt);
         try{
            statement.execute(sqlstmt);
         } catch (Exception e) {
            System.err.println("WARNING:"+e.toString());
         }
         // The constraint is named tableName_pk and lists the columns in elementList order. For
         // example, keys id and version give "ALTER TABLE item ADD CONSTRAINT item_pk PRIMARY KEY
         // (id, version)".
         if (primaryKeys.size() > 0) {
            sqlstmt = "ALTER TABLE "+tableName+" ADD CONSTRAINT "+tableName+"_pk PRIMARY KEY ("+primaryKeys.firstElement().toString();
            for (int j=1; j<primaryKeys.size(); j++) {
               sqlstmt = sqlstmt+", "+primaryKeys.get(j).toString();
            }
            sqlstmt = sqlstmt+")";
            System.out.println(sqlstmt);
            try{
               statement.execute(sqlstmt);
            } catch (Exception e) {
               System.err.println("WARNING:"+e.toString());
            }
         }
      }
      try{
         statement.execute("commit");
      } catch (Exception e) {
         System.err.println(e.toString());
      }
   }

   /**
    * For each element, takes one number from id_sequence and uses it as admid for every row of
    * that element. Those rows are an adminRecord, an optional regAuth, any relatedRef rows, the
    * element row, a schemaId attribute and one userAttribute row per attribute. It works on a copy
    * of elementList.
    */
   public void load() {
      List elementsCopy = new ArrayList(elementList);
      Object name, identifier, context, version;
      Object regAuthId = "-9999";
      Object id;
      Map element, regAuth, relatedRef, userAttr;
      Object relatedRefObj, userAttrObj;
      // The date is computed once, so every adminRecord in one call gets the same MM/dd/yyyy text
      // in the default time zone.
      SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy"); 
      formatter.setTimeZone(TimeZone.getDefault()); 
      String today = formatter.format(new Date());
      ListIterator it = elementsCopy.listIterator();
      ListIterator it2;
      while (it.hasNext()){
         // If the nextval query fails or returns no row, id stays "-9999" and the inserts for this
         // element still run with that id.
         id  = "-9999";
         sqlstmt = "select nextval('id_sequence')";
         try {
            resultSet = statement.executeQuery(sqlstmt);
            if(resultSet.next()){
               id = resultSet.getString(1);
            }
         } catch (Exception e) {
            System.err.println(e.toString());
         }
         element = (Map)it.next();
         executeInsert("insert into adminRecord (admid, admstatus, admdate, admversion, admnote) values (?, 'Initial', ?, '0', 'Database Initialization')",
               new Object[] {id, today});

         regAuth = (Map)element.get("regAuth");
         // With no regAuth, regAuthId is null, and executeInsert binds it as the text "null" in
         // the element row.
         regAuthId = (regAuth != null) ? regAuth.get("regAuthId") : null;
         if (regAuth != null) {
            executeInsert("insert into regAuth (regAuthId, regAuthName) values (?, ?)",
                  new Object[] {regAuthId, regAuth.get("regAuthName")});
         }

         relatedRefObj = element.get("relatedRef");
         if (relatedRefObj!=null) {
            // extract stores a repeated child as an ArrayList and a single one as a Map, so the
            // class name decides which form to walk.
            if (relatedRefObj.getClass().getName().endsWith("List")) {
               it2 = ((List)relatedRefObj).listIterator();
               while (it2.hasNext()) {
                  relatedRef = (Map)it2.next();
                  executeInsert("insert into relatedRef (admid, relatedDataRef, relationshipType) values (?, ?, ?)",
                        new Object[] {id, relatedRef.get("relatedDataRef"), relatedRef.get("relationshipType")});
               }
            } else {
               relatedRef = (Map)relatedRefObj;
               executeInsert("insert into relatedRef (admid, relatedDataRef, relationshipType) values (?, ?, ?)",
                     new Object[] {id, relatedRef.get("relatedDataRef"), relatedRef.get("relationshipType")});
            }
         }
         name = (Object)element.get("name");
         context =(Object)element.get("context");
         identifier = (Object)element.get("identifier");
         version = (Object)element.get("version");
         if (version == null) {
            version = "1";
         }
         // build a default identifier from the context (or registration authority) and the name
         if (identifier == null) {
            // With neither identifier nor context given, the registration authority id stands in.
            // For example, regAuthId 5 and name TARGET give "5:TARGET", and with no regAuth either
            // the result is "null:TARGET".
            if (context == null) {
               context = regAuthId;
            }
            identifier = context+":"+name;
         } 

         // The context column gets the element's own context, not the fallback used to build the
         // identifier.
         executeInsert("insert into element (admid, name, identifier, version, definition, regauthid, context, dataType, maxSize, minSize) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
               new Object[] {id, name, identifier, version, element.get("definition"), regAuthId, element.get("context"), element.get("dataType"), element.get("maxSize"), element.get("minSize")});

         // Every element gets a schemaId attribute with value '0' before its own attributes are
         // inserted.
         executeInsert("insert into userAttribute (admid, attributeName, attributeValue) values (?, 'schemaId', '0')",
               new Object[] {id});

         userAttrObj = element.get("userAttribute");
         if (userAttrObj != null) {
            if (userAttrObj.getClass().getName().endsWith("List")) {
               it2 = ((List)userAttrObj).listIterator();
               while (it2.hasNext()) {
                  userAttr = (Map)it2.next();
                  executeInsert("insert into userAttribute (admid, attributeName, attributeValue) values (?, ?, ?)",
                        new Object[] {id, userAttr.get("attributeName"), userAttr.get("attributeValue")});
               }
            } else {
               userAttr = (Map)userAttrObj;
               executeInsert("insert into userAttribute (admid, attributeName, attributeValue) values (?, ?, ?)",
                     new Object[] {id, userAttr.get("attributeName"), userAttr.get("attributeValue")});
            }
         }
      }
      try{
         statement.execute("commit");
      } catch (Exception e) {
         System.err.println(e.toString());
      }
   }

   /**
    * Binds each value as a string through String.valueOf, so numbers go in as their text and null
    * as "null", with parameters numbered from 1. Errors are printed rather than thrown, the
    * statement is closed in finally and nothing is committed here.
    */
   private void executeInsert(String sql, Object[] values) {
      sqlstmt = sql;
      System.out.println(sqlstmt);
      PreparedStatement insert = null;
      try {
         insert = connection.prepareStatement(sqlstmt);
         for (int i=0; i<values.length; i++) {
            insert.setString(i+1, String.valueOf(values[i]));
         }
         insert.executeUpdate();
      } catch (Exception e) {
         System.err.println(e.toString());
      } finally {
         if (insert != null) {
            try {
               insert.close();
            } catch (Exception e) {
            }
         }
      }
   }

   // Parses the schema file into a list of element maps, one per <element> node;
   // repeated child fields are collected into lists.
   public List extract(String schemaFilename) {
      List elementList = new ArrayList();
      try {
         DOMParser parser = new DOMParser();
         // External general and parameter entities are not loaded while parsing.
         parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
         parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         String uri = schemaFilename;
         // A file missing from the working directory is read from the copy shipped beside this class.
         if (!new java.io.File(uri).exists() && RegistryDatabase.class.getResource(new java.io.File(uri).getName()) != null)
            uri = RegistryDatabase.class.getResource(new java.io.File(uri).getName()).toString();
         System.out.println(uri);
         parser.parse(uri);
         Document doc = parser.getDocument();
         Node node = doc.getDocumentElement();
         String name = node.getNodeName();
         int i, j, k;
         Map elementMap;
         Node childNode, elementChildNode, fieldNode, dcChildNode;
         NodeList dcIdentifierChildren;
         short childType, elementNodeType, fieldType, dcNodeType;
         NodeList children, elementChildren, fieldChildren, fieldValueChildren, dcChildren;
         Node current, valueNode;
         NamedNodeMap attributes;
         String thisNodeName, dcNodeName;
         String value = null;
         Map fieldMap;
         Object fieldValue, currVal;
         List valueList;

         // Only direct children of the root are read. A "metadata" child supplies dcIdentifier
         // from its first DC.Identifier, and each "element" child becomes one TreeMap of its
         // fields.
         children = node.getChildNodes();
         if (children != null) {
            for (i = 0; i < children.getLength(); i++) {
               childNode = children.item(i);
               name = childNode.getNodeName();
               childType = childNode.getNodeType();
               if ((childType == Node.ELEMENT_NODE) && name.equalsIgnoreCase("metadata")) {
                  dcChildren = childNode.getChildNodes();
                  if (dcChildren != null) {
                     for (j = 0; j < dcChildren.getLength(); j++) {
                        dcChildNode = dcChildren.item(j);
                        dcNodeName = dcChildNode.getNodeName();
                        dcNodeType = dcChildNode.getNodeType();
                        if ((dcNodeType == Node.ELEMENT_NODE) && dcNodeName.equalsIgnoreCase("DC.Identifier")) {
                           dcIdentifierChildren = dcChildNode.getChildNodes();
                           if (dcIdentifierChildren != null) {
                              if (dcIdentifierChildren.getLength()>0) {
                                 // Takes the trimmed value of the first child node; the break
                                 // stops at the first DC.Identifier.
                                 this.dcIdentifier = dcIdentifierChildren.item(0).getNodeValue().trim();
                              }
                           }
                           break;
                        }
                     }
                  }
               } else {
                  elementNodeType = childNode.getNodeType();
                  if ((elementNodeType == Node.ELEMENT_NODE) && name.equalsIgnoreCase("element")) {
                     elementChildNode = childNode;
                     elementChildren = elementChildNode.getChildNodes();
                     if (elementChildren != null) {
                        elementMap = new TreeMap();
                        for (j = 0; j < elementChildren.getLength(); j++) {
                           fieldNode = elementChildren.item(j);
                           fieldType = fieldNode.getNodeType();
                           // Within a field, each nested element becomes a map entry of its name
                           // and trimmed first text, each attribute is added too, and text nodes
                           // set the value.
                           if (fieldType == Node.ELEMENT_NODE) {
                              fieldChildren = fieldNode.getChildNodes();
                              thisNodeName = "";
                              // "N/A" marks a field without text; text that is blank after
                              // trimming becomes "N/A" as well.
                              value = "N/A";
                              fieldMap = new TreeMap();
                              fieldValue = new Object();
                              if (fieldChildren != null) {
                                 for (k = 0; k < fieldChildren.getLength(); k++) {
                                    current = fieldChildren.item(k);
                                    valueNode = current;
                                    int valueType = valueNode.getNodeType();
                                    if (valueType == Node.ELEMENT_NODE) {
                                       fieldValueChildren = valueNode.getChildNodes();
                                       thisNodeName = valueNode.getNodeName();
                                       if (fieldValueChildren != null) {
                                          current = fieldValueChildren.item(0);
                                          if (fieldValueChildren.getLength()>0) {
                                             fieldMap.put(thisNodeName, current.getNodeValue().trim());
                                          }
                                       }
                                    } else {
                                       if (fieldChildren.getLength()>0) {
                                          // Each text child overwrites value. So
                                          // <regAuth><regAuthId>1</regAuthId></regAuth> written
                                          // over several lines ends with a whitespace text node,
                                          // and value becomes "N/A".
                                          value = current.getNodeValue().trim();
                                          if (value.equals("")) {
                                             value = "N/A";
                                          }
                                       }
                                    }
                                 }
                                 attributes = fieldNode.getAttributes();
                                 for (k=0; k<attributes.getLength(); k++) {
                                    current = attributes.item(k);
                                    if (current != null) {
                                       fieldMap.put(current.getNodeName(), current.getNodeValue());
                                    }
                                 }
                                 // A field with nested elements or attributes becomes a map, with
                                 // its text under "value" when it has any. For example,
                                 // <name>TARGET</name> becomes the string "TARGET", while a
                                 // userAttribute with attributeName and attributeValue children
                                 // becomes {attributeName=..., attributeValue=...}.
                                 if (fieldMap.size() > 0) {
                                    if (!value.equals("N/A")) {
                                       fieldMap.put("value", value);
                                    }
                                    fieldValue = (Object)fieldMap;
                                 } else {
                                    fieldValue = (Object)value;
                                 }
                              }
                              thisNodeName = fieldNode.getNodeName();
                              // The first occurrence of a field name is stored as it is; the
                              // second turns the entry into an ArrayList of both, and later ones
                              // are appended to it.
                              if (elementMap.containsKey(thisNodeName)) {
                                 currVal = elementMap.get(thisNodeName);
                                 if (currVal.getClass().getName().endsWith("List")) {
                                    ((List)currVal).add(fieldValue);
                                 } else {
                                    valueList = new ArrayList();
                                    valueList.add(currVal);
                                    valueList.add(fieldValue);
                                    elementMap.put(thisNodeName, valueList);
                                 }
                              } else {
                                 elementMap.put(thisNodeName, fieldValue);
                              }
                           }
                        }
                        elementList.add(elementMap);
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         // Any parse or read error ends the process, so the constructor and main never see a
         // partial list.
         System.err.println("WARNING:"+e.toString());
         System.exit(1);
      }
      return elementList;
   }

   /**
    * The reader over System.in is created once and reused, so input buffered by one prompt is not
    * lost at the next. A read error counts as no.
    */
   public boolean confirm(String message) {
      System.out.println(message);
      System.out.println("OK to proceed? [y/n]");
      if (console == null) {
         console = new BufferedReader(new InputStreamReader(System.in));
      }
      String answer = null;
      try {
         answer = console.readLine();
         if (answer.equalsIgnoreCase("yes") || answer.equalsIgnoreCase("y")) {
            return true;
         } else {
            return false;
         }
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * userAttribute is a single Map or a List of Maps, as extract builds it. Entries are keyed by
    * attributeName, and repeated names collect their values: entries tableName=item and
    * tableName=itemDetail give {tableName=[item, itemDetail]}.
    */
   public Object getUserAttrMap(Map element) {
      Map userAttrMap = new TreeMap();
      Object userAttrObj = element.get("userAttribute");
      if (!userAttrObj.getClass().getName().endsWith("Map")) {
         List attributeList = (List)userAttrObj;
         ListIterator it = attributeList.listIterator();
         Map attributeEntry;
         Object valObj, currVal;
         List mergedList;
         while (it.hasNext()) {
            attributeEntry = (Map)it.next();
            if (userAttrMap.containsKey(attributeEntry.get("attributeName"))) {
               currVal = userAttrMap.get(attributeEntry.get("attributeName"));
               valObj = attributeEntry.get("attributeValue");
               if (currVal.getClass().getName().endsWith("List")) {
                  ((List)currVal).add(valObj);
               } else {
                  mergedList = new ArrayList();
                  mergedList.add(currVal);
                  mergedList.add(valObj);
                  userAttrMap.put(attributeEntry.get("attributeName"), mergedList);
               }
            } else {
               userAttrMap.put(attributeEntry.get("attributeName"), attributeEntry.get("attributeValue"));
            }
         }
      } else {
         Map singleAttr = (Map)userAttrObj;
         userAttrMap.put(singleAttr.get("attributeName"), singleAttr.get("attributeValue"));
      }
      return userAttrMap;
   }

   /**
    * Elements whose dataType equals "Sequence" exactly (case-sensitive) add their shortName
    * attribute. The list is appended to without removing duplicates.
    */
   public void getSequenceList() {
      for (int i=0; i<elementList.size(); i++) {
         Map element = (Map)elementList.get(i);
         if (element.get("dataType").equals("Sequence")) {
            sequenceList.add(((Map)getUserAttrMap(element)).get("shortName"));
         }
      }
      System.out.println(sequenceList);
   }
      
   /**
    * Collects distinct table names in the order first seen; a List-valued tableName adds each of
    * its entries.
    */
   public void getTableList() {
      Object userAttr, tableAttr;
      List tableValues;
      for (int i=0; i<elementList.size(); i++) {
         userAttr = getUserAttrMap((Map)elementList.get(i));
         tableAttr = ((Map)userAttr).get("tableName");
         if (tableAttr != null) {
            if (tableAttr.getClass().getName().endsWith("List")) {
               tableValues = (List)tableAttr;
               for (int j=0; j<tableValues.size(); j++) {
                  if (!tableList.contains(tableValues.get(j))) {
                     tableList.add(tableValues.get(j));
                  }
               }
            } else {
               if (!tableList.contains(tableAttr)) {
                  tableList.add(tableAttr);
               }
            }
         }
      }
      System.out.println(tableList);
   }

   private Connection connection = null;
   private Statement statement = null;
   private ResultSet resultSet = null;
   private BufferedReader console = null;
   /**
    * Rebuilt by every statement step, so after a failure it holds the SQL that was last attempted.
    */
   private String sqlstmt = null;
   /**
    * Replaced by the constructor and by main before the second load.
    */
   private List elementList = new ArrayList();
   private List sequenceList = new ArrayList();
   private List tableList = new ArrayList();
   /**
    * Filled by extract from the first DC.Identifier in the metadata block.
    */
   private String dcIdentifier="";
   
   /**
    * Runs the whole rebuild from system properties: drop with prompts, then create, then load from
    * elementAttribute.xml. It then swaps in the elements of defaultElement.xml and loads again;
    * sequences and tables are not derived again, so the second file only adds rows.
    */
   public static void main(String[] args) {
      RegistryDatabase registryDatabase = new RegistryDatabase(System.getProperties());        
      registryDatabase.drop();
      registryDatabase.create();
      registryDatabase.load();
      registryDatabase.elementList = registryDatabase.extract("./defaultElement.xml");
      registryDatabase.load();
   }
   

}
