package jpl.eda.console;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import javax.swing.JOptionPane;

import org.apache.xmlrpc.XmlRpcClientLite;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Bootstrap program that starts the the JPL EDA server manager.  This ensures
 * that the server manager is configured the way we want.  It runs the server
 * manager in a separate VM from a temporary jar merged from the EDA's library
 * jars, and restarts it when it exits, giving up after too many consecutive
 * failed exits.
 */
public class Boot {

    /**
     * Saved server manager.
     *
     */
    private static volatile java.lang.Process serverMgr;

    /**
     * Runs the JPL EDA server manager, looping to restart it if it stops
     * unexpectedly.
     *
     * @param argv command line arguments.
     * @throws Throwable if something goes wrong but we can't deal with it.
     */
    public static void main(String[] argv) throws Throwable {
        System.err.println("Copyright 1998-2002, Example Research Group.  ALL RIGHTS RESERVED.  U.S. Government Sponsorship acknowledged.");
        // With no argument, or with more than one, the command defaults to "start". Only a single
        // argument chooses between start and stop.
        String cmd = (argv.length == 1 ? argv[0] : "start");
        if ("start".equals(cmd)) {
            start();
        } else if ("stop".equals(cmd)) {
            stop();
        } else {
            System.err.println("Specify either \"start\" or \"stop\"");
            System.exit(1);
        }
    }

    private static void start() throws Throwable {
        int count = 0;
        // eda.args is split on whitespace and passed after the main class name. "-nowin" anywhere
        // in it also turns off the UI request below.
        String args = System.getProperty("eda.args", "");

        // See if user wants no UI and whether a ServerMgr is already running.
        // If one is, it's asked to show its UI and this VM exits.
        boolean showWindow = (args == null || args.indexOf("-nowin") == -1);
        // This must run before any jar is built. If a server manager already answers, this call
        // exits the VM and nothing below runs.
        locateCurrentServerMgr(showWindow);

        // Unless told otherwise, assume the EDA is installed in /usr/local/eda
        // on Un*x or under Program Files on Windows.
        String edaHome = System.getProperty("eda.home", 
            System.getProperty("os.name", "unknown").indexOf("Windows") == -1 ? 
            "/usr/local/eda" : "C:\\Program Files\\Enterprise Data Management");
        // Each pass rebuilds the merged jar from the library jars, so a restart picks up jars
        // replaced since the last start.
        while (true) {
            File tmpJar = File.createTempFile("eda", ".jar");
            tmpJar.deleteOnExit();

            // The first pass merges only the per-entry manifest sections. The main attributes get
            // just the manifest version. A section name found in several jars keeps the value from
            // the later jar, because putAll replaces keys.
            Manifest targetManifest = new Manifest();
            Attributes targetAttributes = targetManifest.getMainAttributes();
            targetAttributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
            for (int i = 0; i < JARS.length; i++) {
                File srcJar  =
                        new File(edaHome + File.separator + "lib"
                        + File.separator + JARS[i]);
                if (srcJar.exists()) {
                    System.err.println("Adding " + srcJar);
                    JarFile source = new JarFile(srcJar);
                    Map targetEntries = targetManifest.getEntries();
                    Manifest sourceManifest = source.getManifest();
                    if (sourceManifest != null) {
                        Map sourceEntries = sourceManifest.getEntries();
                        if (sourceEntries != null) {
                            targetEntries.putAll(sourceEntries);
                        }
                    }
                    source.close();
                }
            }

            // The second pass copies entries. The manifest is written by this constructor, so the
            // jars' own META-INF/MANIFEST.MF entries are skipped below.
            JarOutputStream target =
                    new JarOutputStream(
                    new BufferedOutputStream(new FileOutputStream(tmpJar)),
                    targetManifest);
            // These are names already written. An entry present in several jars is taken only from
            // the first jar in JARS order. Writing the same name twice to a jar stream would
            // throw.
            Set entries = new HashSet();

            byte[] buf = new byte[512];
            for (int i = 0; i < JARS.length; i++) {
                File srcJar  =
                        new File(edaHome + File.separator + "lib"
                        + File.separator + JARS[i]);
                System.err.print(srcJar + "...");
                if (srcJar.exists()) {
                    JarFile source = new JarFile(srcJar);
                    for (Enumeration e = source.entries();
                            e.hasMoreElements();) {
                        ZipEntry entry = (ZipEntry)e.nextElement();
                        if (!entry.getName().endsWith("META-INF/")
                                && !entry.getName().endsWith("META-INF/MANIFEST.MF")
                                && !entries.contains(entry.getName())) {
                            entries.add(entry.getName());
                            BufferedInputStream in =
                                    new BufferedInputStream(source.getInputStream(entry));
                            ZipEntry targetEntry = new ZipEntry(entry.getName());
                            // Every entry is recompressed with DEFLATED, whatever its source
                            // method, so no size or CRC has to be known before writing.
                            targetEntry.setMethod(ZipEntry.DEFLATED);
                            target.putNextEntry(targetEntry);
                            int read;
                            while ((read = in.read(buf)) > 0) {
                                target.write(buf, 0, read);
                            }
                            in.close();
                            target.closeEntry();
                        }
                    }
                    source.close();
                    System.err.println("added");
                } else {
                    System.err.println("doesn't exist, skipping it");
                }
            }
            target.close();
            System.err.println("Created temporary jar " + tmpJar + " of size "
                    + tmpJar.length());

            String jvm = System.getProperty("eda.jvm", "java");
            String main =
                    System.getProperty("eda.main", "jpl.eda.gui.ServerMgr");
            List cmdLine = new ArrayList();
            cmdLine.add(jvm);
            cmdLine.add("-Deda.home=" + edaHome);
            // The child's class path is only the merged jar, not this VM's class path.
            cmdLine.add("-Djava.class.path=" + tmpJar.getAbsolutePath());
            cmdLine.add("-Djpl.eda.ServerConfig.defaultJVM=" + jvm);
            cmdLine.add(main);
            if (args != null) {
                for (StringTokenizer t = new StringTokenizer(args);
                        t.hasMoreTokens();) {
                    cmdLine.add(t.nextToken());
                }
            }
            System.err.println("Executing command " + cmdLine);

            // An argument array keeps values with spaces, such as the default Windows eda.home, as
            // single arguments.
            String[] cmd = (String[])cmdLine.toArray(new String[0]);
            serverMgr = Runtime.getRuntime().exec(cmd);
            // Both output pipes are drained so the child cannot block on a full pipe.
            jpl.eda.util.Utility.redirect(serverMgr.getInputStream(), System.out);
            jpl.eda.util.Utility.redirect(serverMgr.getErrorStream(), System.err);
            serverMgr.getOutputStream().close();

            int rc = serverMgr.waitFor();
            // Cleared once the child has exited, so serverMgr is non-null only while a child runs.
            serverMgr = null;

            System.err.println("ServerMgr exited with status " + rc);
            if (rc != 0) {
                // count holds consecutive non-zero exits. The fifth in a row ends this VM with
                // that status. A zero exit resets it, so exits 1,1,0,1 leave count at 1. A zero
                // exit is restarted too.
                if (++count < 5) {
                    System.err.println("But I'm throwing caution " + "to the wind and restarting it again");
                } else {
                    System.err.println("That way too many failed exits.  "
                        + "I need help from a human.");
                    System.exit(rc);
                }
            } else {
                count = 0;
            }

            try {
                // A five-second pause before every restart keeps a failing server manager from
                // being relaunched in a tight loop.
                Thread.sleep(5L * 1000);
            } catch (InterruptedException ignore) {
            }
            // The old jar is deleted before the next pass makes a new one. deleteOnExit covers the
            // case where this VM exits first.
            tmpJar.delete();
        }
    }

