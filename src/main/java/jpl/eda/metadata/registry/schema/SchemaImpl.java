package jpl.eda.metadata.registry.schema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import jpl.eda.archive.server.ArchiveInt;
import jpl.eda.archive.server.ProductList;
import jpl.eda.archive.server.ProductTable;
import jpl.eda.archive.server.ProductTableException;
import jpl.eda.io.Log;
import jpl.eda.metadata.registry.DBUtil;
import jpl.eda.metadata.registry.corba.SchemaPOA;
import jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException;
import jpl.eda.metadata.registry.corba.kvStruct;
import jpl.eda.util.XML;

/**
* This class implements Schema operations defined in the SchemaOperations interface.
*/
public class SchemaImpl extends SchemaPOA {

	// a database connection object
	private Connection connection = null;

	/**
	 * Kept so every operation can reopen a registry connection through DBUtil.instance(props);
	 * each method closes its connection again when it finishes.
	 */
	private Properties props;

	// an archive server
	private ArchiveInt archive = null;

	// dataset name
	private String datasetName = null;

	// directory path name for storing schema files
	private String repositoryPath = null;

	// url from which an archived schema file can be retrieved
	private String repositoryURL = null;

	// table name that stores schema metadata
	private String tableName = null;

	// a map that contains mapping between attribute names and 
	//	database column names
	private Map columnNames = new TreeMap();

	// a map that contains mapping between database column names
	//	and attribute names
	private Map attributeNames = new TreeMap();


	/**
	 * Constructor.
	 *
	 */
	public SchemaImpl(Properties props) throws SchemaException  {
		this.props = props;

		try {
			// get a connection to archive server
       		String serverName = props.getProperty("jpl.eda.archive.name");
       		// The archive handle is obtained once here and reused by add() and getRegistryFile().
       		archive = ArchiveConnection.instance(serverName).getConnection();
			if (archive!=null) {}
			System.out.println("archive connected.");

			// read properties and initialize instance variables
			datasetName = props.getProperty("jpl.eda.metadata.registry.dataset.name");
			repositoryPath = props.getProperty("jpl.eda.metadata.registry.repository.path");
			repositoryURL = props.getProperty("jpl.eda.metadata.registry.repository.url");

			// creating product table if it doesn't exist
			new ProductTable(props,false);
			System.out.println("product table created.");

			// connect to the registry database
			connection = DBUtil.instance(props).getConnection();
			if ( connection == null ) {
				Log.get("Error").println("SchemaImpl(): Error connecting db.");
				throw new SchemaException("SchemaImpl(): Error connecting db.");
			}

			// retrieve attribute/column names for 'schema' table (the dataset's elements only)
			Statement statement = connection.createStatement();
			String sqlstmt = "select e.product_metadata_column, e.element_name " +
				"from element_policy e, dataset_element_relation r, dataset_policy d " +
				"where e.element_id = r.element_id and r.dataset_id = d.dataset_id " +
				"and d.dataset_name = ? order by e.element_name";
			Log.get("Debug").println( sqlstmt );
			java.sql.PreparedStatement elements = connection.prepareStatement(sqlstmt);
			elements.setString(1, datasetName);
			ResultSet resultSet = elements.executeQuery();
			while (resultSet.next()) {
				// Column names are stored upper-cased because validateAttributes compares them
				// against upper-cased keys, and searchDatabaseResult looks up result column labels
				// in attributeNames.
				String col = resultSet.getString(1).toUpperCase();
				String att = resultSet.getString(2);
				// Both maps are filled from the same row. A repeated column or attribute name
				// keeps only the last row read, and rows come in element_name order.
				attributeNames.put(col, att);
				columnNames.put(att, col);
			}
  
			// get table name for registry
			sqlstmt = new StringBuffer()
  				.append("select product_metadata_table from dataset_policy where ")
  				.append("dataset_name = '").append(datasetName).append("'")
  				.toString();
  			Log.get("Debug").println( sqlstmt );
  			resultSet = statement.executeQuery(sqlstmt);
			// If no dataset_policy row matches, tableName stays null.
			if (resultSet.next()) tableName = resultSet.getString(1);

			if ( statement != null ) statement.close();
			if ( resultSet != null ) resultSet.close();

			// The connection is closed after setup; later operations open their own.
			DBUtil.instance(props).closeConnection();
		}

		catch ( ProductTableException e ) {
			// A ProductTableException is logged and reported as a SchemaException, since the
			// steps after the throwing call are skipped and the object could not be used.
			DBUtil.instance(props).closeConnection();
			Log.get("Warning").println( e.getMessage() );
			throw new SchemaException("SchemaImpl(): " + e.getMessage());
		}

		catch ( Exception e ) {
			// Every other failure is reported as a SchemaException, and its message always names
			// the archive server connection whatever the cause.
			DBUtil.instance(props).closeConnection();
			String message = new StringBuffer()
				.append("SchemaImpl(): An exception (").append(e.getClass().getName()).append(") occurred opening ")
				.append("connection to archive server.\n").append(e.getMessage()).toString();
			Log.get("Error").println( message );
			e.printStackTrace();
			throw new SchemaException(message);
		}
	}


