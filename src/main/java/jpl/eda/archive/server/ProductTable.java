package jpl.eda.archive.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import jpl.eda.io.Log;
import jpl.eda.util.JDBC_DB;

/**
 * Creates product tables for a specified dataset or all datasets in the product archive.
 *
 * <p>The product metadata table name is determined according to the following rules:
 * <ul>  <li> If the <i>product_metadata_table</i> column in the <i>dataset_policy</i> table contains a
 *            non-null value, that value is used.
 *       <li> Otherwise, the metadata table name is of the format "product_metadata_<i>dataset_id</i>".
 * </ul>
 *
 * <p>The product reference table name is determined according to the following rules:
 * <ul>  <li> If the <i>product_reference_table</i> column in the <i>dataset_policy</i> table contains a
 *            non-null value, that value is used.
 *       <li> Otherwise, the reference table name is of the format "product_reference_<i>dataset_id</i>".
 * </ul>
 *
 * <p>Example usage:
 * <pre>
 *   ProductTable pt = new ProductTable(props, isOverwrite, datasetName);
 * </pre>
 *
 */
public class ProductTable
{
  /** DB connection properties. */
  private Properties props;

  /** DB connection object. */
  private JDBC_DB db = null;

  /** Type of database: Oracle, Sybase, or PostgreSQL */
  private String dbms = null;

  /** The data type list for Oracle, Sybase, or PostgreSQL. */
  DataTypeList dataTypeList = null;

  /** The data type list data type which maps to a database string type. */
  private final String STRING_TYPE = "STRING";

  /** The data type list data type which maps to a database integer type. */
  private final String INTEGER_TYPE = "INTEGER";

  /** The data type list data type which maps to a database long integer type. */
  private final String LONG_TYPE = "LONG";

  /** The data type list data type which maps to a database real type. */
  private final String REAL_TYPE = "REAL";

  /** The data type list data type which maps to a database double type. */
  private final String DOUBLE_TYPE = "DOUBLE";

  /** The data type list data type which maps to a database date/time type. */
  private final String DATETIME_TYPE = "DATETIME";

  /** The data type list data type which maps to a database decimal type. */
  private final String DECIMAL_TYPE = "DECIMAL";

  /** The data type for which a length is undefined. */
  private final String UNDEFINED = "-1";

  /**
   * Constructor. Creates product metadata and reference tables in a specified database for all datasets
   * in the product archive.
   *
   * <p>The product metadata table name is determined according to the following rules:
   * <ul>  <li> If the <i>product_metadata_table</i> column in the <i>dataset_policy</i> table contains a
   *            non-null value, that value is used.
   *       <li> Otherwise, the metadata table name is of the format "product_metadata_<i>dataset_id</i>".
   * </ul>
   *
   * <p>The product reference table name is determined according to the following rules:
   * <ul>  <li> If the <i>product_reference_table</i> column in the <i>dataset_policy</i> table contains a
   *            non-null value, that value is used.
   *       <li> Otherwise, the reference table name is of the format "product_reference_<i>dataset_id</i>".
   * </ul>
   *
   * @param props Properties object containing the DB info.
   * @param isOverwrite true if pre-existing metadata tables should be overwritten; false otherwise.
   * @exception ProductTableException
   * @see java.util.Properties
   * @see jpl.eda.util.JDBC_DB
   */
  public ProductTable(Properties props, boolean isOverwrite) throws ProductTableException {
    this.props = props;

    try {
      // Get a JDBC DB object.
      db = new JDBC_DB(props);
      // determineDbms must run before any existence check, because checkProductTables branches on
      // dbms. The data type list must be built before the create methods, which map every column
      // type through it.
      db.setAutoCommitMode(true);
      db.openConnection();

      // Determine the type of database.
      determineDbms();

      // Initialize the data type list.
      dataTypeList = new DataTypeList(db);

      // Create the product tables for all datasets.
      createForAllDatasets(isOverwrite);
    } catch (SQLException e) {
      Log.get("Error").println("ProductTable(): " + e.getMessage());
      Log.get("Error").println("ProductTable(): An exception occurred opening the database connection.");
      throw new ProductTableException();
    } catch (DataTypeListException e) {
      Log.get("Error").println("ProductTable(): An exception occurred building the data type list.");
      throw new ProductTableException();
    } catch (ProductTableException e) {
      Log.get("Error").println("ProductTable(): An exception occurred creating the product tables for all of the datasets.");
      throw e;
    } finally {
      // All work happens inside the constructor, and the connection is closed on every exit path,
      // success or failure.
      if (db != null) db.closeConnection();
    }

  }