    /**
     * Pings each configured port. The first one whose reply equals its own port number is taken as
     * a running server manager. The VM then exits: status 0 after asking it to show its UI, or at
     * once with -nowin; status 1 after telling the user it has no UI or that showing it failed.
     * With no match, this returns and start goes on.
     */
    private static void locateCurrentServerMgr(boolean showWindow) throws IOException {
        ServerConfig serverConfig = ServerConfig.getServerConfig();
        Set ports = serverConfig.getPorts();

        boolean foundServerManager = false;
        XmlRpcClientLite client = null;

        for (Iterator i = ports.iterator(); i.hasNext();) {
            Integer portNum = (Integer)i.next();
            try {
                URL url = new URL("http", "localhost", portNum.intValue(), "");
                client = new XmlRpcClientLite(url);
                // The port number is both the argument and the expected reply. Any other reply, or
                // an XML-RPC or I/O failure, moves on to the next port.
                Integer result = (Integer)client.execute(TEST_PING,
                            new Vector(Collections.singleton(portNum)));
                if (!result.equals(portNum)) {
                    continue;
                }
                foundServerManager = true;
            } catch (MalformedURLException ex) {
                throw new IllegalStateException("MalformedURLException can't happen, but did: " + ex.getMessage());
            } catch (XmlRpcException ex) {
                continue;
            } catch (IOException ex) {
                continue;
            }
            // This is reached only on a matching reply, so client is still bound to that port for
            // the showUI call.
            break;
        }

        if (foundServerManager == true) {
            if (showWindow) {
                try {
                    client.execute(TEST_SHOWUI, new Vector(Collections.EMPTY_LIST));
                    System.exit(0);
                } catch (XmlRpcException ex) {
                    if (ex.getMessage().indexOf(NOUI_ERROR) > 0) {
                        JOptionPane.showMessageDialog(null,
                                "The server manager is already running, but it is not capable of displaying a user interface.",
                                NOUI_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        System.exit(1);
                    }
                    System.err.println("The server manager is already running, but showing its user interface failed: "
                            + ex.getMessage());
                    System.exit(1);
                }
            } else {
                System.exit(0);
            }
        }
    }
    /**
     * Destroys a child only if this VM has one running, and exits with status 0. A VM with no child,
     * as when stop is the command, stops nothing and exits with status 1.
     */
    private static void stop() {
        
        if (serverMgr != null) {
            serverMgr.destroy();
        } else {
            System.err.println("No server manager was started by this VM, so none was stopped.");
            System.exit(1);
        }
        System.exit(0);
    }

    // These jars are merged, in this order, into the temporary jar used to
    // run the server manager.  The first copy of an entry wins, so the order
    // matters, notably for the crimson and jaxp jars.
    private static final String[] JARS = {
        "eda.jar",
        "xerces-1_4_4.jar",
        "xerces.jar",
        "jacorb-1_4b4-ssl.jar",
        "jacorb.jar",
        "dnsjava-1_2_2.jar",
        "dnsjava.jar",
        "ant-1.4.jar",
        "ant.jar",
        "crimson.jar",
        "jaxp.jar",
        "jakarta-ant-1.4-optional.jar",
        "activation.jar",
        "mail.jar",
        "xmlrpc-1_1.jar", "xmlrpc-1.1.jar", "xmlrpc.jar"
    };

    private static final String TEST_PING = "serverMgr.test.ping";
    private static final String TEST_SHOWUI = "serverMgr.test.showUI";
    /**
     * This text is searched for in the showUI error message to tell "no UI" apart from other
     * failures.
     */
    private static final String NOUI_ERROR = "without a user interface";
    private static final String NOUI_TITLE = "No User Interface Available";
}
