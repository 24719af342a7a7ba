package jpl.eda.archive.server;

import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jpl.eda.console.Main;
import jpl.eda.io.Log;
import jpl.eda.profile.EnumeratedProfileElement;
import jpl.eda.profile.Profile;
import jpl.eda.profile.ProfileAttributes;
import jpl.eda.profile.ResourceAttributes;
import jpl.eda.util.DateConvert;
import jpl.eda.util.JDBC_DB;
import jpl.eda.util.LogInit;

/**
 * The Product class represents a Product object which describes the information
 * files which describe each item in the archive.  This class is used by other
 * components within the archive server.  It is also used as the basis to retrieve 
 * and store information from the database as well as being used as a transfer 
 * object mechanism.  The Product class requires that an open database
 * connection be provided upon construction.
 * The Product object is used to actually register a new information product 
 * with the archive. 
 */

public class Product {

	/** The database object used by this class. */
	private JDBC_DB db;

	/** The dataset object associated with the information product. */
	private Dataset dataset;

	/** The data type list for this product. */
	private DataTypeList dataTypeList;

	/** The element list describing all the metadata elements that describe
	 * information products. */
    private ElementList elementList;

	/** The product identifier. */
	private int productId;

	/** The product name. */
	private String productName;

	/** The product version. */
	private int productVersion;

	/** The time when the product was received. */
	private String productReceivedTime;

	/** The assigned owner of the product. */
	private String productOwner;

	/** The list of product items which comprise the information product. */
	private ProductList productList;

	/** The product item type for the file containing the metadata information. */
	public static final String FILE_METADATA = "FILE_METADATA";

	/** The product item type for a local data file. */
	public static final String FILE_DATA_LOCAL = "FILE_DATA_LOCAL";

	/** The product item type for a remote data file. */
	public static final String FILE_DATA_REMOTE = "FILE_DATA_REMOTE";

	/**
	 * Product class constructor that is used for adding information products to the 
	 * archive repository. It creates a new Product object but does not load any data
	 * into the object. The supplied database object is used for the lifetime of the
	 * product object.
	 * @param db A JDBC_DB database object which is used to connect to the database.
     * @param dataset The dataset object for the product.
	 * @exception ProductException An exception occurred when executing this method. The
	 * exception message will contain the details of the exception.
	 */
	public Product(JDBC_DB db, Dataset dataset) throws ProductException {
		// This constructor reads nothing from the database. productList stays null until add() is
		// called, and the other methods that walk productList need it to have been set.
		this.db = db;
		this.dataset = dataset;
        try {
		    dataTypeList = new DataTypeList(db);
            // Each product works on clones of the dataset's elements, so values set by
            // loadMetadata do not change the dataset's own element list.
            cloneElementList();
		} catch (DataTypeListException e) {
			throw new ProductException("Product(): An exception occurred retrieving the product information.", e);
		}
	}