	/**
	 * Adds a schema at the back end.
	 *
	 * @param attributeList a list of <key,val> pairs for schema metadata
	 * @param schemaFileName schema file's name
	 * @param schemaBuf a byte array that contains the schema document contents
	 * @exception SchemaException if an error occurs
	 */
	public String add(kvStruct [] attributeList, String schemaFileName, byte [] schemaBuf)
	 	throws SchemaException {

		Log.get("Debug").println("SchemaImpl.add()");

		String metadataStr = "";

		// Returned as the id if the sequence query yields no row.
		String schemaId = "-9999";
		try {
			// connecting to db to get a sequence number for schema id
			connection = DBUtil.instance(props).getConnection();
			if ( connection == null ) {
				Log.get("Error").println("SchemaImpl.add(): Error connecting db.");
				throw new SchemaException("SchemaImpl.add(): Error connecting db.");
			}
			Statement statement = connection.createStatement();
			String sqlstmt = new StringBuffer()
				.append("select nextval('schemaId_sequence')")
				.toString();
			ResultSet resultSet = statement.executeQuery(sqlstmt);
			if (resultSet.next()) schemaId = resultSet.getString(1);
			Log.get("Debug").println("Schema Sequence Id="+schemaId);

			if ( statement != null ) statement.close();
			if ( resultSet != null ) resultSet.close();

			// The connection is released before the file and archive work. The catch below closes
			// it again to cover failures before this point.
			DBUtil.instance(props).closeConnection();
		
			// getting metadata string
			metadataStr = "<?xml version=\"1.0\"?>\n";
	
			metadataStr += "<metadata>\n"; 

			metadataStr += "\t<keyval>\n"; 
			metadataStr += "\t\t<key>schemaId</key>\n"; 
			metadataStr += "\t\t<val>"+ new String(schemaId).trim() +"</val>\n"; 
			metadataStr += "\t</keyval>\n"; 


			for (int i=0; i<attributeList.length; i++) {
				metadataStr += "\t<keyval>\n"; 
				metadataStr += "\t\t<key>"+ XML.escape(attributeList[i].key) +"</key>\n"; 

				// replace non-ASCII bytes with '#'
				for (int j=0;j<attributeList[i].value.length;j++) {
					// Negative byte values are those from 0x80 to 0xFF; for example 0xE9 reads as
					// -23 and becomes '#'. The replacement writes into the caller's arrays.
					if (attributeList[i].value[j] < 0) {
						Log.get("Debug").println(Byte.toString(attributeList[i].value[j]));
						attributeList[i].value[j] = (byte) 35;
					}
				}
				metadataStr += "\t\t<val>"+ XML.escape(new String(attributeList[i].value).trim())
					+"</val>\n"; 
				metadataStr += "\t</keyval>\n"; 
			}
			metadataStr += "</metadata>\n"; 

			Log.get("Debug").println(metadataStr);

			// Write the stream of bytes to a file.
			FileOutputStream toFile = new FileOutputStream(repositoryFile(schemaFileName));
			// The schema bytes are written to the repository before the archive entry is made. The
			// entry refers to this file by URL.
			toFile.write(schemaBuf);
			toFile.close(); 

			// add a registry entry to the archive
			ProductList productList = new ProductList();
			productList.addProductItem("FILE_DATA_LOCAL",
				new StringBuffer().append("file://")
				.append(repositoryPath).append("/").append(schemaFileName).toString(),
				null);
			archive.add(datasetName, schemaFileName, 
				productList, metadataStr);
		}

		catch ( SchemaException ex ) {
			String message = new StringBuffer().append("SchemaImpl.list(): ")
				.append(ex.message).toString();
			Log.get("Error").println(message);
			throw new SchemaException(message);
		}

		catch ( Exception e ) {
			e.printStackTrace();
			DBUtil.instance(props).closeConnection();
			String message = new StringBuffer()
				.append("SchemaImpl.add(): ").append(e.getMessage())
				.toString();
			Log.get("Error").println(message);
			Log.get("Error").println(metadataStr);
			throw new SchemaException(message);
		}
		return schemaId;
	}

	
	/**
	  * Returns a list of latest versions of all schemas in the registry.
	  *
	  * @return a list of schemas
	  */	
	public kvStruct[][] list() throws SchemaException {

		Log.get("Debug").println("SchemaImpl.list()");

		try {
			// construct query string
			Iterator i = columnNames.values().iterator();
			String sqlstmt = new StringBuffer()
				.append("select a.").append(i.next().toString()).toString();
			while (i.hasNext()) {
				sqlstmt = new StringBuffer()
					.append(sqlstmt).append(", a.").append(i.next().toString()).toString();
			}
			// The subquery finds the highest product_version per dc_title, and the join keeps only
			// those rows. Two rows sharing a title and that top version both appear.
			sqlstmt = new StringBuffer().append(sqlstmt).append(" from ").append(tableName)
				.append(" a, ")
				.append("(select dc_title, max(product_version) version ")
				.append("from ").append(tableName).append(" group by dc_title) b ")
				.append("where a.dc_title=b.dc_title and a.product_version=b.version ")
				.append("ORDER BY dc_title").toString();

			return searchDatabaseResult(sqlstmt);
		}

		catch ( SchemaException ex ) {
			String message = new StringBuffer().append("SchemaImpl.list(): ")
				.append(ex.message).toString();
			Log.get("Error").println(message);
			throw new SchemaException(message);
		}

		catch ( Exception e ) {
			String message = new StringBuffer().append("SchemaImpl.list(): ")
				.append(e.getMessage()).toString();
			Log.get("Error").println(message);
			throw new SchemaException(message);
		}
	}

	
	/**
	 * Returns a list of schemas that satisfy a 'textual' query.
	 *
	 * @param queryString query string
	 * @return a list of product metadata
	 */
	public kvStruct[][] textSearch(String queryString) throws SchemaException {
		Log.get("Debug").println("SchemaImpl.textSearch()");

		try {
			// construct query string
			Iterator i = columnNames.values().iterator();
			String sqlstmt = new StringBuffer()
				.append("select a.").append(i.next().toString()).toString();
			while (i.hasNext()) {
				sqlstmt = new StringBuffer()
					.append(sqlstmt).append(", a.").append(i.next().toString()).toString();
			}
			sqlstmt = new StringBuffer().append(sqlstmt).append(" from ").append(tableName)
				.append(" a, ")
				.append("(select dc_title, max(product_version) version ")
				.append("from ").append(tableName).append(" group by dc_title) b ")
				.append("where (a.dc_title=b.dc_title and ")
				.append("a.product_version=b.version) and ").toString();

			// escape single quotes so the text stays a literal
			String text = queryString.trim().replace("'", "''");
			i = columnNames.values().iterator();
			// Each column is tested with like '%text%' and the tests are ORed, so a match in any
			// column qualifies. For "abc" this gives "(a.C1 like '%abc%' or a.C2 like '%abc%')".
			// The characters % and _ in the text still act as wildcards.
			sqlstmt = new StringBuffer().append(sqlstmt)
				.append("(a.").append(i.next().toString()).append(" like '%")
				.append(text).append("%'").toString();
			while (i.hasNext()) {
				sqlstmt = new StringBuffer().append(sqlstmt)
					.append(" or a.").append(i.next().toString()).append(" like '%")
					.append(text).append("%'").toString();
			}
			sqlstmt = new StringBuffer().append(sqlstmt)
				.append(") ORDER BY dc_title").toString();

			return searchDatabaseResult(sqlstmt);
		}

		catch ( SchemaException ex ) {
			String message = new StringBuffer().append("SchemaImpl.textSearch(): ")
				.append(ex.message).toString();
			Log.get("Error").println(message);
			throw new SchemaException(message);
		}

		catch ( Exception e ) {
			String message = new StringBuffer().append("SchemaImpl.textSearch(): ")
				.append(e.getMessage()).toString();
			Log.get("Error").println(message);
			throw new SchemaException(message);
		}
	}


