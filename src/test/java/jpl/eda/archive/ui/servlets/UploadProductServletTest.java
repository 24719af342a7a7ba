/*
 * Starts an XML-RPC archive server on a free port and creates a dataset with its product table. It
 * then writes a configuration file that points the web application at that server and at the test
 * database. Reflection and a system property make the static Configuration load that file. Jetty
 * loads the web application from src/main/webapp, and a hand-built multipart request posts to the
 * upload servlet. The test checks the response page, the stored title and the copied file, and
 * always restores the saved configuration afterwards.
 */
package jpl.eda.archive.ui.servlets;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import jpl.eda.Configuration;
import jpl.eda.archive.ArchiveTestDB;
import jpl.eda.archive.server.ProductTable;
import jpl.eda.archive.xmlrpc.ArchiveServiceImpl;

import junit.framework.TestCase;

import org.eclipse.jetty.server.NetworkConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application in an in-test Jetty: a multipart upload from the register page's form
 * reaches the archive (over XML-RPC, named by the configuration's archive entry).
 */
public class UploadProductServletTest extends TestCase {
    public void testUpload() throws Exception {
        // Binding to port 0 lets the system pick a free port; the socket is closed so the archive
        // server can bind that same port.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        new ArchiveServiceImpl(port);
        File dir = Files.createTempDirectory("upload").toFile();
        String dataset = ArchiveTestDB.createDataset(new File(dir, "repo"));
        // Builds the dataset's product table before any upload; the check at the end reads
        // product_metadata_ followed by the dataset id.
        new ProductTable(ArchiveTestDB.props(), false, dataset);
        // The dataset id fills the form's datasetId field and names the metadata table.
        Object datasetId = ArchiveTestDB.value("SELECT dataset_id FROM dataset_policy WHERE dataset_name = ?", dataset);
        // The largest element id is used as the name of the form field that carries the title
        // value, and the test expects that value in the title column.
        Object elementId = ArchiveTestDB.value("SELECT max(element_id) FROM element_policy");

        // The web beans read the archive's exec-server entry of the configuration.
        File config = new File(dir, "edarc.xml");
        Files.write(config.toPath(), ("<configuration><execServer className='jpl.eda.archive.rmi.ArchiveServiceImpl' objectKey='a'>"
            + "<property name='jpl.eda.archive.name' value='http://localhost:" + port + "/'/>"
            + "<property name='jpl.eda.archive.servlet.tmp.dir' value='" + dir + "'/>"
            + property("driver") + property("url") + property("user") + property("password")
            + "</execServer></configuration>").getBytes());
        // The configuration is cached in a private static field; it is saved here and cleared
        // below, so the next read loads the file named by the jpl.eda.Configuration property.
        Field field = Configuration.class.getDeclaredField("configuration");
        field.setAccessible(true);
        Object saved = field.get(null);
        String savedName = System.getProperty("jpl.eda.Configuration");
        field.set(null, null);
        System.setProperty("jpl.eda.Configuration", config.getPath());
        // Port 0 lets Jetty choose its own port, which is read back from the first connector once
        // the server has started.
        Server jetty = new Server(0);
        try {
            WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
            // Parent loader priority makes the web app use classes from the test class path first,
            // so it sees the same static Configuration field that was changed above.
            webapp.setParentLoaderPriority(true);
            // A failed web app startup then throws from jetty.start() instead of leaving the
            // context unavailable, so the test fails at once.
            webapp.setThrowUnavailableOnStartupException(true);
            // Only these three configurations run: WEB-INF setup, web.xml processing and
            // annotation scanning.
            webapp.setConfigurationClasses(new String[] { "org.eclipse.jetty.webapp.WebInfConfiguration",
                "org.eclipse.jetty.webapp.WebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration" });
            jetty.setHandler(webapp);
            jetty.start();
            int webPort = ((NetworkConnector) jetty.getConnectors()[0]).getLocalPort();

            // The nanoTime suffix gives a boundary that does not occur in any part value.
            String boundary = "----b" + System.nanoTime();
            // Each part is a boundary line, a Content-Disposition header, a blank line and the
            // value. The file part adds a Content-Type header after its disposition, remote_file
            // is sent empty, and the closing boundary ends with an extra --.
            String body = part(boundary, "name=\"datasetId\"", datasetId.toString())
                + part(boundary, "name=\"product_name\"", "web1")
                + part(boundary, "name=\"" + elementId + "\"", "Uploaded title")
                + part(boundary, "name=\"file\"; filename=\"up.dat\"\r\nContent-Type: application/octet-stream", "uploaded data")
                + part(boundary, "name=\"remote_file\"", "")
                + "--" + boundary + "--\r\n";
            HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + webPort + "/archive/registry/uploadProduct").openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = http.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // getInputStream sends the request and throws for an error status, so a failed upload
            // fails the test here.
            InputStream in = http.getInputStream();
            String page = new String(in.readAllBytes(), "UTF-8");
            in.close();
            assertTrue(page, page.indexOf("confirmed") != -1);
            assertEquals("Uploaded title", ArchiveTestDB.value("SELECT title FROM product_metadata_" + datasetId + " WHERE product_name = 'web1'"));
            // The uploaded file is stored under the dataset repository as the product name, then
            // 1, then the file name from the form.
            assertEquals("uploaded data", new String(Files.readAllBytes(new File(dir, "repo/web1/1/up.dat").toPath())));
        } finally {
            jetty.stop();
            // Restores the cached configuration and the property even when an assertion fails, so
            // later tests in this VM see the old configuration.
            field.set(null, saved);
            if (savedName == null) System.clearProperty("jpl.eda.Configuration");
            else System.setProperty("jpl.eda.Configuration", savedName);
        }
    }

    /**
     * Copies one JDBC_DB setting from this VM's system properties into the configuration; an unset
     * property becomes the text null.
     */
    private static String property(String key) {
        return "<property name='jpl.eda.util.JDBC_DB." + key + "' value='" + System.getProperty("jpl.eda.util.JDBC_DB." + key) + "'/>";
    }

    /**
     * Builds one multipart part ending in CRLF, so the next boundary starts on its own line.
     */
    private static String part(String boundary, String disposition, String value) {
        return "--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n\r\n" + value + "\r\n";
    }
}