	/**
	 * Product class constructor that is used for retrieving specific product
	 * information from the repository. It creates a new Product object and
	 * loads the product and reference information from the database. The
	 * supplied database object is used for the lifetime of the product object.
	 * @param db A JDBC_DB database object that is used to connection to the
	 * database.
     * @param dataset The dataset object for the product.
	 * @param aProductId An integer representing the product identifier of
	 * the product item to retrieve.
	 * @exception ProductException An exception occurred when executing this method.
	 * The exception message will contain the details of the exception.
	 */
	public Product(JDBC_DB db, Dataset dataset, int aProductId) throws ProductException {
		String sqlCmd;
		ResultSet rs;
		int count;
		String message = null;
		String productStatusType = null;
		this.db = db;
        this.dataset = dataset;
		productId = aProductId;
        // This constructor loads the product row and its references but not the metadata. The
        // element values stay as cloned from the dataset.
        cloneElementList();
		try {
		    dataTypeList = new DataTypeList(db);
			sqlCmd = new StringBuffer().
				append("SELECT product_name, product_version, product_status_type, product_received_time, product_owner FROM ").
				append(dataset.getMetadataTable()).
				append(" WHERE product_id = ").
				append(aProductId).toString();
			Log.get("Debug").println(new StringBuffer().
				append("Product(): SQL: ").
				append(sqlCmd).toString());
			// Iterate through all the query results which should only be one if
			// a match was found.
			count = 0;
			rs = db.executeQuery(sqlCmd);
			// A match is expected to be a single row. If more than one row matches, the fields
			// hold the last row read and count exceeds 1 without being rejected.
			while (rs.next()) {
                productName = rs.getString(1);
                productVersion = rs.getInt(2);
                productStatusType = rs.getString(3);
                productReceivedTime = rs.getString(4);
                productOwner = rs.getString(5);
				count++;
			}
			// Only a row with status NORMAL is accepted, so products still being added or marked
			// CORRUPT fail here. The ProductException thrown here is not one of the caught types
			// and reaches the caller directly.
			if (count <= 0) {
				message = new StringBuffer().
					append("Product(): The requested product with identifier '").
					append(aProductId).
					append("' does not exist.").toString();
				Log.get("Error").println(message);
				throw new ProductException(message);
			} else if (!productStatusType.equals("NORMAL")) {
				message = new StringBuffer().
					append("Product(): The requested product with identifier '").
					append(aProductId).
					append("' does not have a status of 'NORMAL'.").toString();
				Log.get("Error").println(message);
				throw new ProductException(message);
			}
			sqlCmd = new StringBuffer().
				append("SELECT product_reference_type, product_reference, archive_reference FROM ").
				append(dataset.getReferenceTable()).
				append(" WHERE product_id = ").
				append(aProductId).toString();
			Log.get("Debug").println(new StringBuffer().
				append("Product(): SQL: ").
				append(sqlCmd).toString());
			// The list is rebuilt from the reference table, so it holds only items stored for this
			// identifier.
			productList = new ProductList();
			rs = db.executeQuery(sqlCmd);
			while (rs.next()) {
				productList.addProductItem(
					rs.getString(1),
					rs.getString(2),
					rs.getString(3));
			}
		} catch (DataTypeListException e) {
			throw new ProductException("Product(): An exception occurred retrieving the product information.", e);
		} catch (SQLException e) {
			Log.get("Error").println(new StringBuffer().
				append("Product(): Exception '").
				append(e.getClass().getName()).
				append("' occurred with message '").
				append(e.getMessage()).
				append("'").toString());
			message = "Product(): An exception occurred retrieving the product information from the database.";
			Log.get("Error").println(message);
			throw new ProductException(message, e);
		} catch (ReferenceException e) {
			Log.get("Error").println(e.getMessage());
			message = "Product(): An exception occurred retrieving the product information.";
			Log.get("Error").println(message);
			throw new ProductException(message, e);
		} 
	}

    /**
     * This method initializes the element list for this product with clones
     * of the elements in the element list of the dataset.
     */
    private void cloneElementList() {
        ElementList datasetElementList = dataset.getElementList();
        elementList = new ElementList();
        for (int i=0; i<datasetElementList.getCount(); i++) {
            // Clones keep per-product element values apart from the dataset's list and from other
            // products built on the same dataset.
            elementList.addElement((ElementAttrInfo) ((ElementAttrInfo) datasetElementList.getElementAttrInfo(i)).clone());
        }
    }

	/**
	 * Doubles single quotes so the value can be embedded in a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value inside its literal, so it's becomes it''s. A null
		// value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * This method retrieves the next product identifier and inserts an entry into 
	 * the database for the product. The next identifier is assigned from the 
	 * database and then updated in the database for use by the next product. This 
	 * method is used to add a product to the archive repository and should be 
	 * called prior to the addReferences method.
	 * @param aProductName The name of the new information Product.
	 * @param aProductOwner The owner of the new information Product.
	 * @exception ProductException An exception occurred when executing this method.
	 * The exception message will contain the details of the exception.
	 */
	public void add(String aProductName, String aProductOwner) throws ProductException {
		String sqlCmd;
		ResultSet rs;
		String message = null;
		productName = aProductName;
		productOwner = aProductOwner;
		try {
			Connection con = db.getConnection();
			// The identifier comes from the stored procedure before any row is inserted, so it
			// stays assigned to this object even if the insert below fails.
			productId = Utility.callNoArgsIntStoredProcedure(con, "get_next_product_id");
			// Get the latest product version for the product name.
			sqlCmd = new StringBuffer().
				append("SELECT max(product_version) FROM ").
				append(dataset.getMetadataTable()).
				append(" HOLDLOCK WHERE product_name = '").
				append(escapeSql(productName)).
				append("'").toString();
			Log.get("Debug").println(new StringBuffer().
				append("Product.add(): SQL: ").
				append(sqlCmd).toString());
			// The HOLDLOCK hint asks the database to keep the read lock on the rows read here
			// until the transaction ends. max() over no rows yields SQL NULL, which JDBC getInt
			// returns as 0, so a new name starts at version 1. If versions 1, 2 and 3 exist, max
			// is 3 and the new product gets version 4.
			rs = db.executeQuery(sqlCmd);
			while (rs.next()) {
				// Determine the version of the current information product.
				productVersion = rs.getInt(1) + 1;
			}
			// Build the insert SQL command using the previously assigned values.
			productReceivedTime = DateConvert.isoFormat(new Date());
			// The row goes in as ADD_IN_PROGRESS. Both load methods and the id constructor reject
			// any status other than NORMAL, so the product cannot be loaded until updateStatus()
			// marks it NORMAL after the references are written.
			sqlCmd = new StringBuffer().
				append("INSERT INTO ").
				append(dataset.getMetadataTable()).
				append(" (product_id, product_name, product_version, product_status_type, product_received_time, product_owner) VALUES (").
				append(productId).
				append(", '").
				append(escapeSql(productName)).
				append("', ").
				append(productVersion).
				append(", 'ADD_IN_PROGRESS', '").
				append(productReceivedTime).
				append("', '").
				append(escapeSql(productOwner)).
				append("')").toString();
			Log.get("Debug").println(new StringBuffer().
				append("Product.add(): SQL: ").
				append(sqlCmd).toString());
			db.executeSQLCommand(sqlCmd);
			// The list starts empty here. Callers fill it with product items before calling
			// addReferences, which writes one reference row per item.
			productList = new ProductList();
		} catch (SQLException e) {
			Log.get("Error").println(new StringBuffer().
				append("Product.add(): Exception '").
				append(e.getClass().getName()).
				append("' occurred with message '").
				append(e.getMessage()).
				append("'").toString());
			message = "Product.add(): An exception occurred inserting the product information into the database.";
			Log.get("Error").println(message);
			throw new ProductException(message, e);
		} 
	}

