package jpl.eda.console;

import java.io.File;

import junit.framework.TestCase;

public class BootTest extends TestCase {
    public BootTest(String name) {
        super(name);
    }

    /** A stop in a new VM has no server manager of its own to stop, and says so with status 1. */
    public void testStopInNewVM() throws Exception {
        java.lang.Process boot = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
            Boot.class.getName(), "stop").redirectErrorStream(true).start();
        String output = new String(boot.getInputStream().readAllBytes());
        assertEquals(output, 1, boot.waitFor());
        assertTrue(output, output.indexOf("none was stopped") > 0);
    }
}
