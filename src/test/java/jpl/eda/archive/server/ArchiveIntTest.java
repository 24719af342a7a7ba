/*
 * Each test starts one archive implementation in a child exec server, adds a one-file product
 * through ArchiveInt, and reads it back into a fresh directory to compare the bytes. setUp and
 * tearDown bracket every test, so the child processes started by ServerProcesses are closed even
 * when an assertion fails.
 */
package jpl.eda.archive.server;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jpl.eda.archive.ArchiveTestDB;
import jpl.eda.profile.ServerProcesses;

import junit.framework.TestCase;

/**
 * The archive by name under the exec server, over RMI and over CORBA: the name server and
 * the exec servers run as child processes.
 */
public class ArchiveIntTest extends TestCase {
    private File dir;
    private ServerProcesses servers;

    protected void setUp() throws Exception {
        dir = Files.createTempDirectory("archive").toFile();
        // This call matters for its side effect: loading ArchiveTestDB runs its static block,
        // which fills in the default JDBC system properties that exec then forwards.
        ArchiveTestDB.props();
        servers = new ServerProcesses();
    }

    protected void tearDown() throws Exception {
        servers.close();
    }

    /** Run the archive <code>className</code> under the exec server as <code>objectName</code>. */
    private void exec(String className, String objectName, String archiveName) throws Exception {
        List options = new ArrayList();
        options.add("-Djpl.eda.archive.name=" + archiveName);
        // Each JDBC setting is passed as a -D option, so the child archive uses the same database
        // as the fixture that creates datasets here.
        for (String key : new String[] { "driver", "url", "user", "password" })
            options.add("-Djpl.eda.util.JDBC_DB." + key + "=" + System.getProperty("jpl.eda.util.JDBC_DB." + key));
        servers.exec(className, objectName, (String[]) options.toArray(new String[0]));
    }

    private void addGet(String name) throws Exception {
        String dataset = ArchiveTestDB.createDataset(new File(dir, "repo"));
        // Builds the new dataset's product tables before any product is added to it.
        new ProductTable(ArchiveTestDB.props(), false, dataset);
        File data = new File(dir, "data.dat");
        Files.write(data.toPath(), "data by name".getBytes());
        ProductList items = new ProductList();
        items.addProductItem("FILE_DATA_LOCAL", "file://" + data.getPath(), null);
        new ArchiveInt(name).add(dataset, "p", items, null);
        File out = new File(dir, "out");
        out.mkdir();
        new ArchiveInt(name).get(dataset, "p", 1, out.getPath());
        assertEquals("data by name", new String(Files.readAllBytes(new File(out, "data.dat").toPath())));
    }

    public void testRMI() throws Exception {
        exec("jpl.eda.archive.rmi.ArchiveServiceImpl", "archiveRmiTest", "urn:eda:rmi:archiveRmiTest");
        addGet("urn:eda:rmi:archiveRmiTest");
    }

    public void testCORBA() throws Exception {
        exec("jpl.eda.archive.corba.CorbaArchiveImpl", "archiveCorbaTest", "archiveCorbaTest");
        addGet("archiveCorbaTest");
    }
}