	/**
	 * This method adds the product item references for the current information product
	 * to the database. For each entry within the ProductList object, it creates a 
	 * new entry in the database. This method is used to add a product to the
	 * archive repository and should be called after the add method where the product
	 * identifier is assigned and the initial product entry is in the database.
	 * @exception ProductException An exception occurred when executing this method.
	 * The exception message will contain the details of the exception.
	 */
	public void addReferences() throws ProductException {
		String sqlCmd;
		try {
			for (int i=0; i<productList.getCount(); i++) {
				// An item with no archive reference is stored with SQL NULL in archive_reference
				// instead of a quoted literal.
				if (productList.getArchiveRef(i) == null) {
					sqlCmd = new StringBuffer().
						append("INSERT INTO ").
						append(dataset.getReferenceTable()).
						append(" (product_id, product_reference_type, product_reference, archive_reference) VALUES (").
						append(productId).
						append(", '").
						append(escapeSql(productList.getProductRefType(i))).
						append("', '").
						append(escapeSql(productList.getProductRef(i))).
						append("', NULL)").toString();
				} else {
					sqlCmd = new StringBuffer().
						append("INSERT INTO ").
						append(dataset.getReferenceTable()).
						append(" (product_id, product_reference_type, product_reference, archive_reference) VALUES (").
						append(productId).
						append(", '").
						append(escapeSql(productList.getProductRefType(i))).
						append("', '").
						append(escapeSql(productList.getProductRef(i))).
						append("', '").
						append(escapeSql(productList.getArchiveRef(i))).
						append("')").toString();
				}
				Log.get("Debug").println(new StringBuffer().
					append("Product.addReferences(): SQL: ").
					append(sqlCmd).toString());
				db.executeSQLCommand(sqlCmd);
			}
		} catch (SQLException e) {
			Log.get("Error").println(new StringBuffer().
				append("Product.addReferences(): Exception '").
				append(e.getClass().getName()).
				append("' occurred with message '").
				append(e.getMessage()).
				append("'").toString());
			String message = "Product.addReferences(): An exception occurred inserting the product item references into the database.";
			Log.get("Error").println(message);
			throw new ProductException(message, e);
		}
	}

	/**
	 * This method loads the product object with information from the database. It
	 * loads the entire Product object including the reference information for each
	 * product item as well as the product metadata.
     * @param aProductName The name of the information Product to load.
     * @param aProductVersion The version of the information product to load.
	 * @exception ProductException An exception occurred when executing this method.
	 * The exception message will contain the details of the exception.
	 */
	public void load(String aProductName, int aProductVersion) throws ProductException {
		String message = null;
		// Name and version are set before the query runs, so they remain set on this object even
		// when the lookup fails.
		productName = aProductName;
		productVersion = aProductVersion;
		try {
			// Do a select on the product table using the product name and version.
			String sqlCmd = new StringBuffer().
				append("SELECT product_id, product_status_type, product_received_time, product_owner FROM ").
				append(dataset.getMetadataTable()).
				append(" WHERE product_name = '").
				append(escapeSql(aProductName)).
				append("' AND product_version = ").
				append(aProductVersion).toString();
			Log.get("Debug").println(new StringBuffer().
				append("Product.load(): SQL: ").
				append(sqlCmd).toString());
			// Iterate through all the query results which should only be one if
			// a match was found.
			int count = 0;
			String productStatusType = null;
			ResultSet rs = db.executeQuery(sqlCmd);
			while (rs.next()) {
				// productId comes from the matching row. loadReferences and loadMetadata below
				// both select by it, so they must run after this loop.
				productId = rs.getInt(1);
				productStatusType = rs.getString(2);
				productReceivedTime = rs.getString(3);
                productOwner = rs.getString(4);
				count++;
			}
			// Check for some preconditions before continuing.
			if (count <= 0) {
				message = new StringBuffer().
					append("Product.load(): The requested product '").
					append(aProductName).
					append("' with version '").
					append(aProductVersion).
					append("' does not exist.").toString();
				Log.get("Error").println(message);
				throw new ProductException(message);
			} else if (!productStatusType.equals("NORMAL")) {
				message = new StringBuffer().
					append("Product.load(): The requested product '").
					append(aProductName).
					append("' with version '").
					append(aProductVersion).
					append("' does not have a status of 'NORMAL'.").toString();
				Log.get("Error").println(message);
				throw new ProductException(message);
			}
			// Do a select on the product_reference and archive_reference tables
			// using only the product  identifier.
			loadReferences();
			// Do a select on the element tables for the product.
			loadMetadata();
		} catch (SQLException e) {
			Log.get("Error").println(new StringBuffer().
				append("Product.load(): Exception '").
				append(e.getClass().getName()).
				append("' occurred with message '").
				append(e.getMessage()).
				append("'").toString());
			message = "Product.load(): An exception occurred retrieving the product information from the database.";
			Log.get("Error").println(message);
			throw new ProductException(message, e);
		} catch (ProductException e) {
			throw e;
		} 
	}

