/*
 * Serves product listings and details from the archive database as ProductInfo objects, through a
 * lazily built single instance. Each method loads the JDBC driver and opens its own connection
 * with settings from ArchiveManager. It then either reads the dataset's metadata table, found
 * through dataset_policy, or hands an XMLQuery to ProductQuery. The static archiveManager field is
 * set only in the constructor, so it is ready once getInstance has run. Failures are printed to
 * standard error, and callers get an empty list or null instead of an exception.
 */
package jpl.eda.archive.ui;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jpl.eda.archive.server.Product;
import jpl.eda.archive.server.ProductException;
import jpl.eda.archive.server.ProductQuery;
import jpl.eda.util.JDBC_DB;
import jpl.eda.xmlquery.XMLQuery;

public class ProductRegistry
{
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ProductRegistry instance = null;

	private static ArchiveManager archiveManager = null;
	
	private ProductRegistry()
	{
		archiveManager = ArchiveManager.getInstance();
	}

	/**
	 * Synchronized so that threads racing on the first call cannot build two instances.
	 */
	public synchronized static ProductRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new ProductRegistry();
		}

		return (instance);
	}

	/**
	 * Returns every row of the dataset's metadata table, found in two steps: dataset_policy gives
	 * the table name, then the whole table is read. An unknown dataset id leaves the table null
	 * and the list empty.
	 */
	public List getProductList(int datasetId)
	{
		List productList = new ArrayList();
		
		Connection conn = null;
		Statement stmt = null;

		try
		{
			Class.forName(archiveManager.getDBDriver());
			conn = DriverManager.getConnection(archiveManager.getDBURL(), archiveManager.getDBUser(), archiveManager.getDBPassword());
			
			stmt = conn.createStatement();

			String metadataTable = null;		
			ResultSet rs = stmt.executeQuery("select product_metadata_table from dataset_policy where dataset_id = " + datasetId);
			// If dataset_policy holds several rows for the id, the last one read decides the
			// table.
			while (rs.next())
			{
				metadataTable = rs.getString("product_metadata_table");
			}
			
			if (metadataTable != null)
			{
				rs = stmt.executeQuery("select * from " + metadataTable);
				while (rs.next())
				{
					// Only the id, name, version and received time are kept, with the given
					// dataset id; other columns of the table are ignored.
					productList.add(new ProductInfo(
							rs.getInt("product_id"), 
							rs.getString("product_name"), 
							rs.getString("product_version"), 
							rs.getString("product_received_time"),
							datasetId));
				}
			}

			stmt.close();
			
			conn.close();
		}
		catch (ClassNotFoundException e)
		{
			System.err.println("Can't load JDBC driver \"" + archiveManager.getDBDriver() + "\": " + e.getMessage());
		}
		catch (SQLException e)
		{
			System.err.println("SQL Exception during connection creation: " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			// Closes whatever the try block opened if an exception skipped its own closes; errors
			// while closing are ignored.
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				
				if (conn != null)
				{
					conn.close();
				}
			}
			catch (SQLException e)
			{
			}
		}

		return (productList);
	}

	/**
	 * Lets ProductQuery evaluate the XMLQuery for the named dataset over a JDBC_DB wrapping a
	 * fresh connection, then converts each returned Product.
	 */
	public List getProductList(String datasetName, XMLQuery xmlQuery)
	{
		List productList = new ArrayList();
		
		Connection conn = null;

		try
		{
			Class.forName(archiveManager.getDBDriver());
			conn = DriverManager.getConnection(archiveManager.getDBURL(), archiveManager.getDBUser(), archiveManager.getDBPassword());
			
			JDBC_DB db = new JDBC_DB(new Properties(), conn);

			ProductQuery productQuery = new ProductQuery(db, xmlQuery);
			
			List productQueryList = productQuery.query(datasetName);

			Iterator i = productQueryList.iterator();
			
			while (i.hasNext())
			{
				Product product = (Product)i.next();

				// The product's int version is turned into a string to match the ProductInfo built
				// from table rows, and the dataset id comes from the product's own dataset.
				productList.add(new ProductInfo(
						product.getProductId(),
						product.getProductName(),
						Integer.toString(product.getProductVersion()),
						product.getProductReceivedTime(),
						product.getDataset().getDatasetId()));
			}

			conn.close();
		}
		catch (ClassNotFoundException e)
		{
			System.err.println("Can't load JDBC driver \"" + archiveManager.getDBDriver() + "\": " + e.getMessage());
		}
		catch (SQLException e)
		{
			System.err.println("SQL Exception during connection creation: " + e.getMessage());
			e.printStackTrace();
		}
		catch (ProductException e)
		{
			System.err.println("An exception occurred querying for products: " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (conn != null)
				{
					conn.close();
				}
			}
			catch (SQLException e)
			{
			}
		}

		return (productList);
	}

	/**
	 * Same conversion as the dataset-named form, but calls ProductQuery.query with no dataset
	 * name.
	 */
	public List getProductList(XMLQuery xmlQuery)
	{
		List productList = new ArrayList();
		
		Connection conn = null;

		try
		{
			Class.forName(archiveManager.getDBDriver());
			conn = DriverManager.getConnection(archiveManager.getDBURL(), archiveManager.getDBUser(), archiveManager.getDBPassword());
			
			JDBC_DB db = new JDBC_DB(new Properties(), conn);

			ProductQuery productQuery = new ProductQuery(db, xmlQuery);
			
			List productQueryList = productQuery.query();

			Iterator i = productQueryList.iterator();
			
			while (i.hasNext())
			{
				Product product = (Product)i.next();
				
				productList.add(new ProductInfo(
						product.getProductId(),
						product.getProductName(),
						Integer.toString(product.getProductVersion()),
						product.getProductReceivedTime(),
						product.getDataset().getDatasetId()));
			}

			conn.close();
		}
		catch (ClassNotFoundException e)
		{
			System.err.println("Can't load JDBC driver \"" + archiveManager.getDBDriver() + "\": " + e.getMessage());
		}
		catch (SQLException e)
		{
			System.err.println("SQL Exception during connection creation: " + e.getMessage());
			e.printStackTrace();
		}
		catch (ProductException e)
		{
			System.err.println("An exception occurred querying for products: " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (conn != null)
				{
					conn.close();
				}
			}
			catch (SQLException e)
			{
			}
		}

		return (productList);
	}
	
	/**
	 * Builds one product's details from three queries on a single statement: the metadata table
	 * name, the element-name and column pairs for the dataset, and the product's row. Returns null
	 * when the table is unknown or no row has the product id.
	 */
	public ProductInfo getProductInfo(int productId, int datasetId)
	{
		ProductInfo productInfo = null;
		
		Connection conn = null;
		Statement stmt = null;

		try
		{
			Class.forName(archiveManager.getDBDriver());
			conn = DriverManager.getConnection(archiveManager.getDBURL(), archiveManager.getDBUser(), archiveManager.getDBPassword());
			
			stmt = conn.createStatement();

			String metadataTable = null;		
			ResultSet rs = stmt.executeQuery("select product_metadata_table from dataset_policy where dataset_id = " + datasetId);
			while (rs.next())
			{
				metadataTable = rs.getString("product_metadata_table");
			}

			// Each new executeQuery on the same statement replaces the previous result set, which
			// is why each result is fully read before the next query runs.
			rs = stmt.executeQuery("select element_name, product_metadata_column from dataset_element_relation der, element_policy ep where dataset_id = " + datasetId + " and der.element_id = ep.element_id");

			// Element names and metadata columns are kept in matching order
			List elementNames = new ArrayList();
			List columnNames = new ArrayList();

			while (rs.next())
			{
				elementNames.add(rs.getString("element_name"));
				columnNames.add(rs.getString("product_metadata_column"));
			}

			if (metadataTable != null)
			{
				rs = stmt.executeQuery("select * from " + metadataTable + " where product_id = " + productId);
				while (rs.next())
				{
					// Maps each element name to the value of its column in this row; if two
					// elements share a name, the later pair overwrites the earlier.
					Map metadataMap = new HashMap();
					
					Iterator i = columnNames.iterator();
					Iterator n = elementNames.iterator();
					while (i.hasNext())
					{
						String columnName = (String)i.next();
						
						// Taking names in order pairs each column with the name read in the
						// same row.
						String key = (String)n.next();
						// A column the table lacks makes getString throw an SQLException, which is
						// caught and ends the loop before this row's ProductInfo is built.
						String value = rs.getString(columnName);
						
						metadataMap.put(key, value);
					}

					// If several rows share the product id, the last one read is returned.
					productInfo = new ProductInfo(
							rs.getInt("product_id"), 
							rs.getString("product_name"), 
							rs.getString("product_version"), 
							rs.getString("product_received_time"),
							datasetId,
							metadataMap);
				}
			}

			stmt.close();
			
			conn.close();
		}
		catch (ClassNotFoundException e)
		{
			System.err.println("Can't load JDBC driver \"" + archiveManager.getDBDriver() + "\": " + e.getMessage());
		}
		catch (SQLException e)
		{
			System.err.println("SQL Exception during connection creation: " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				
				if (conn != null)
				{
					conn.close();
				}
			}
			catch (SQLException e)
			{
			}
		}

		return (productInfo);
	}
}
