/*
 * Starts a test server in a child VM through ExecServerProcessImpl and waits for it to publish an
 * IOR. It then sets a property and checks it both in the child's output and through the process
 * object. Finally it stops the child and checks that it ended without being forced.
 */
package jpl.eda.console;

import java.util.Map;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

import jpl.eda.profile.ServerProcesses;
import junit.framework.Assert;

/**
 * Runs a {@link TestServerImpl} in an exec-server process, with the tests' name server;
 * the child gets this VM's class path.
 */
public class ExecServerProcessTest extends ServerMgrTestCase {
    public ExecServerProcessTest(String name) {
        super(name);
    }

    /**
     * Uses surefire.test.class.path when it is set and falls back to java.class.path, so the child
     * gets the classes under test.
     */
    private static final String CLASS_PATH =
        System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));

    public void testStartPropertyStop() throws Exception {
        // Constructed only for its side effects; the object is not kept.
        new ServerProcesses();
        Properties props = new Properties();
        // Passes this VM's name server reference on to the child.
        props.setProperty("ORBInitRef.NameService", System.getProperty("ORBInitRef.NameService"));
        ExecServerProcessImpl p = new ExecServerProcessImpl("jpl.eda.console.TestServerImpl", "Test1", props,
            RuntimeProcessImpl.DEFAULT_OUT_BUF_SIZE, RuntimeProcessImpl.DEFAULT_ERR_BUF_SIZE, true, 0, 1000, 1000, 1000);
        p.setClasspath(new Vector(Collections.singletonList(CLASS_PATH)));
        p.start();
        // Polls every 500 ms, up to 40 times (about 20 seconds), until the child reports a
        // nonempty IOR.
        for (int i = 0; i < 40 && p.getIOR().length() == 0; ++i) Sleep.period(500);
        Assert.assertTrue(p.isRunning());
        Map status = p.getStatus();
        Assert.assertTrue(((String) status.get("ior")).startsWith("IOR:"));

        p.setProperty("beta", "2");
        // Gives the child time to print its notice of the property change.
        Sleep.period(500);
        Assert.assertTrue(new String(p.getOutput()).indexOf("Prop beta set to 2") != -1);
        Assert.assertEquals("2", p.getProperties().getProperty("beta"));

        p.stop();
        // stop must end the child without forcing termination.
        Assert.assertFalse(p.wasTerminationForced());
        Assert.assertFalse(p.isRunning());
        Assert.assertFalse(p.getStatus().containsKey("ior"));
    }
}
