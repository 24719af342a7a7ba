/*
 * Exercises the archive through ArchiveInt client calls to an XML-RPC server, and checks the
 * database directly through ArchiveTestDB. The server is started once per VM on a free port. Each
 * test gets a fresh temporary directory and dataset from setUp, with the repository inside that
 * directory. The tests cover an add with metadata and an event task, a get into an output
 * directory, a delete, the rollback of failed adds, and how ProductQuery groups query terms.
 */
package jpl.eda.archive.xmlrpc;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import jpl.eda.archive.ArchiveTestDB;
import jpl.eda.archive.server.ArchiveInt;
import jpl.eda.archive.server.ArchiveIntException;
import jpl.eda.archive.server.Dataset;
import jpl.eda.archive.server.Product;
import jpl.eda.archive.server.ProductList;
import jpl.eda.archive.server.ProductTable;
import jpl.eda.archive.server.Rule;
import jpl.eda.util.JDBC_DB;

import junit.framework.TestCase;
import jpl.eda.archive.server.ProductQuery;
import jpl.eda.xmlquery.XMLQuery;

/**
 * The archive over XML-RPC, end to end: a server on a free port, driven through ArchiveInt,
 * against PostgreSQL.
 */
public class ArchiveServiceImplTest extends TestCase {
    /** A rule that never holds. */
    public static class FailingRule implements Rule {
        /**
         * Returns false every time, so any task gated by this rule sees the rule fail.
         */
        public boolean run(Properties props, JDBC_DB db, Dataset dataset, Product product, int taskId) {
            return false;
        }
    }

    /**
     * Static, so only the first setUp starts the server and every later test in this VM reuses its
     * URL.
     */
    private static String url;
    private File dir;
    private String dataset;

    protected void setUp() throws Exception {
        if (url == null) {
            // Port 0 picks a free port; the socket is closed so the archive server can take it.
            ServerSocket socket = new ServerSocket(0);
            int port = socket.getLocalPort();
            socket.close();
            new ArchiveServiceImpl(port);
            url = "http://localhost:" + port + "/";
        }
        // A new directory and dataset for each test keep product names such as p1 from clashing
        // between tests.
        dir = Files.createTempDirectory("archive").toFile();
        dataset = ArchiveTestDB.createDataset(new File(dir, "repo"));
        new ProductTable(ArchiveTestDB.props(), false, dataset);
    }

    /**
     * Writes the text, in the platform default encoding, to a file of that name in the test's
     * directory and returns the file.
     */
    private File file(String name, String text) throws Exception {
        File file = new File(dir, name);
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
        return file;
    }