  /**
   * Constructor. Creates a product metadata table in a specified database for the specified dataset.
   *
   * <p>The product metadata table name is determined according to the following rules:
   * <ul>  <li> If the <i>product_metadata_table</i> column in the <i>dataset_policy</i> table contains a
   *            non-null value, that value is used.
   *       <li> Otherwise, the metadata table name is of the format "product_metadata_<i>dataset_id</i>".
   * </ul>
   *
   * <p>The product reference table name is determined according to the following rules:
   * <ul>  <li> If the <i>product_reference_table</i> column in the <i>dataset_policy</i> table contains a
   *            non-null value, that value is used.
   *       <li> Otherwise, the reference table name is of the format "product_reference_<i>dataset_id</i>".
   * </ul>
   *
   * @param props Properties object containing the DB info.
   * @param isOverwrite true if pre-existing metadata tables should be overwritten; false otherwise.
   * @param datasetName The name of the dataset for which to create the product tables; cannot be null.
   * @exception ProductTableException
   * @see java.util.Properties
   * @see jpl.eda.util.JDBC_DB
   */
  public ProductTable(Properties props, boolean isOverwrite, String datasetName) throws ProductTableException {
    this.props = props;

    try {
      // Get a JDBC DB object.
      db = new JDBC_DB(props);
      // determineDbms must run before any existence check, because checkProductTables branches on
      // dbms. The data type list must be built before the create methods, which map every column
      // type through it.
      db.setAutoCommitMode(true);
      db.openConnection();

      // Determine the type of database.
      determineDbms();

      // Initialize the data type list.
      dataTypeList = new DataTypeList(db);

      // Create the product tables for the dataset.
      createForTheDataset(isOverwrite, datasetName);
    } catch (SQLException e) {
      Log.get("Error").println("ProductTable(): " + e.getMessage());
      Log.get("Error").println("ProductTable(): An exception occurred opening the database connection.");
      throw new ProductTableException();
    } catch (DataTypeListException e) {
      Log.get("Error").println("ProductTable(): An exception occurred building the data type list.");
      throw new ProductTableException();
    } catch (ProductTableException e) {
      Log.get("Error").println("ProductTable(): An exception occurred creating the product tables for the dataset.");
      throw e;
    } finally {
      if (db != null) db.closeConnection();
    }

  }

  /**
   * Determine the type of database.
   *
   */
  public void determineDbms() throws ProductTableException {

    // Figure out what type of database we are using.
    if (props.getProperty("jpl.eda.util.JDBC_DB.url").indexOf("oracle") != -1) {
      dbms = "oracle";
    } else if (props.getProperty("jpl.eda.util.JDBC_DB.url").indexOf("sybase") != -1) {
      dbms = "sybase";
    } else if (props.getProperty("jpl.eda.util.JDBC_DB.url").indexOf("postgresql") != -1) {
      dbms = "postgresql";
    } else {
      Log.get("Error").println("ProductTable.determineDbms(): The kludge for determining the DBMS " +
                                 "wasn't able to detect Oracle, Sybase, or PostgreSQL.");
      throw new ProductTableException();
    }

  }

