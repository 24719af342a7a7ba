/*
 * Holds one JDBC connection for the package and escapes text for SQL string literals. get creates
 * the single instance on its first call. The constructor loads DB.properties into the system
 * properties, loads the driver class named there, and opens the connection from the url, user and
 * password properties. Every statement created later comes from that one connection.
 */
package jpl.eda.dir.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import jpl.eda.util.Utility;
import jpl.eda.util.XML;

import org.w3c.dom.Node;

class DB {
    private Connection connection;

    public static String toSQLString(String string) {
        StringBuffer s = new StringBuffer(string);
        // Walking from the end lets each quote be doubled in place without the inserted character
        // shifting positions still to be checked; for example "it's" becomes "it''s".
        for (int i = s.length() - 1; i >= 0; --i) {
            if (s.charAt(i) == '\'') {
                s.replace(i, i + 1, "''");
            }
        }
        return s.toString();
    }

    public static String toSQLString(Node node) {
        return toSQLString(XML.text(node));
    }

    private DB() throws Exception {
        Utility.loadProperties(System.getProperties(), getClass(), "DB.properties");
        Class.forName(System.getProperty("jpl.eda.dir.db.driver"));
        connection =
            DriverManager.getConnection(System.getProperty("jpl.eda.dir.db.url"),
                                        System.getProperty("jpl.eda.dir.db.user"),
                                        System.getProperty("jpl.eda.dir.db.password"));
    }

    public Connection getConnection() { return connection; }
    public Statement createStatement() throws SQLException {
        return connection.createStatement();
    }

    private static DB singleton;
    public static DB get() {
        try {
            if (singleton == null) {
                singleton = new DB();
            }
        } catch (Exception ex) {
            throw new RuntimeException("Cannot create singleton EDA directory database: " +
                                       ex.getMessage());
        }
        return singleton;
    }
};