	/**
	 * Returns a list of schemas that match a <key,value> query.
	 *
	 * @param inAttributes query attributes
	 * @return a list of product metadata
	 */
	public kvStruct[][] keywordSearch(kvStruct [] inAttributes) throws SchemaException {

		Log.get("Debug").println("SchemaImpl.keywordSearch()");
		
		try {
			// Unknown keys are dropped, and an empty result throws, so attributes[0] always exists
			// below.
			kvStruct [] attributes = validateAttributes(inAttributes);
			// construct query string
			Iterator i = columnNames.values().iterator();
			String sqlstmt = new StringBuffer()
				.append("select a.").append(i.next().toString()).toString();
			while (i.hasNext()) {
				sqlstmt = new StringBuffer()
					.append(sqlstmt).append(", a.").append(i.next().toString()).toString();
			}
			sqlstmt = new StringBuffer().append(sqlstmt).append(" from ").append(tableName)
				.append(" a, ")
				.append("(select dc_title, max(product_version) version ")
				.append("from ").append(tableName).append(" group by dc_title) b ")
				.append("where (a.dc_title=b.dc_title and ")
				.append("a.product_version=b.version) and ")
				.append("(a.").append(attributes[0].key).append(" = '")
				.append(new String(attributes[0].value).trim().replace("'", "''")).append("'").toString();
			// Every further attribute narrows the match with AND.
			for (int j=1;j<attributes.length;j++) {
				sqlstmt = new StringBuffer().append(sqlstmt)
					.append(" AND a.").append(attributes[j].key.trim())
					.append(" = '").append(new String(attributes[j].value).trim().replace("'", "''"))
					.append("'").toString();
			}
			sqlstmt = new StringBuffer().append(sqlstmt).append(") ORDER BY dc_title")
				.toString();

			return searchDatabaseResult(sqlstmt);
		}

		catch ( SchemaException ex ) {
			String message = new StringBuffer().append("SchemaImpl.keywordSearch(): ")
				.append(ex.message).toString();
			Log.get("Error").println(message);
			throw new SchemaException(message);
		}

		catch ( Exception e ) {
			String message = new StringBuffer().append("SchemaImpl.keywordSearch(): ")
				.append(e.getMessage()).toString();
			Log.get("Error").println(message);
			throw new SchemaException(message);
		}
	}


