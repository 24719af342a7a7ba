package jpl.eda.archive;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Test fixture: the JDBC properties of database eda (policy schema loaded by .ci/run)
 * as system properties, and a fresh dataset with one element per call.
 */
public class ArchiveTestDB {
    static {
        setDefault("jpl.eda.util.JDBC_DB.driver", "org.postgresql.Driver");
        setDefault("jpl.eda.util.JDBC_DB.url", "jdbc:postgresql://127.0.0.1:5432/eda");
        setDefault("jpl.eda.util.JDBC_DB.user", "eda");
        setDefault("jpl.eda.util.JDBC_DB.password", "eda");
    }

    private static void setDefault(String key, String value) {
        if (System.getProperty(key) == null) System.setProperty(key, value);
    }

    public static Properties props() {
        return System.getProperties();
    }

    /** Inserts dataset t<N> with element TITLE (column title) and returns its name. */
    public static String createDataset(File repository) throws SQLException {
        String name = "t" + System.nanoTime();
        update("INSERT INTO dataset_policy (dataset_id, dataset_name, repository) VALUES (nextval('dataset_id_seq'), ?, ?)",
            name, repository.getAbsolutePath());
        update("INSERT INTO element_policy (element_id, element_name, data_type, length, product_metadata_column)"
            + " VALUES (nextval('element_id_seq'), 'TITLE', 'STRING', 80, 'title')");
        update("INSERT INTO dataset_element_relation (dataset_id, element_id) SELECT currval('dataset_id_seq'), currval('element_id_seq')");
        return name;
    }

    public static int update(String sql, Object... params) throws SQLException {
        PreparedStatement ps = connect().prepareStatement(sql);
        for (int i = 0; i < params.length; ++i) ps.setObject(i + 1, params[i]);
        return ps.executeUpdate();
    }

    /** First column of the first row, or null. */
    public static Object value(String sql, Object... params) throws SQLException {
        PreparedStatement ps = connect().prepareStatement(sql);
        for (int i = 0; i < params.length; ++i) ps.setObject(i + 1, params[i]);
        ResultSet rs = ps.executeQuery();
        return rs.next()? rs.getObject(1) : null;
    }

    private static Connection connection;

    /** One connection for the fixture, so currval() sees the ids it drew. */
    private static Connection connect() throws SQLException {
        if (connection == null) connection = DriverManager.getConnection(System.getProperty("jpl.eda.util.JDBC_DB.url"),
            System.getProperty("jpl.eda.util.JDBC_DB.user"), System.getProperty("jpl.eda.util.JDBC_DB.password"));
        return connection;
    }
}
