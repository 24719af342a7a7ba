package jpl.eda.archive.server;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Stack;

import jpl.eda.console.Main;
import jpl.eda.io.Log;
import jpl.eda.util.JDBC_DB;
import jpl.eda.util.LogInit;
import jpl.eda.xmlquery.QueryElement;
import jpl.eda.xmlquery.XMLQuery;

/**
 * This class is used to query the product catalog.
 */
public class ProductQuery {

  private JDBC_DB db;
  private XMLQuery xmlQuery;
  private ArrayList productList = new ArrayList();

  /**
   * Constructor
   * @param db database connection
   * @param xmlQuery query to run
   */
  public ProductQuery(JDBC_DB db, XMLQuery xmlQuery)
  throws ProductException {
    this.db = db;
    this.xmlQuery = xmlQuery;
  }

  /**
   * Query each dataset table to look for products that match the criteria. 
   */
  public ArrayList query() throws ProductException {

    // Products from every call are appended to productList, so each query call returns this same
    // list and it grows across calls.
    Log.get("Debug").println("ProductQuery.query(): Query: '" +
                             xmlQuery.getKwdQueryString() + "'");
    try {
      // Each dataset is queried in turn. The first dataset that fails ends the whole search with a
      // ProductException.
      ArrayList datasetNameList = getDatasetList();
      Iterator i = datasetNameList.iterator();
      while (i.hasNext()) {
        initiateQuery((String)i.next());
      }
    }
    catch (ProductException e) {
      throw e;
    }
    return productList;
  }

  /**
   * Query the dataset table associated with the name that was passed in
   * to look for products that match the criteria.  
   */
  public ArrayList query(String datasetName) throws ProductException {

    Log.get("Debug").println("ProductQuery.query(): Query: '" +
                             xmlQuery.getKwdQueryString() + "'");
    try {
      initiateQuery(datasetName);
    }
    catch (ProductException e) {
      throw e;
    }
    return productList;
  }

  /**
   * Retrieve the list of existing datasets.
   */
  private ArrayList getDatasetList() throws ProductException {

    String sqlCmd = null;

    // Every row in dataset_policy names a dataset that query() will search. An empty table yields
    // an empty list and no products.
    try {
      // Get the list of datasets.
      sqlCmd = "SELECT dataset_name FROM dataset_policy";
      Log.get("Debug").println("ProductQuery.getDatasetList(): SQL: " +
                               sqlCmd);

      ArrayList datasetNameList = new ArrayList();
      ResultSet rs = db.executeQuery(sqlCmd);
      while (rs.next()) {
        datasetNameList.add(rs.getString(1));
      }
      return datasetNameList;
    }
    catch (SQLException e) {
      Log.get("Error").println("ProductQuery.getDatasetList(): Exception '" +
                               e.getClass().getName() +
                               "' occurred with message '" +
                               e.getMessage() + "'");
      String message =
        "ProductQuery.getDatasetList(): An exception occurred retrieving " +
        "the list of datasets from the database.";
      Log.get("Error").println(message);
      throw new ProductException(message, e);
    }
  }

  /**
   * Query for products based upon criteria that was passed in.
   */
  private void initiateQuery(String datasetName) throws ProductException {

    try {
      Dataset dataset = new Dataset(db, datasetName);
      String queryString = buildQuery(dataset);
      // A null query string means no where element applied to this dataset, so the dataset is
      // skipped rather than having all of its rows returned.
      if (queryString != null) {
        executeQuery(dataset, queryString);
      }
    }
    catch (DatasetException e) {
      String message =
        "ProductQuery.initiateQuery(): An exception occurred retrieving the " +
        "dataset information.";
      Log.get("Error").println(message);
      throw new ProductException(message, e);
    }
    catch (ProductException e) {
      throw e;
    }
  }

