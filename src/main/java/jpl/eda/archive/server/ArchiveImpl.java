package jpl.eda.archive.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import jpl.eda.archive.ArchiveException;
import jpl.eda.io.Log;
import jpl.eda.util.JDBC_DB;
import jpl.eda.util.SAXParser;
import jpl.eda.util.XML;
import jpl.eda.xmlquery.XMLQuery;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The ArchiveImpl class contains the implementation of the archive
 * server operations.
 */

public class ArchiveImpl {

  private Properties props;
  private JDBC_DB db;
  private Product product;
  private Dataset dataset;
  private TaskControl taskControl;
  private boolean isRolledBack;
  private boolean isInProcess;
  private String event;
  private FileOutputStream fileOut;
  private FileInputStream fileIn;


  // Constructor.
  public ArchiveImpl(Properties props) throws ArchiveException {

    this.props = props;
    isRolledBack = false;
  }

  ArchiveImpl() {

    props = System.getProperties();
    isRolledBack = false;
  }

  /**
   * Begins an add event: creates the product, generates archive
   * references for its local data and metadata files, and loads the
   * metadata buffer (unless it is "empty") into the database.
   */
  public void addBegin(String datasetName, String productName, List productItems, String metadataStr) 
    throws ArchiveException {
    
    // isInProcess stays true until the event completes or rollback runs.
    isInProcess = true;
    event = "ADD";
    isRolledBack = false;
    Log.get("Info").println("ArchiveImpl.addBegin(): Beginning an add event for product '" + productName
			    + "' of dataset '" + datasetName + "'.");

    try {

      openConnection();

      // Retrieve the dataset information.
      dataset = new Dataset(db, datasetName);

      // Load the product object. A new product will be created and added to
      // the database.
      product = new Product(db, dataset);
      product.add(productName, "unknown");

      // Create a reference for each local file.
      ProductList productList = product.getProductList();
      Iterator i = productItems.iterator();
      while (i.hasNext()) {
	jpl.eda.archive.ProductItem productItem = (jpl.eda.archive.ProductItem) i.next();
	String type = productItem.getType();
	String ref = productItem.getReference();
	// Only metadata files and local data files get an archive location. Every other type is stored
	// with a null archive reference, so openFile and addEnd must not be pointed at such an entry.
	if (!"FILE_METADATA".equals(type) && !"FILE_DATA_LOCAL".equals(type)) {
	  productList.addProductItem(type, ref, null);
	  continue;
	}
	Reference reference = new Reference(ref);
	String archiveRef = generateReference(dataset, product, reference);
	productList.addProductItem(type, ref, archiveRef);
      }

      product.addReferences();

      // Create metadata and add it to the database.
      if (!metadataStr.equals("empty") && !parseMetadataBuffer(metadataStr)) {
	throw new ArchiveException("Cannot parse metadata buffer");
      }

    }
    catch (SQLException e) {
      // This handler does not roll back, unlike the others.
      String message = "ArchiveImpl.addBegin(): An exception occurred opening a database connection.";
      logError(message, e);
      throw new ArchiveException(message, e);
    }
    catch (DatasetException e) {
      String message = "ArchiveImpl.addBegin(): An exception occurred retrieving dataset information for product '" + productName 
	+ "' of dataset '" + datasetName + "'.";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }
    catch (ProductException e) {
      String message = "ArchiveImpl.addBegin(): An exception occurred in initialization for product '" + productName 
	+ "' of dataset '" + datasetName + "'.";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }
    catch (ReferenceException e) {

      Log.get("Error").println(e.getMessage());

      String message = "ArchiveImpl.addBegin(): An exception occurred creating a product reference for product '" + productName 
	+ "' of dataset '" + datasetName + "'.";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }
    catch (ArchiveException e) {
      String message = "ArchiveImpl.addBegin(): An exception occurred parsing the metadata buffer for product '" + productName 
	+ "' of dataset '" + datasetName + "'."; 
      logError(message, e);
      rollback();
      throw e;
    }
    catch (Exception e) {

      Log.get("Error").println("ArchiveImpl.addBegin: Exception '" + e.getClass().getName() + "' occurred with message '" 
			       + e.getMessage() + "'");

      String message = "ArchiveImpl.addBegin(): An unanticipated exception occurred for product '" + productName 
	+ "' of dataset '" + datasetName + "'. ";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }
  }

