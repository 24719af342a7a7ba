package jpl.eda.console;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Exercises the RuntimeProcess class
 */
public class RuntimeProcessTest extends  TestCase {
    private static final String OUTPUT_MSG = "Standard output.";
    private static final String ERROR_MSG = "Standard error.";

    /**
     * Instantiates a RuntimeProcessTest.  One JUnit framework test method
     * will be called for each subsequent call to runTest().
     * @param name the name of this test suite.
     */
     public RuntimeProcessTest(String name) {
	super(name);
     }


    /**
     * Tests that running processes, once started, eventually stopped
     * on their own.
     * @exception ServerException if some unforseen error occurs.
     */
     public void testStartsAndStops() throws ServerException {
	 // The 100 ms check catches the child while it runs. The 1600 ms check leaves room for JVM
	 // startup before it exits on its own.
	 Sleeper sleepProc = new Sleeper(500); 
	 sleepProc.start();
	 Sleep.period(100);
	 Assert.assertTrue(sleepProc.isRunning());
	 Sleep.period(1500);
	 Assert.assertTrue(! sleepProc.isRunning());
     }



    /**
     * Tests that running processes, may be stopped by calling the terminate()
     * method.
     * @exception ServerException if some unforseen error occurs.
     */
     public void testTermination() throws ServerException {
	 Sleeper sleepProc = new Sleeper(2000); 
	 sleepProc.start();
	 Assert.assertTrue(sleepProc.isRunning());
	 // terminate blocks until the waiter thread finishes, so the process is already not running on
	 // the next line.
	 sleepProc.terminate();
	 Assert.assertTrue(! sleepProc.isRunning());
     }




    /**
     * Test that output (both standard and error) are accumulated as the process
     * runs and are available after it ends.
     * @exception ServerException if some unforseen error occurs.
     */
     public void testOutputGathering() throws ServerException {
	 Generator generatorProc = new Generator(); 
	 generatorProc.start();
	 int count = 0;
	 // Polls once a second; the assertion fails on the tenth check rather than looping forever.
	 while (generatorProc.isRunning()) {
	     Sleep.period(1000);
	     Assert.assertTrue("Generator process didn't teminate", ++count < 10);
	     //  If the assertion is ever false, this will result in a test failure
	     //  and no infinite looping.
	 }

	 Assert.assertTrue(! generatorProc.isRunning());
	 // The messages use print without a line separator and fit well within the 4096-byte default
	 // buffers, so the buffers must match them exactly.
	 Assert.assertEquals(OUTPUT_MSG, new String(generatorProc.getOutput()));
	 Assert.assertEquals(ERROR_MSG, new String(generatorProc.getError()));
     }








    private static class Sleeper extends RuntimeProcessImpl {
	private int time;
	public Sleeper(int time) throws ServerException {
	    super("sleep " + time);
	    this.time = time;
	}

	protected String[] getCommand() {
	    // A null environment from getEnvironment makes the child inherit this process's
	    // environment. The command needs java on the path.
	    return new String[]{"java", "jpl.eda.console.Sleep", String.valueOf(time)};
	}

	protected String[] getEnvironment() {
	    return null;
	}

	public String getType() {return null;}
    }

    

    private static class Generator extends RuntimeProcessImpl {
	public Generator() throws ServerException {
	    super("generator");
	}

	protected String[] getCommand() {
	    return new String[]{"java", "jpl.eda.console.RuntimeProcessTest"};
	}

	protected String[] getEnvironment() {
	    return null;
	}

	public String getType() {return null;}
    }


    /**
     * Runs as the Generator child, writing one known message to each stream.
     */
    public static void main(String[] argv) {
	System.out.print(OUTPUT_MSG);
	System.err.print(ERROR_MSG);
    }

}
