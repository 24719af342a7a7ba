/*
 * Starts the server manager process. It merges an optional properties file into the system
 * properties, selects the CORBA ORB classes and parses the command line. It then builds each
 * manager and registers it with the port manager under a fixed name. If any other manager fails to
 * build, the failure is only logged, but a port manager failure is logged and rethrown, which ends
 * startup. The arguments are saved in the shared server configuration as a relaunch command,
 * enabled processes can be started, and the main thread then blocks forever.
 */
package jpl.eda.console;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import jpl.eda.io.Log;

public class ServerMgr {
    
    /**
     * Reads the file <code>etc/eda.properties</code> below the directory
     * named by the system property <code>eda.home</code>, if both exist,
     * and installs its contents as the system properties, with the
     * current system properties as defaults.
     */
    public static void loadServerMgrProperties() {
        // Declared outside the try so the catch block can close a stream that was opened before
        // the failure.
        InputStream in = null;
        try {
            String edaHome = System.getProperty("eda.home");
            if (edaHome == null) return;
            File propertiesFile = new File(
                edaHome+File.separator+"etc"+File.separator+"eda.properties"
            );
            // A missing or unreadable file returns quietly and leaves the system properties as
            // they were.
            if (!propertiesFile.exists() || !propertiesFile.canRead()) return;
            in = new BufferedInputStream(new FileInputStream(propertiesFile));
            // The current system properties become the defaults, so getProperty still finds keys
            // the file lacks, while the file's entries override them; for example, eda.home set
            // only on the command line still resolves after the swap.
            Properties props = new Properties(System.getProperties());
            props.load(in);
            in.close();
            // The swap happens only after a complete load, so an IOException earlier leaves the
            // old properties in place.
            System.setProperties(props);
        } catch (IOException ex) {
            // The stream is null when the failure came before it was opened.
            if (in != null) {
                try {in.close();} catch (IOException ignore) {}
            }
        }   
    }
    
