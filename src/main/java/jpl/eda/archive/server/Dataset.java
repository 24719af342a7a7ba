/*
 * Loads one dataset's policy row and its element definitions from the database, looked up either
 * by name or by numeric id. Each constructor runs two queries in a fixed order: first the
 * dataset_policy row, whose dataset id then keys a join of element_policy with
 * dataset_element_relation that fills an ElementList. The results are held in fields and exposed
 * through getters with no setters or reload, so the object reflects the database as it was at
 * construction. A missing policy row or any SQL failure ends as a DatasetException with no
 * message, with the details only in the Error log.
 */
package jpl.eda.archive.server;

import java.sql.ResultSet;
import java.sql.SQLException;

import jpl.eda.io.Log;
import jpl.eda.util.JDBC_DB;

public class Dataset {
  // --
  // -- Hold information from the dataset-related rows in the database 
  // --
  private int datasetId;
  private String datasetName;
  /**
   * Names of the tables holding this dataset's product metadata and product references, copied as
   * stored in the policy row.
   */
  private String metadataTable;
  private String referenceTable;
  private String repository;
  private String description;
  private ElementList elementList;

  public Dataset( JDBC_DB db, String datasetName )
    throws DatasetException {

    this.datasetName = datasetName;

    //    
    // -- Retrieve basic dataset information
    //    
    // -- Quotes in the name are doubled so it stays a single SQL literal
    String escapedName = ( this.datasetName == null ? null : this.datasetName.replace( "'", "''" ) );
    // The escaped name is pasted between quotes in the WHERE clause; a null name becomes the text
    // null there, so it matches only a dataset actually stored under that name.
    String sqlCmd = "SELECT dataset_id, product_metadata_table, product_reference_table, repository, description " + 
                    "FROM dataset_policy WHERE dataset_name = '" + escapedName + "'"; 
    Log.get( "Debug" ).println( "Dataset(): SQL: " + sqlCmd );   

    try {
      int count = 0;
      ResultSet rs = db.executeQuery( sqlCmd );
      // If several policy rows match, each overwrites the fields, so the last row returned wins
      // while count records every row; only zero rows is treated as an error.
      while ( rs.next() ) {
        this.datasetId = rs.getInt( 1 );
        this.metadataTable = rs.getString( 2 );
        this.referenceTable = rs.getString( 3 );
        this.repository = rs.getString( 4 );
        this.description = rs.getString( 5 );
        ++count;
      }
      // The DatasetException thrown here is not a SQLException, so it leaves the constructor
      // directly instead of passing through the catch below.
      if ( count < 1 ) {
        Log.get( "Error" ).println( "Dataset(): Could not find dataset information for the '" + this.datasetName + "' dataset." ); 
        throw new DatasetException(); 
      }
      Log.get( "Debug" ).println( "Dataset(): Dataset information retrieved: " +
        "dataset_id: '" + this.datasetId + "', " +
        "product_metadata_table: '" + this.metadataTable + "', " +
        "product_reference_table: '" + this.referenceTable + "', " +
        "repository: '" + this.repository + "'" );

      //    
      // -- Retrieve dataset element information
      //    
      sqlCmd = "SELECT p.element_id, p.element_name, p.data_type, p.length, p.scale, p.min_value, p.max_value, " + 
               "p.product_metadata_column, p.description, r.mandatory_flag, r.index_flag " +
               "FROM element_policy p, dataset_element_relation r " + 
               "WHERE r.element_id = p.element_id AND r.dataset_id = " + this.datasetId;
      Log.get( "Debug" ).println( "Dataset(): SQL: " + sqlCmd );   
      // This query uses the dataset id just read from the policy row, so it has to follow the
      // first query; before that, datasetId is still zero.
      rs = db.executeQuery( sqlCmd );
      this.elementList = new ElementList();
      String dataElementString = "Data Elements: '";
      count = 0;
      // Each joined row becomes one element, with columns passed in select order: id, name, data
      // type, length, scale, min, max, metadata column, description, mandatory flag, index flag;
      // the numeric ones read as 0 when NULL in the database.
      while ( rs.next() ) {
        this.elementList.addElement(
          rs.getInt( 1 ),
          rs.getString( 2 ), 
          rs.getString( 3 ),
          rs.getInt( 4 ),
          rs.getInt( 5 ),
          rs.getInt( 6 ),
          rs.getInt( 7 ),
          rs.getString( 8 ), 
          rs.getString( 9 ), 
          rs.getString( 10 ), 
          rs.getString( 11 ) );
          
          // The name list serves only the debug log; for elements A, B and C it grows to Data
          // Elements: 'A, B, C once the closing quote is appended below.
          if ( count == 0 ) {
            dataElementString = dataElementString.concat( rs.getString( 2 ) );
          }
          else {
            dataElementString = dataElementString.concat( ", " + rs.getString( 2 ) );
          }
          ++count;
      }
      // A dataset with no elements is accepted; the log then shows a count of 0 and an empty
      // quoted list.
      Log.get( "Debug" ).println( "Dataset(): Data element information retrieved: Number of elements: '" + count + "', " + dataElementString + "'." );
    }    
    catch( SQLException e ) {
      Log.get( "Error" ).println( "Dataset(): " + e.getMessage() );
      Log.get( "Error" ).println( "Dataset(): An exception occurred retrieving dataset information from the database." ); 
      // The SQLException's message is logged but not attached as a cause, since DatasetException
      // is built here with no arguments.
      throw new DatasetException(); 
    }  
  } /* End constructor() */