    public void testAddGetDelete() throws Exception {
        // An event task behind a failing OPTIONAL rule without wait still runs at add time.
        ArchiveTestDB.update("INSERT INTO task_policy VALUES (nextval('task_id_seq'), ?, NULL)",
            "jpl.eda.archive.server.TaskLoadTest$TestTask");
        // Each relation row uses currval of the sequences to link the dataset, task and rule rows
        // that were just inserted.
        ArchiveTestDB.update("INSERT INTO rule_policy VALUES (nextval('rule_id_seq'), ?, NULL)", FailingRule.class.getName());
        ArchiveTestDB.update("INSERT INTO dataset_task_relation (dataset_id, task_id) SELECT currval('dataset_id_seq'), currval('task_id_seq')");
        ArchiveTestDB.update("INSERT INTO dataset_task_rule_relation (dataset_id, task_id, rule_id, rule_type)"
            + " SELECT currval('dataset_id_seq'), currval('task_id_seq'), currval('rule_id_seq'), 'OPTIONAL'");

        File data = file("data.dat", "some data");
        File meta = file("meta.xml", "<?xml version=\"1.0\"?>\n<!DOCTYPE metadata PUBLIC \"-//JPL//DTD EDM CAS Metadata 1.0//EN\""
            + " \"http://metadata.example/dtd/metadata.dtd\">\n<metadata><keyval><key>TITLE</key><val>A title</val></keyval></metadata>");
        ProductList items = new ProductList();
        items.addProductItem("FILE_DATA_LOCAL", "file://" + data.getPath(), null);
        items.addProductItem("FILE_METADATA", "file://" + meta.getPath(), null);
        new ArchiveInt(url).add(dataset, "p1", items, null);

        Object id = ArchiveTestDB.value("SELECT dataset_id FROM dataset_policy WHERE dataset_name = ?", dataset);
        // The TITLE key in the metadata file becomes the title column of the dataset's
        // product_metadata table.
        assertEquals("A title", ArchiveTestDB.value("SELECT title FROM product_metadata_" + id + " WHERE product_name = 'p1'"));
        // The task ran even though its OPTIONAL rule failed.
        assertEquals("EXECUTED", ArchiveTestDB.value("SELECT task_status_type FROM task_exec WHERE dataset_id = ?", id));

        File out = new File(dir, "out");
        out.mkdir();
        // Version 1 of p1 is copied into out under its stored file name, data.dat.
        new ArchiveInt(url).get(dataset, "p1", 1, out.getPath());
        assertEquals("some data", new String(Files.readAllBytes(new File(out, "data.dat").toPath())));

        new ArchiveInt(url).delete(dataset, "p1", 1);
        // The delete removes the file from the repository path repo/p1/1.
        assertFalse(new File(dir, "repo/p1/1/data.dat").exists());
        try {
            // A get after the delete must fail with ArchiveIntException.
            new ArchiveInt(url).get(dataset, "p1", 1, out.getPath());
            fail("Deleted product retrieved");
        } catch (ArchiveIntException expected) {
        }
    }

    public void testFailedAddsRollBack() throws Exception {
        // One session, two failing adds (the metadata file is missing): both leave no product row.
        ArchiveInt archive = new ArchiveInt(url);
        ProductList items = new ProductList();
        items.addProductItem("FILE_METADATA", "file://" + dir.getPath() + "/missing.xml", null);
        for (int i = 0; i < 2; ++i) {
            try {
                archive.add(dataset, "p2", items, null);
                fail("Add of a missing file succeeded");
            } catch (ArchiveIntException expected) {
            }
        }
        Object id = ArchiveTestDB.value("SELECT dataset_id FROM dataset_policy WHERE dataset_name = ?", dataset);
        // PostgreSQL count(*) returns a bigint, which JDBC gives as a Long, so the expected value
        // is 0L.
        assertEquals(0L, ArchiveTestDB.value("SELECT count(*) FROM product_metadata_" + id));
    }

    public void testQueryGroupsTerms() throws Exception {
        // (a OR b) AND c matches no product titled a; a term unknown to the dataset is left out.
        File meta = file("meta.xml", "<?xml version=\"1.0\"?>\n<!DOCTYPE metadata PUBLIC \"-//JPL//DTD EDM CAS Metadata 1.0//EN\""
            + " \"http://metadata.example/dtd/metadata.dtd\">\n<metadata><keyval><key>TITLE</key><val>a</val></keyval></metadata>");
        ProductList items = new ProductList();
        items.addProductItem("FILE_METADATA", "file://" + meta.getPath(), null);
        new ArchiveInt(url).add(dataset, "p3", items, null);
        // ProductQuery runs over a connection opened here and closed at the end of the test.
        JDBC_DB db = new JDBC_DB(ArchiveTestDB.props());
        db.openConnection();
        // Grouped this way, p3's title a satisfies the OR but not TITLE = 'c', so no product
        // matches.
        assertEquals(0, new ProductQuery(db, new XMLQuery("(TITLE = 'a' OR TITLE = 'b') AND TITLE = 'c'",
            null, null, null, null, null, null, null, 100)).query(dataset).size());
        // p3 is the only product in this test's fresh dataset, so one row is the full match.
        assertEquals(1, new ProductQuery(db, new XMLQuery("TITLE = 'a' AND ORBIT = 1 AND TITLE = 'a'",
            null, null, null, null, null, null, null, 100)).query(dataset).size());
        db.closeConnection();
    }
}
