package jpl.eda.console;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jpl.eda.Server;
import jpl.eda.ServerHelper;
import jpl.eda.io.Log;
import jpl.eda.util.CORBAMgr;
import jpl.eda.util.XMLRPC;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * Runs the named class inside the jpl.eda.ExecServer wrapper, passing the real class name and the
 * object name as its arguments. Talks to it over CORBA through the IOR it prints on standard
 * output.
 */
public final class ExecServerProcessImpl extends JavaProcessImpl implements ExecServerProcess {
    private String className;

    /*
     * A process is "forced" if, after being sent the shutdown command, it
     * didn't shut down gracefully within the termination time.
     */
    private transient boolean forced;
    private transient Server server;
    private transient String ior;

    public ExecServerProcessImpl(String className,
            String objectName,
            Properties properties)
            throws ServerException {
        super("jpl.eda.ExecServer",
                properties,
                new String[] { className, objectName },
                objectName);
        // Sets printIOR in the properties passed in, so they are changed in place. redirectStreams
        // depends on the IOR appearing on standard output.
        setProperties(properties);
        this.className = className;
    }

    public ExecServerProcessImpl(String className,
            String objectName,
            Properties properties,
            int outBufSize,
            int errBufSize,
            boolean enabled,
            int limit,
            int minTime,
            int waitTime,
            int resetTime) throws ServerException {
        super("jpl.eda.ExecServer",
                properties,
                new String[] { className, objectName },
                outBufSize,
                errBufSize,
                objectName,
                enabled,
                limit,
                minTime,
                waitTime,
                resetTime);
        setProperties(properties);
        this.className = className;
    }