  /**
   * Creates the product tables for all datasets in the product archive.
   *
   * @param isOverwrite true if a pre-existing metadata table should be overwritten; false otherwise.
   * @exception ProductTableException
   */
  public void createForAllDatasets(boolean isOverwrite) throws ProductTableException {
    int datasetCount = 0;
    String sqlCmd;
    ResultSet rs;

    // Retrieve all dataset names.
    try {
      sqlCmd = "SELECT count(*) FROM dataset_policy";
      Log.get("Debug").println("ProductTable.createForAllDatasets(): SQL: " + sqlCmd);
      rs = db.executeQuery(sqlCmd);
      while (rs.next()) datasetCount = rs.getInt(1);
    } catch (SQLException e) {
      Log.get("Error").println("ProductTable.createForAllDatasets(): " + e.getMessage());
      Log.get("Error").println("ProductTable.createForAllDatasets(): An exception occurred retrieving the number of datasets.");
      throw new ProductTableException();
    }
    // An archive with no datasets is treated as a failure, not as nothing to do, even though the
    // message is logged as a warning.
    if (datasetCount < 1) {
      Log.get("Warn").println("ProductTable.createForAllDatasets(): No datasets were found for which to create product tables.");
      throw new ProductTableException();
    }
    // The array is sized from the count query above, and names fill it in dataset_id order.
    String[] datasetNames = new String[datasetCount];
    try {
      sqlCmd = "SELECT dataset_name FROM dataset_policy ORDER BY dataset_id";
      Log.get("Debug").println("ProductTable.createForAllDatasets(): SQL: " + sqlCmd);
      int count = 0;
      rs = db.executeQuery(sqlCmd);
      while (rs.next()) {datasetNames[count] = rs.getString(1); count++;}
    } catch (SQLException e) {
      Log.get("Error").println("ProductTable.createForAllDatasets(): " + e.getMessage());
      Log.get("Error").println("ProductTable.createForAllDatasets(): An exception occurred retrieving the dataset names.");
      throw new ProductTableException();
    }

    // Create the product metadata and reference tables for each dataset.
    String datasetName = null;
    try {
      // Datasets are handled one at a time and the loop stops at the first failure. Datasets
      // processed before the failure keep their tables.
      for (int i = 0; i < datasetCount; i++) {
        datasetName = datasetNames[i];
        Log.get("Info").println("ProductTable.createForAllDatasets(): " +
                                   "Attempting to create the product tables for dataset '" + datasetName + "'.");
        Dataset dataset = new Dataset(db, datasetName);
        boolean isExists = false;
        if (!isOverwrite) {
          try {
            isExists = checkProductTables(dataset);
          } catch (ProductTableException e) {
            Log.get("Error").println("ProductTable.createForAllDatasets(): " +
                                         "An exception occurred checking for existing product tables for the '" +
                                         datasetName + "' dataset.");
            throw e;
          }
        }
        // These names are used only for the log messages below. Each create and drop method
        // derives the same name again by the same rule.
        String metadataTable = (dataset.getMetadataTable() != null)  ? dataset.getMetadataTable()  : "product_metadata_" + dataset.getDatasetId();
        String referenceTable = (dataset.getReferenceTable() != null) ? dataset.getReferenceTable() : "product_reference_" + dataset.getDatasetId();
        // Existing tables cause this dataset to be skipped, not a failure, and the loop moves on
        // to the next dataset.
        if (!isOverwrite && isExists) {
          Log.get("Warn").println("ProductTable.createForAllDatasets(): " +
                                      "Did not attempt to create the product tables for the '" +
                                      datasetName + "' dataset, because they already exist.");
          continue;
        }
        try {
          createMetadataTable(dataset);
          Log.get("Info").println("ProductTable.createForAllDatasets(): " +
                                     "Created table '" + metadataTable + "' for the '" + datasetName + "' dataset.");
          createReferenceTable(dataset);
          Log.get("Info").println("ProductTable.createForAllDatasets(): " +
                                     "Created table '" + referenceTable  + "' for the '" + datasetName + "' dataset.");
          // Reached only after both tables and their keys and indexes have been created; an
          // exception from either create skips it.
          db.commit();
        } catch (ProductTableException e) {
          Log.get("Error").println("ProductTable.createForAllDatasets(): " +
                                       "An exception occurred creating table '" + metadataTable  + "' for the '" + datasetName + "' dataset.");
          throw e;
        } catch (SQLException e) {
          Log.get("Error").println("ProductTable.createForAllDatasets(): " + e.getMessage());
          Log.get("Error").println("ProductTable.createForAllDatasets(): " +
                                   "An exception occurred commiting the table and constraint creations.");
          throw new ProductTableException();
        }
      }
    } catch (DatasetException e) {
      Log.get("Error").println("ProductTable.createForAllDatasets(): " +
                               "An exception occurred retrieving dataset information for the '" + datasetName + "' dataset.");
      throw new ProductTableException();
    } catch (ProductTableException e) {
      throw e;
    }

  }

