/*
 * Exercises ProcessImpl's start, stop, crash-restart and enable rules with in-memory process
 * doubles that start no operating system task. Each double overrides activate, terminate and
 * isRunning, and reports an exit through the inherited terminated() call. One stays up until
 * stopped, one exits inside activate, and one exits after a fixed delay on its own thread. The
 * tests call start, stop and setEnabled, then sleep so that restart, disable and re-enable timing
 * can play out, and check isRunning and isEnabled.
 */
package jpl.eda.console;

import java.util.Map;

import junit.framework.Assert;
import junit.framework.TestCase;

public class ProcessTest extends TestCase {

    public ProcessTest(String name) {
	super(name);
     }




    public void testReliableProcess() throws ServerException {
	NeverCrashes never = new NeverCrashes("old reliable", true, 3, 30000, 5000, 10000);
	never.start();
	Assert.assertTrue(never.isRunning());
	never.stop();
	Assert.assertTrue(! never.isRunning());
	Assert.assertTrue(never.isEnabled());
	// After setEnabled(false), the process is expected to keep running until stopped, and the next
	// start is expected to leave it enabled again.
	never.start();
	never.setEnabled(false);
	Assert.assertTrue(never.isRunning());
	Assert.assertTrue(! never.isEnabled());
	never.stop();
	never.start();
	Assert.assertTrue(never.isEnabled());
    }


    public void testUnreliableProcess() throws ServerException {
	// Each run lasts 500 ms, longer than the 50 ms minTime, so no exit counts as a crash; every
	// restart follows 10 ms later, so each 700 ms check is expected to find it running.
	CrashesAfterTimeout p1 = new CrashesAfterTimeout(500, "p1", true, 2, 50, 10, 10000);
	p1.start();
	Assert.assertTrue(p1.isRunning());
	Sleep.period(700);
	Assert.assertTrue(p1.isRunning());
	Sleep.period(700);
	Assert.assertTrue(p1.isRunning());
	Sleep.period(700);

	Assert.assertTrue(p1.isRunning());
	Assert.assertTrue(p1.isEnabled());
	p1.setEnabled(false);
	Sleep.period(700);
	Assert.assertTrue(! p1.isRunning());

	// Each 500 ms run is shorter than the 1500 ms minTime, so every exit counts as a crash; at
	// about 500, 1010 and 1520 ms the third one reaches the limit of 3, and the 600 ms resetTime
	// should then re-enable it.
	CrashesAfterTimeout p2 = new CrashesAfterTimeout(500, "p2", true, 3, 1500, 10, 600);
	p2.start();
	Assert.assertTrue(p2.isRunning());
	Sleep.period(550);
	Assert.assertTrue(p2.isRunning());
	Sleep.period(550);
	Assert.assertTrue(p2.isRunning());
	Sleep.period(550);

	//  p2 should have been killed because it didn't run for 1500 milliseconds
	Assert.assertTrue(! p2.isRunning());
	Assert.assertTrue(! p2.isEnabled());

	//  p2 should re-enable itself after resetTime milliseconds
	Sleep.period(600);
	Assert.assertTrue(p2.isEnabled());
	Assert.assertTrue(p2.isRunning());
	p2.stop();
	Assert.assertTrue(p2.isEnabled());
	Assert.assertTrue(! p2.isRunning());

	// With a limit of 0, the first short run at 500 ms is expected to leave p3 stopped but still
	// enabled.
	CrashesAfterTimeout p3 = new CrashesAfterTimeout(500, "p3", true, 0, 1500, 10, 10000);
	p3.start();
	Sleep.period(550);

	//  After one crash, p3 should be dead and stuck that way.
	Assert.assertTrue(! p3.isRunning());
	Assert.assertTrue(p3.isEnabled());
    }



    public void testBadProcess() throws ServerException {
	// activate reports the exit at once and waitTime is 10 ms, so crashes pile up well within the
	// 1000 ms sleep.
	CrashesOnStartup p = new CrashesOnStartup("p", true, 3, 1000, 10, 0);
	p.start();

	//  p has now crashed repeatedly and should be toast
	Sleep.period(1000);
	Assert.assertTrue(! p.isEnabled());
    }
    