    protected void redirectStreams() throws java.io.IOException {

        // Close standard input.
        proc.getOutputStream().close();

        // Redirect standard error to server manager's standard error.
        jpl.eda.util.Utility.redirect(new BufferedInputStream(proc.getErrorStream()), err);

        // Capture the stringified IOR in standard output and immediately echo
        // both the token that signals we've found it and the stringified IOR
        // that follows it to the server manager's standard output.  The
        // stringified IOR itself has some definite structure---it is of the
        // form "IOR:<hexdigit>*". All other characters seen on standard
        // output before the stringified IOR are echoed immediately to the
        // server manager's standard output as well.
        //
        InputStream reader = proc.getInputStream();
        // "IOR:" is matched one character at a time, and every character read is echoed. After the
        // colon, hex digits are collected until the first non-hex character or end of stream,
        // which ends the whole scan. For example, "IOR:0a1b\n" yields "IOR:0a1b". A mismatch
        // before the colon resumes the search for the next 'I'.
        StringBuffer iorBuffer = new StringBuffer();
        loop: 
            for (int read; (read = reader.read()) != -1;) {
            out.write(read);
            if (read == 'I') {
                inner: 
                for (int read1; (read1 = reader.read()) != -1;) {
                    out.write(read1);
                    if (read1 != 'O') {
                        break inner;
                    }
                    infinite: 
                    for (;;) {
                        int read2;
                        if ((read2 = reader.read()) == -1) {
                            continue inner;
                        }
                        out.write(read2);
                        if (read2 != 'R') {
                            break inner;
                        }
                        int read3;
                        if ((read3 = reader.read()) == -1) {
                            continue infinite;
                        }
                        out.write(read3);
                        if (read3 != ':') {
                            break inner;
                        } else {
                            iorBuffer.append("IOR:");
                            // c is appended only after the switch accepts it, so the terminating
                            // character is echoed but not kept.
                            for (int c;; iorBuffer.append((char)c)) {
                                c = reader.read();
                                if (c != -1) {
                                    out.write(c);
                                }
                                switch (c) {
                                    case '0':
                                    case '1':
                                    case '2':
                                    case '3':
                                    case '4':
                                    case '5':
                                    case '6':
                                    case '7':
                                    case '8':
                                    case '9':
                                    case 'A':
                                    case 'B':
                                    case 'C':
                                    case 'D':
                                    case 'E':
                                    case 'F':
                                    case 'a':
                                    case 'b':
                                    case 'c':
                                    case 'd':
                                    case 'e':
                                    case 'f':
                                        break;
                                    
                                    default:
                                        break loop;
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is empty only if the stream ended before "IOR:" was seen. A bare "IOR:" with no
        // digits passes here and is left to the CORBA conversion below.
        if (iorBuffer.length() == 0) {
            throw new java.io.IOException("Process closed its output and/or failed to start");
        }

        // Redirect any remaining data in server's standard output to the
        // server manager's standard output.  This makes it less confusing.
        jpl.eda.util.Utility.redirect(new BufferedInputStream(proc.getInputStream()), out);

        // Log the exec-server's IOR in the server manager log file so we can
        // correlate it with the logs of the exec-server process.
        ior = iorBuffer.toString();
        Log.get().println("Exec-server " + getName() + "'s IOR is \"" + ior + "\"");

        // Try to create a CORBA stub to the newly minted exec-server.
        ORB orb = CORBAMgr.getCORBAMgr().getORB();
        org.omg.CORBA.Object object = orb.string_to_object(ior);
        if (object == null) {
            throw new java.io.IOException("Cannot convert IOR from process to CORBA object");
        }
        server = ServerHelper.narrow(object);
        if (server == null) {
            throw new java.io.IOException("IOR from process can't be narrowed to JPL EDA server");
        }
    }

    protected void terminate() throws ServerException {
        // ior is cleared first, so status reports omit it from the moment termination starts.
        stopped = true;
        ior = null;

        // Ask the exec-server to shut down gracefully, and kill it if it
        // doesn't do so within the termination time.
        try {
            Log.get().print("Terminating exec-server \"" + getName() + "\" with shutdown command: ");
            server.controlAsync(TERMINATE_DOC);
            Log.get().println("sent");
            forced = true;
            for (long target = System.currentTimeMillis()
                    + TERMINATION_TIME;
                    System.currentTimeMillis() < target;) {
                if (!isRunning()) {
                    Log.get().println("Exec-server \"" + getName() + "\" shutdown gracefully");
                    forced = false;

                    // Give the exec-server a moment to clean up before its
                    // runtime process is destroyed.  The 1 second is
                    // arbitrary.  It also makes it likelier that our log
                    // entry makes it out.
                    Sleep.period(1000L);
                    proc.destroy();
                    Log.get().println("Exec-server " + getName() + "'s runtime process destroyed as well");
                    break;
                }

                Sleep.period(1000L);
            }
            server = null;

            if (forced) {
                Log.get().println("Exec-server \"" + getName() + "\" did not shut down gracefully, forcibly killing it");
                super.terminate();
            }
        } catch (org.omg.CORBA.SystemException ex) {
            Log
                    .get()
                    .println(
                    "CORBA communications failure sennding shutdown command "
                    + "to Exec-server \"" + getName() + "\" , forcibly killing it");
            super.terminate();
        } catch (ServerException ex) {
            Log
                    .get()
                    .println(
                    "Server exception sennding shutdown command "
                    + "to Exec-server \"" + getName() + "\" , forcibly killing it");
            super.terminate();
        }
    }

    /**
     * The map is rewritten in place before it reaches the superclass. className becomes the
     * jpl.eda.ExecServer wrapper, and argv becomes the real class name followed by the process
     * name, as in the constructors. A map without className stores null.
     */
    public void updateParams(Map params) throws ServerException {

        // The className should never change, but if it does, remember the
        // new one.
        className = (String)params.get("className");

        // Pass the real class name as an argument to the exec-server class.
        List argv = new ArrayList();
        argv.add(className);
        argv.add(getName());
        params.put("argv", argv);
        params.put("className", "jpl.eda.ExecServer");
        super.updateParams(params);
    }

    public boolean wasTerminationForced() {
        return forced;
    }

    /**
     * No stub is held before redirectStreams succeeds or after terminate, and false is returned
     * then without any call. Otherwise any CORBA SystemException from the probe counts as not
     * running.
     */
    public boolean isRunning() {
        if (server == null) {
            return false;
        }

        Log.get().print("Testing if \"" + getName() + "\" is running via CORBA communications: ");
        try {
            server.getServerInterfaceName();
            Log.get().println("yes");
            return true;
        } catch (org.omg.CORBA.SystemException ex) {
            Log.get().println("no");
            return false;
        }
    }

    private void setProperties(Properties properties) {
        // The printIOR property is set to "true" so the exec-server will print
        // it's IOR on stdout after the CORBA server has started and can serve
        // requests.  If it's already set to true, well, it won't hurt to set
        // it again, anyhow.
        properties.setProperty("jpl.eda.ExecServer.printIOR", "true");
    }

    public Server getServer() {
        return server;
    }

    public String getClassName() {
        return className;
    }

    public int setClassName(String className) {
        this.className = className;
        return 0;
    }

    /**
     * The value is saved locally first, so it survives a restart even if the run-time update
     * fails. A CORBA failure then throws ServerException with the value already saved.
     */
    public int setProperty(String key, String value)
            throws ServerException {

        // Set the property in our own set of properties so it's saved.
        getProperties().setProperty(key, value);

        // If we're not running, we're already done.
        if (!isRunning()) {
            return 0;
        }

        // Otherwise, try to set the property via our CORBA server.
        try {
            List params = new ArrayList();
            params.add(key);
            params.add(value);
            Log.get().print("Setting \"" + key + "\" to \"" + value
                    + "\" at run-time in exec-server \"" + getName() + "\": ");
            server.control(XMLRPC.createMethodCall("server.setSystemProperty",
                    params));
            Log.get().println("done");
            return 0;
        } catch (org.omg.CORBA.SystemException ex) {
            Log
                    .get()
                    .println(
                    "CORBA communications failure; property saved for next restart");
            throw new ServerException(ex);
        }
    }

    protected void augmentStatus(Map map) throws ServerException {
        super.augmentStatus(map);
        map.put("className", getClassName());
        // ior is set only after a successful IOR read and cleared on terminate, so the key is
        // absent otherwise.
        if (ior != null) {
            map.put("ior", ior);
        }
    }

    public String getType() {
        return "ExecServerProcess";
    }

    public String getIOR() {
        return (ior == null ? "" : ior);
    }

    public String toString() {
        return "ExecServerProcess[className=" + className + "," + super.toString() + "]";
    }

    /**
     * An XML-RPC server.shutdown call with no parameters, sent with controlAsync.
     */
    private static final byte[] TERMINATE_DOC =
            "<methodCall><methodName>server.shutdown</methodName></methodCall>".
            getBytes();
    /**
     * Milliseconds allowed for a graceful shutdown. It is read once from the system property
     * jpl.eda.console.ExecServerProcess.terminationTime, defaulting to 5000.
     */
    private static final long TERMINATION_TIME = 
        Long.getLong("jpl.eda.console.ExecServerProcess.terminationTime", 5000L)
            .longValue();
    private static final long serialVersionUID = -6969286553821299278L;
}
