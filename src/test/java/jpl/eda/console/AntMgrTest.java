package jpl.eda.console;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import junit.framework.Assert;
import junit.framework.TestCase;

public class AntMgrTest extends TestCase {

// INSTANCE DATA MEMBERS

	private File tempFile;

// CONSTRUCTORS

   /**
    * Constructs and initializes an AntMgrTest object.
    *
    * @param name name of AntMgrTest
    */
	public AntMgrTest(String name) {
		super(name);
	}

// PUBLIC INSTANCE METHODS

	public void setUp() throws Exception {
		super.setUp();
		tempFile = File.createTempFile("ant", null);
		tempFile.deleteOnExit();
	}

	public void testAntMgr() throws ServerException, IOException {
     String antFile1 = 
        "<?xml version=\"1.0\"?>\n" +
        "<project default=\"a\">" + 
		"<property name=\"message\" value=\"Beta\"/>" +
		"<target name=\"a\"><echo>Alpha</echo></target>" +
     	"<target name=\"b\"><echo message=\"${message}\"/></target>" +
     	"</project>";

		AntMgr antMgr = new AntMgrImpl();

		// Try passing in no targets
		String output = antMgr.execute(antFile1, EMPTY_VECTOR, EMPTY_HASHTABLE, 1);
		Assert.assertNotNull(output);
		Assert.assertTrue(output.indexOf("Alpha") >= 0);

		Vector targets = new Vector();
		targets.add("b");
		
		// Now try passing in specified targets
		output = antMgr.execute(antFile1, targets, EMPTY_HASHTABLE, 1);
		Assert.assertNotNull(output);
		Assert.assertTrue(output.indexOf("Beta") >= 0);

		Hashtable props = new Hashtable();
		props.put("message", "Gamma");
		output = antMgr.execute(antFile1, targets, props, 1);
		Assert.assertNotNull(output);
		Assert.assertTrue(output.indexOf("Gamma") >= 0);
	}

	// Doesn't use the execute method like the above test
	// does; explicitly uses a temporary file.
	public void testWithLocalFile() throws ServerException, IOException {
		AntMgr antMgr = new AntMgrImpl();

		BufferedOutputStream out = new BufferedOutputStream(
			new FileOutputStream(tempFile));
		out.write(ANT_FILE.getBytes());
		out.close();

		// Try passing in no targets
		String output = antMgr.executeLocalFile(tempFile.toString(), EMPTY_VECTOR, EMPTY_HASHTABLE, 
			1);
		tempFile.delete();
		Assert.assertNotNull(output);
		Assert.assertTrue(output.indexOf("Alpha") >= 0);
	}

	public void tearDown() throws Exception {
		tempFile.delete();
		super.tearDown();  
	}

// PRIVATE STATIC DATA MEMBERS

	private static final Hashtable EMPTY_HASHTABLE = new Hashtable();

	private static final Vector EMPTY_VECTOR = new Vector();

	private static final String ANT_FILE =
		"<?xml version=\"1.0\"?>\n" +
		"<project default=\"a\">" +
		"<property name=\"message\" value=\"Beta\"/>" +
		"<target name=\"a\"><echo>Alpha</echo></target>" +
		"<target name=\"b\"><echo message=\"${message}\"/></target>" +
		"</project>";

}
