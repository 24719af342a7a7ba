/*
 * Checks that the exec-server factory rejects a map lacking its required entries and, given all
 * four, returns a process whose getters report the name, flag, timings, class name and properties
 * it was built from.
 */
package jpl.eda.console;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import junit.framework.Assert;

public class ExecServerProcessFactoryTest extends ServerMgrTestCase {
    public ExecServerProcessFactoryTest(String name) {
        super(name);
    }

    public void testIt() throws ServerException {
        final ExecServerProcessFactory fac = new ExecServerProcessFactory();
        try {
            // An empty map lacks className, so the first null check is expected to throw.
            fac.createProcess("test", true, 1, 2, 3, 4, Collections.EMPTY_MAP);
            Assert.fail("Factory failed to throw exception for missing parameters");
        } catch (ServerException good) {
        }

        final Map params = new HashMap();
        params.put("className", "jpl.eda.console.TestServerImpl");

        final Hashtable props = new Hashtable();
        props.put("alpha", "1");

        params.put("properties", props);

        params.put("outBufSize", new Integer(6));
        params.put("errBufSize", new Integer(7));

        // The limit and three timings get the distinct values 1 to 4, so the asserts below catch
        // any two passed in swapped positions.
        ExecServerProcess p =
                (ExecServerProcess)fac.createProcess("test",
                true,
                1,
                2,
                3,
                4,
                params);
        Assert.assertNotNull(p);
        Assert.assertEquals("jpl.eda.console.TestServerImpl",
                p.getClassName());
        // The alpha entry must survive the copy from the Hashtable into the process's Properties.
        Assert.assertEquals("1",
                p.getProperties().getProperty("alpha"));
        Assert.assertEquals("test", p.getName());
        Assert.assertTrue(p.isEnabled());
        Assert.assertEquals(1, p.getLimit());
        Assert.assertEquals(2, p.getMinTime());
        Assert.assertEquals(3, p.getWaitTime());
        Assert.assertEquals(4, p.getResetTime());
    }
}