	/**
	 * This method loads the product object with information from the database. It
	 * loads the entire Product object including the reference information for each
	 * product item as well as the product metadata.
	 * @param aProductId An integer representing the product identifier of
	 * the product item to load.
	 * @exception ProductException An exception occurred when executing this method.
	 * The exception message will contain the details of the exception.
	 */
	public void load(int aProductId) throws ProductException {
		String message = null;
		// The identifier is set before the lookup, so loadReferences and loadMetadata select by it
		// once the product row has passed the checks below.
		productId = aProductId;
		try {
			// Do a select on the product table using the product identifier.
			String sqlCmd = new StringBuffer().
				append("SELECT product_name, product_version, product_status_type, product_received_time, product_owner FROM ").
				append(dataset.getMetadataTable()).
				append(" WHERE product_id = ").
				append(aProductId).toString();
			Log.get("Debug").println(new StringBuffer().
				append("Product.load(): SQL: ").
				append(sqlCmd).toString());
			// Iterate through all the query results which should only be one if
			// a match was found.
			int count = 0;
			String productStatusType = null;
			ResultSet rs = db.executeQuery(sqlCmd);
			while (rs.next()) {
                productName = rs.getString(1);
                productVersion = rs.getInt(2);
				productStatusType = rs.getString(3);
				productReceivedTime = rs.getString(4);
                productOwner = rs.getString(5);
				count++;
			}
			// Check for some preconditions before continuing.
			if (count <= 0) {
				message = new StringBuffer().
					append("Product.load(): The requested product with identifier '").
					append(aProductId).
					append("' does not exist.").toString();
				Log.get("Error").println(message);
				throw new ProductException(message);
			} else if (!productStatusType.equals("NORMAL")) {
				message = new StringBuffer().
					append("Product.load(): The requested product with identifier '").
					append(aProductId).
					append("' does not have a status of 'NORMAL'.").toString();
				Log.get("Error").println(message);
				throw new ProductException(message);
			}
			// Do a select on the product_reference and archive_reference tables
			// using only the product  identifier.
			loadReferences();
			// Do a select on the element tables for the product.
			loadMetadata();
		} catch (SQLException e) {
			Log.get("Error").println(new StringBuffer().
				append("Product.load(): Exception '").
				append(e.getClass().getName()).
				append("' occurred with message '").
				append(e.getMessage()).
				append("'").toString());
			message = "Product.load(): An exception occurred retrieving the product information from the database.";
			Log.get("Error").println(message);
			throw new ProductException(message, e);
		} catch (ProductException e) {
			throw e;
		} 
	}

    /**
     * This method loads the product references from the reference table and
     * populates the product list for this information product.
     */
    private void loadReferences() throws ProductException {
		try {
			String sqlCmd = new StringBuffer().
				append("SELECT product_reference_type, product_reference, archive_reference FROM ").
				append(dataset.getReferenceTable()).
				append(" WHERE product_id = ").
				append(productId).toString();
			Log.get("Debug").println(new StringBuffer().
				append("Product.loadReferences(): SQL: ").
				append(sqlCmd).toString());
			// Each call replaces the list, so repeated loads do not accumulate references.
			productList = new ProductList();
			ResultSet rs = db.executeQuery(sqlCmd);
			while (rs.next()) {
				productList.addProductItem(
					rs.getString(1),
					rs.getString(2),
					rs.getString(3));
			}
		} catch (SQLException e) {
			Log.get("Error").println(new StringBuffer().
				append("Product.loadReferences(): Exception '").
				append(e.getClass().getName()).
				append("' occurred with message '").
				append(e.getMessage()).
				append("'").toString());
			String message = "Product.loadReferences(): An exception occurred retrieving the product reference information from the database.";
			Log.get("Error").println(message);
			throw new ProductException(message, e);
		} catch (ReferenceException e) {
			Log.get("Error").println(e.getMessage());
			String message = "Product.loadReferences(): An exception occurred retrieving the product reference information from the database.";
			Log.get("Error").println(message);
			throw new ProductException(message, e);
		} 
    }

