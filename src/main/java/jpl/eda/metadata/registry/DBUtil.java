/*
 * Opens JDBC connections from a driver, URL, user and password read once from a Properties object
 * by a single shared instance. instance() builds that instance on its first call; getConnection()
 * loads the driver class if one is named, opens a connection with auto-commit off and stores it,
 * and closeConnection() closes whichever connection was stored last.
 */
package jpl.eda.metadata.registry;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class DBUtil{
  Properties props=null;
  Connection connection=null;
  String driver=null;
  String url=null;
  String user=null;
  String pwd=null;
    
  private static DBUtil singleton;

  protected DBUtil(Properties props) {
    this.props=props;
    // Any key that is missing leaves its field null; a null driver only skips the class loading
    // step in getConnection.
    driver=props.getProperty("jpl.eda.util.JDBC_DB.driver");
    url=props.getProperty("jpl.eda.util.JDBC_DB.url");
    user=props.getProperty("jpl.eda.util.JDBC_DB.user");
    pwd=props.getProperty("jpl.eda.util.JDBC_DB.password");
    System.out.println("Database Properties:");
    System.out.println("URL=" + url); 
    System.out.println("User=" + user); 
  }
 
  public Connection getConnection(){
    try{
      // A call that cannot connect leaves none stored, so it returns null.
      connection=null;
      if (driver != null) {
         Class.forName(driver);
      }
      connection=DriverManager.getConnection(url,user,pwd);
      // With auto-commit off, callers must commit or roll back on the returned connection
      // themselves.
      connection.setAutoCommit(false);
    }
    catch(SQLException ex){
      ex.printStackTrace();
      System.err.println("SQLException: " + ex.getMessage());
      System.err.println("Driver=" + driver + ", url=" + url + ", user=" + user);

    } catch (Exception ex) {
      System.err.println("DB Exception " + ex.getMessage());
      System.err.println("Driver=" + driver + ", url=" + url + ", user=" + user);
      ex.printStackTrace();
    }

    // Failures are printed, and the caller gets null.
    return connection;
  }

  /** Close connection */
  public void closeConnection() {
    try{
      if(connection!=null) connection.close();
    }catch(SQLException ex){
      System.err.println("Cannot close conenction!");
      System.err.println(ex.getMessage());
    }
  }
  
  public static DBUtil instance(Properties props) { 
    try {
      // Only the first call builds the instance, so props passed to later calls are ignored.
      if(singleton == null)
         singleton = new DBUtil(props);
    }
    catch (Exception ex) {
      throw new RuntimeException(ex.getMessage());
    }
    return singleton; 
  }
}