  /**
   * Creates the product tables for the specified dataset.
   *
   * @param isOverwrite true if a pre-existing metadata table should be overwritten; false otherwise.
   * @param datasetName The name of the dataset for which to create the product tables; cannot be null.
   * @exception ProductTableException
   */
  public void createForTheDataset(boolean isOverwrite, String datasetName) throws ProductTableException {
    Log.get("Info").println("ProductTable.createForTheDataset(): " +
                            "Attempting to create the product tables for dataset '" + datasetName + "'.");
    Dataset dataset;
    try {
      dataset = new Dataset(db, datasetName);
    } catch (DatasetException e) {
      Log.get("Error").println("ProductTable.createForTheDataset(): " +
                               "An exception occurred retrieving dataset information for the '" + datasetName + "' dataset.");
      throw new ProductTableException();
    }
    if (!isOverwrite) {
      boolean isExists;
      try {
        isExists = checkProductTables(dataset);
      } catch (ProductTableException e) {
        Log.get("Error").println("ProductTable.createForTheDataset(): " +
                                 "An exception occurred checking for existing product tables for the '" + datasetName + "' dataset.");
        throw e;
      }
      // Existing tables end the call without an exception, so the constructor still succeeds. When
      // isOverwrite is true the check is skipped and the create methods drop any existing tables.
      if (isExists) {
        Log.get("Warn").println("ProductTable.createForTheDataset(): " +
                                "Did not attempt to create the product tables for the '" +
                                datasetName + "' dataset, because they already exist.");
        return;
      }
    }
    String metadataTable = (dataset.getMetadataTable() != null)  ? dataset.getMetadataTable()  : "product_metadata_" + dataset.getDatasetId();
    String referenceTable = (dataset.getReferenceTable() != null) ? dataset.getReferenceTable() : "product_reference_" + dataset.getDatasetId();
    try {
      createMetadataTable(dataset);
      Log.get("Info").println("ProductTable.createForTheDataset(): " +
                              "Created table '" + metadataTable + "' for the '" + datasetName + "' dataset.");
      createReferenceTable(dataset);
      Log.get("Info").println("ProductTable.createForTheDataset(): " +
                              "Created table '" + referenceTable  + "' for the '" + datasetName + "' dataset.");
      // Reached only after both tables and their keys and indexes have been created; an exception
      // from either create skips it.
      db.commit();
    } catch (ProductTableException e) {
      Log.get("Error").println("ProductTable.createForTheDataset(): " +
                               "An exception occurred creating table '" + metadataTable + "' for the '" + datasetName + "' dataset.");
      throw e;
    } catch (SQLException e) {
      Log.get("Error").println("ProductTable.createForTheDataset(): " + e.getMessage());
      Log.get("Error").println("ProductTable.createForTheDataset(): " +
                               "An exception occurred commiting the table and constraint creations.");
      throw new ProductTableException();
    }
  }