  /**
   * Is called (by the client) to notify the server that all files have been transferred
   * for the current product and its version. The server then parses the first metadata
   * file into the database, runs the event tasks and updates the product status.
   */
  public void addEnd()
    throws ArchiveException {

    // addEnd relies on the product, dataset and open connection left by addBegin on this same
    // instance.
    ProductList productList = product.getProductList();

    try {

      // Load the metadata elements into the database.
      int i;
      // The archived copy is read from disk, so this must run after the client has transferred the
      // files.
      for (i=0; i<productList.getCount(); i++) {
	if (productList.getProductRefType(i).equals("FILE_METADATA")) {
	  if (!parseMetadataFile(productList.getArchiveRefUrl(i).getPath(), productList.getArchiveRefUrl(i).getFile())) {
	    throw new ArchiveException("Failed to parse metadata: parseMetadata() returned false");
	  }
	  // Only the first FILE_METADATA entry is parsed; any later ones are skipped.
	  break;
	}
      }

      // Instantiate the task controller.
      taskControl = new TaskControl(props, db);

      // Build the event task list.
      taskControl.buildEventTaskList(dataset, product);

      // Process the event task list.
      taskControl.processEventTaskList();

      // Update the product status.
      product.updateStatus();

      // Close the database.
      db.closeConnection();

      isInProcess = false;

      Log.get("Info").println("ArchiveImpl.addEnd(): Successfully completed the add event for product '" 
			      + product.getProductName() +"' with version '" + product.getProductVersion() 
			      + "' of dataset '" + dataset.getDatasetName() + "'.");
    }
    catch (ArchiveException e) {
      String message = "ArchiveImpl.addEnd(): An exception occurred parsing the metadata file for product '" + product.getProductName()
	+ "' with version '" + product.getProductVersion() + "' of dataset '" + dataset.getDatasetName() + "'.";
      logError(message, e);
      rollback();
      throw e;
    }
    catch (TaskException e) {
      String message = "ArchiveImpl.addEnd(): An exception occurred during task list retrieval and execution for product '" 
	+ product.getProductName() + "' with version '" + product.getProductVersion() + "' of dataset '" 
	+ dataset.getDatasetName() + "'.";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }
    catch (ProductException e) {
      String message = "ArchiveImpl.addEnd(): An exception occurred updating the status for product '" 
	+ product.getProductName() + "' with version '" + product.getProductVersion() + "' of dataset '" 
	+ dataset.getDatasetName() + "'.";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }
    catch (Exception e) {

      Log.get("Error").println("ArchiveImpl.addEnd: Exception '" + e.getClass().getName() + "' occurred with message '" 
			       + e.getMessage() + "'");

      String message = "ArchiveImpl.addEnd(): An unanticipated exception occurred for product '" 
	+ product.getProductName() + "' with version '" + product.getProductVersion() + "' of dataset '" 
	+ dataset.getDatasetName() + "'.";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }
  }

  /**
   * getBegin prepares for retrieval of product items. It queries the database
   * and returns a list of product items for all references associated
   * with the specified product and version.
   */
  public List getBegin(String datasetName, String productName, int productVersion)
    throws ArchiveException {

    isInProcess = true;
    event = "GET";
    isRolledBack = false;
    // This placeholder is replaced by a fresh list whenever the method returns normally.
    List productItems = Collections.EMPTY_LIST;

    Log.get("Info").println("ArchiveImpl.getBegin(): Beginning a get event for product '" + productName
			    + "' with version '" + productVersion + "' of dataset '" + datasetName + "'.");

    try {

      // Open the database.
      openConnection();

      // Retrieve the dataset information.
      dataset = new Dataset(db, datasetName);

      product = new Product(db, dataset);
      
      // Load the product.
      product.load(productName, productVersion);


      ProductList productList = product.getProductList();

      int productListCount = productList.getCount();
      productItems = new ArrayList(productListCount);
      for (int i = 0; i < productListCount; i++) {
	jpl.eda.archive.ProductItem pi = 
	  new jpl.eda.archive.ProductItem(productList.getProductRefType(i), 
					  productList.getProductRef(i));
	productItems.add(pi);
      }

    }
    catch (SQLException e) {
      String message = "ArchiveImpl.getBegin(): An exception occurred opening a database connection.";
      logError(message, e);
      throw new ArchiveException(message, e);
    }
    catch (DatasetException e) {
      String message = "ArchiveImpl.getBegin(): An exception occurred retrieving dataset information.";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }
    catch (ProductException e) {
      String message = "ArchiveImpl.getBegin(): An exception occurred retrieving the product information.";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }

    return productItems;
  }

