package jpl.eda.archive.server;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import jpl.eda.io.Log;
import jpl.eda.util.JDBC_DB;

/** This class forms a mapping of EDA data type names to database
* data types. */

public class DataTypeList {

  //-------------------------------------------------------
  private final class DataTypeInfo implements Serializable, Cloneable
  {
    /**
     * Holds one row of the data_type table. Fields are set only by the constructors.
     */
    private String dataType;
    private String databaseType;
    private String profileType;
    private String format;
    private String description;
  
    /**   Default ctor. */
    public DataTypeInfo() { }
  
    /**   Convenience ctor. 
     *    Construct an object with initial values
     *    identical to those of the specified object.  */
    public DataTypeInfo( DataTypeInfo extant ) {
      this( extant.dataType,
      extant.databaseType,
      extant.profileType,
      extant.format,
      extant.description);
    }
  
    /** Constructor with domain arguments. */ 
    public DataTypeInfo( String dataType, String databaseType, String profileType, String format, String description ) {
      this.dataType = dataType;
      this.databaseType = databaseType;
      this.profileType = profileType;
      this.format = format;
      this.description = description;
    }
  
    /**   @return The persistent object's identity */
    public final String getName() {
      return this.dataType;
    }
  
    /**   @return The database type */
    public final String getDatabaseType() {
      return this.databaseType;
    }

    /**   @return The profile type */
    public final String getProfileType() {
      return this.profileType;
    }

    /**   @return The format */
    public final String getFormat() {
      return this.format;
    }

    /**   @return The description */
    public final String getDescription() {
      return this.description;
    }
    
    /**   Makes a semantic-equality comparison with the
     *    specified object.
     *    @return True if the <i>other</i> object
     *            is semantically-equivalent to this one. */
    public boolean equals( Object rhs ) {
      // Every field is compared, so two rows are equal only when all five columns match.
      if (rhs == this) return true;
      if (! ( rhs instanceof DataTypeInfo ) ) return false;
      DataTypeInfo k = ( DataTypeInfo ) rhs;
  
      return  k.dataType.equals( this.dataType ) &&
              k.databaseType.equals( this.databaseType ) &&
              k.profileType.equals( this.profileType ) &&
              k.format.equals( this.format ) &&
              k.description.equals( this.description );
    }  
    
    /** @return An integer more or less unique to the value of the receiver. */
    public int hashCode() {
      // XOR ignores field order. Swapping the format and description values gives the same hash,
      // while equals still tells the two apart.
      return this.dataType.hashCode() ^
              this.databaseType.hashCode() ^
              this.profileType.hashCode() ^
              this.format.hashCode() ^
              this.description.hashCode();
    }
  
    /**
     * super.clone makes a shallow copy. Sharing the String fields is enough because Strings are
     * immutable. The class is Cloneable, so the catch is never entered.
     */
    public Object clone() {
      Object result = null;
      try {
        result = super.clone();
      } 
      catch ( CloneNotSupportedException cantHappen ) {
      }
      return result;
  
    }                              
  } /* End class DataTypeInfo */

  /**
   * Map from data type name to DataTypeInfo, with the names also kept in row order in the list.
   */
  private HashMap map = new HashMap();
  private ArrayList dataTypeList = new ArrayList();

  /** Constructor */
  public DataTypeList( JDBC_DB db )
    throws DataTypeListException {

    try {
      String sqlCmd = "SELECT data_type, database_type, profile_type, format, description FROM data_type"; 
      Log.get( "Debug" ).println( "DataTypeList(): SQL: " + sqlCmd );      
      ResultSet rs = db.executeQuery( sqlCmd );
      while ( rs.next() ) {
        String dataType = rs.getString( 1 );
        // A repeated data_type keeps only its last row in the map but adds one list entry per row.
        // getCount can then be smaller than the number of names getName returns.
        map.put( dataType, new DataTypeInfo( dataType, rs.getString( 2 ), rs.getString( 3 ), rs.getString( 4 ), rs.getString( 5 ) ) );
        dataTypeList.add( dataType );
      }
    }    
    catch( SQLException e ) {
      Log.get( "Error" ).println( "DataTypeList(): Exception '" + e.getClass().getName() + "' occurred with message '" + e.getMessage() + "'" );
      String message = "DataTypeList(): An exception occurred retrieving data type information.";
      Log.get( "Error" ).println( message );
      throw new DataTypeListException( message, e );
    }  
  } /* End constructor() */

  /**
   * Counts distinct data type names, not rows read.
   */
  public int getCount() {
    return this.map.size();
  } /* End getCount() */

  /**
   * An index outside 0..size-1 returns null instead of throwing.
   */
  public String getName( int indx ) {
    if ( 0 <= indx && indx < this.dataTypeList.size() ) {
      return (String) this.dataTypeList.get( indx );
    }
    else {
      return null;
    }
  } /* End getName() */

  /**
   * An unknown data type returns null. So does a known one whose column was NULL.
   */
  public String getDatabaseType( String dataType ) {
    DataTypeInfo dataTypeInfo = (DataTypeInfo) this.map.get( dataType );
    if ( dataTypeInfo == null ) {
      return null;
    }
    return dataTypeInfo.getDatabaseType();
  } /* End getDatabaseType() */ 

  public String getProfileType( String dataType ) {
    DataTypeInfo dataTypeInfo = (DataTypeInfo) this.map.get( dataType );
    if ( dataTypeInfo == null ) {
      return null;
    }
    return dataTypeInfo.getProfileType();
  } /* End getProfileType() */ 

  public String getFormat( String dataType ) {
    DataTypeInfo dataTypeInfo = (DataTypeInfo) this.map.get( dataType );
    if ( dataTypeInfo == null ) {
      return null;
    }
    return dataTypeInfo.getFormat();
  } /* End getFormat() */ 

  public String getDescription( String dataType ) {
    DataTypeInfo dataTypeInfo = (DataTypeInfo) this.map.get( dataType );
    if ( dataTypeInfo == null ) {
      return null;
    }
    return dataTypeInfo.getDescription();
  } /* End getDescription() */
  
} /* End class DataTypeList */
