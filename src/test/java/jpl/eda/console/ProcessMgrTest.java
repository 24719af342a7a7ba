package jpl.eda.console;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

import junit.framework.Assert;

/**
 * Exercises ProcessMgrImpl through its public calls: add, getNames, getStatus, start, stop and
 * remove.
 */
public class ProcessMgrTest extends ServerMgrTestCase {
    private ProcessMgr procMgr;

    /**
     * Test constructor.
     * @param name the test suite name.
     */
     public ProcessMgrTest(String name) {
	 super(name);		  
     }

    /**
     * Set up the test environment.
     * @exception Exception if something unexpected happens.
     */
     public void setUp() throws Exception {
	 super.setUp();
	 procMgr = new ProcessMgrImpl();
     }


    /**
     * Tear down the test environment.
     * @exception Exception if something unexpected happens.
     */
    public void tearDown() throws Exception {
	super.tearDown();
    }


    /**
     * Test process maintenance.
     * @exception IOException if a needed file could not be read.
     * @exception ServerException if something unanticipated happens.
     */
    public void testMaintenance() throws IOException, ServerException {
	Vector names = procMgr.getNames();
	Assert.assertTrue(names.isEmpty());

	try {
	    // A name that was never added must raise UnknownProcessException rather than return an
	    // empty status.
	    procMgr.getStatus("sleep");
	    Assert.fail("ProcessMgr failed to throw exception for unknown process");
	} catch (UnknownProcessException good) {
	}

	Hashtable params = new Hashtable();
	params.put("className", "jpl.eda.console.Sleep");
	params.put("properties", new Hashtable());
	Vector argv = new Vector();
	argv.add("10");
	params.put("argv", argv);
	params.put("outBufSize", new Integer(10));
	params.put("errBufSize", new Integer(10));
	
	try {
	    // The first argument picks the process type; a type name the manager does not know must be
	    // rejected.
	    procMgr.add("GeebaProcess", "sleep", true, 0, 0, 0, 0, params);
	    Assert.fail("ProcessMgr failed to throw exception for unknown process type");
	} catch (UnknownProcessTypeException good) {
	}

	procMgr.add("JavaProcess", "sleep", true, 0, 0, 0, 0, params);
	names = procMgr.getNames();
	Assert.assertEquals(1, names.size());
	Assert.assertEquals("sleep", names.get(0));

	Assert.assertTrue(procMgr.getStatus("sleep").size() > 0);
	procMgr.remove("sleep");

	names = procMgr.getNames();
	Assert.assertTrue(names.isEmpty());
	
    }

    

    /**
     * Test process execution.
     * @exception IOException if a needed file could not be read.
     * @exception ServerException if something unanticipated happens.
     */
    public void testExecution() throws IOException, ServerException {	
	Hashtable params = new Hashtable();
	params.put("className", "jpl.eda.console.Sleep");
	params.put("properties", new Hashtable());
	Vector argv = new Vector();
	argv.add("10");
	params.put("argv", argv);
	params.put("outBufSize", new Integer(10));
	params.put("errBufSize", new Integer(10));

	procMgr.add("JavaProcess", "sleep", true, 0, 0, 0, 0, params);
	Hashtable status = procMgr.getStatus("sleep");
	Assert.assertTrue(status.size() > 0);

	procMgr.start("sleep");
	Hashtable newStatus = procMgr.getStatus("sleep");
	// Starting a process must add entries to its status, so the map after start is expected to be
	// larger than before.
	Assert.assertTrue(newStatus.size() > status.size());

	procMgr.stop("sleep");
    }


    /**
     * Tests that any stoppable process is entirely removed by the manager.
     * @exception IOException if a needed file could not be read.
     * @exception ServerException if something unanticipated happens.
     */
    public void testRemovalOfRestartableProcess() throws IOException, ServerException {	
	//  Take a gamble that at least one port is free
	ServerSocket serverSocket = null;
	// Ports below 1024 usually need root, so the scan starts at 1024 and keeps the first port that
	// binds.
	int portNum = 1024;
	while (portNum < 65536) {
	    try {
		serverSocket = new ServerSocket(portNum);
		break;
	    } catch (IOException ex) {
		portNum++;
	    }
	}

	if (serverSocket == null) {
	    throw new IOException("Every non-root port is taken on this system, preventing " + 
				  "this test from running");
	}

	Hashtable params = new Hashtable();
	// The child process runs this class's main method, which connects back to portNum.
	params.put("className", "jpl.eda.console.ProcessMgrTest");
	params.put("properties", new Hashtable());
	Vector argv = new Vector();
	argv.add(String.valueOf(portNum));
	params.put("argv", argv);
	params.put("outBufSize", new Integer(0));
	params.put("errBufSize", new Integer(0));
	
	// Nonzero restart settings, so the manager would reactivate the child if it still tracked it
	// after removal.
	procMgr.add("JavaProcess", "deadManWalking", true, 3, 10000, 1000, 
		    60000, params);
	procMgr.start("deadManWalking");

	//  Make sure the instance/process is there and functioning, e.g. can 
	//  handshake via sockets
	Socket fromProc = serverSocket.accept();
	OutputStream out = fromProc.getOutputStream();
	// The child echoes every byte except 0, so reading back the 1 proves it is connected and
	// working.
	out.write(1);
	InputStream in = fromProc.getInputStream();
	Assert.assertEquals(1, in.read());

	procMgr.remove("deadManWalking");
	// Writing 0 makes the child exit. Removal comes first, so this exit must not be followed by a
	// restart.
	out.write(0);
	// Gives the child time to exit, and a restart time to happen if one were going to.
	Sleep.period(3000);

	//  Verify that the process does not auto-restart by attempting again
	//  acceptance of its client-connection before the socket is closed and
	//  ensuring that an exception is thrown.
	try {
	    // The closer shuts the server socket after 3000 ms, which makes the blocking accept throw
	    // IOException. A restarted child would connect first, and accept would return instead.
	    new SocketCloser(serverSocket).start();
	    serverSocket.accept();
	    	
	    Assert.fail("Removed process was auto-restarted");
	} catch (IOException good) {
	}
    }

	
    /**
     * Runs in the child JVM. It echoes bytes back over the socket until it reads 0, then exits.
     */
    public static void main(String[] argv) throws UnknownHostException, IOException {
	Socket socket = new Socket("localhost", Integer.parseInt(argv[0]));
	InputStream in = socket.getInputStream();
	OutputStream out = socket.getOutputStream();
	while (true) {
	    int b = in.read();
	    if (b == 0) System.exit(0);
	    out.write(b);
	}
    }


    /**
     * Closes the given server socket after 3000 ms to unblock a pending accept.
     */
    private static class SocketCloser extends Thread {
	private ServerSocket serverSocket;

	public SocketCloser(ServerSocket serverSocket) {
	    this.serverSocket = serverSocket;
	}

	public void run() {
	    try {
		Sleep.period(3000);
		serverSocket.close();
	    } catch (IOException ignore) {
	    }
	}
    }

}