  /**
   * getEnd closes the database connection opened by getBegin and
   * ends the get event.
   */
  public void getEnd() {
    // This uses the connection opened by getBegin, so getBegin must have succeeded first.
    db.closeConnection();

    isInProcess = false;

    Log.get("Info").println("ArchiveImpl.getEnd(): Successfully completed the get event for product '" 
			    + product.getProductName() +"' with version '" + product.getProductVersion() 
			    + "' of dataset '" + dataset.getDatasetName() + "'.");
  }

  /**
   * Advises the server to delete a specified product version of a
   * specified dataset.
   */
  public void delete(String datasetName, String productName, int productVersion)
    throws ArchiveException {

    isInProcess = true;
    event = "DELETE";
    isRolledBack = false;

    Log.get("Info").println("ArchiveImpl.delete(): Beginning a delete event for product '" + productName
			    + "' with version '" + productVersion + "' of dataset '" + datasetName + "'.");

    try {

      // Open the database.
      openConnection();

      // Retrieve the dataset information.
      dataset = new Dataset(db, datasetName);

      // Initialize the product object.
      product = new Product(db, dataset);

      // Load the product.
      product.load(productName, productVersion);

      // Instantiate the task controller.
      TaskControl taskControl = new TaskControl(props, db);

      // Delete the tasks of the product.
      taskControl.delete(product.getProductId());

      // Delete the product.
      product.delete();

      isInProcess = false;

      Log.get("Info").println("ArchiveImpl.delete(): Successfully completed the delete event for product '" 
			      + product.getProductName() + "' with version '" + product.getProductVersion()
			      + "' of dataset '" + dataset.getDatasetName() + "'.");
    }
    catch (SQLException e) {
      String message = "ArchiveImpl.delete(): An exception occurred opening a database connection.";
      logError(message, e);
      throw new ArchiveException(message, e);
    }
    catch (DatasetException e) {
      String message = "ArchiveImpl.delete(): An exception occurred retrieving dataset information.";
      logError(message, e);
      throw new ArchiveException(message, e);
    }
    catch (ProductException e) {
      String message = "ArchiveImpl.delete(): An exception occurred retrieving or deleting the product information.";
      logError(message, e);
      throw new ArchiveException(message, e);
    }
    catch (TaskException e) {
      String message = "ArchiveImpl.delete(): An exception occurred deleting the task information.";
      logError(message, e);
      throw new ArchiveException(message, e);
    }
    finally {
      // Disconnect from the database.
      db.closeConnection();
    }
  }


  /**
   * Opens the archive file at the given product list index, either for
   * writing ("WRITE") or for reading ("READ"). Only one file can be open
   * at a time.
   */
  public void openFile(int productListIndex, String mode)
    throws ArchiveException {

    ProductList productList = product.getProductList();

    String pathSpec = null;
    String fileName = null;

    // Both streams are cleared so that a later closeFile acts only on the stream this call opens.
    // Only one file is open at a time.
    fileOut = null;
    fileIn = null;

    try {

      pathSpec = productList.getArchiveRefUrl(productListIndex).getPath();
      fileName = productList.getArchiveRefUrl(productListIndex).getFile();

      if (pathSpec == null || fileName == null) {
	throw new ArchiveException("Either the archive path or file name is null.");
      }

      File file = new File(pathSpec, fileName);

      // Mode must match "WRITE" or "READ" exactly, including case.
      if (mode.equals("WRITE")) {

	// Make sure that the file doesn't already exist.
	if (file.exists()) {
	  throw new ArchiveException("The file '" + pathSpec 
				     + "/" + fileName + "' already exists in the archive.");
	}
	
	// Open the output file.
	fileOut = new FileOutputStream(file);
      }
      else if (mode.equals("READ")) {
	// Open the input file.
	fileIn = new FileInputStream(file);
      }
      else {
	throw new ArchiveException("An invalid mode of '" + mode + "' was encountered.");
      }
    }
    catch (ArchiveException e) {
      String message = "ArchiveImpl.openFile(): An exception occurred opening the specified file. " + e.getMessage();
      logError(message, e);
      throw e;
    }
    catch (IOException e) {

      Log.get("Error").println("ArchiveImpl.openFile: Exception '" + e.getClass().getName() 
			       + "' occurred with message '" + e.getMessage() + "'");

      String message = "ArchiveImpl.openFile(): An exception occurred opening the file '" + pathSpec + "/" + fileName
	+ "'.";
      logError(message, e);
      throw new ArchiveException(message, e);
    }
  }

