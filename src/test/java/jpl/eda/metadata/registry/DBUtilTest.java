package jpl.eda.metadata.registry;

import java.util.Properties;

import junit.framework.TestCase;

public class DBUtilTest extends TestCase {
  public DBUtilTest(String name) {
    super(name);
  }

  /** A call that cannot connect gives null, not the connection an earlier call opened and closed. */
  public void testFailedConnectionIsNull() {
    Properties props = new Properties();
    props.setProperty("jpl.eda.util.JDBC_DB.driver", "org.postgresql.Driver");
    props.setProperty("jpl.eda.util.JDBC_DB.url", "jdbc:postgresql://127.0.0.1/eda");
    props.setProperty("jpl.eda.util.JDBC_DB.user", "eda");
    props.setProperty("jpl.eda.util.JDBC_DB.password", "eda");
    DBUtil db = new DBUtil(props);
    assertNotNull(db.getConnection());
    db.closeConnection();
    db.pwd = "wrong";
    assertNull(db.getConnection());
  }
}