  /**
   * Mirrors the name-based constructor but keys the policy lookup on the numeric id, so no quoting
   * is needed and the dataset name comes from the row.
   */
  public Dataset( JDBC_DB db, int datasetId )
    throws DatasetException {

    //    
    // -- Retrieve basic dataset information
    //  
    this.datasetId = datasetId;  
    String sqlCmd = "SELECT dataset_name, product_metadata_table, product_reference_table, repository, description " + 
                    "FROM dataset_policy WHERE dataset_id = " + this.datasetId; 
    Log.get( "Debug" ).println( "Dataset(): SQL: " + sqlCmd );   
    
    try {
      int count = 0;
      ResultSet rs = db.executeQuery( sqlCmd );
      while ( rs.next() ) {
        this.datasetName = rs.getString( 1 );
        this.metadataTable = rs.getString( 2 );
        this.referenceTable = rs.getString( 3 );
        this.repository = rs.getString( 4 );
        this.description = rs.getString( 5 );
        ++count;
      }
      if ( count < 1 ) {
        Log.get( "Error" ).println( "Dataset(): Could not find dataset information with a dataset identifier of '" + datasetId + "'." ); 
        throw new DatasetException(); 
      }
      Log.get( "Debug" ).println( "Dataset(): Dataset information retrieved: " +
        "dataset_name: '" + this.datasetName + "', " +
        "product_metadata_table: '" + this.metadataTable + "', " +
        "product_reference_table: '" + this.referenceTable + "', " +
        "repository: '" + this.repository + "'" );

      //    
      // -- Retrieve dataset element information
      //    
      sqlCmd = "SELECT p.element_id, p.element_name, p.data_type, p.length, p.scale, p.min_value, p.max_value, " + 
               "p.product_metadata_column, p.description, r.mandatory_flag, r.index_flag " +
               "FROM element_policy p, dataset_element_relation r " + 
               "WHERE r.element_id = p.element_id AND r.dataset_id = " + this.datasetId;
      Log.get( "Debug" ).println( "Dataset(): SQL: " + sqlCmd );   
      rs = db.executeQuery( sqlCmd );
      this.elementList = new ElementList();
      String dataElementString = "Data Elements: '";
      count = 0;
      while ( rs.next() ) {
        this.elementList.addElement(
          rs.getInt( 1 ),
          rs.getString( 2 ), 
          rs.getString( 3 ),
          rs.getInt( 4 ),
          rs.getInt( 5 ),
          rs.getInt( 6 ),
          rs.getInt( 7 ),
          rs.getString( 8 ), 
          rs.getString( 9 ), 
          rs.getString( 10 ), 
          rs.getString( 11 ) );
      
        if ( count == 0 ) {
          dataElementString = dataElementString.concat( rs.getString( 2 ) );
        }
        else {
          dataElementString = dataElementString.concat( ", " + rs.getString( 2 ) );
        }
        ++count;
        }
      Log.get( "Debug" ).println( "Dataset(): Data element information retrieved: Number of elements: '" + count + "', " + dataElementString + "'." );
    }    
    catch( SQLException e ) {
      Log.get( "Error" ).println( "Dataset(): " + e.getMessage() );
      Log.get( "Error" ).println( "Dataset(): An exception occurred retrieving dataset information from the database." ); 
      throw new DatasetException(); 
    }  
  } /* End constructor() */

  public int getDatasetId() {
    return this.datasetId;
  } /* End getDatasetId() */

  public String getDatasetName() {
    return this.datasetName;
  } /* End getDatasetName() */

  public String getMetadataTable() {
    return this.metadataTable;
  } /* End getMetadataTable() */

  public String getReferenceTable() {
    return this.referenceTable;
  } /* End getReferenceTable() */

  public String getRepository(){
    return this.repository;
  } /* End getRepository() */

  public String getDescription(){
    return this.description;
  } /* End getDescription() */

  /**
   * Returns the list built during construction rather than a copy, so any change made through it
   * is seen by every later caller.
   */
  public ElementList getElementList() {
    return this.elementList;
  } /* End getElementList() */

}