  /**
   * Build the query so that it conforms to the correct SQL syntax.   
   */
  private String buildQuery(Dataset dataset) throws ProductException {

    try {
      // The where elements are read in postfix order: element name, literal, relational operator,
      // and then a logical operator once a second comparison is complete. The stack keeps each
      // built comparison or combined expression as one item, with null for one that was left out.
      String selectString = "SELECT product_id FROM " + 
        dataset.getMetadataTable() + " WHERE ";
      ElementList elementList = dataset.getElementList();
      ElementAttrInfo elementAttrInfo = null;
      Stack whereStack = new Stack();
      List where = xmlQuery.getWhereElementSet();
      boolean validElement = false;

      Iterator i = where.iterator();
      while (i.hasNext()) {
        QueryElement element = (QueryElement) i.next();
        String role = element.getRole();
        String value = element.getValue();
        // An element name unknown to this dataset marks the element invalid. Its literal and
        // operators are then ignored, so the comparison is left out for this dataset.
        if (role.equals("elemName")) { // Element Name
          elementAttrInfo = elementList.getElementAttrInfo(value);
          if (elementAttrInfo != null) {
            whereStack.push(elementAttrInfo.getColumn());
            validElement = true;
          }
          else {
            validElement = false;
            whereStack.push(null);
          }
        }
        else if (role.equals("LITERAL") && validElement) { // Literal Value
          String elementType = elementAttrInfo.getType();
          if ((elementType.equals("STRING")) ||
              (elementType.equals("DATETIME"))) {
            // Double embedded quotes so the literal cannot end the SQL string.
            whereStack.push("'" +
                            (value == null ? value : value.replace("'", "''")) +
                            "'");
          }
          else {
            // Numeric and other non-string types go through formatNonStringLiteral, so only a
            // value that parses as a number is written unquoted.
            whereStack.push(formatNonStringLiteral(value));
          }
        }
        else if (role.equals("RELOP") && validElement) { // Relational Operator
          // The literal is popped so the operator can be placed between column and literal, for
          // example c, 5, EQ becomes "c = 5".
          String stackItem = (String)whereStack.pop();
          whereStack.push(getRelopMap(value));
          boolean validLiteral = true;
          if (value.equals("LIKE") || value.equals("NOTLIKE")) {
            String elementType = elementAttrInfo.getType();
            if ((elementType.equals("STRING")) ||
                (elementType.equals("DATETIME"))) {
              // This removes the surrounding quotes and wraps the text in '%...%'. For example
              // 'abc' becomes '%abc%', so the match is on any substring.
              stackItem = "'%" + stackItem.substring(1, stackItem.length()-1) + 
                          "%'";
            }
          }
          else if (value.equals("IS") || value.equals("ISNOT")) {
            String elementType = elementAttrInfo.getType();
            if ((elementType.equals("STRING")) ||
                (elementType.equals("DATETIME"))) {
              stackItem = stackItem.substring(1, stackItem.length()-1);
            }
            // IS and IS NOT are kept only against NULL. Any other literal drops the whole
            // comparison: the two pops remove the operator and the column, and the element is
            // marked invalid.
            if (!stackItem.equalsIgnoreCase("NULL")) {
              validLiteral = false;
              validElement = false;
              whereStack.pop();
              whereStack.pop();
              whereStack.push(null);
            }
          }
          if (validLiteral) {
            String relop = (String)whereStack.pop();
            whereStack.push((String)whereStack.pop() + relop + stackItem);
          }
        }
        else if (role.equals("LOGOP")) { // Logical Operator
          // For example, the stack "c1 = 5", "c2 = 7" followed by AND becomes
          // "(c1 = 5 AND c2 = 7)". If one side was left out (null), the other side stays as it is.
          String stackItem1 = (String)whereStack.pop();
          String stackItem2 = (String)whereStack.pop();
          if (stackItem1 == null || stackItem2 == null)
            whereStack.push(stackItem1 == null ? stackItem2 : stackItem1);
          else
            whereStack.push("(" + stackItem2 + getLogopMap(value) + stackItem1 + ")");
        }
      }

      // If all were invalid, return null.
      String whereString = "";
      while (whereStack.size() > 0) {
        // The stack is drained from the top, so each item is prepended to rebuild the original
        // left-to-right order.
        String stackItem = (String)whereStack.pop();
        whereString = (stackItem == null ? "" : stackItem) + whereString;
      }
      if (whereString.equals("")) {
        return null;
      }
      else {
        return selectString + whereString;
      }
    }
    catch (ProductException e) {
      Log.get("Error").println(e.getMessage());
      throw e;
    }
    catch (Exception e) {
      Log.get("Error").println("ProductQuery.buildQuery(): Exception '" +
                               e.getClass().getName() +
                               "' occurred with message '" +
                               e.getMessage() + "'");
      String message = 
        "ProductQuery.buildQuery(): An exception occurred generating the " +
        "native query string.";
      Log.get("Error").println(message);
      throw new ProductException(message, e);
    }
  }

