/*
 * Checks that NativeProcessFactory rejects a parameter map without the native settings. Given
 * argv, envp and buffer sizes as map entries, it builds a NativeProcess whose arguments,
 * environment and scheduling values match what was passed in. The scheduling values travel as
 * positional arguments, while the command and environment travel as Vectors of Strings inside the
 * map.
 */
package jpl.eda.console;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import junit.framework.Assert;

/**
 * Tests the NativeProcessFactory.
 *
 * @see jpl.eda.console.NativeProcessFactory Description at NativeProcessFactory
 */
public class NativeProcessFactoryTest extends ServerMgrTestCase {

    public NativeProcessFactoryTest(String aName) {
        super(aName);
    }

    public void testIt() throws ServerException {
        NativeProcessFactory fac = new NativeProcessFactory();

        //missing params
        try {
            // An empty map has neither "argv" nor "envp"; any ServerException subtype counts as
            // the expected failure, so the catch below is left empty.
            fac.createProcess(
              "test",
              true,
              1,
              2,
              3,
              4,
              Collections.EMPTY_MAP);
            Assert.fail("Factory failed to throw exception for missing parameters");
        } catch (ServerException good) {
        }

        Map params = new HashMap();
        Vector argv = new Vector();
        argv.add("hello");
        argv.add("world");
        params.put("argv", argv);
        Vector envp = new Vector();
        envp.add("A=B");
        envp.add("C=D");
        params.put("envp", envp);
        params.put("outBufSize", new Integer(6));
        params.put("errBufSize", new Integer(7));
        // The four integers 1 to 4 are distinct so the assertions below can tell limit, minTime,
        // waitTime and resetTime apart; a swapped argument order would fail at least one of them.
        NativeProcess p =
          (NativeProcess)fac.createProcess(
            "test",
            true,
            1,
            2,
            3,
            4,
            params);
        Assert.assertNotNull(p);
        Assert.assertTrue(
          Arrays.equals(new String[] {"hello", "world"}, p.getCommandLineArguments()));
        Assert.assertTrue(Arrays.equals(new String[] {"A=B", "C=D"}, p.getEnvironmentVariables()));
        Assert.assertTrue(p.isEnabled());
        Assert.assertEquals(1, p.getLimit());
        Assert.assertEquals(2, p.getMinTime());
        Assert.assertEquals(3, p.getWaitTime());
        Assert.assertEquals(4, p.getResetTime());
    }

}
