package jpl.eda.console;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/***
 *	A Process is a user-visible object which can be
 *	started, stopped, and queried. Implementations
 *	must be derived from PRocess for navigational
 *	purposes. Process objects may be catalogued
 *	and discovered via a registry, or listed as
 *	named children in a higher-level object.
 *
 **/

public interface Process
{   /***
     *	Name of this process instance
     **/

    String NAME = "name";

    /***
     *	Type of this process instance
     **/

    String TYPE = "type";

    /***
     *	Do we launch automatically? 
     **/

    String ENABLED = "enabled";

    /***
     *	Name of the Java class
     **/

    String CLASS_NAME = "className";

    /***
     *	Propeties for this task
     **/

    String PROPERTIES = "properties";

    /***
     *	Error buffer size
     **/

    String ERR_BUF_SIZE = "errBufSize";

    /***
     *	Output buffer size
     **/

    String OUT_BUF_SIZE = "outBufSize";

    /***
     *	Arguments for the main method
     **/

    String ARGV = "argv";

    /***
     *	Environment settings
     **/

    String ENVP = "envp";

    /***
     *	Launch time as a Date object
     **/

    String LAUNCH = "launch";

    /***
     *	Number of restart attempts for this process
     **/

    String RESTARTS = "restarts";

    /***
     *	The IOR for the referenced CORBA object,
     *	when appropriate
     **/

    String IOR = "ior";

    /***
     *	Error buffer as a String
     **/

    String ERROR = "error";

    /***
     *	Output buffer as a String
     **/

    String OUTPUT = "output";

    /***
     *	Is the process running
     **/

    String IS_RUNNING = "isRunning";

    /***
     *	Is this a Java process? 
     **/

    String JAVA = "JavaProcess";

    /***
     *	Is this an ExecServer process?
     **/

    String EXECUTIVE_SERVER = "ExecServerProcess";

    /***
     *	Is this a WebServer process?
     **/

    String WEB_SERVER = "WebServer";

    /***
     *	Is this a NameServer process?
     **/

    String NAME_SERVER = "NameServer";

    /***
     *	Does this process type have a URL
     *	as a property?
     **/

    String URL = "url";

    /***
     *	Is this a native process?
     **/

    String NATIVE = "NativeProcess";

    /***
     *	Time in milliseconds to wait for
     *	the process to shutdown before
     *	returning control to the caller/
     **/

    String WAIT_TIME = "waitTime";

    /***
     *	Minimum number of milliseconds
     *	before a shutdown is accepted
     *	after startup
     **/

    String MIN_TIME = "minTime";

    /***
     *	Maximum number of restarts before
     *	a shutdown is required to reset
     *	this value and allow additional
     *	restarts
     **/

    String LIMIT = "limit";

    /***
     *	Modulus time to plan for reseting the
     *	restart attribution.
     **/

    String RESET_TIME = "resetTime";

    /***
     *	Time at which shutdown was received
     **/

    String SHUTDOWN = "shutdown";

    /***
     *	Time at which the process started executing
     **/

    String START_TIME = "startTime";

    /***
     *	Addresses to ping whenever we generate an event
     **/

    String EVENT_ADDRESSES = "eventAddresses";

    /***
     *	Set the name of the Process
     **/

    public int setName(String name) throws ServerException;

    /***
     *	Get the name of the Process
     **/

    public String getName() throws ServerException;

    /***
     *	Is this object enabled?
     *	If false, the object will not be launched
     *	means "never start". If true, the object
     *	will be started as soon as possible.
     **/

    public boolean isEnabled() throws ServerException;

    /***
     *	Set the enabled flag. This is shorthand
     *	for setParams(), and permits convenient
     *	programmatic access.
     *
     *	@see setParams(Hashtable)
     **/

    public int setEnabled(boolean enabled) throws ServerException;

    /***
     *	Set the maximum number of restarts. Side-effects
     *	reset.
     **/

    public int setLimit(int minutes) throws ServerException;

    /***
     *	Set the minimum number of milliseconds before shutdown
     *	can be accepted. Side-effects reset.
     **/

    public int setMinTime(int minutes) throws ServerException;

    /***
     *	Set the maximum wait time for shutdown to succeed before
     *	the thread completes.
     **/

    public int setWaitTime(int minutes) throws ServerException;

    /***
     *	Set the modulus reset time. Side-effects reset.
     **/

    public int setResetTime(int value) throws ServerException;

    /***
     *	Return the maximum number of restarts for this process.
     **/

    public int getLimit() throws ServerException;

    /***
     *	Return the minimum number of milliseconds required for
     *	shutdown to succeed.
     **/

    public int getMinTime() throws ServerException;

    /***
     *	Return the maximum wait time for shutdown to succeed before
     *	the thread completes.
     **/

    public int getWaitTime() throws ServerException;

    /***
     *	Return the reset time (modulus reset on restarts).
     **/

    public int getResetTime() throws ServerException;

    /***
     * 	Start this object.
     **/

    public int start() throws ServerException;

    /***
     * 	Stop this object.
     **/

    public int stop() throws ServerException;

    /***
     *	Report the execution status of this object.
     **/

    public boolean isRunning() throws ServerException;

    /***
     *	Get the type of this object. Note getType() is
     *	expected to use reflection on each call, so
     *	utilities should hard-wire type strings
     *	rather than examine them dynamically.
     **/

    public String getType() throws ServerException;

    /***
     *	Get a state structure for this object, including
     *	at a minimum the name, type, enable flag, running status,
     *	starttime, and restarts.
     **/

    public Map getStatus() throws ServerException;

    /***
     *	Set parameters for this object.
     *	Handles modulus resets, etc.
     *
     *  @param params	a hashtable containing zero or more
     *		of NAME, ENABLED, CLASS_NAME, PROPERTIES,
     *		ARGV, ENVP, URL, LIMIT, MIN_TIME, RESET_TIME, etc.
     **/

    public int setParams(Hashtable params) throws ServerException;

    /***
     *	Return the current set of event ping addresses
     **/

    public Vector getEventAddresses() throws ServerException;

    /***
     *	Set the event ping address list. Permits level of event
     *	spamming to be controlled.
     *
     *  @param addressList	a Vector of String, each in the form key@ipaddress
     *		which uniquely identifies the process.
     **/

    public int setEventAddresses(Vector addressList) throws ServerException;
}