  /**
   * Format a literal for a non-string element. Numeric values and NULL are
   * passed as they are; any other value is written as a quoted literal.
   * @param value literal value
   */
  private String formatNonStringLiteral(String value) {
    // NULL passes unquoted so it can follow IS or IS NOT.
    if (value == null || value.equalsIgnoreCase("NULL")) {
      return value;
    }
    try {
      // BigDecimal accepts forms such as "42", "-1.5" and "1e3", and these pass through unchanged.
      // Anything else, such as "abc", becomes 'abc' with embedded quotes doubled.
      new BigDecimal(value);
      return value;
    }
    catch (NumberFormatException e) {
      return "'" + value.replace("'", "''") + "'";
    }
  }

  /**
   * Get the relational operator string that is associated with the specified
   * operator.
   * @param operator name of the operator
   */
  private String getRelopMap(String operator) throws ProductException {

    // Operator names are matched case-sensitively. An unknown name stops the whole query build
    // with a ProductException.
    if (operator.equals("EQ")) {
      return " = ";
    }
    else if (operator.equals("NE")) {
      return " <> ";
    }
    else if (operator.equals("GT")) {
      return " > ";
    }
    else if (operator.equals("LT")) {
      return " < ";
    }
    else if (operator.equals("GE")) {
      return " >= ";
    }
    else if (operator.equals("LE")) {
      return " <= ";
    }
    else if (operator.equals("LIKE")) {
      return " LIKE ";
    }
    else if (operator.equals("NOTLIKE")) {
      return " NOT LIKE ";
    }
    else if (operator.equals("IS")) {
      return " IS ";
    }
    else if (operator.equals("ISNOT")) {
      return " IS NOT ";
    }
    else {
      throw new ProductException("ProductQuery.getRelopMap(): The " +
                               "operator '" + operator + "' is not " +
                               "supported.");
    }
  }

  /**
   * Get the logical operator string that is associated with the specified
   * operator.
   * @param operator name of the operator
   */

	private String getLogopMap(String operator) throws ProductException {

		// Only AND and OR are accepted, matched case-sensitively.
		if (operator.equals("AND")) {
			return " AND ";
		} else if (operator.equals("OR")) {
			return " OR ";
		} else {
			throw new ProductException("ProductQuery.getRelopMap(): The " +
			                           "operator '" + operator + "' is not " +
															   "supported."); 
		}
	}