  /**
   * Checks for existing product tables.
   *
   * @param dataset the internal representation of the dataset policy.
   * @return true if the product metadata or reference table already exists; false otherwise .
   * @exception ProductTableException
   */
  public boolean checkProductTables(Dataset dataset) throws ProductTableException {
    String sqlCmd = null;

    // Check for existing tables.
    String metadataTable = (dataset.getMetadataTable() != null)  ? dataset.getMetadataTable()  : "product_metadata_" + dataset.getDatasetId();
    String referenceTable = (dataset.getReferenceTable() != null) ? dataset.getReferenceTable() : "product_reference_" + dataset.getDatasetId();
    if (dbms.equals("oracle")) {
      // Oracle keeps unquoted identifiers in upper case in user_tables, so the names are
      // upper-cased before comparing; the Sybase and PostgreSQL queries compare the names exactly
      // as given.
      sqlCmd = "SELECT count(*) FROM user_tables WHERE table_name = " + quoteStr(metadataTable.toUpperCase()) +
               " OR table_name = " + quoteStr(referenceTable.toUpperCase());
    } else if (dbms.equals("sybase")) {
      sqlCmd = "SELECT count(*) FROM sysobjects WHERE name = " + quoteStr(metadataTable) +
               " OR name = " + quoteStr(referenceTable);
    } else if (dbms.equals("postgresql")) {
      sqlCmd = "SELECT count(*) FROM pg_class WHERE relname = " + quoteStr(metadataTable) +
               " OR relname = " + quoteStr(referenceTable);
    } else {
      // Reached only if dbms was never set, since determineDbms accepts no other value.
      throw new IllegalStateException("Database type \"" + dbms + "\" unknown");
    }
    Log.get("Debug").println("ProductTable.checkProductTables(): SQL: " + sqlCmd);
    int count = 0;
    try {
      ResultSet rs = db.executeQuery(sqlCmd);
      while (rs.next()) count = rs.getInt(1);
    } catch (SQLException e) {
      Log.get("Error").println("ProductTable.checkProductTables(): " + e.getMessage());
      Log.get("Error").println("ProductTable.checkProductTables(): An exception occurred checking for existing product tables.");
      throw new ProductTableException();
    }
    // The count covers both names at once, so one existing table is enough: a count of 1 or 2
    // returns true and the caller skips both tables for the dataset.
    if (count > 0) {
      Log.get("Warn").println("ProductTable.checkProductTables(): One or both of the product tables already exist.");
      return true;
    } else
      return false;
  }