    public void testListener() throws ServerException {
	CrashesOnStartup p = new CrashesOnStartup("p", true, 3, 1000, 10, 0);
	MyProcessListener l = new MyProcessListener();

	p.addProcessListener(l);
	p.start();

	//  p has now crashed repeatedly and should be toast
	Sleep.period(1000);
	Assert.assertTrue(! p.isEnabled());

	//  The listener should have detected the disablement of process p
	Assert.assertSame(p, l.getEventSource());
    }



    public void testProcessCharacteristics() throws ServerException {
	CrashesOnStartup p = new CrashesOnStartup("p", true, 3, 1000, 10, 0);

	//  Test accessor methods
	Assert.assertEquals("p", p.getName());
	Assert.assertTrue(p.isEnabled());
	Assert.assertEquals(3, p.getLimit());
	Assert.assertEquals(1000, p.getMinTime());
	Assert.assertEquals(10, p.getWaitTime());
	Assert.assertEquals(0, p.getResetTime());

	//  Set values and retest the accessors
	p.setLimit(0);
	p.setMinTime(0);
	p.setWaitTime(0);
	p.setResetTime(1000);
	Assert.assertEquals(0, p.getLimit());
	Assert.assertEquals(0, p.getMinTime());
	Assert.assertEquals(0, p.getWaitTime());
	Assert.assertEquals(1000, p.getResetTime());


	//  Try setting some unacceptable values
	try {
	    p.setMinTime(-1);
	    Assert.fail("Able to negative minimum time");
	} catch (IllegalArgumentException good) {}

	try {
	    p.setWaitTime(-20);
	    Assert.fail("Able to negative wait time");
	} catch (IllegalArgumentException good) {}

	try {
	    p.setResetTime(-4000);
	    Assert.fail("Able to negative reset time");
	} catch (IllegalArgumentException good) {}



    }


    /**
     * Supplies an empty status and a null type, so each subclass only defines how it runs and
     * stops.
     */
    private abstract static class TestProcess extends ProcessImpl {
	protected TestProcess(String name, boolean enabled, int limit, int minTime, 
			   int waitTime, int resetTime) throws ServerException {
	    super(name, enabled, limit, minTime, waitTime, resetTime);
	}

	protected void augmentStatus(Map map) {
	}

	public String getType() {return null;}
    }


    private static class CrashesOnStartup extends TestProcess {
	public CrashesOnStartup(String name, boolean enabled, int limit, int minTime, 
			   int waitTime, int resetTime) throws ServerException {
	    super(name, enabled, limit, minTime, waitTime, resetTime);
	}

	/**
	 * The exit is reported before activate returns, so every activation counts as an immediate
	 * crash.
	 */
	public void activate() {
	    terminated();
	}

	public void terminate() {
	}

	public boolean isRunning() {
	    return false;
	}
    }

    private static class MyProcessListener implements ProcessListener {
	private Process source = null;

	public Process getEventSource() {
	    return source;
	}

	/**
	 * Records only the process carried by a disable event, which testListener compares by
	 * identity.
	 */
	public void processDisabled(ProcessEvent e) {
	    source = e.getProcess();
	}
    }

	
    static class CrashesAfterTimeout extends TestProcess {
	/**
	 * Volatile because the timer thread writes it and the test thread reads it through isRunning.
	 */
	volatile boolean isRunning;
	long timeout;

	public CrashesAfterTimeout(long timeout, String name, boolean enabled, int limit, int minTime, 
			   int waitTime, int resetTime) throws ServerException {
	    super(name, enabled, limit, minTime, waitTime, resetTime);
	    this.timeout = timeout;
	}


	public void activate() {
	    isRunning = true;
	    new Thread() {
		public void run() {
		    Sleep.period(timeout);
		    // The flag is cleared before terminated() so that the process already reads as stopped
		    // when ProcessImpl handles the exit.
		    isRunning = false;
		    terminated();
		}
	    }.start();
	}


	public void terminate() {
	    isRunning = false;
	}

	public boolean isRunning() {
	    return isRunning;
	}
    }


    private static class NeverCrashes extends TestProcess {
	private boolean isRunning;

	public NeverCrashes(String name, boolean enabled, int limit, int minTime, 
			   int waitTime, int resetTime) throws ServerException {
	    super(name, enabled, limit, minTime, waitTime, resetTime);
	}

	/**
	 * Never calls terminated(), so only terminate ends a run.
	 */
	public void activate() {
	    isRunning = true;
	}

	public void terminate() {
	    isRunning = false;
	}

	public boolean isRunning() {
	    return isRunning;
	}
    }
}
