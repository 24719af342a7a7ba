/*
 * Sends hand-built XML-RPC method calls to an exec server's control entry point and checks the
 * responses.
 */
package jpl.eda;

import junit.framework.TestCase;

public class ExecServerTest extends TestCase {
    public ExecServerTest(String name) {
        super(name);
    }

    private static String call(String method, String params) {
        return new String(new ExecServer("test").control(("<?xml version='1.0'?><methodCall><methodName>" + method
            + "</methodName><params>" + params + "</params></methodCall>").getBytes()));
    }

    public void testControl() {
        // A successful setSystemProperty sets the property in this JVM and answers with int 0,
        // while server.reboot must come back as a fault response.
        String response = call("server.setSystemProperty",
            "<param><value>jpl.eda.ExecServerTest.x</value></param><param><value>y</value></param>");
        assertEquals("y", System.getProperty("jpl.eda.ExecServerTest.x"));
        assertTrue(response.indexOf("<int>0</int>") != -1);
        assertTrue(call("server.reboot", "").indexOf("<fault>") != -1);
    }
}
