/*
 * Runs real operating-system commands through NativeProcessImpl subclasses to check status
 * reporting, starting, stopping, the restart limit and environment passing. setUp picks Windows or
 * Unix variants from the os.name property, so each test body drives the same fields whatever the
 * platform. setUp also makes the two temporary files the Windows copy test needs. Assertions
 * follow fixed Sleep.period calls rather than waiting on the processes themselves.
 */
package jpl.eda.console;

import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import junit.framework.Assert;

/**
 * Tests of NativeProcess.
 *
 * @see NativeProcess
 */
public class NativeProcessTest extends ServerMgrTestCase {

    public NativeProcessTest(String aName) {
        super(aName);
    }

    public void setUp() throws Exception {
        super.setUp();
        // Fresh temporary files are made for each test and deleted in tearDown; dest already
        // exists before any copy, which the Windows environment test depends on.
        source = File.createTempFile("src", null);
        dest = File.createTempFile("dst", null);
        // Any os.name containing "Windows" selects the Windows variants; an unset property falls
        // back to "unknown" and so to the Unix variants.
        boolean windows = System.getProperty("os.name", "unknown").indexOf("Windows") >= 0;
        if (windows) {
            shortLived = new WindowsShort();
            longLived = new WindowsLong();
            restarting = new WindowsRestarting();
            envTesting = new WindowsEnvironment();
        } else {
            shortLived = new UnixShort();
            longLived = new UnixLong();
            restarting = new UnixRestarting();
            envTesting = new UnixEnvironment();
        }
    }

    public void tearDown() throws Exception {
        source.delete();
        dest.delete();
        super.tearDown();
    }

    public void testStatus() throws ServerException {
        // The arguments after envp map to outBufSize 1024, errBufSize 0, enabled true, limit 0,
        // minTime 0, waitTime 0 and resetTime 99999, as the assertions below read them back.
        NativeProcess p =
          new NativeProcessImpl(
            "Quake III Arena",
            new String[] { "q3a", "-broadcast" },
            new String[] { "LOGIN=DethMaster", "PASS=kill" },
            1024,
            0,
            true,
            0,
            0,
            0,
            99999);
        // The process is never started, so the test expects isRunning false, zero restarts and a
        // startTime of the epoch, Date(0).
        Map status = p.getStatus();
        Assert.assertEquals("Quake III Arena", status.get("name"));
        Assert.assertEquals(Boolean.TRUE, status.get("enabled"));
        Assert.assertEquals(new Integer(0), status.get("limit"));
        Assert.assertEquals(new Integer(0), status.get("minTime"));
        Assert.assertEquals(new Integer(0), status.get("waitTime"));
        Assert.assertEquals(new Integer(99999), status.get("resetTime"));
        Assert.assertEquals(Boolean.FALSE, status.get("isRunning"));
        Assert.assertEquals(new Integer(0), status.get("restarts"));
        Assert.assertEquals(new Date(0), status.get("startTime"));
        Assert.assertEquals(new Integer(1024), status.get("outBufSize"));
        Assert.assertEquals(new Integer(0), status.get("errBufSize"));
        // argv and envp come back as Vectors built by augmentStatus; Vector.equals compares
        // element by element in order, so a reordered or shortened list would fail.
        Vector args = new Vector();
        args.add("q3a");
        args.add("-broadcast");
        Assert.assertEquals(args, status.get("argv"));
        Vector envs = new Vector();
        envs.add("LOGIN=DethMaster");
        envs.add("PASS=kill");
        Assert.assertEquals(envs, status.get("envp"));
    }

    public void testExecution() throws ServerException {
        // true exits at once on Unix, and xcopy /? prints its help and exits on Windows, so half a
        // second later the process should have ended.
        shortLived.start();
        Sleep.period(500);
        Assert.assertTrue(!shortLived.isRunning());
    }

    public void testStopping() throws ServerException {
        // sleep 60 or calc.exe outlives the two-second wait, so the process is expected to be
        // running until stop is called.
        longLived.start();
        Sleep.period(2000);
        Assert.assertTrue(longLived.isRunning());
        longLived.stop();
        Sleep.period(500);
        Assert.assertTrue(!longLived.isRunning());
    }