  /**
   * Creates a product metadata table.
   *
   * @param dataset the internal representation of the dataset policy.
   * @exception ProductTableException
   */
  public void createMetadataTable(Dataset dataset) throws ProductTableException {
    String sqlCmd;              // SQL create table command
    String elementClause;       // data element clause of the SQL create table command
    String elementName = null;  // data element name
    String elementDataType = null;   // data element dataType
    String elementLength = null;     // data element length
    String elementScale = null;      // data element scale
    String elementColumn = null;     // data element column name
    String elementIndexFlag = null;  // data element index flag
    String indexClause = "";    // database index clause
    // Never changes, because the six fixed columns always come before the element columns and the
    // last fixed column has no trailing comma. Each element clause therefore starts with ", ".
    String prev4keyword = ", ";  // insert ", " the beginning of a clause
    String prev4index = "";      // prepend ", " to the index clause

    // Validate the dataset policy at the sub-object level.
    if (dataset == null) {
      Log.get("Error").println("ProductTable.createMetadataTable(): The dataset argument is null.");
      throw new ProductTableException();
    }

    // Build the SQL create table command then execute it.
    try {

      // Get the data element list.
      ElementList elementList = dataset.getElementList();
      int numElements = elementList.getCount();

      // Create the SQL create table command.
      String metadataTable = (dataset.getMetadataTable() != null) ?
        dataset.getMetadataTable() : "product_metadata_" + dataset.getDatasetId();
      // The table name comes from dataset_policy when it is set, otherwise from
      // "product_metadata_" plus the dataset id, for example product_metadata_7 for id 7.
      sqlCmd = "CREATE TABLE " + metadataTable + " ( ";
      sqlCmd += "product_id " +
        dataTypeList.getDatabaseType(INTEGER_TYPE) + "(10) " + "NOT NULL, ";
      sqlCmd += "product_name " +
        dataTypeList.getDatabaseType(STRING_TYPE) + "(255)" + " NOT NULL, ";
      sqlCmd += "product_version " +
        dataTypeList.getDatabaseType(INTEGER_TYPE) + "(5)" + " NOT NULL, ";
      sqlCmd += "product_status_type " +
        dataTypeList.getDatabaseType(STRING_TYPE) + "(20)" + " NOT NULL, ";
      sqlCmd += "product_received_time " +
        dataTypeList.getDatabaseType(STRING_TYPE) + "(30)" + " NOT NULL, ";
      sqlCmd += "product_owner " +
        dataTypeList.getDatabaseType(STRING_TYPE) + "(30)" + " NOT NULL ";

      // Append the data-element portion of the SQL create table command to the sql command.
      if (numElements > 0) {
        for (int i = 0; i < numElements; i++) {
          ElementAttrInfo elementInfo = elementList.getElementAttrInfo(i);
          elementName = elementInfo.getName();
          elementDataType = elementInfo.getType();
          elementLength = Integer.toString(elementInfo.getLength());
          elementScale = Integer.toString(elementInfo.getScale());
          elementColumn = elementInfo.getColumn();
          elementIndexFlag = elementInfo.getIndex();

          // Validate the data element policy.
          try {
            validateElementPolicy(elementName, elementDataType, elementLength, elementScale,
                                  elementColumn, elementIndexFlag);
          } catch (ProductTableException e) {
            Log.get("Error").println("ProductTable.createMetadataTable(): " +
                                     "The data element policy is invalid for '" + elementName +
                                     "'. " + e.getMessage());
            throw e;
          }

          // Build the data element clause.
          elementClause = prev4keyword + elementColumn + " ";
          // Sizes by type: STRING uses the policy length, INTEGER is (10,0), LONG is (20,0),
          // DATETIME is (30), and DECIMAL is (length,scale). REAL and DOUBLE take no size. For
          // example, DECIMAL with length 8 and scale 3 gives "<db type>(8,3)".
          if (elementDataType.equalsIgnoreCase(STRING_TYPE)) {
            elementClause += dataTypeList.getDatabaseType(elementDataType) + parenStr(elementLength);
          } else if (elementDataType.equalsIgnoreCase(INTEGER_TYPE)) {
            elementClause += dataTypeList.getDatabaseType(elementDataType) +
              parenStr(Integer.toString(10) + "," + Integer.toString(0));
          } else if (elementDataType.equalsIgnoreCase(LONG_TYPE)) {
            elementClause += dataTypeList.getDatabaseType(elementDataType) +
              parenStr(Integer.toString(20) + "," + Integer.toString(0));
          } else if (elementDataType.equalsIgnoreCase(REAL_TYPE) ||
                     elementDataType.equalsIgnoreCase(DOUBLE_TYPE)) {
            elementClause += dataTypeList.getDatabaseType(elementDataType);
          } else if (elementDataType.equalsIgnoreCase(DATETIME_TYPE)) {
            elementClause += dataTypeList.getDatabaseType(elementDataType) + parenStr(Integer.toString(30));
          } else if (elementDataType.equalsIgnoreCase(DECIMAL_TYPE)) {
            elementClause += dataTypeList.getDatabaseType(elementDataType) +
              parenStr(elementLength + "," + elementScale);
          } else {
            Log.get("Error").println("ProductTable.createMetadataTable(): " +
                                     "The data element type of '" + elementDataType + "' is invalid.");
            throw new ProductTableException();
          }
          // Every element column is nullable; only the six fixed columns are NOT NULL.
          elementClause += " NULL";

          // Build the database index clause.
          if (elementIndexFlag.equalsIgnoreCase("Y")) {
            // prev4index starts empty and becomes ", " after the first flagged column, so the
            // flagged columns build one list. For example, flags of Y on columns lat and lon give
            // "lat, lon", and one composite index named <table>_ck is created over them in element
            // order.
            indexClause += prev4index + elementColumn;
            prev4index = ", ";
          }

          // Append the element clause to the table creation SQL.
          sqlCmd += elementClause;
        }
      }
      sqlCmd += ")";
      // The drop runs only after the whole CREATE statement has been built, so an invalid element
      // policy or type throws before an existing table is touched. Dropping first is what makes
      // overwrite work, and a failed drop is ignored, which covers a table that does not exist
      // yet.
      dropMetadataTable(dataset);                      // discard an existing metadata table
      Log.get("Debug").println("ProductTable.createMetadataTable(): SQL: " + sqlCmd);
      db.executeSQLCommand(sqlCmd);                    // make the metadata table

      // Make sure the product_id column is the primary key.
      sqlCmd = "ALTER TABLE " + metadataTable + " ADD CONSTRAINT " +
        metadataTable + "_pk PRIMARY KEY (product_id)";
      Log.get("Debug").println("ProductTable.createMetadataTable(): SQL: " + sqlCmd);
      db.executeSQLCommand(sqlCmd);                    // assign primary key

      // Make sure the product_name/product_version columns are a unique key.
      sqlCmd = "CREATE UNIQUE INDEX " + metadataTable + "_uk ON " +
        metadataTable + " (product_name, product_version)";
      Log.get("Debug").println("ProductTable.createMetadataTable(): SQL: " + sqlCmd);
      db.executeSQLCommand(sqlCmd);

      // Construct an SQL index command then execute it.
      if (!indexClause.equals("")) {
        sqlCmd = "CREATE INDEX " + metadataTable + "_ck";
        sqlCmd += " ON " + metadataTable;
        sqlCmd += " " + parenStr(indexClause);
        Log.get("Debug").println("ProductTable.createMetadataTable(): SQL: " + sqlCmd);
        db.executeSQLCommand(sqlCmd);                  // index metadata table
      }

      // If necessary, update the dataset_policy table.
      if (dataset.getMetadataTable() == null) {
        sqlCmd = "update dataset_policy set product_metadata_table = '" + metadataTable +
          "' where dataset_id = " + dataset.getDatasetId();
        Log.get("Debug").println("ProductTable.createMetadataTable(): SQL: " + sqlCmd);
        db.executeSQLCommand(sqlCmd);
      }

    } catch (SQLException e) {
      Log.get("Error").println("ProductTable.createMetadataTable(): " + e.getMessage());
      Log.get("Error").println("ProductTable.createMetadataTable(): An exception occurred creating the product metadata table in the database.");
      throw new ProductTableException();
    } catch (ProductTableException e) {
      throw e;
    }

  }