    /**
     * This method loads the product metadata from the database and populates the
     * element list for this information product.
     */
    private void loadMetadata() throws ProductException {
        String sqlCmd;
        ElementAttrInfo elementAttrInfo;
        String elementType;
        String elementColumn;
        // Build the element query SQL.
        int elementCount = elementList.getCount();
        // With no elements the loop below would build "SELECT  FROM ..." with an empty column
        // list, which is not a valid query, so the product keeps its cloned element values
        // unchanged.
        if (elementCount == 0) {
            return;
        }
        try {
            sqlCmd = "SELECT ";
            // Columns are joined in element-list order. For columns a and b and product 7 the
            // query becomes "SELECT a, b FROM <table> WHERE product_id = 7".
            for (int i=0; i<elementCount; i++) {
                if (i > 0) {
                    sqlCmd = sqlCmd.concat(", ");
                }
                sqlCmd = sqlCmd.concat(((ElementAttrInfo) elementList.getElementAttrInfo(i)).getColumn());
            }
            sqlCmd = sqlCmd.concat(new StringBuffer().
                append(" FROM ").
                append(dataset.getMetadataTable()).
                append(" WHERE product_id = ").
                append(productId).toString());
            Log.get("Debug").println(new StringBuffer().
                append("Product.loadMetadata(): SQL: ").
                append(sqlCmd).toString());
			ResultSet rs = db.executeQuery(sqlCmd);
            // Values are read by column name. With no matching row the elements keep their cloned
            // values. With several rows the last row's values are the ones kept.
            while (rs.next()) {
                for (int j=0; j<elementCount; j++) {
                    elementAttrInfo = (ElementAttrInfo) elementList.getElementAttrInfo(j);
                    elementType = elementAttrInfo.getType();
                    elementColumn = elementAttrInfo.getColumn();
                    // Types other than the six listed leave the element value untouched. JDBC
                    // getInt, getLong, getFloat and getDouble return 0 for SQL NULL, so a NULL
                    // numeric column reads as zero.
                    if (elementType.equals("STRING") || elementType.equals("DATETIME")) {
                        elementAttrInfo.setStringValue(rs.getString(elementColumn));
                    } else if (elementType.equals("INTEGER")) {
                        elementAttrInfo.setIntegerValue(rs.getInt(elementColumn));
                    } else if (elementType.equals("LONG")) {
                        elementAttrInfo.setLongValue(rs.getLong(elementColumn));
                    } else if (elementType.equals("REAL")) {
                        elementAttrInfo.setFloatValue(rs.getFloat(elementColumn));
                    } else if (elementType.equals("DOUBLE")) {
                        elementAttrInfo.setDoubleValue(rs.getDouble(elementColumn));
                    }
                }
            }
        } catch (SQLException e) {
			Log.get("Error").println(new StringBuffer().
				append("Product.loadMetadata(): Exception '").
				append(e.getClass().getName()).
				append("' occurred with message '").
				append(e.getMessage()).
				append("'").toString());
			String message = "Product.loadMetadata(): An exception occurred retrieving the product metadata information from the database.";
			Log.get("Error").println(message);
            throw new ProductException(message, e);
        }
    }

    /**
     * This method returns the dataset object associated with this product.
     * @return The dataset associated with this information product. 
     */
    public Dataset getDataset() {
        return dataset;
    }

	/**
	 * This method returns the product identifier for the product.
	 * @return An integer representing the product identifier.
	 */
	public int getProductId() {
		return productId;
	}

	/**
	 * This method returns the product name for the product.
	 * @return A String representing the product name.
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * This method returns the product version for the product.
	 * @return An integer representing the product version.
	 */
	public int getProductVersion() {
		return productVersion;
	}

	/**
	 * This method returns the product received time for the product.
	 * @return A String containing a timestamp representing the product
	 * received time.
	 */
	public String getProductReceivedTime() {
		return productReceivedTime;
	}

	/**
	 * This method returns the product owner for the product.
	 * @return A String representing the product owner.
	 */
	public String getProductOwner() {
		return productOwner;
	}

	/**
	 * This method returns the product list for the product.
	 * @return A reference to a ProductList object containing the
	 * product file references.
	 */
	public ProductList getProductList() {
		return productList;
	}

