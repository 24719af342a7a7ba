package jpl.eda.archive.server;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jpl.eda.archive.ArchiveTestDB;

import junit.framework.TestCase;

/**
 * The archive by name under the exec server, over RMI and over CORBA: the name server and
 * the exec servers run as child processes.
 */
public class ArchiveIntTest extends TestCase {
    private static List processes = new ArrayList();
    private File dir;

    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    private static void start(File log, String... args) throws Exception {
        List command = new ArrayList();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("-DORBInitRef.NameService=" + System.getProperty("ORBInitRef.NameService"));
        command.add("-Djpl.eda.rmi.port=" + System.getProperty("jpl.eda.rmi.port"));
        for (String key : new String[] { "driver", "url", "user", "password" })
            command.add("-Djpl.eda.util.JDBC_DB." + key + "=" + System.getProperty("jpl.eda.util.JDBC_DB." + key));
        for (String arg : args) command.add(arg);
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        processes.add(process);
    }

    protected void setUp() throws Exception {
        dir = Files.createTempDirectory("archive").toFile();
        ArchiveTestDB.props();
        if (!processes.isEmpty()) return;
        // The name server listens where this VM's ORB looks for it.
        if (System.getProperty("ORBInitRef.NameService") == null)
            System.setProperty("ORBInitRef.NameService", "corbaloc::localhost:" + freePort() + "/NameService");
        String ns = System.getProperty("ORBInitRef.NameService");
        if (System.getProperty("jpl.eda.rmi.port") == null)
            System.setProperty("jpl.eda.rmi.port", String.valueOf(freePort()));
        start(new File(dir, "ns.log"), "-DOAPort=" + ns.replaceAll(".*:(\\d+)/.*", "$1"), "-Djacorb.naming.db_dir=" + dir,
            "jpl.eda.util.NameServer",
            new File(dir, "ns.ior").toURI().toString());
        Thread.sleep(2000);
        start(new File(dir, "rmi.log"), "-Djpl.eda.archive.name=urn:eda:rmi:archiveRmiTest", "jpl.eda.ExecServer",
            "jpl.eda.archive.rmi.ArchiveServiceImpl", "archiveRmiTest");
        start(new File(dir, "corba.log"), "-Djpl.eda.archive.name=archiveCorbaTest", "jpl.eda.ExecServer",
            "jpl.eda.archive.corba.CorbaArchiveImpl", "archiveCorbaTest");
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                for (int i = 0; i < processes.size(); ++i) ((Process) processes.get(i)).destroy();
            }
        });
    }

    private ArchiveInt connect(String name) throws Exception {
        for (int i = 0;; ++i) try {
            return new ArchiveInt(name);
        } catch (ArchiveIntException ex) {
            if (i == 40) throw ex;
            Thread.sleep(500);
        }
    }

    private void addGet(String name) throws Exception {
        String dataset = ArchiveTestDB.createDataset(new File(dir, "repo"));
        new ProductTable(ArchiveTestDB.props(), false, dataset);
        File data = new File(dir, "data.dat");
        Files.write(data.toPath(), "data by name".getBytes());
        ProductList items = new ProductList();
        items.addProductItem("FILE_DATA_LOCAL", "file://" + data.getPath(), null);
        connect(name).add(dataset, "p", items, null);
        File out = new File(dir, "out");
        out.mkdir();
        connect(name).get(dataset, "p", 1, out.getPath());
        assertEquals("data by name", new String(Files.readAllBytes(new File(out, "data.dat").toPath())));
    }

    public void testRMI() throws Exception {
        addGet("urn:eda:rmi:archiveRmiTest");
    }

    public void testCORBA() throws Exception {
        addGet("archiveCorbaTest");
    }
}