  /**
   * Writes length bytes of data, starting at offset, to the file that was
   * opened by openFile with a mode value of WRITE.
   */
  public void writeFile(byte[] data, int offset, int length)
    throws ArchiveException {

    try {
      // This requires a preceding openFile with mode WRITE; otherwise fileOut is null.
      fileOut.write(data, offset, length);
    }
    catch (IOException e) {

      Log.get("Error").println("ArchiveImpl.writeFile: Exception '" + e.getClass().getName() 
			       + "' occurred with message '" + e.getMessage() + "'");

      String message = "ArchiveImpl.writeFile(): An exception occurred writing to a file.";
      logError(message, e);
      throw new ArchiveException(message, e);
    }
  }

  /**
   * Reads up to 20000 bytes from the file that was opened by openFile with
   * a mode value of READ. A zero length array is returned at the end of
   * the file.
   */
  public byte[] readFile()
    throws ArchiveException {

    // A single read may return fewer than 20000 bytes before the end. For a 45000-byte file, the
    // calls might yield 20000, 20000 and 5000 bytes, then a zero-length array. With a nonzero
    // length, InputStream.read returns at least one byte or -1, so a zero-length array means end
    // of file only.
    byte[] data = new byte[20000];
    int bytes_read;

    try {

      // Read up to 20,000 bytes into a buffer.
      bytes_read = fileIn.read(data, 0, data.length);

      // If we've reached the end of the file, return a zero length byte array.

      byte[] my_data; 
      if (bytes_read == -1) {
	my_data = new byte[0];
	return my_data;
      }

      my_data = new byte[bytes_read];
      // The data is copied so the caller gets an array of exactly the bytes read.
      System.arraycopy(data, 0, my_data, 0, bytes_read);
      return my_data;

    }
    catch (IOException e) {

      Log.get("Error").println("ArchiveImpl.readFile: Exception '" + e.getClass().getName() 
			       + "' occurred with message '" + e.getMessage() + "'");

      String message = "ArchiveImpl.readFile(): An exception occurred reading from a file.";
      logError(message, e);
      throw new ArchiveException(message, e);
    }
  }

  /**
   * Closes a previously-opened (via openFile) input or output file.
   */
  public void closeFile()
    throws ArchiveException {

    try {
      
      // Close the output file.
      if (fileOut != null) {
	fileOut.close();
      }
      // Close the input file.
      if (fileIn != null) {
	fileIn.close();
      }
    }
    catch (IOException e) {

      Log.get("Error").println("ArchiveImpl.closeFile: Exception '" + e.getClass().getName() 
			       + "' occurred with message '" + e.getMessage() + "'");

      String message = "ArchiveImpl.closeFile(): An exception occurred closing a file.";
      logError(message, e);
      throw new ArchiveException(message, e);
   }
  }

  /**
   * Rolls back the current event and returns the archive to
   * its state prior to the event.
   */
  public void rollback() {
    
    // This flag makes sure that only one rollback occurs.
    if (isRolledBack) {
      return;
    }
    
    // The flag is set before any work so that a failure inside the rollback cannot start a second
    // rollback. Each event clears it when it starts.
    isRolledBack = true;
    Log.get("Warn").println("ArchiveImpl.rollback: Attempting rollback of current event.");
    
    // openConnection turns on auto-commit, so statements already executed stay committed. For an
    // ADD, the product and its tasks are therefore removed explicitly below. Other events only get
    // this call and the close.
    if (db != null) db.rollback();
    
    if (event == null) {
      Log.get("Error").println("ArchiveImpl.rollback(): An invalid event type of NULL "
			       + "was encountered while rolling back the event.");
    }
    else if (event.equals("ADD")) {
      // product is still null when the failure happened before the Product was constructed.
      if (product != null) {
	// Delete the product and its tasks; failures here are ignored.
	if (taskControl != null) {
	  try {
	    // Tasks are deleted before the product, the same order that delete() uses.
	    taskControl.delete(product.getProductId());
	  }
	  catch (TaskException e) {
	    // Do nothing.
	  }
	}
	try {
	  product.delete();
	}
	catch (ProductException e) {
	  // Do nothing.
	}
      }
    }

    if (db != null) db.closeConnection();
    
    isInProcess = false;
  }