	/**
	 * This method returns a constructed profile document from the parameterized
	 * information within the Product object.
	 * @return A Profile object representing the profile information for the
	 * information product.
	 */
	public Profile getProductProfile() {
		// productList must already have been set by add, a load method or the identifier
		// constructor, because it is walked below to build the resource locations.
		Profile profile = new Profile();
		String productIdStr = Integer.toString(productId);
		// Create new ProfileAttributes and ResourceAttributes objects with the 
		// information from the product object and set the information into the 
		// profile.
		List profRevisionNotes = new ArrayList();
		profRevisionNotes.add(new StringBuffer().
			append("Created at ").
			append(DateConvert.isoFormat(new Date())).
			append(".").toString());
		ProfileAttributes profileAttr = new ProfileAttributes(
			productIdStr,
			"1",
			"profile",
			"active",
			null,
			null,
			new ArrayList(),
			"JPL.EDM.CAS",
			profRevisionNotes);
		profile.setProfileAttributes(profileAttr);
		List creators = new ArrayList();
		creators.add(productOwner);
		List subjects = new ArrayList();
		subjects.add(dataset.getDescription());
		List dates = new ArrayList();
		dates.add(productReceivedTime);
		List types = new ArrayList();
		types.add(dataset.getDatasetName());
		List languages = new ArrayList();
		languages.add("en");
		List resLocations = new ArrayList();
		// Local data and metadata files are located through their archive reference, and remote
		// files through their product reference. Any other reference type is left out of the
		// locations.
		for (int i=0; i<productList.getCount(); i++) {
			if (productList.getProductRefType(i).equals(FILE_DATA_LOCAL) || productList.getProductRefType(i).equals(FILE_METADATA)) {
				resLocations.add(productList.getArchiveRef(i));
			} else if (productList.getProductRefType(i).equals(FILE_DATA_REMOTE)) {
				resLocations.add(productList.getProductRef(i));
			}
		}
		ResourceAttributes resourceAttr = new ResourceAttributes(
			profile,
			productIdStr,
			productName,
			new ArrayList(),
			null,
			creators,
			subjects,
			new ArrayList(),
			new ArrayList(),
			dates,
			types,
			new ArrayList(),
			languages,
			new ArrayList(),
			new ArrayList(),
			new ArrayList(),
			new ArrayList(),
			null,
			"data.granule",
			resLocations);
		profile.setResourceAttributes(resourceAttr);
		// Convert each metadata element of the product into an
		// EnumeratedProfileElement holding its value and add it to the profile.
		Map elements = profile.getProfileElements();
        for (int i=0; i<elementList.getCount(); i++) {
            ElementAttrInfo elementAttrInfo = (ElementAttrInfo) elementList.getElementAttrInfo(i);
			String elemName = elementAttrInfo.getName();
			String elemType = elementAttrInfo.getType();
            String mandatoryFlag = elementAttrInfo.getMandatory();
            boolean elemObligation = false;
            // Only the exact value "Y" makes the element obligatory. Any other value, including a
            // lowercase y, gives false.
            if (mandatoryFlag.equals("Y")) {
                elemObligation = true;
            }
			List values = new ArrayList();
			// An element whose type is not one of the six handled gets an empty value list.
			if (elemType.equals("STRING") || elemType.equals("DATETIME")) {
				values.add(elementAttrInfo.getStringValue());
			} else if (elemType.equals("INTEGER")) {
				values.add(new Integer(elementAttrInfo.getIntegerValue()));
			} else if (elemType.equals("LONG")) {
				values.add(new Long(elementAttrInfo.getLongValue()));
			} else if (elemType.equals("REAL")) {
				values.add(new Float(elementAttrInfo.getFloatValue()));
			} else if (elemType.equals("DOUBLE")) {
				values.add(new Double(elementAttrInfo.getDoubleValue()));
			}
			EnumeratedProfileElement element = new EnumeratedProfileElement(
				profile,
				elemName,
				Integer.toString(elementAttrInfo.getId()),
				elementAttrInfo.getDescription(),
				dataTypeList.getProfileType(elemType),
				null,
				new ArrayList(),
				elemObligation,
				1,
				null,
				values);
			// Elements are keyed by name, so a later element with the same name replaces an
			// earlier one.
			elements.put(elemName, element);
		}
		return profile;
	}

