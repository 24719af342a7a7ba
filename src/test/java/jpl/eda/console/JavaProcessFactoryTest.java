/*
 * Checks JavaProcessFactory: an empty map must be rejected, and a complete map must yield a
 * JavaProcess whose getters return the values given.
 */
package jpl.eda.console;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import junit.framework.Assert;

/**
 * Test case for JavaProcessFactory.
 */
public class JavaProcessFactoryTest extends ServerMgrTestCase { 

    public JavaProcessFactoryTest(String name) {
	super(name);
    }

    public void testIt() throws ServerException {
	JavaProcessFactory fac = new JavaProcessFactory();
	try {
	    // EMPTY_MAP lacks className, the first key checked, so creation throws before any process
	    // exists.
	    fac.createProcess("test",true,1,2,3,4,Collections.EMPTY_MAP);
	    Assert.fail("Factory failed to throw exception for missing parameters");
	} catch (ServerException good) {
	    // noop
	}
	Map params = new HashMap();
	params.put("className","jpl.eda.console.Main");
	Hashtable props = new Hashtable();
	props.put("alpha","1");
	params.put("properties",props);
	Vector argv = new Vector();
	argv.add("hello");
	argv.add("world");
	params.put("argv",argv);
	// The buffer sizes 6 and 7 are required by the factory but are not read back below.
	params.put("outBufSize",new Integer(6));
	params.put("errBufSize",new Integer(7));
	JavaProcess p = 
	    (JavaProcess)fac.createProcess("test",true,1,2,3,4,params);
	Assert.assertNotNull(p);
	Assert.assertEquals("jpl.eda.console.Main",p.getMainClass());
	Assert.assertEquals("1",p.getProperties().getProperty("alpha"));
	Assert.assertEquals("test",p.getName());
	Assert.assertTrue(Arrays.equals(new String[] { "hello", "world" },
					p.getCommandLineArguments()));
	Assert.assertTrue(p.isEnabled());
	// The positional ints 1, 2, 3 and 4 map to limit, minTime, waitTime and resetTime in that
	// order.
	Assert.assertEquals(1,p.getLimit());
	Assert.assertEquals(2,p.getMinTime());
	Assert.assertEquals(3,p.getWaitTime());
	Assert.assertEquals(4,p.getResetTime());
    }

}
