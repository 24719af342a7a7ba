/*
 * Holds the state of a metadata schema registry form and runs its operations through a
 * SchemaClient created for a server name. A caller connects once, sets the operation and its
 * inputs through the setters, then calls process, which dispatches on the operation name and
 * leaves results in resultList. Results are read by calling hasNextSchema, which copies each
 * result into schemaMap and the Dublin Core fields, and then hasNextAttribute, which walks that
 * map into attributeKey and attributeValue. An upload parses the metadata header of an XML file
 * into schemaMap, and a later add merges the edited form fields back into that same map and sends
 * it with the file path.
 */
package jpl.eda.metadata.registry.schema;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

import jpl.eda.console.Main;
import jpl.eda.io.Log;
import jpl.eda.metadata.registry.LogUtil;
import jpl.eda.util.XML;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SchemaBean {

  /**
   * Created once by connect and used by process and getRegistryFile, so connect must succeed
   * before either is called.
   */
  private SchemaClient schemaClient = null;
  private String operation = "";
  private String returnType = "";
  private String message = "";
  private String textString = "";
  /**
   * Holds one map per schema; hasNextSchema, getResultDocument and main all read it.
   */
  private List resultList = new ArrayList();
  private Iterator resultIterator = null;
  /**
   * A TreeMap, so attributes come out in sorted key order; its values are strings, or lists of
   * strings when a header repeats an element.
   */
  private Map schemaMap = new TreeMap();
  private Iterator schemaIterator = null;
  private List elementList = new ArrayList();
  private File schemaFile = null;
  private Map attributeMap = new TreeMap();
  private String attributeKey = "";
  private String attributeValue = "";
  private String dcIdentifier = "";
  private String dcTitle = "";
  private String dcFormat = "";
  private String dcDescription = "";
  private String dcCreator = "";
  private String dcSubject = "";
  private String dcPublisher = "";
  private String dcContributor = "";
  private String dcDate = "";
  private String dcType = "";
  private String dcSource = "";
  private String dcLanguage = "";
  private String dcRelation = "";
  private String dcCoverage = "";
  private String dcRights = "";
  private String tmpDir = "";
  private String schemaFilename = "";

  public SchemaBean() {

    Main.getStandardConsoleConfiguration();

    Properties props = System.getProperties();

    LogUtil.instance(props).setLogger("SchemaBean");
    
    // Stays null when the system property is not set; it is passed to the client as the download
    // directory by getRegistryFile.
    tmpDir = props.getProperty("jpl.eda.metadata.registry.tmpDir");


  }


  public boolean connect(String serverName) {
    // A second call returns true at once and ignores the new server name.
    if (schemaClient != null)
      return true;
    
    try {
      schemaClient = new SchemaClient(serverName);
      if (schemaClient != null) {
        return true;
      }
      else {
        setMessage("Cannot create schema object on server "+serverName);
        return false;
      }
    }
    catch (Exception e) {
      // Any failure while building the client is reported only through getMessage.
      setMessage(e.getMessage());
      return false;
    }
  }


  public boolean process() {

    try {

      Log.get("Debug").println("Operation="+operation);      

      // Operation names are matched without regard to case, so "Browse" and "browse" take the same
      // branch.
      if (operation.equalsIgnoreCase("browse")) {

        resultList = schemaClient.list();
        resultIterator = resultList.iterator();
          
        return true;
      }
      else if (operation.equalsIgnoreCase("textSearch")) {
          
        resultList = schemaClient.textSearch(textString);
        resultIterator = resultList.iterator();
          
        return true;
      }
      else if (operation.equalsIgnoreCase("keywordSearch")) {
        // search database for entries matching attributeMap

        resultList = schemaClient.keywordSearch(attributeMap);
        resultIterator = resultList.iterator();
        
        return true;
      }
      else if (operation.equalsIgnoreCase("get")) {
        // Element 0 of the returned vector is the schema's attribute map and element 1 is its
        // element list.
        Vector schemaVector = schemaClient.get(dcTitle, dcIdentifier);          
        schemaMap = (Map) schemaVector.get(0);
        elementList = (List) schemaVector.get(1);
        // resultList then holds only the fetched schema, so the same hasNextSchema loop that shows
        // search results can display it.
        resultList.clear();
        resultList.add(schemaMap);
        resultIterator = resultList.iterator();
        
        return true;
      }
      else if (operation.equalsIgnoreCase("upload")) {

        if (schemaFile != null) {

          // Only files typed text/xml have their header parsed; other types, or a missing file,
          // return true and change nothing.
          if (dcType.equalsIgnoreCase("text/xml")) {

            schemaFilename = schemaFile.getName();

            if (!parseHeader())
              return false;
          }

        }

        return true;
      }
      else if (operation.equalsIgnoreCase("registryForm")) {
        return true;
      }
      else if (operation.equalsIgnoreCase("add")) {

        Log.get("Debug").println(schemaFile + " " + dcType);

        if (schemaFile != null) {

          if (dcType.equalsIgnoreCase("text/xml")) {

            Log.get("Debug").println("adding " + schemaFile.getPath());

            // Merges the form into schemaMap, which upload filled from the header, so header
            // values the form left untouched keep their original form.
            putField("DC.Title", dcTitle);
            putField("DC.Identifier", dcIdentifier);
            putField("DC.Creator", dcCreator);
            putField("DC.Format", dcFormat);
            putField("DC.Description", dcDescription);
            putField("DC.Subject", dcSubject);
            putField("DC.Publisher", dcPublisher);
            putField("DC.Contributor", dcContributor);
            putField("DC.Date", dcDate);
            putField("DC.Type", dcType);
            putField("DC.Source", dcSource);
            putField("DC.Language", dcLanguage);
            putField("DC.Relation", dcRelation);
            putField("DC.Coverage", dcCoverage);
            putField("DC.Rights", dcRights);
            
            // The schemaFilename key is not sent to the client with the other attributes.
            schemaMap.remove("schemaFilename");
            
            Log.get("Debug").println("schemaMap " + schemaMap);
            
            schemaClient.add(schemaMap, schemaFile.getPath());

          }

        }

        return true;
      }
      else {
          setMessage("Unknown operation!");
          return false;
      }
    }
    catch (Exception e) {
      Log.get("Error").println(e.getMessage());
      setMessage(e.getMessage());
      return false;
    }
  }


  /**
   * Must follow a successful process call, since resultIterator is only set there.
   */
  public boolean hasNextSchema() {
    if (resultIterator.hasNext()) {
      // Copies the entry before passing it on: in the get case the entry is schemaMap itself, and
      // setSchemaMap clears schemaMap before copying into it, which would empty the entry first.
      setSchemaMap(new TreeMap((Map) resultIterator.next()));
      schemaIterator = schemaMap.entrySet().iterator();
      return true;
    }
    else
      return false;
  }


  /**
   * Must follow a hasNextSchema call that returned true, since that call sets schemaIterator.
   */
  public boolean hasNextAttribute() {

    if (schemaIterator.hasNext()) {
      Map.Entry e = (Map.Entry) schemaIterator.next();
      String key = e.getKey().toString();
      // A key of "DC.Title" is shown as "Title"; a key without the prefix is kept as is.
      setAttributeKey(key.startsWith("DC.") ? key.substring(3) : key); // eat the DC. prefix
      setAttributeValue(e.getValue().toString());
      return true;
    }
    else
      return false;
  }

  public String getMessage() {
    return message;
  }


  public void setMessage(String inMessage) {
      message = inMessage;
  }
  

  public void setTextString(String inTextString) {
    textString = inTextString;
    Log.get("Debug").println("textString=<"+textString+">");
  }


  public String getOperation() {
    return operation;
  }


  public void setOperation(String inOperation) {
    operation = inOperation;
  }


  public String getReturnType() {
    return returnType;
  }


  public void setReturnType(String inReturnType) {
    returnType = inReturnType;
  }


  public List getResultList() {
    return resultList;
  }


  public Iterator getResultIterator() {
    return resultIterator;
  }


  public Iterator getSchemaIterator() {
    return schemaIterator;
  }


  public Map getSchemaMap() {
    return schemaMap;
  }


  /**
   * Changes schemaMap in place, so references from getSchemaMap see the change. Only fields whose
   * keys are present are updated; the others keep their earlier values.
   */
  public void setSchemaMap(Map inSchemaMap) {
    schemaMap.clear();
    schemaMap.putAll(inSchemaMap);

    if (schemaMap.containsKey("DC.Title"))
      setDcTitle(schemaMap.get("DC.Title").toString());
    if (schemaMap.containsKey("DC.Identifier"))
      setDcIdentifier(schemaMap.get("DC.Identifier").toString());
    if (schemaMap.containsKey("DC.Creator"))
      setDcCreator(schemaMap.get("DC.Creator").toString());
    if (schemaMap.containsKey("DC.Format"))
      setDcFormat(schemaMap.get("DC.Format").toString());
    if (schemaMap.containsKey("DC.Description"))
      setDcDescription(schemaMap.get("DC.Description").toString());
    if (schemaMap.containsKey("DC.Subject"))
      setDcSubject(schemaMap.get("DC.Subject").toString());
    if (schemaMap.containsKey("DC.Publisher"))
      setDcPublisher(schemaMap.get("DC.Publisher").toString());
    if (schemaMap.containsKey("DC.Contributor"))
      setDcContributor(schemaMap.get("DC.Contributor").toString());
    if (schemaMap.containsKey("DC.Date"))
      setDcDate(schemaMap.get("DC.Date").toString());
    if (schemaMap.containsKey("DC.Type"))
      setDcType(schemaMap.get("DC.Type").toString());
    if (schemaMap.containsKey("DC.Source"))
      setDcSource(schemaMap.get("DC.Source").toString());
    if (schemaMap.containsKey("DC.Language"))
      setDcLanguage(schemaMap.get("DC.Language").toString());
    if (schemaMap.containsKey("DC.Relation"))
      setDcRelation(schemaMap.get("DC.Relation").toString());
    if (schemaMap.containsKey("DC.Coverage"))
      setDcCoverage(schemaMap.get("DC.Coverage").toString());
    if (schemaMap.containsKey("DC.Rights"))
      setDcRights(schemaMap.get("DC.Rights").toString());

  }


  // Stores a form field in schemaMap unless it equals the current value's string form, which
  // keeps list values that were not edited.
  private void putField(String key, String value) {
    // A null form value leaves the map unchanged.
    if (value == null)
      return;
    Object current = schemaMap.get(key);
    // With no current value, an empty string is not stored. With a current list whose string form
    // is "[a, b]", a submitted "[a, b]" keeps the list, while "a" replaces it with the plain
    // string.
    if (current == null ? value.length() > 0 : !current.toString().equals(value))
      schemaMap.put(key, value);
  }


  public List getElementList() {
    return elementList;
  }


  public String getAttributeKey() {
    return attributeKey;
  }


  public void setAttributeKey(String inAttributeKey) {
    attributeKey = inAttributeKey;
  }


  public String getAttributeValue() {
    return attributeValue;
  }


  public void setAttributeValue(String inAttributeValue) {
    attributeValue = inAttributeValue;
  }


  /**
   * Copies the entries, so later changes to the caller's map do not change the keywordSearch
   * criteria.
   */
  public void setAttributeMap(Map inAttributeMap) {
    attributeMap.clear();
    attributeMap.putAll(inAttributeMap);
  }


  public File getSchemaFile() {
    return schemaFile;
  }


  public void setSchemaFile(File f) {
    schemaFile = f;
  }


  /**
   * Fills the form with placeholder values for a new entry. The date is today's in the MM/dd/yyyy
   * pattern: two-digit month, then day, then four-digit year.
   */
  public void setDefault() {
    dcIdentifier = "Name.Subname";
    dcTitle = "title of schema";
    dcFormat = "format";
    dcDescription = "description";
    dcCreator = "creator name";
    dcSubject = "subject";
    dcPublisher = "Sample Publisher Org";
    dcContributor = "contributor name";
    Date date = new Date();
    SimpleDateFormat sd = new SimpleDateFormat("MM/dd/yyyy");
    sd.setTimeZone(TimeZone.getDefault());
    dcDate = sd.format(date);
    dcType = "type";
    dcSource = "EDA";
    dcLanguage = "en";
    dcRelation = "relation";
    dcCoverage = "coverage";
    dcRights = "Copyright © 2001 Sample Organization. All rights reserved.";
      schemaFilename = "";
  }


  public String getDcIdentifier() {
    return dcIdentifier;
  }


  public void setDcIdentifier(String inIdentifier) {
    dcIdentifier = inIdentifier;
  }


  public String getDcTitle() {
    return dcTitle;
  }


  public void setDcTitle(String inTitle) {
    dcTitle = inTitle;
  }


  public String getDcFormat() {
    return dcFormat;
  }


  public void setDcFormat(String inFormat) {
    dcFormat = inFormat;
  }


  public String getDcDescription() {
    return dcDescription;
  }


  public void setDcDescription(String inDescription) {
    dcDescription = inDescription;
  }


  public String getDcCreator() {
    return dcCreator;
  }


  public void setDcCreator(String inCreator) {
    dcCreator = inCreator;
  }


  public String getDcSubject() {
    return dcSubject;
  }


  public void setDcSubject(String inSubject) {
    dcSubject = inSubject;
  }


  public String getDcPublisher() {
    return dcPublisher;
  }


  public void setDcPublisher(String inPublisher) {
    dcPublisher = inPublisher;
  }


  public String getDcContributor() {
    return dcContributor;
  }


  public void setDcContributor(String inContributor) {
    dcContributor = inContributor;
  }


  public String getDcDate() {
    return dcDate;
  }


  public void setDcDate(String inDate) {
    dcDate = inDate;
  }


  public String getDcType() {
    return dcType;
  }


  public void setDcType(String inType) {
    dcType = inType;
  }


  public String getDcSource() {
    return dcSource;
  }


  public void setDcSource(String inSource) {
    dcSource = inSource;
  }


  public String getDcLanguage() {
    return dcLanguage;
  }


  public void setDcLanguage(String inLanguage) {
    dcLanguage = inLanguage;
  }


  public String getDcRelation() {
    return dcRelation;
  }


  public void setDcRelation(String inRelation) {
    dcRelation = inRelation;
  }


  public String getDcCoverage() {
    return dcCoverage;
  }


  public void setDcCoverage(String inCoverage) {
    dcCoverage = inCoverage;
  }


  public String getDcRights() {
    return dcRights;
  }


  public void setDcRights(String inRights) {
    dcRights = inRights;
  }


  public String getSchemaFilename() {
    return schemaFilename;
  }


  public void setSchemaFilename(String inFilename) {
    schemaFilename = inFilename;
  }


    public String getTmpDir() {
      return tmpDir;
    }


    public void setTmpDir(String inTmpDir) {
      tmpDir = inTmpDir;
    }

    /**
     * The results as a document: one metadataSchema per schema, its attributes inside a
     * metadata element as in a schema file's header (the servlets' XML return type).
     */
    public Document getResultDocument() {
      Document doc = XML.createDocument();
      Node root = doc.appendChild(doc.createElement("metadataSchemas"));
      for (Iterator i = resultList.iterator(); i.hasNext();) {
        // The chained appendChild returns the inner metadata element, so every attribute is nested
        // as metadataSchemas/metadataSchema/metadata.
        Node metadata = root.appendChild(doc.createElement("metadataSchema"))
          .appendChild(doc.createElement("metadata"));
        for (Iterator j = ((Map) i.next()).entrySet().iterator(); j.hasNext();) {
          Map.Entry e = (Map.Entry) j.next();
          XML.add(metadata, e.getKey().toString(), e.getValue());
        }
      }
      return doc;
    }

    /**
     * Fetches a schema file from the archive into the temporary directory.
     *
     * @return the local file name
     */
    public String getRegistryFile(String productName, int productVersion) throws Exception {
      // Uses the tmpDir read in the constructor, or set later through setTmpDir, and returns the
      // client's local file name.
      return schemaClient.getRegistryFile(productName, productVersion, tmpDir);
    }

    protected boolean parseHeader() {

      try {

        // Reads the header of an uploaded schema file into schemaMap and returns false, with the
        // message set, on any parse error.
        DOMParser parser = new DOMParser();

        // do not resolve external entities or DTDs from uploaded files
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

        Log.get("Debug").println(schemaFile.toURI().toString());

        parser.parse(schemaFile.toURI().toString());
        
        Document doc = parser.getDocument();

        Node node = doc.getDocumentElement();
        String name = node.getNodeName();
        String value = null;

        // Only the root element's direct children named metadata, in any case, are read. Their
        // element children become map entries, and several metadata blocks merge into one map.
        NodeList children = node.getChildNodes();

        Map inSchemaMap = new TreeMap();

        if (children != null) {
          for (int i = 0; i < children.getLength(); i++) {
            node = children.item(i);
            name = node.getNodeName();

            short nodeType = node.getNodeType(); 
          
            if (nodeType == Node.ELEMENT_NODE) {
              if (name.equalsIgnoreCase("metadata")) {

                NodeList metadataChildren = node.getChildNodes();

                if (metadataChildren != null) {

                  for (int j = 0; j < metadataChildren.getLength(); j++) {
                    node = metadataChildren.item(j);

                    nodeType = node.getNodeType(); 

                    if (nodeType == Node.ELEMENT_NODE) {

                      NodeList valueChildren = node.getChildNodes();                    

                      if (valueChildren != null) {
                        if (valueChildren.getLength() > 0) {
                          // Only the first child node is used as the value, trimmed of surrounding
                          // whitespace; an empty element gives "".
                          value = valueChildren.item(0).getNodeValue().trim();
                        }
                        else {
                          value = "";
                        }
                      }
                      else {
                        value = "";
                      }

                      String thisNodeName = node.getNodeName();

                      // A repeated element name turns its entry into a list. For example, subjects
                      // "a", "b" and "c" give the string "a", then the list [a, b], then [a, b,
                      // c].
                      if (inSchemaMap.containsKey(thisNodeName)) {

                        Object currVal = inSchemaMap.get(thisNodeName);

                        // This checks the class name, so it matches the ArrayList built below.
                        if (currVal.getClass().getName().endsWith("List")) {
                          ((List) currVal).add(value);
                        }
                        else {
                          List list = new ArrayList();
                          list.add(currVal.toString());
                          list.add(value);
                          inSchemaMap.put(thisNodeName, list);
                        }
                      }
                      else {
                        inSchemaMap.put(thisNodeName, value);
                      }
                    }
                      
                  }
                }
              }
            }
          }

        }

        Date date = new Date();
        SimpleDateFormat sd = new SimpleDateFormat("MM/dd/yyyy");
        sd.setTimeZone(TimeZone.getDefault());          

        // These entries replace any date or type from the header with today's date and the type
        // already chosen on the form.
        inSchemaMap.put("DC.Date", sd.format(date));
        inSchemaMap.put("DC.Type", dcType);

        // Also copies the header's Dublin Core values into the form fields, so the registry form
        // shows them.
        setSchemaMap(inSchemaMap);
        
        return true;

      }
      catch (Exception e) {
        Log.get("Error").println(e.getMessage());
        setMessage(e.getMessage());
        return false;
      }

    }

    /**
     * Runs a text search from the command line: the first argument is the server name and the
     * second is the query.
     */
    public static void main(String argv[]) throws Exception {
  
      SchemaBean bean = new SchemaBean();

      // With fewer than two arguments, prints the usage and exits with status 0.
      if (argv.length < 2) {
        System.out.println("Usage: SchemaBean <servername> <query string>");
        System.exit(0);
      }

      // A failed connection or search prints the stored message and exits with status 1.
      if (!bean.connect(argv[0])) {
        System.err.println(bean.getMessage());
        System.exit(1);
      }

      bean.setTextString(argv[1]);
      bean.setOperation("textSearch");
      if (!bean.process()) {
        System.err.println(bean.getMessage());
        System.exit(1);
      }

      List results = bean.getResultList();
      // Prints the count and then the whole result list, one map per schema.
      System.out.println(results.size() + " entries found.");
      System.out.println(results);

      System.exit(0);
    }
  
}
