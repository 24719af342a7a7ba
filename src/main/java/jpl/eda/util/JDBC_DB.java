package jpl.eda.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * A JDBC database connection configured by the properties jpl.eda.util.JDBC_DB.driver, .url,
 * .user and .password. Auto-commit is on unless setAutoCommitMode(false) is called before
 * openConnection; commit and rollback do nothing under auto-commit.
 */
public class JDBC_DB {

  public JDBC_DB(Properties props) {
    this(props, null);
  }

  /**
   * Wraps a connection that is already open.
   */
  public JDBC_DB(Properties props, Connection connection) {
    this.props = props;
    this.connection = connection;
  }

  public void setAutoCommitMode(boolean autoCommit) {
    this.autoCommit = autoCommit;
  }

  public void openConnection() throws SQLException {
    String driver = props.getProperty("jpl.eda.util.JDBC_DB.driver");
    try {
      if (driver != null) Class.forName(driver);
    } catch (ClassNotFoundException ex) {
      throw new SQLException("JDBC driver " + driver + " not found");
    }
    connection = DriverManager.getConnection(props.getProperty("jpl.eda.util.JDBC_DB.url"),
      props.getProperty("jpl.eda.util.JDBC_DB.user"), props.getProperty("jpl.eda.util.JDBC_DB.password"));
    connection.setAutoCommit(autoCommit);
  }

  public Connection getConnection() {
    return connection;
  }

  /**
   * Runs a query on its own statement, so the result set stays open while other statements run.
   */
  public ResultSet executeQuery(String sql) throws SQLException {
    Statement statement = connection.createStatement();
    statement.closeOnCompletion();
    return statement.executeQuery(sql);
  }

  public void executeSQLCommand(String sql) throws SQLException {
    Statement statement = connection.createStatement();
    try {
      statement.execute(sql);
    } finally {
      statement.close();
    }
  }

  public void commit() throws SQLException {
    if (!connection.getAutoCommit()) connection.commit();
  }

  public void rollback() {
    try {
      if (connection != null && !connection.getAutoCommit()) connection.rollback();
    } catch (SQLException ignore) {}
  }

  public void closeConnection() {
    try {
      if (connection != null) connection.close();
    } catch (SQLException ignore) {}
  }

  private Properties props;
  private Connection connection;
  private boolean autoCommit = true;
}