    public void testRestarting() throws ServerException {
        // The restarting variant runs a command that exits at once (false exits with a failure
        // status) with limit 3, minTime 5000 and waitTime 10; the test expects that after 5250 ms
        // it is neither running nor enabled.
        restarting.start();
        Sleep.period(5250);
        Assert.assertTrue(!restarting.isRunning());
        Assert.assertTrue(!restarting.isEnabled());
    }

    public void testEnvironmentRetrieval() throws ServerException {
        envTesting.startIt();
        Assert.assertTrue(envTesting.gotEnvVar());
    }

    /**
     * Lets testEnvironmentRetrieval use one check on two platforms whose evidence differs:
     * captured output on Unix, process exit on Windows.
     */
    private interface EnvTester {
        boolean gotEnvVar() throws ServerException;

        void startIt() throws ServerException;
    }

    private class WindowsShort extends NativeProcessImpl {
        public WindowsShort() throws ServerException {
            super("short lived", new String[] { "xcopy.exe", "/?" });
        }
    }

    private class UnixShort extends NativeProcessImpl {
        public UnixShort() throws ServerException {
            super("short lived", new String[] { "true" });
        }
    }

    private class WindowsLong extends NativeProcessImpl {
        public WindowsLong() throws ServerException {
            super("long lived", new String[] { "calc.exe" });
        }
    }

    private class UnixLong extends NativeProcessImpl {
        public UnixLong() throws ServerException {
            super("long lived", new String[] { "sleep", "60" });
        }
    }

    private class WindowsRestarting extends NativeProcessImpl {
        public WindowsRestarting() throws ServerException {
            super(
              "restarting",
              new String[] { "xcopy.exe", "/?" },
              new String[0],
              4096,
              4096,
              true,
              3,
              5000,
              10,
              0);
        }
    }

    private class UnixRestarting extends NativeProcessImpl {
        public UnixRestarting() throws ServerException {
            super(
              "restarting",
              new String[] { "false" },
              new String[0],
              4096,
              4096,
              true,
              3,
              5000,
              10,
              0);
        }
    }

    /**
     * COPYCMD=/Y tells xcopy to overwrite without asking; dest already exists, so without the
     * variable xcopy would sit at a prompt and still be running after one second.
     */
    private class WindowsEnvironment extends NativeProcessImpl implements EnvTester {
        public WindowsEnvironment() throws ServerException {
            super(
              "env",
              new String[] { "xcopy.exe", source.toString(), dest.toString()},
              new String[] { "COPYCMD=/Y" });
        }

        public boolean gotEnvVar() throws ServerException {
            Sleep.period(1000);
            return !isRunning();
        }

        public void startIt() throws ServerException {
            start();
        }
    }

    private class UnixEnvironment extends NativeProcessImpl implements EnvTester {
        public UnixEnvironment() throws ServerException {
            super(
              "env",
              new String[] { "printenv", "MY_OWN_VAR" },
              new String[] { "MY_OWN_VAR=geeba" });
        }

        /**
         * printenv prints only the named variable's value and a line ending, so the output must
         * equal the value passed in envp; empty output means the variable never reached the child.
         */
        public boolean gotEnvVar() throws ServerException {
            Sleep.period(1000);
            return new String(getOutput()).equals(
              "geeba" + System.getProperty("line.seperator", "\n"));
        }

        public void startIt() throws ServerException {
            start();
        }
    }

    /**
     * Temporary files from setUp, used as copy source and target by WindowsEnvironment.
     */
    private File source;
    private File dest;
    /**
     * Assigned in setUp to the variant for the current platform; the inner classes read source and
     * dest, so setUp creates the files before constructing them.
     */
    private NativeProcess shortLived;
    private NativeProcess longLived;
    private NativeProcess restarting;
    private EnvTester envTesting;

    public void testStatusWithoutEnvironment() throws ServerException {
        // The two-argument constructor leaves the environment unset; the status still lists it,
        // empty, and a process never started has no output yet.
        NativeProcess p = new NativeProcessImpl("lister", new String[] { "ls" });
        Map status = p.getStatus();
        Assert.assertEquals(new Vector(), status.get("envp"));
        Assert.assertEquals(0, p.getOutput().length);
    }
}
