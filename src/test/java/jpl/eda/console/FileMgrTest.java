/*
 * Exercises FileMgrImpl directly in this VM on a fresh temporary directory: creating, appending,
 * ranged reading, renaming, listing and deleting files, and the errors raised for missing paths.
 */
package jpl.eda.console;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Test case for the file manager implementation.
 */
public class FileMgrTest extends TestCase {

    public FileMgrTest(String name) {
	super(name);
    }

    public void setUp() throws Exception {
	// createTempFile reserves a unique name; deleting that file frees the name so mkdir can make a
	// directory there.
	dir = File.createTempFile("fmt", null);
	dir.delete();
	fileMgr = new FileMgrImpl();
	Assert.assertTrue(fileMgr.mkdir(dir.getPath()));
    }

    /**
     * Removes the entries one level down and then the directory itself; the tests leave nothing
     * deeper.
     */
    public void tearDown() throws Exception {
	File[] files = dir.listFiles();
	for (int i = 0; files != null && i < files.length; i++) files[i].delete();
	dir.delete();
    }

    public void testFiles() throws ServerException {
	String a = new File(dir, "a").getPath();
	// Writes 5 bytes starting at offset 1, so the leading x is skipped and the file holds Hello.
	fileMgr.create(a, "xHello".getBytes(), 1, 5);
	// Appends all 7 bytes, giving Hello, world at 12 bytes, which matches the length property
	// checked below.
	fileMgr.append(a, ", world".getBytes(), 0, 7);
	Assert.assertEquals("Hello, world", new String(fileMgr.get(a)));
	// Reading from offset 7 with a length of 100 returns only the 5 bytes left, world.
	Assert.assertEquals("world", new String(fileMgr.get(a, 7, 100)));
	Hashtable props = fileMgr.getProperties(a);
	Assert.assertEquals(new Integer(12), props.get("length"));
	Assert.assertEquals(Boolean.FALSE, props.get("isDirectory"));

	Assert.assertTrue(fileMgr.mkdir(new File(dir, "sub").getPath()));
	Assert.assertTrue(fileMgr.rename(a, new File(dir, "b").getPath()));
	// list holds both entries in the order b then sub; listFiles and listDirectories then separate
	// them by kind.
	Assert.assertEquals(Arrays.asList(new String[] {"b", "sub"}), fileMgr.list(dir.getPath()));
	Assert.assertEquals(new Vector(Arrays.asList(new String[] {"b"})), fileMgr.listFiles(dir.getPath()));
	Assert.assertEquals(new Vector(Arrays.asList(new String[] {"sub"})), fileMgr.listDirectories(dir.getPath()));
	Assert.assertTrue(fileMgr.delete(new File(dir, "b").getPath()));
	Assert.assertEquals(1, fileMgr.list(dir.getPath()).size());
    }

    /**
     * Both get and list on a path that does not exist must throw ServerException.
     */
    public void testMissing() {
	try {
	    fileMgr.get(new File(dir, "none").getPath());
	    Assert.fail("Got a missing file");
	} catch (ServerException good) {}
	try {
	    fileMgr.list(new File(dir, "none").getPath());
	    Assert.fail("Listed a missing directory");
	} catch (ServerException good) {}
    }

    private File dir;
    private FileMgr fileMgr;
}