  /**
   * Execute the SQL statement against the dataset metadata table.
   */
  private void executeQuery(Dataset dataset, String queryString)
  throws ProductException {

    try {
      Log.get("Debug").println("ProductQuery.executeQuery(): SQL: " +
                               queryString);

      ArrayList productIdList = new ArrayList();
      ResultSet rs = db.executeQuery(queryString);
      int count = 0;
      // Only the first column is read, and it is read as an int product id.
      while (rs.next()) {
        productIdList.add(new Integer(rs.getInt(1)));
        count++;
      }
      Log.get("Debug").println("ProductQuery.executeQuery: Found '" +
                               count + "' product(s) that matched the " +
                               "query.");
      // All ids are read before any Product is built with the same db.
      Iterator i = productIdList.iterator();
      while (i.hasNext()) {
        Integer productId = (Integer) i.next();
        Product product = new Product(db, dataset);
        product.load(productId.intValue());
        productList.add(product);
      }
    }
    catch (SQLException e) {
      Log.get("Error").println("ProductQuery.executeQuery(): Exception '" +
                               e.getClass().getName() +
                               "' occurred with message '" +
                               e.getMessage() + "'");
      String message = 
        "ProductQuery.executeQuery(): An exception occurred executing the " +
        "query.";
      Log.get("Error").println(message);
      throw new ProductException(message, e);
    }
  }

  public static void main(String [] argv) {

    Main.getStandardConsoleConfiguration();
    Properties props = System.getProperties();

    // The first argument is the keyword query. Only exactly two arguments restrict the search to
    // the named dataset; any other count searches every dataset.
    if (argv.length < 1) {
      System.err.println("ProductQuery.main(): Expected arguments: " +
                         "<keywordQuery> [<datasetName>]");
      System.exit(1);
    }

    // Initialize the logging object.
    try {
      LogInit.init(props, "ProductQuery");
      // User and execution information.
      InetAddress inet = InetAddress.getLocalHost();
      Log.get("Info").println("ProductQuery.main(): The ProductQuery " +
                              "application was started by " +
                              System.getProperty("user.name", "unknown") +
                              " on node " + inet.getHostName() + ".");
    }
    catch (Exception e) {
      System.err.println("ProductQuery.main(): Exception '" +
                         e.getClass().getName() +
                         "' occurred with message '" + e.getMessage() + "'");
      System.err.println("ProductQuery.main(): An exception occurred setting up the logging capability.");
      // Logging could not be set up, so the error goes to standard error and the program exits
      // with status 1.
      System.exit(1);
    }

    JDBC_DB db = null;
    int exitStatus = 0;

    try {
      db = new JDBC_DB(props);
      db.openConnection();

      // Create the query item.
      String query = argv[0];
      XMLQuery xmlQuery = new XMLQuery(query, null, null, null, null,
                                                  null, null, null, 100);

      // Query for the products that match the criteria.
      ProductQuery productQuery = null;
      ArrayList productList = null;
      productQuery = new ProductQuery(db, xmlQuery);
      if (argv.length == 2) {
        productList = productQuery.query(argv[1]);
      }
      else {
        productList = productQuery.query();
      }

      // Print out the attributes for each of the products found.
      Iterator i = productList.iterator();
      while (i.hasNext()) {
        Product product = (Product)i.next();
        Log.get("Info").println("ProductQuery.main(): Found product '" +
                                product.getProductName() + 
                                "' with version '" +
                                product.getProductVersion() +
                                "' and identifier '" + product.getProductId() +
                                "'.");
      }
      Log.get("Info").println("ProductQuery.main(): Found '" +
                              productList.size() +
                              "' product(s) that matched the query.");
      Log.get("Info").println("ProductQuery.main(): The application " +
                              "completed successfully.");
    }
    catch (SQLException e) {
      Log.get("Error").println("ProductQuery.main(): Exception '" +
                               e.getClass().getName() +
                               "' occurred with message '" + 
                               e.getMessage() + "'");
      Log.get("Error").println("ProductQuery.main(): An exception " +
                               "occurred opening a database connection.");
      exitStatus = 1;
    }
    catch (ProductException e) {
      Log.get("Error").println("ProductQuery.main(): An exception " +
                               "occurred querying for products.");
      exitStatus = 1;
    }
    finally {
      // The connection is closed on both success and failure, before the program exits with the
      // computed status.
      if (db != null) {
        db.closeConnection();
      }
    }
    System.exit(exitStatus);
  }
}