  /**
   * Builds and processes the list of queued tasks.
   */
  public void queue()
    throws ArchiveException {

    isInProcess = true;
    event = "QUEUE";
    isRolledBack = false;

    Log.get("Info").println("ArchiveImpl.queue(): Beginning a queue event.");

    try {

      openConnection();

      // Instantiate the task controller.
      taskControl = new TaskControl(props, db);

      // Build the queued task list.
      taskControl.buildQueuedTaskList();

      // Process the queued task list.
      taskControl.processQueuedTaskList();

      db.closeConnection();

      isInProcess = false;

      Log.get("Info").println("ArchiveImpl.queue(): Successfully completed the queue event.");
    }
    catch (SQLException e) {
      String message = "ArchiveImpl.queue(): An exception occurred opening a database connection.";
      logError(message, e);
      throw new ArchiveException(message, e);
    }
    catch (TaskException e) {
      String message = "ArchiveImpl.queue(): An exception occurred checking the queue.";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }
    catch (Exception e) {

      Log.get("Error").println("ArchiveImpl.queue: Exception '" + e.getClass().getName() 
			       + "' occurred with message '" + e.getMessage() + "'");

      String message = "ArchiveImpl.queue(): An unanticipated exception occurred checking the queue.";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }
  }

  /**
   * Returns to the client the archive name, the user that started it and
   * the hostname of the system on which this archive resides.
   */
  public String ping()
    throws ArchiveException {

    isInProcess = true;
    event = "PING";
    isRolledBack = false;

    try {

      InetAddress inet = InetAddress.getLocalHost();

      String message = "The Archive Service named " + props.getProperty("jpl.eda.archive.name", "unknown")
	+ " was started by " + System.getProperty("user.name", "unknown") + " on node " + inet.getHostName() + ".";

      Log.get("Info").println("ArchiveImpl.ping(): Successfully completed the ping event.");

      isInProcess = false;

      return message;
    }
    catch (UnknownHostException e) {

      Log.get("Error").println("ArchiveImpl.ping: Exception '" + e.getClass().getName() 
			       + "' occurred with message '" + e.getMessage() + "'");

      String message = "ArchiveImpl.ping(): An exception occurred determining the IP address for the local host during"
	+ " the ping event.";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }
    catch (Exception e) {

      Log.get("Error").println("ArchiveImpl.ping: Exception '" + e.getClass().getName() 
			       + "' occurred with message '" + e.getMessage() + "'");

      String message = "ArchiveImpl.ping(): An unanticipated exception occurred during the ping event.";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }
  }

  /**
   * Queries the archive for products matching the given XMLQuery and
   * returns a list of their profiles.
   */
  public List getProfiles(XMLQuery xmlQuery)
    throws ArchiveException {

    isInProcess = true;
    event = "GETPROFILES";
    isRolledBack = false;

    List profileList = new ArrayList();

    Log.get("Info").println("ArchiveImpl.getProfiles(): Beginning a getProfiles event.");

    try {

      // Open the database.
      openConnection();

      // Prepare and execute an SQL query using the input XMLQuery object.
      ProductQuery productQuery = new ProductQuery(db, xmlQuery);
      List productList = productQuery.query();

      // Add the profile of each product to the return list.
      for (Iterator i = productList.iterator(); i.hasNext(); ) {
	// This local shadows the field, so a rollback after a failure here does not see the queried
	// products.
	Product product = (Product) i.next();
	profileList.add(product.getProductProfile());
      }

      // Close the database.
      db.closeConnection();

      isInProcess = false;

      Log.get("Info").println("ArchiveImpl.getProfiles(): Successfully completed the getProfiles event.");
    }
    catch (SQLException e) {
      String message = "ArchiveImpl.getProfiles(): An exception occurred opening a database connection.";
      logError(message, e);
      throw new ArchiveException(message, e);
    }
    catch (ProductException e) {
      String message = "ArchiveImpl.getProfiles(): An exception occurred whil performing the query for products.";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }

    catch (Exception e) {

      Log.get("Error").println("ArchiveImpl.getProfiles: Exception '" + e.getClass().getName() 
			       + "' occurred with message '" + e.getMessage() + "'");

      String message = "ArchiveImpl.getProfiles(): An unanticipated exception occurred querying for products.";
      logError(message, e);
      rollback();
      throw new ArchiveException(message, e);
    }
    return profileList;
  }