  /**
   * Drops a product metadata table.
   *
   * @param dataset the internal representation of the dataset policy.
   */
  public void dropMetadataTable(Dataset dataset) {

    // Drop the product metadata table if it exists.
    String metadataTable = (dataset.getMetadataTable() != null) ?
      dataset.getMetadataTable() : "product_metadata_" + dataset.getDatasetId();
    String sqlCmd = "drop table " + metadataTable;
    Log.get("Debug").println("ProductTable.dropMetadataTable(): SQL: " + sqlCmd);
    // Any SQLException is swallowed, so a missing table is not an error. A real failure shows up
    // when the table is created.
    try {
      db.executeSQLCommand(sqlCmd);
    } catch (SQLException e) {
      // Ignore any exception. If it's a serious error, it will be caught when creating the table.
    }

  }

  /**
   * Creates a product reference table.
   *
   * @param dataset the internal representation of the dataset policy.
   * @exception ProductTableException
   */
  public void createReferenceTable(Dataset dataset) throws ProductTableException {
    String sqlCmd;    // SQL create table command

    // Validate the dataset policy at the sub-object level.
    if (dataset == null) {
      Log.get("Error").println("ProductTable.createReferenceTable(): The dataset argument is null.");
      throw new ProductTableException();
    }

     // Build the SQL create table command then execute it.
    try {

      // Create the SQL create table command.
      String referenceTable = (dataset.getReferenceTable() != null) ?
        dataset.getReferenceTable() : "product_reference_" + dataset.getDatasetId();
      // The table name comes from dataset_policy when it is set, otherwise from
      // "product_reference_" plus the dataset id, for example product_reference_7 for id 7.
      sqlCmd = "CREATE TABLE " + referenceTable + " ( ";
      sqlCmd += "product_id " +
        dataTypeList.getDatabaseType(INTEGER_TYPE) + "(10) " + "NOT NULL, ";
      sqlCmd += "product_reference_type " +
        dataTypeList.getDatabaseType(STRING_TYPE) + "(20)" + " NOT NULL, ";
      sqlCmd += "product_reference " +
        dataTypeList.getDatabaseType(STRING_TYPE) + "(255)" + " NOT NULL, ";
      sqlCmd += "archive_reference " +
        dataTypeList.getDatabaseType(STRING_TYPE) + "(255)" + " NULL)";

      // Execute the SQL command.
      dropReferenceTable(dataset);                      // discard an existing reference table
      Log.get("Debug").println("ProductTable.createReferenceTable(): SQL: " + sqlCmd);
      db.executeSQLCommand(sqlCmd);                    // make a new reference table

      // Construct an SQL index command then execute it.
      sqlCmd = "CREATE UNIQUE INDEX " + referenceTable + "_uk ON " +
        referenceTable + " (product_id, product_reference)";
      Log.get("Debug").println("ProductTable.createReferenceTable(): SQL: " + sqlCmd);
      db.executeSQLCommand(sqlCmd);                    // index reference table

      // If necessary, update the dataset_policy table.
      if (dataset.getReferenceTable() == null) {
        sqlCmd = "update dataset_policy set product_reference_table = '" + referenceTable +
          "' where dataset_id = " + dataset.getDatasetId();
        Log.get("Debug").println("ProductTable.createReferenceTable(): SQL: " + sqlCmd);
        db.executeSQLCommand(sqlCmd);
      }

    } catch (SQLException e) {
      Log.get("Error").println("ProductTable.createReferenceTable(): " + e.getMessage());
      Log.get("Error").println("ProductTable.createReferenceTable(): An exception occurred creating the product reference table in the database.");
      throw new ProductTableException();
    }

  }

