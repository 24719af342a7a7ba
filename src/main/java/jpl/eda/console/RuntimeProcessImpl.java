package jpl.eda.console;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Map;

import jpl.eda.io.FixedBufferOutputStream;
import jpl.eda.io.Log;

/**
 * Provides a base for managing processes started via a call to
 * Runtime.exec().
 */
abstract class RuntimeProcessImpl extends ProcessImpl implements RuntimeProcess,  Runnable {
    public int getOutBufSize() {
	return outBufSize;
    }

    public int getErrBufSize() {
	return errBufSize;
    }


    /**
     * Only the size field changes. Existing buffers keep their size until activate creates new
     * ones. The result is always 0.
     */
    public int setOutBufSize(int size) {
	this.outBufSize = size;
	return 0;
    }

    public int setErrBufSize(int size) {
	this.errBufSize = size;
	return 0;
    }


    /**
     * Creates a runtime process.  I.E. a process which runs as a separate
     * operating system task, using the default buffer sizes.
     * @param name the name of the process.
     * @exception ServerException if a properties file required by subclasses cannot be
     * found or is invalid.
     */
    protected RuntimeProcessImpl(String name) throws ServerException {
	this(DEFAULT_OUT_BUF_SIZE, DEFAULT_ERR_BUF_SIZE, name);
    }


    /**
     * Running means the waiter thread is alive. That thread ends when the subprocess exits, and it
     * is null before the first activation.
     */
    public boolean isRunning() throws ServerException {
	if (procThread == null) return false;
	else return procThread.isAlive();
    }

    /**
     * Creates a runtime process.  I.E. a process which runs as a separate
     * operating system task.  The process instance will have default values
     * for isEnabled (true), limit (0), minTime (0), waitTime (0), resetTime (0).
     * @param outBufSize the sze of the standard output buffer to create for logging.
     * @param errBufSize the sze of the standard error buffer to create for logging.
     * @param name the name of the process.
     * @exception ServerException if a properties file required by subclasses cannot be
     * found or is invalid.
     */
    protected RuntimeProcessImpl(int outBufSize, int errBufSize, String name) throws ServerException {
	this(outBufSize, errBufSize, name, true, 0, 0, 0, 0);
    }


    /**
     * Creates a runtime process.  I.E. a process which runs as a separate
     * operating system task.
     * @param outBufSize the sze of the standard output buffer to create for logging.
     * @param errBufSize the sze of the standard error buffer to create for logging.
     * @param name the name of the process.
     * @param enabled whether the process can be started.
     * @param limit the number of times a process can terminate immediately after
     * activating.
     * @param minTime the amount of time required for a process not to be 
     * considered crashed upon termination.
     * @param waitTime the time to wait before a crashed process is re-activated.
     * @param resetTime the amount of time after which a disabled process will be 
     * re-enabled.
     * @exception ServerException if a properties file required by subclasses cannot be
     * found or is invalid.
     */
    protected RuntimeProcessImpl(int outBufSize, int errBufSize, String name,
			     boolean enabled, int limit, int minTime, int waitTime,
			     int resetTime) throws ServerException {
	super( name,  enabled,  limit,  minTime, waitTime, resetTime);

	this.outBufSize = outBufSize;
	this.errBufSize = errBufSize;
    }




    protected void activate() throws ServerException {
	// Cleared so that the coming subprocess's exit is reported through terminated(), unless
	// terminate() sets it again.
	this.stopped = false;

	try {
	    // Created before exec but started only after the streams are redirected.
	    this.procThread = new Thread(this);
	    String[] command = getCommand();
	    String[] environment = getEnvironment();
	    // Fresh buffers on each activation, sized from the current fields, so output from an
	    // earlier run is dropped.
	    this.out = new FixedBufferOutputStream(this.outBufSize);
	    this.err = new FixedBufferOutputStream(this.errBufSize);
	    Log.get().print("Activating runtime command: ");
	    for (int i = 0; i < command.length; i++) {
		Log.get().print(command[i] + " ");
	    }
	    Log.get().println();
	    this.proc = Runtime.getRuntime().exec( command, environment);
	    // The subprocess's output pipes must be drained, or it can block once a pipe fills.
	    redirectStreams();
	    //  The run method waits for the subprocess to exit.
	    this.procThread.start();
	} catch (IOException ex) {
	    throw new ServerException(ex);
	}
    }



    protected void terminate() throws ServerException {
	// Set before destroy so that run() sees it and does not report this exit as a crash.
	this.stopped = true;
	this.proc.destroy();
	try {
	    // Waits for run() to return, so isRunning() is false once terminate returns. proc and
	    // procThread are null until activate has run.
	    this.procThread.join();
	} catch (InterruptedException ex) {
	    throw new ServerException(ex);
	}
    }


    protected void redirectStreams() throws IOException {
	// Closing stdin lets the subprocess see end of input at once.
	this.proc.getOutputStream().close();
	jpl.eda.util.Utility.redirect(new BufferedInputStream(this.proc.getInputStream()), 
				     this.out);
	jpl.eda.util.Utility.redirect(new BufferedInputStream(this.proc.getErrorStream() ),
				     this.err);
    }


    protected abstract String[] getCommand() throws ServerException;
    protected abstract String[] getEnvironment() throws ServerException;

    public byte[] getOutput() {
	if (this.out == null) return new byte[0];
	return this.out.getBuffer();
    }

    public byte[] getError() {
	if (this.err == null) return new byte[0];
	return this.err.getBuffer();
    }

    public String toString() {
	return "RuntimeProcess[outBufSize=" + this.outBufSize +
	    ",errBufSize=" + this.errBufSize + "," +
	    super.toString() +
	    "]";
    }



    /**
     * Waiter thread body: it blocks until the subprocess exits, and an interrupt ends it without
     * reporting anything.
     */
    public void run() {
	try {
	    this.proc.waitFor();

	    if (! this.stopped) {
		terminated();
	    }
	} catch (InterruptedException stopWaiting) {
	}
    }




    protected void augmentStatus(Map map) throws ServerException {
	map.put("outBufSize", new Integer(outBufSize));
	map.put("errBufSize", new Integer(errBufSize));
	// The buffers exist only after the first activation.
	if (out != null) {map.put("output", out.getBuffer());}
	if (err != null) {map.put("error", err.getBuffer());}
    }


    //  Extends ProcessImpl
    public void updateParams(Map params) throws ServerException {
	super.updateParams(params);
	//  If outBufSize and errBufSize not supplied, NullPointerException thrown
	this.outBufSize = ((Integer) params.get("outBufSize")).intValue();
	this.errBufSize = ((Integer) params.get("errBufSize")).intValue();
    }



    private static final long serialVersionUID = 9206576391039308366L;
    /**
     * Sizes in bytes of the output and error buffers of the next activation.
     */
    protected int outBufSize, errBufSize;
    /**
     * Runtime state is not serialized. After deserialization stopped is false and the process,
     * thread and buffers are null until the next activate.
     */
    protected transient boolean stopped = false;
    protected transient java.lang.Process proc;
    protected transient Thread procThread;
    protected transient FixedBufferOutputStream out;
    protected transient FixedBufferOutputStream err;

    /**
     * Default buffer sizes in bytes.
     */
    public static final int DEFAULT_OUT_BUF_SIZE = 4096;
    public static final int DEFAULT_ERR_BUF_SIZE = 4096;
}