  /**
   * Open a database connection and set to auto commit.
   */
  private void openConnection()
    throws SQLException {

    try {

      // Create a DatabaseObject.
      db = new JDBC_DB(props);

      // Open the connection.
      db.openConnection();

      // Check for open connection
      try {
	// A null connection, or a NullPointerException while fetching it, is reported as an
	// SQLException. Callers then treat it as a failed connection.
	if (db.getConnection() == null) {
	  throw new SQLException("A null connection object was encountered."); 
	}
      }
      catch (java.lang.NullPointerException e) {
	throw new SQLException("A null connection object was encountered.");
      }

      // Set the connection for auto commit.
      db.getConnection().setAutoCommit(true);

      Log.get("Debug").println("ArchiveImpl.openConnection(): Successfully opened a database connection to '"
			       + props.getProperty("jpl.eda.util.JDBC_DB.url", "unknown") 
			       + "' with auto-commit set to '" + db.getConnection().getAutoCommit() 
			       + "' and transaction isolation level set to '" 
			       + db.getConnection().getTransactionIsolation() + "'.");
    }
    catch (SQLException e) {

      Log.get("Error").println("ArchiveImpl.openConnection(): Exception '" + e.getClass().getName() 
			       + "' occurred with message '" + e.getMessage() + "'");

      throw e;
    }
  }

  /**
   * Read and parse the metadata buffer.
   */
  private boolean parseMetadataBuffer(String metadataStr) throws ArchiveException {

    try {
      StringReader strReader = new StringReader(metadataStr);
      InputSource inputSource = new InputSource(strReader);
      parseMetadata(inputSource);
      strReader.close();
      return true;
    }
    catch (ArchiveException e) {
      throw e;
    }
  }
  
  /**
   * Read and parse the metadata file.
   */
  private boolean parseMetadataFile(String pathSpec, String fileName) 
    throws ArchiveException {

    BufferedReader buffReader;

    try {
      // Open the metadata file for reading.
      File file = new File(pathSpec, fileName);
      buffReader = new BufferedReader(new FileReader(file));

      InputSource inputSource = new InputSource(buffReader);
      try {
	parseMetadata(inputSource);
      }
      finally {
	buffReader.close();
      }
      return true;
    }
    catch (ArchiveException e) {
      throw e;
    }
    catch (IOException e) {
      throw new ArchiveException("I/O error parsing metadata: " + e.getMessage());
    }
  }

