/*
 * Checks JDBC_DB commit and rollback against a PostgreSQL scratch table, which setUp creates and
 * empties and tearDown drops. count reads through its own separate connection, so it sees only
 * committed rows.
 */
package jpl.eda.util;

import java.sql.ResultSet;
import java.util.Properties;

import junit.framework.TestCase;

/**
 * Needs the PostgreSQL database eda (role eda, password eda) on 127.0.0.1.
 */
public class JDBC_DBTest extends TestCase {

  public JDBC_DBTest(String name) {
    super(name);
  }

  protected void setUp() throws Exception {
    props = new Properties();
    props.setProperty("jpl.eda.util.JDBC_DB.driver", "org.postgresql.Driver");
    props.setProperty("jpl.eda.util.JDBC_DB.url", "jdbc:postgresql://127.0.0.1/eda");
    props.setProperty("jpl.eda.util.JDBC_DB.user", "eda");
    props.setProperty("jpl.eda.util.JDBC_DB.password", "eda");
    db = new JDBC_DB(props);
    db.openConnection();
    db.executeSQLCommand("create table if not exists jdbc_db_test (n integer)");
    db.executeSQLCommand("delete from jdbc_db_test");
  }

  protected void tearDown() throws Exception {
    db.executeSQLCommand("drop table jdbc_db_test");
    db.closeConnection();
  }

  public void testAutoCommit() throws Exception {
    db.executeSQLCommand("insert into jdbc_db_test values (1)");
    // The insert is expected to be committed on its own, so this commit and rollback change
    // nothing and the row stays.
    db.commit();
    db.rollback();
    assertEquals(1, count());
  }

  public void testRollback() throws Exception {
    JDBC_DB other = new JDBC_DB(props);
    // A rollback before any connection is open is expected not to throw.
    other.rollback();
    // Auto-commit is switched off before opening, so the insert stays uncommitted until rolled
    // back.
    other.setAutoCommitMode(false);
    other.openConnection();
    other.executeSQLCommand("insert into jdbc_db_test values (2)");
    other.rollback();
    other.closeConnection();
    // A second close of an already closed connection is expected not to throw.
    other.closeConnection();
    assertEquals(0, count());
  }

  private int count() throws Exception {
    JDBC_DB reader = new JDBC_DB(props);
    reader.openConnection();
    ResultSet rs = reader.executeQuery("select count(*) from jdbc_db_test");
    rs.next();
    int n = rs.getInt(1);
    reader.closeConnection();
    return n;
  }

  private Properties props;
  private JDBC_DB db;
}