	/**
	  * Returns the metadata of the latest version of a given schema.
	  *
	  * @param title schema's title
	  * @param id schema's identifier
	  * @return schema's metadata
	  * @exception SchemaException if an error occurs
	  */
	public kvStruct[] get(String title, String id) throws SchemaException {
		Log.get("Debug").println("SchemaImpl.get()");

		try {
			// construct query string
			Iterator i = columnNames.values().iterator();
			String sqlstmt = new StringBuffer()
				.append("select ").append(i.next().toString()).toString();
			while (i.hasNext()) {
				sqlstmt += new StringBuffer()
					.append(", ").append(i.next().toString()).toString();
			}
			sqlstmt = new StringBuffer().append(sqlstmt).append(" from ").append(tableName)
				.append(" where dc_title = '").append(title.trim().replace("'", "''")).append("'")
				.append(" AND dc_identifier = '").append(id.trim().replace("'", "''")).append("'").toString();
			// Descending version order puts the newest version of this title and id first.
			sqlstmt = new StringBuffer().append(sqlstmt).append(" ORDER BY dc_title, product_version desc").toString();
	
			kvStruct [][] result = searchDatabaseResult(sqlstmt);
			// searchDatabaseResult throws rather than returning an empty array, so index 0 exists
			// here.
			return result[0];
		}

		catch ( Exception e ) {
			String message = new StringBuffer()
				.append("SchemaImpl.get(): ").append(e.getMessage()).toString();
			Log.get("Error").println( message );
			throw new SchemaException(message);
		}
	}


	/**
	 * Returns a schema document from the archive.
	 *
	 * @param productName product name
	 * @param productVersion product version
	 * @return the corresponding schema document (as a byte array)
	 */
	public byte[] getRegistryFile(String productName, int productVersion) throws SchemaException {
		Log.get("Debug").println("SchemaImpl.getRegistryFile()");

		byte[] schemaBuf = null;

		try {
			// retrieve the registry file
			ProductList l = archive.get(datasetName, productName, productVersion, repositoryPath);

			if (l.getCount()>0) {
				String schemaFileName = productName;
				// Read the stream of bytes from the retrieved file
				File f = repositoryFile(schemaFileName);
				FileInputStream fromFile = new FileInputStream(f);
				schemaBuf = new byte[(int)f.length()];
				int count = fromFile.read(schemaBuf);
				fromFile.close();
				Log.get("Debug").println(new StringBuffer().append(count)
						.append(" bytes was read from ")
						.append(schemaFileName)
						.toString());
			}
		}

		catch ( Exception e ) {
			String message = new StringBuffer()
				.append("SchemaImpl.get(): ").append(e.getMessage()).toString();
			Log.get("Error").println( message );
			throw new SchemaException(message);
		}
		// Null when the archive returns no product.
		return schemaBuf;
	}


