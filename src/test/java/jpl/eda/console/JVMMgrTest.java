/*
 * JUnit tests that drive JVMMgrImpl through its JVMMgr interface, checking that each setter's
 * value reads back and that bad input raises the expected exception.
 */
package jpl.eda.console;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import junit.framework.Assert;

/**
 * Test case for JVM manager implementation.
 */
public class JVMMgrTest extends ServerMgrTestCase { 

    public JVMMgrTest(String name) {
	super(name);
    }

    public void setUp() throws Exception {
	super.setUp();
	// Made after super.setUp() because the manager takes its config when constructed.
	jvmMgr = new JVMMgrImpl();
    }
    
    public void tearDown() throws Exception {
	super.tearDown();
    }

    public void testProperties() throws IOException, ServerException {
	Hashtable props = jvmMgr.getProperties();
	jvmMgr.setProperty("alpha","1");
	props = jvmMgr.getProperties();
	Assert.assertTrue(props.size() >= 1);
	Assert.assertEquals("1",jvmMgr.getProperty("alpha"));
	// An unknown key must throw rather than return null.
	try {
	    String value = jvmMgr.getProperty("beta");
	    Assert.fail("Got a value \"" + value + 
			"\" for an unknown property");
	} catch (NoSuchPropertyException good) {
	    // noop
	}
	jvmMgr.setProperty("alpha","2");
	Assert.assertEquals("2",jvmMgr.getProperty("alpha"));
	jvmMgr.unsetProperty("alpha");
	props = jvmMgr.getProperties();
	// After unsetProperty the key must be gone again, so lookup throws.
	try {
	    jvmMgr.getProperty("alpha");
	    Assert.fail("Getting undefined property failed to throw exception");
	} catch (NoSuchPropertyException good) {
	    // noop
	}
    }

    public void testHeaps() throws IOException, ServerException {
	int maxHeap = jvmMgr.getMaxHeap();
	// Expects max 32768 and start 4096 before any change.
	Assert.assertEquals(32 * 1024,maxHeap);
	int startHeap = jvmMgr.getStartHeap();
	Assert.assertEquals(4 * 1024,startHeap);
	// Order matters: start goes to 2 first (2 <= 32768), then max to 4 (4 >= 2). Setting max to 4
	// first would fail against start 4096. Then max 1 < start 2 must throw.
	jvmMgr.setStartHeap(2);
	Assert.assertEquals(2,jvmMgr.getStartHeap());
	jvmMgr.setMaxHeap(4);
	maxHeap = jvmMgr.getMaxHeap();
	Assert.assertEquals(4,maxHeap);
	try {
	    jvmMgr.setMaxHeap(1);
	    Assert.fail("Max heap may be set < to start heap");
	} catch (IllegalArgumentException good) {
	    // noop
	}
    }

    public void testJVM() throws IOException, ServerException {
	jvmMgr.setJVM("kaffe");
	// Any string is accepted; it is stored as a File and its path text comes back unchanged.
	Assert.assertEquals("kaffe",jvmMgr.getJVM());
	Vector options = new Vector();
	options.add("-Xdebug");
	jvmMgr.setJVMOptions(options);
	// Vector equality compares the elements in order.
	Assert.assertEquals(options,jvmMgr.getJVMOptions());
	jvmMgr.setVMType("hotspot");
	Assert.assertEquals("hotspot",jvmMgr.getVMType());
    }

    public void testPaths() throws IOException, ServerException {
	Vector classpath = jvmMgr.getClasspath();
	Assert.assertTrue(classpath.isEmpty());
	classpath.add("tmp");
	jvmMgr.setClasspath(classpath);
	classpath = jvmMgr.getClasspath();
	Assert.assertEquals(1,classpath.size());
	// Entries are stored as File and returned as their toString, so "tmp" reads back as the same
	// string.
	Assert.assertEquals("tmp",classpath.get(0));
	Vector extpath = jvmMgr.getExtpath();
	Assert.assertTrue(extpath.isEmpty());
	extpath.add("tmp");
	jvmMgr.setExtpath(extpath);
	extpath = jvmMgr.getExtpath();
	Assert.assertEquals(1,extpath.size());
	Assert.assertEquals("tmp",extpath.get(0));
    }

    public void testClassdef() throws ServerException {
	String result = jvmMgr.getClassDef("java.lang.Object");
	Assert.assertNotNull(result);
	// The test passes only if javap's output for java.lang.Object names notifyAll somewhere after
	// position 0.
	Assert.assertTrue(result.indexOf("notifyAll") > 0);
    }

    private JVMMgr jvmMgr;
}