	/**
	 * This method deletes a product from the database and the file
	 * repository. It deletes all relevant entries from the product and
	 * reference tables and deletes any files associated with the
	 * product from the repository.
	 * @exception ProductException An exception occurred when executing this method.
	 * The exception message will contain the details of the exception.
	 */
	public void delete() throws ProductException {
		String sqlCmd;
		try {
			// Delete all the files from the file repository.
			File versionDir = null;
			// versionDir ends up as the directory of the last local or metadata file in the list,
			// so only that one directory is removed below.
			for (int i=0; i<productList.getCount(); i++) {
				String productRefType = productList.getProductRefType(i);
				if (productRefType.equals(FILE_METADATA) || productRefType.equals(FILE_DATA_LOCAL)) {
					File file = new File(productList.getArchiveRefUrl(i).getPath(), productList.getArchiveRefUrl(i).getFile());
					versionDir = new File(productList.getArchiveRefUrl(i).getPath());
					Log.get("Debug").println(new StringBuffer().
						append("Product.delete(): Deleting file '").
						append(file.getAbsolutePath()).
						append("'.").toString());
					// File.delete reports failure by returning false rather than throwing. Only a
					// SecurityException reaches the catch below.
					file.delete();
				}
			}
			// Delete the version directory as well.
			if (versionDir != null) {
				Log.get("Debug").println(new StringBuffer().
					append("Product.delete(): Deleting directory '").
					append(versionDir.getAbsolutePath()).
					append("'.").toString());
				// File.delete removes a directory only if it is empty.
				versionDir.delete();
			}
			// Delete all the references from the reference table.
			sqlCmd = new StringBuffer().
				append("DELETE FROM ").
				append(dataset.getReferenceTable()).
				append(" WHERE product_id = ").
				append(productId).toString();
			Log.get("Debug").println(new StringBuffer().
				append("Product.delete(): SQL: ").
				append(sqlCmd).toString());
			db.executeSQLCommand(sqlCmd);
			// Delete the relevant element information from the product table.
			sqlCmd = new StringBuffer().
				append("DELETE FROM ").
				append(dataset.getMetadataTable()).
				append(" WHERE product_id = ").
				append(productId).toString();
			Log.get("Debug").println(new StringBuffer().
				append("Product.delete(): SQL: ").
				append(sqlCmd).toString());
			db.executeSQLCommand(sqlCmd);
		} catch (SecurityException e) {
			// If the delete from the repository failed, then assume that the status 
			// of the profile should be changed to CORRUPT.
			Log.get("Error").println(new StringBuffer().
				append("Product.delete(): Exception '").
				append(e.getClass().getName()).
				append("' occurred with message '").
				append(e.getMessage()).
				append("'").toString());
			String message = "Product.delete(): An exception occurred deleting files from the repository.";
			Log.get("Error").println(message);
			// A failure to record CORRUPT is ignored so that the original repository error is the
			// one thrown to the caller.
			try {
				updateStatus("CORRUPT");
			} catch (ProductException ex) {
				// If this also fails, then there is not much that can be done.
			}
			throw new ProductException(message, e);
		} catch (SQLException e) {
			// If the delete from either the product or reference tables failed, 
			// then assume that a change of status to CORRUPT is appropriate.
			Log.get("Error").println(new StringBuffer().
				append("Product.delete(): Exception '").
				append(e.getClass().getName()).
				append("' occurred with message '").
				append(e.getMessage()).
				append("'").toString());
			String message = "Product.delete(): An exception occurred deleting records from either the metadata or reference tables.";
			Log.get("Error").println(message);
			// As above, the status update is attempted but its own failure is ignored, so the SQL
			// error is the one reported.
			try {
				updateStatus("CORRUPT");
			} catch (ProductException ex) {
				// If this also fails, then there is not much that can be done.
			}
			throw new ProductException(message, e);
		} 
	}

	/**
	 * This method updates the product status of a product to "NORMAL".  It
	 * uses the product identifier set by the load or add methods.
	 * @exception ProductException An exception occurred when executing this method.
	 * The exception message will contain the details of the exception.
	 */
	public void updateStatus() throws ProductException {
		// Callers can set only NORMAL. Other status values, such as CORRUPT, are set only from
		// within this class.
		updateStatus("NORMAL");
	}

	/**
	 * This method updates the product status of a product with the supplied
	 * status value.  It uses the product identifier set by the
	 * load or add methods.
	 * @exception ProductException An exception occurred when executing this method.
	 * The exception message will contain the details of the exception.
	 */
	private void updateStatus(String status) throws ProductException {
		// The update applies to every row with the current productId, so productId must have been
		// set by add, a load method or the identifier constructor.
		try {
			String sqlCmd = new StringBuffer().
				append("UPDATE ").
				append(dataset.getMetadataTable()).
				append(" SET product_status_type = '").
				append(status).
				append("' WHERE product_id = ").
				append(productId).toString();
			Log.get("Debug").println(new StringBuffer().
				append("Product.updateStatus(): SQL: ").
				append(sqlCmd).toString());
			db.executeSQLCommand(sqlCmd);
		} catch (SQLException e) {
			Log.get("Error").println(new StringBuffer().
				append("Product.updateStatus(): Exception '").
				append(e.getClass().getName()).
				append("' occurred with message '").
				append(e.getMessage()).
				append("'").toString());
			String message = "Product.updateStatus(): An exception occurred updating the product status in the database.";
			Log.get("Error").println(message);
			throw new ProductException(message, e);
		} 
	}