	/**
	 * Resolves a file name against the repository directory and makes sure
	 * the resulting file lies within that directory.
	 */
	private File repositoryFile(String fileName) throws IOException, SchemaException {
		// Rejects names that resolve outside the repository, such as "../x".
		String base = new StringBuffer().append(repositoryPath).append("/").toString();
		String dirPath = new File(base).getCanonicalPath();
		// The trailing separator stops a sibling such as "/data/reg2/x" from passing the prefix
		// check for "/data/reg".
		if (!dirPath.endsWith(File.separator)) dirPath += File.separator;
		File f = new File(base + fileName);
		if (!f.getCanonicalPath().startsWith(dirPath)) {
			throw new SchemaException("Invalid file name: " + fileName);
		}
		return f;
	}


	/** 
	 * From a given attribute list, create a new attribute list that contains only
	 *	valid attributes (i.e., attributes that are defined in the registry database).
	 *
	 */
	private kvStruct[] validateAttributes(kvStruct [] inAttributes) throws SchemaException {

		Vector v = new Vector();
		
		for (int i=0; i<inAttributes.length; i++) {
			// first, check if inAttributes[i].key is database column names
			if ( columnNames.containsValue(inAttributes[i].key.toUpperCase()) ) {
				v.addElement( new kvStruct(inAttributes[i].key, inAttributes[i].value) );
			}
			// next, check if it is an attribute name
			else if ( columnNames.containsKey(inAttributes[i].key) ) {
				v.addElement( new kvStruct(
					(String)columnNames.get(inAttributes[i].key), 
					inAttributes[i].value) );
			}
		}
		if ( v.isEmpty() ) {
			throw new SchemaException("No valid attributes!");
		}
		kvStruct [] attributes = new kvStruct[v.size()];
		v.copyInto(attributes);
		return attributes;
	}

	
	/**
	  * Sends a query to the back end, waits for result and
	  *   return a list of kvStruct's as the result. 
	  *
	  * @param sqlstmt SQL statement that queries the back end.
	  * @return a list of metadata entries
	  */
	private kvStruct[][] searchDatabaseResult(String sqlstmt) throws SchemaException {

		// Each result row becomes one kvStruct[] of attribute name and value bytes. Rows whose
		// columns map to no attribute are skipped.
		Vector v = new Vector();
		
		try {
			connection = DBUtil.instance(props).getConnection();
			if ( connection == null ) {
				Log.get("Error").println("SchemaImpl.searchDatabaseResult(): Error connecting db.");
				throw new SchemaException("SchemaImpl.searchDatabaseResult(): Error connecting db.");
			}
	
			Log.get("Debug").println( sqlstmt );
	
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(sqlstmt);
			ResultSetMetaData metadata = resultSet.getMetaData();
			int count = metadata.getColumnCount();
			Vector v2 = new Vector();
			String name = null;
			while (resultSet.next()) {
				for (int i=0; i<count; i++) {
					name = (String) attributeNames.get( 
						metadata.getColumnLabel( i+1 ).toUpperCase() );
					if ( name != null ) {
						String value = resultSet.getString(i+1);
						// SQL NULL becomes an empty value, so every kvStruct carries a byte array.
						if ( value == null ) value = "";
						kvStruct kv = new kvStruct(name, value.getBytes());
						v2.addElement(kv);
					}
				}
				if ( !v2.isEmpty() ) {
					kvStruct[] tmp = new kvStruct[v2.size()];
					v2.copyInto(tmp);
					// v2 is reused for the next row, so it is cleared only after its contents are
					// copied out.
					v2.removeAllElements();
					v.addElement(tmp);
				}
			}
	
			if ( resultSet != null ) resultSet.close();
			if ( statement != null ) statement.close();
	
			DBUtil.instance(props).closeConnection();
		}

		catch ( Exception e ) {
			// The connection is released on failure as well.
			DBUtil.instance(props).closeConnection();
			String message = new StringBuffer()
				.append("searchDatabaseResult(): ").append(e.getMessage())
				.toString();
			Log.get("Error").println(message);
			throw new SchemaException(message);
		}

		// No matching rows is an error rather than an empty array, which lets callers index the
		// first entry.
		if ( v.isEmpty() ) {
			Log.get("Debug").println("No schema found!");
			throw new SchemaException(" No schema found!");
		}

		Log.get("Debug").println(new StringBuffer()
			.append(v.size()).append(" entries found.").toString());

		kvStruct[][] kvList = new kvStruct[v.size()][];
		v.copyInto(kvList);
		return kvList;
	}

}