  /**
   * Parses metadata from XML and load it into the database.
   */
  private boolean parseMetadata(InputSource inputSource)
    throws ArchiveException {
    
    try {

      // Instantiate MetadataElementList object.
      final MetadataElementList elementList = new MetadataElementList(db, dataset, product.getProductId());

      // Instantiate the SAX parser with a handler that collects
      // each key/val element pair into the element list.
      SAXParser parser = XML.createSAXParser();
      parser.setContentHandler(new DefaultHandler() {
	  private StringBuffer buffer = new StringBuffer();
	  private String key;
	  private boolean inTag = false;
        
	  // Each time the start of an element is discovered, 
	  // take the following actions.
	  public void startElement(String uri, 
				    String localName, 
				    String rawName, 
				    Attributes attrs) {

	    inTag = true;
	  }

	  // Each time the end of an element is discovered, 
	  // take the following actions.
	  public void endElement(String uri, 
				 String localName, 
				 String rawName) 
	    throws SAXException {

	    // Character data after a parent's start tag also lands in the buffer, because startElement
	    // does not clear it. For "<item>\n <key>a</key>", the key is read as "\n a" and trimmed to
	    // "a".
	    if ("key".equals(rawName)) {
	      key = buffer.toString().trim();
	    }
	    else if ("val".equals(rawName)) { 

	      try {
		elementList.addElement(key, buffer.toString().trim());
	      }
	      catch (MetadataElementListException e) {
		// The checked exception is wrapped so it can pass out through the parser. It arrives below
		// as a SAXException.
		throw new SAXException(e);
	      }
	      // The key is cleared so a val without a preceding key is added with a null key.
	      key = null;
	    }
	    // The buffer is emptied at every end tag, not just at key and val, so text never carries
	    // across elements.
	    buffer.delete(0, buffer.length());

	    inTag = false;
	  }
        
	  // Each time character data is discovered inside an element,
	  // add it to the buffer.
	  public void characters(char[] ch, int start, int length) {
	    // Text between an end tag and the next start tag is dropped, since inTag is false there.
	    if (inTag) {
	      buffer.append(ch, start, length);
	    }
	  }
	}
	);

      // Parse the metadata file.
      parser.parse(inputSource);

      // Add the metadata to the database.
      elementList.addToDatabase();
    }
    catch (IOException e) {
      throw new ArchiveException("I/O error parsing metadata: " + e.getMessage());
    }
    catch (SAXException e) {
      throw new ArchiveException("Error parsing metadata: " + e.getMessage());
    }
    catch (MetadataElementListException e) {
      throw new ArchiveException("Error parsing metadata. Keyword exception: " + e.getMessage());
    }

    return true;
  }

  /**
   * Logs an error with stack trace.
   */
  private void logError(String message, Throwable cause) {

    Log.get("Error").println(message);

    logCause(cause);
  }

  /**
   * Recursive method to walk down the stack trace of 
   * throwables from exception to exception logging each one.
   */
  private void logCause(Throwable cause) {

    // The recursion ends when a throwable has no further cause.
    if (cause == null) return;

    Log.get("Trace").println("Caused by: " + cause.getClass().getName());

    StackTraceElement[] stackTraceElements = cause.getStackTrace();
    for (int i = 0; i < stackTraceElements.length; i++) {
      Log.get("Trace").println(stackTraceElements[i]);
    }

    Throwable childCause = cause.getCause();

    logCause(childCause);
  }

  /**
   * Generate product item reference in archive.
   */
  private String generateReference(Dataset dataset, Product product, Reference reference) {

    File repositoryDir = new File(dataset.getRepository());
    // mkdir creates only one level and returns false if the directory already exists; that result
    // is ignored. The repository's parent must already exist.
    repositoryDir.mkdir();

    // String.valueOf turns a null name into the directory "null" rather than failing.
    File productDir = new File(repositoryDir, String.valueOf(product.getProductName()));
    // The check runs before mkdir so that no directory is ever created outside the repository. The
    // IllegalArgumentException is unchecked; in addBegin it reaches the generic Exception handler,
    // which rolls back.
    requireWithin(repositoryDir, productDir);
    productDir.mkdir();

    File versionDir = new File(productDir, String.valueOf(product.getProductVersion()));
    requireWithin(productDir, versionDir);
    versionDir.mkdir();

    // Only the target file's location is checked here. The file itself is created later by
    // openFile in WRITE mode.
    requireWithin(versionDir, new File(versionDir, String.valueOf(reference.getFile())));

    // The returned URL is built from the raw names, not the canonical paths checked above.
    return "file://" + dataset.getRepository() + "/" + product.getProductName()
      + "/" + product.getProductVersion() + "/" + reference.getFile();
  }

  /**
   * Ensures that the given child path lies below the given base directory.
   */
  private static void requireWithin(File base, File child) {

    try {
      // Canonical paths resolve "..", "." and symbolic links before comparing, so a name like
      // "../other" is judged by where it really points.
      String basePath = base.getCanonicalPath();
      String childPath = child.getCanonicalPath();
      // Ending the base with a separator stops a sibling that merely shares a prefix from passing.
      // For example, base "/data/repo" and child "/data/repo2/x" would pass a plain startsWith,
      // but fail against "/data/repo/". A child equal to the base, such as a name of ".", also
      // fails.
      if (!childPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
	throw new IllegalArgumentException("The path '" + child.getPath() + "' lies outside of '" + base.getPath() + "'.");
      }
    }
    catch (IOException e) {
      throw new IllegalArgumentException("The path '" + child.getPath() + "' cannot be resolved: " + e.getMessage());
    }
  }
}
