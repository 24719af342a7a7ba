/*
 * Runs a one-connection SMTP responder on a thread. The process manager gets this host as mail
 * host and one event address, and is given a native process that always fails. After start, the
 * test waits for the mail session to end. It then checks that the process is disabled and that the
 * message went to that address with the expected subject.
 */
package jpl.eda.console;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

import junit.framework.Assert;

/**
 * A process that the process manager disables is announced by mail to the
 * configured mail host, here a small SMTP server on port 25 of this host.
 */
public class ProcessNoticeTest extends ServerMgrTestCase {

    public ProcessNoticeTest(String name) {
	super(name);
    }

    public void testDisableNotice() throws Exception {
	// Binding port 25 makes the manager's mail to localhost reach this listener.
	final ServerSocket smtp = new ServerSocket(25);
	// Filled by the server thread and read here after the join.
	final StringBuffer mail = new StringBuffer();
	Thread server = new Thread() {
	    public void run() {
		try {
		    // Accepts a single connection; the loop ends after QUIT or when the client closes.
		    Socket s = smtp.accept();
		    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
		    PrintWriter out = new PrintWriter(s.getOutputStream(), true);
		    // Sends the 220 greeting that an SMTP client waits for before its first command.
		    out.print("220 test\r\n"); out.flush();
		    for (String line; (line = in.readLine()) != null; ) {
			mail.append(line).append('\n');
			if (line.startsWith("QUIT")) { out.print("221 bye\r\n"); out.flush(); break; }
			// Answers 354 to DATA and 250 to every other command; each command line has already
			// been recorded.
			out.print(line.startsWith("DATA") ? "354 go\r\n" : "250 ok\r\n");
			out.flush();
			if (line.startsWith("DATA")) {
			    while (!".".equals(line = in.readLine())) mail.append(line).append('\n');
			    out.print("250 ok\r\n");
			    out.flush();
			}
		    }
		    s.close();
		} catch (Exception ignore) {}
	    }
	};
	server.start();
	try {
	    ProcessMgr procMgr = new ProcessMgrImpl();
	    procMgr.setMailHost("localhost");
	    Vector addresses = new Vector();
	    addresses.add("ops@localhost");
	    procMgr.setEventAddresses(addresses);
	    Hashtable params = new Hashtable();
	    Vector argv = new Vector();
	    // /bin/false exits with a failure status every time it is started.
	    argv.add("/bin/false");
	    params.put("argv", argv);
	    params.put("envp", new Vector());
	    params.put("outBufSize", new Integer(100));
	    params.put("errBufSize", new Integer(100));
	    procMgr.add("NativeProcess", "bad", true, 1, 10000, 0, 0, params);
	    procMgr.start("bad");
	    // Waits up to 10 seconds for the mail session to finish.
	    server.join(10000);
	    Assert.assertEquals(Boolean.FALSE, procMgr.getStatus("bad").get("enabled"));
	    Assert.assertTrue(mail.toString(), mail.indexOf("RCPT TO:<ops@localhost>") >= 0);
	    Assert.assertTrue(mail.toString(), mail.indexOf("Subject: NOTICE: Process bad disabled") >= 0);
	    procMgr.remove("bad");
	} finally {
	    // Closes the listener even when the test fails, so port 25 is free again.
	    smtp.close();
	}
    }
}