	/**
	 * This is the main method of the Product class. It accepts the the dataset
	 * name, the product name and version to search for, and an optional view 
	 * keyword as input arguments.
	 * @param argv[] A string array containing the command line arguments.
	 */
	public static void main(String argv[]) {
		String datasetName;
		String productName;
		int productVersion;
		JDBC_DB db = null;
		int exitStatus = 0;
		// Sets up the standard application console properties.
		Main.getStandardConsoleConfiguration();
		// Get the application properties from java system properties.
		Properties props = System.getProperties();
		// Validate the command line arguments.
		if (argv.length < 3) {
			System.err.println("Product.main(): Expected arguments: <datasetName> <productName> <productVersion> [<view>]");
			// Exit happens before logging is initialised, so the usage message goes to stderr.
			System.exit(1);
		}
		// Get the name of the application logging configuration file from the
		// application properties (if it is there).
		try {
			LogInit.init(props, "Product");
			InetAddress inet = InetAddress.getLocalHost();
			Log.get("Info").println(new StringBuffer().
				append("Product.main(): The Product application was started by ").
				append(System.getProperty("user.name", "unknown")).
				append(" on node ").
				append(inet.getHostName()).
				append(".").toString());
		} catch (Exception e) {
			System.err.println(new StringBuffer().
				append("Product.main(): Exception '").
				append(e.getClass().getName()).
				append("' occurred with message '").
				append(e.getMessage()).
				append("'").toString());
			System.err.println("Product.main(): An exception occurred setting up the logging capability.");
			// Without logging, the later error paths that write through Log cannot report, so the
			// program stops here.
			System.exit(1);
		}
		// Do the real work of the main method.
		try {
			// Open a database connection.
			db = new JDBC_DB(props);
			db.openConnection();
			// Get the argument information.
			datasetName = argv[0];
			// Create a new dataset object.
			Dataset dataset = new Dataset(db, datasetName);
			// Create a new product object.
			Product product = new Product(db, dataset);
			// Load the product information by name and version.
			productName = argv[1];
			productVersion = Integer.parseInt(argv[2]);
			product.load(productName, productVersion);
			// Print out the product name, version, and identifier to stdout.
			Log.get("Info").println(new StringBuffer().
				append("Product.main(): Found product '").
				append(product.getProductName()).
				append("' with version '").
				append(product.getProductVersion()).
				append("' and identifier '").
				append(product.getProductId()).
				append("'.").toString());
			// Print out the product references/profile if requested.
			if (argv.length > 3) {
				if (argv[3].equals("reference")) {
					ProductList productList = product.getProductList();
					for (int i=0; i<productList.getCount(); i++) {
						Log.get("Info").println(new StringBuffer().
							append("Product.main(): Found product reference '").
							append(productList.getProductRef(i)).
							append("' with archive reference '").
							append(productList.getArchiveRef(i)).
							append("' and type '").
							append(productList.getProductRefType(i)).
							append("'.").toString());
					}
				} else if (argv[3].equals("profile")) {
					Log.get("Info").println(new StringBuffer().
						append("Product.main(): Profile:\n").
						append(product.getProductProfile().toString()).toString());
				} else {
					Log.get("Error").println("Product.main(): The 'view' argument is invalid. It should be either 'reference' or 'profile'.");
					// The exception carries no message. It only routes an unknown view keyword to
					// the ProductException handler, which sets exit status 1.
					throw new ProductException();
				}
			}
			// Output a message that the application completed successfully.
			Log.get("Info").println("Product.main(): The application completed successfully.");
		} catch (SQLException e) {
			Log.get("Error").println(new StringBuffer().
				append("Product.main(): Exception '").
				append(e.getClass().getName()).
				append("' occurred with message '").
				append(e.getMessage()).
				append("'").toString());
			Log.get("Error").println("Product.main(): An exception occurred opening a database connection.");
			exitStatus = 1;
		} catch (DatasetException e) {
			Log.get("Error").println("Product.main(): An exception occurred retrieving dataset information.");
			exitStatus = 1;
		} catch (ProductException e) {
			Log.get("Error").println("Product.main(): An exception occurred retrieving product information.");
			exitStatus = 1;
		} finally {
			// db stays null if JDBC_DB construction failed, so there may be no connection to
			// close.
			if (db != null) {
				// Close the database connection.
				db.closeConnection();
			}
		}
		// Exit runs after the finally block, so the connection is closed first. The status is 0 on
		// success and 1 after any handled error.
		System.exit(exitStatus);
	}
}