    /**
     * The key method that starts the server manager
     * 
     * @param argv Valid arguments: "-port #" "-start"
     * @throws Throwable if starting the server manager fails
     */
    public static void main(String[] argv)
    throws Throwable {
        
        // Runs before the ORB settings below, which then write into the newly installed properties
        // and so take precedence over any values from the file.
        loadServerMgrProperties();
        
        // use JacORB
        System.setProperty(
            "org.omg.corba.ORBClass",
            "org.jacorb.orb.ORB"
        );
        System.setProperty(
            "org.omg.corba.ORBSingletonClass",
            "org.jacorb.orb.ORBSingleton"
        );
        
        // parse arguments
        int initPort = 0;
        boolean startProcs = false;
        for (int i = 0; i < argv.length; i ++) {
            // The "-port" value is read only when another argument follows it; a trailing "-port"
            // falls through to the usage branch. A non-numeric value makes parseInt throw out of
            // main.
            if ("-port".equals(argv[i]) && i + 1 < argv.length) {
                initPort = Integer.parseInt(argv[i + 1]);
                // Skips the value that was just consumed as the port number.
                ++ i;
            } else if ("-start".equals(argv[i])) {
                startProcs = true;
            } else if ("-nowin".equals(argv[i])) {
                // Boot passes it on; this manager never has a window
            } else {
                // Any unrecognised argument prints the usage and ends the process with status 1.
                System.err.println("Usage: [-port <portNumber>] [-start]");
                System.exit(1);
            }
        }
        
        // a little advertisement
                                   
        System.err.println(
          "Enterprise Data Management Server Manager"
        );
        System.err.println(
          "Copyright 1998-2002, Example Org." +
          "  ALL RIGHTS RESERVED.  U.S. Government Sponsorship acknowledged."
        );
        
        // instantiate the various managers
        LogMgr logMgr = null;
        PortMgrImpl portMgr = null;
        UserMgr userMgr = null;
        AntMgr antMgr = null;
        FileMgr fileMgr = null;
        JVMMgr jvmMgr = null;
        ProcessMgr procMgr = null;
        TestMgr testMgr = null;
        try {
            // The managers other than the port manager stay null when their constructor fails; the
            // error is logged and startup continues.
            logMgr = new LogMgrImpl();
        } catch (Throwable ex) {
            Log.get().println(ex);
        }
        
        try {
            // initPort stays 0 unless "-port" gave a positive number, and a zero or negative value
            // uses the no-argument constructor.
            portMgr = initPort > 0 ? new PortMgrImpl(initPort) : new PortMgrImpl();
        } catch (Throwable ex) {
            Log.get().println(ex);
            // Rethrown because the registration steps below all go through the port manager.
            throw ex;
        }
        
        try {
            userMgr = new UserMgrImpl();
        } catch (Throwable ex) {
            Log.get().println(ex);
        }
        
        try {
            antMgr = new AntMgrImpl();
        } catch (Throwable ex) {
            Log.get().println(ex);
        }
        
        try {
            fileMgr = new FileMgrImpl();
        } catch (Throwable ex) {
            Log.get().println(ex);
        }
        
        try {
            jvmMgr = new JVMMgrImpl();
        } catch (Throwable ex) {
            Log.get().println(ex);
        }
        
        try {
            procMgr = new ProcessMgrImpl();
        } catch (Throwable ex) {
            Log.get().println(ex);
        }
        
        try {
            testMgr = new TestMgrImpl();
        } catch (Throwable ex) {
            Log.get().println(ex);
        }
        
        // set the command used to re-start the server manager, if ever
        String[] cmd = new String[argv.length + 2];
        // The relaunch command is "java", this class name, then the arguments unchanged; for
        // example, argv {"-port","7000"} gives
        // {"java","jpl.eda.console.ServerMgr","-port","7000"}.
        cmd[0] = "java";
        cmd[1] = "jpl.eda.console.ServerMgr";
        for (int i = 0; i < argv.length; i ++) cmd[2 + i] = argv[i];
        // Stored in the shared configuration singleton, where other managers can read it.
        ServerConfig.getServerConfig().setLaunchCommand(cmd);
        
        // add the managers as handlers of the port manager
        portMgr.addHandler("log", logMgr);
        Log.get().println("Added logging manager");
        // The port manager registers itself under "port", so it is reached the same way as the
        // other handlers.
        portMgr.addHandler("port", portMgr);
        Log.get().println("Added port manager");
        portMgr.addHandler("user", userMgr);
        Log.get().println("Added user manager");
        portMgr.addHandler("ant", antMgr);
        Log.get().println("Added ant manager");
        portMgr.addHandler("filesystem", fileMgr);
        Log.get().println("Added file manager");
        portMgr.addHandler("jvm", jvmMgr);
        Log.get().println("Added JVM manager");
        portMgr.addHandler("process", procMgr);
        Log.get().println("Added process manager");
        portMgr.addHandler("test", testMgr);
        Log.get().println("Added test manager");
        
        // start the enabled processes
        if (startProcs) {
            Log.get().print("Starting enabled processes: ");
            System.err.print("Starting enabled processes: ");
            // Process here is this package's type with isEnabled and start, not java.lang.Process.
            Iterator i = ServerConfig.getServerConfig().getProcesses().values().iterator();
            while (i.hasNext()) {
                Process p = (Process) i.next();
                // Only processes that are enabled and not already running are started; each name
                // is written to both the log and stderr on the same line.
                if (p.isEnabled() && !p.isRunning()) {
                    p.start();
                    Log.get().print(p.getName() + " ");
                    System.err.print(p.getName() + " ");
                }
            }
            // Ends the line begun by the print above.
            System.err.println("done.");
        }
        
        // print a warning if there are no ports in the configuration
        //
        // without a port the server manager cannot be administered
        if (ServerConfig.getServerConfig().getPorts().isEmpty()) {
            // With no ports this warning replaces the ready message.
            System.err.println(
                "WARNING: The server manager's configuration has no ports defined.");
            System.err.println(
                "Administration of this server is impossible.  To reenable, restart");
            System.err.println(
                "with the \"-port <portNum>\" command line option.");
        }
        
        // final advertisement
        else {
            Log.get().println("Server Manager ready");
            System.err.println("Server Manager ready");
        }

        // sleep forever
        while (true) {
            try {
                // A thread joining itself waits until it is interrupted; the loop then waits
                // again, so main never returns and the process stays up.
                Thread.currentThread().join();
            } catch (InterruptedException ignore) {}
        }
    }      
}