  /**
   * Drops a product reference table.
   *
   * @param dataset the internal representation of the dataset policy.
   */
  public void dropReferenceTable(Dataset dataset) {

    // Drop the product reference table if it exists.
    String referenceTable = (dataset.getReferenceTable() != null) ?
      dataset.getReferenceTable() : "product_reference_" + dataset.getDatasetId();
    String sqlCmd = "drop table " + referenceTable;
    Log.get("Debug").println("ProductTable.dropReferenceTable(): SQL: " + sqlCmd);
    try {
      // Any SQLException is swallowed, so a missing table is not an error. A real failure shows up
      // when the table is created.
      db.executeSQLCommand(sqlCmd);
    } catch (SQLException e) {
      // Ignore any exception. If it's a serious error, it will be caught when creating the table.
    }

  }

  /**
   * Validates a data element policy.
   *
   * @param elementName the data element name.
   * @param elementType the data type of the data element.
   * @param elementLength the length of the data element.
   * @param elementScale the scale of the data element.
   * @param elementColumn the product metadata column of the data element.
   * @param elementIndex the index flag (i.e., Y or N) of the data element.
   * @exception ProductTableException
   */
  private void validateElementPolicy(String elementName, String elementType,
                                     String elementLength, String elementScale,
                                     String elementColumn, String elementIndex)
    throws ProductTableException {
    if (elementName == null)
      throw new ProductTableException("Invalid data element name.");
    if (elementType == null)
      throw new ProductTableException("Invalid data element data type.");
    // This is an if/else-if chain: the column and index flag checks run only when length and scale
    // are both non-null. createMetadataTable always passes length and scale through
    // Integer.toString, so from there the column and index checks always run.
    if (elementLength == null) {
      if (elementType.equals(STRING_TYPE) ||
          elementType.equals(DECIMAL_TYPE)) {
        throw new ProductTableException("Invalid data element length.");
      }
    } else if (elementScale == null) {
      if (elementType.equals(DECIMAL_TYPE)) {
        throw new ProductTableException("Invalid data element scale.");
      }
    } else {
      if (elementColumn == null)
        throw new ProductTableException("Invalid data element product metadata column.");
      if (elementIndex == null)
        throw new ProductTableException("Invalid data element index flag.");
    }

  }

  /**
   * Puts single quotes around a string.
   *
   * @param inString the string to quote.
   */
  private String quoteStr(String inString) {
    // Used to build SQL string literals for the catalog queries in checkProductTables.
    return "'" + inString + "'";
  }

  /**
   * Puts parentheses around a string.
   *
   * @param inString the string to parenthesize.
   */
  private String parenStr(String inString) {
    // Used for column sizes such as "(255)" or "(10,0)" and for the column list of the composite
    // index.
    return "(" + inString + ")";
  }
}
