package jpl.eda.console;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * The concrete implementation of an External Java Process.
 */
class JavaProcessImpl extends RuntimeProcessImpl implements JavaProcess {

    /**
     * Make a JavaProcess
     * @param c the java class to start main in, this must be the fully
     * resolved class name, e.g. jpl.eda.console.Main
     * @param p properties to register with this java process,
     * to be retrieved in the process via
     * System.getProperty()
     * @param args arguments to send to the process
     * @param outBufSize limit in bytes of stdout buffer.
     * @param errBufSize limit in bytes of stderr buffer.
     * @param name the process's name
     * @param enabled whether the process is enabled
     * @param limit maximum number of times the process may be restarted
     * @param minTime minimum number of seconds for which process must be
     * running to prevent failure on restart
     * @param waitTime seconds to pause between restarts
     * @param resetTime seconds of inactivity after which failed count is reset
     */
    public JavaProcessImpl(String c, 
			   Properties p,
			   String[] args,
			   int outBufSize,
			   int errBufSize,
			   String name,
			   boolean enabled,
			   int limit,
			   int minTime,
			   int waitTime,
			   int resetTime)
	throws ServerException { 
	// Null and 0 for the JVM settings mean "unset": getCommand and the getters then use the server
	// configuration.
	this(c,
	     p,
	     args,
	     outBufSize,
	     errBufSize,
	     name,
	     enabled,
	     limit,
	     minTime,
	     waitTime,
	     resetTime, 
	     null,
	     0,
	     0,
	     null,
	     null,
	     null,
	     null);
    }

    /**
     * Make a JavaProcess
     * @param c the java class to start main in, this must be the fully
     * resolved class name, e.g. jpl.eda.console.Main
     * @param p properties to register with this java process,
     * to be retrieved in the process via
     * System.getProperty()
     * @param args arguments to send to the process
     * @param outBufSize limit in bytes of stdout buffer.
     * @param errBufSize limit in bytes of stderr buffer.
     * @param name the process's name
     * @param enabled whether the process is enabled
     * @param limit maximum number of times the process may be restarted
     * @param minTime minimum number of seconds for which process must be
     * running to prevent failure on restart
     * @param waitTime seconds to pause between restarts
     * @param resetTime seconds of inactivity after which failed count is reset
     * @param jvm java executable that can execute Java classes
     * @param maxHeap maximum allocatable heap in kb.
     * @param startHeap starting maximum allocatable heap in kb.
     * @param jvmOptions options to pass to java executable
     * @param classpath class path
     * @param extpath extension path
     * @param vmType type of VM
     */
    public JavaProcessImpl(String c, 
			   Properties p,
			   String[] args,
			   int outBufSize,
			   int errBufSize,
			   String name,
			   boolean enabled,
			   int limit,
			   int minTime,
			   int waitTime,
			   int resetTime,
			   File jvm,
			   int maxHeap,
			   int startHeap,
			   String[] jvmOptions,
			   List classpath,
			   List extpath,
			   String vmType)
	throws ServerException {

	super(outBufSize,errBufSize,name,enabled,limit,minTime,waitTime,resetTime);
	className = c;
	properties = p;
	argv = args;
	this.jvm = jvm;
	this.maxHeap = maxHeap;
	this.startHeap = startHeap;
	this.jvmOptions = jvmOptions;
	this.classpath = classpath;
	this.extpath = extpath;
	this.vmType = vmType;
    }

    /**
     * Make a JavaProcess
     * @param c the java class to start main in, this must
     * be the fully resolved class name, e.g.
     * jpl.eda.console.Main
     * @param name the process's name
     * @throws ServerException
     *             if there's a problem with server configuration or console.
     */
    public JavaProcessImpl(String c, 
			   String name)
	throws ServerException { 
	this(c,new Properties(),new String[0],name);
    }

    /**
     * Make a JavaProcess
     * @param c the java class to start main in, this
     * must be the fully resolved class name,
     * e.g. jpl.eda.console.Main
     * @param p properties to register with this java
     * process, to be retrieved in the process via
     * System.getProperty()
     * @param name the process's name
     * @throws ServerException
     *             if there's a problem with server configuration or console.
     */
    public JavaProcessImpl(String c, 
			   Properties p,
			   String name)
	throws ServerException {
	this(c,p,new String[0],name);
    }

    /**
     * Make a JavaProcess
     * @param c the java class to start main in, this
     * must be the fully resolved class name,
     * e.g. jpl.eda.console.Main
     * @param p properties to register with this java
     * process, to be retrieved in the process via
     * System.getProperty()
     * @param args arguments to send to the process
     * @param name the process's name
     * @throws ServerException
     *             if there's a problem with server configuration or console.
     */
    public JavaProcessImpl(
	String c, 
	Properties p, 
	String[] args,
	String name)
	throws ServerException { 
	// Uses the name-only base constructor. The JVM settings stay null/0, so they fall back to the
	// server configuration.
	super(name);
	className = c;
	properties = p;
	this.argv = args;
    }

    /**
     * Answer the process's properties.
     */
    public Properties getProperties() {
	// Returns the live Properties, so changes made by callers apply at the next launch.
	return properties;
    }

    /**
     * {@inheritDoc}
     */
    public String[] getCommandLineArguments() { 
	return argv;
    }

    /**
     * {@inheritDoc}
     */
    public int setCommandLineArguments(String[] argv) {
	this.argv = argv;
	return 0;
    }

    /**
     * Answer the name of the class whose main method is used as the process's
     * executable.
     * @return the main class name.
     */
    public String getMainClass() {
	return className;
    }

    /**
     * Set the main class for the process.
     * @param className the name of the class to start.
     * @return 0 if successful, non-zero error code value on failure.
     */
    public int setMainClass(String className) {
	this.className = className;
	return 0;
    }

    /**
     * {@inheritDoc}
     */
    protected void augmentStatus(Map map) throws ServerException { 
	// Adds JVM settings only when they differ from "unset". When the map is fed back to
	// updateParams, a missing key resets that setting to the server default.
	super.augmentStatus(map);
	map.put("className",getMainClass());
	// Copies are stored, so editing the status map does not change the process.
	map.put("properties",new Hashtable(getProperties()));
	map.put("argv",new Vector(Arrays.asList(getCommandLineArguments())));
	if (jvm != null) {
	    // The literal "jvm" is the same key as the JVM constant that updateParams reads.
	    map.put("jvm",jvm.toString());
	}
	if (maxHeap > 0) {
	    map.put(MAX_HEAP,new Integer(maxHeap));
	}
	if (startHeap > 0) {
	    map.put(START_HEAP,new Integer(startHeap));
	}
	if (jvmOptions != null) {
	    map.put(JVM_OPTIONS,new Vector(Arrays.asList(jvmOptions)));
	}
	if (classpath != null) {
	    map.put(CLASSPATH,new Vector(classpath));
	}
	if (extpath != null) {
	    map.put(EXTPATH,new Vector(extpath));
	}
	if (vmType != null) {
	    map.put(VM_TYPE,vmType);
	}
    }

    /**
     * {@inheritDoc}
     * <p>
     * Clients may update className, properties, argv and the JVM settings.
     */ 
    public void updateParams(Map params) throws ServerException {
	// className, properties and argv must be present; properties and argv are checked before
	// anything is replaced.
	if (params.get("properties") == null)
	    throw new ParameterMissingException("properties");
	if (params.get("argv") == null)
	    throw new ParameterMissingException("argv");
	super.updateParams(params); 
	setMainClass((String)params.get("className"));
	// A new Properties replaces the old one, so keys missing from params are dropped, not kept.
	properties = new Properties();
	properties.putAll((Map)params.get("properties"));
	argv = (String[])((List)params.get("argv")).toArray(new String[0]);
	if (params.containsKey(JVM)) {
	    jvm = new File((String)params.get(JVM));
	} else {
	    jvm = null;
	}
	if (params.containsKey(MAX_HEAP)) {
	    maxHeap = ((Integer)params.get(MAX_HEAP)).intValue();
	} else {
	    maxHeap = 0;
	}
	if (params.containsKey(START_HEAP)) {
	    startHeap = ((Integer)params.get(START_HEAP)).intValue();
	} else {
	    startHeap = 0;
	}
	if (params.containsKey(JVM_OPTIONS)) {
	    jvmOptions = 
		(String[])((Vector)params.get(JVM_OPTIONS)).toArray(new String[0]);
	} else {
	    jvmOptions = null;
	}
	// These three are taken as given, not copied. A missing key gives null, which means the server
	// default.
	classpath = (List)params.get(CLASSPATH);
	extpath = (List)params.get(EXTPATH);
	vmType = (String)params.get(VM_TYPE);
    }

    /**
     * Order: executable, VM type, -Xms, -Xmx, options, -classpath, ext dirs, -D properties, then
     * className and argv. Anything after className goes to main, not to the JVM.
     */
    protected String[] getCommand() throws ServerException { 
	try {
	    ServerConfig config = ServerConfig.getServerConfig();
	    Properties combined = new Properties();
	    combined.putAll(config.getProperties());
	    // Added second, so process properties override server properties with the same key.
	    combined.putAll(properties);
	    List commandLine = new ArrayList();
	    commandLine.add((jvm == null ? config.getJVM().toString() : jvm.toString()));
	    String vmTypeToUse = (vmType == null ? config.getVMType() : vmType);
	    if ((vmTypeToUse != null) && (vmTypeToUse.length() > 0)) {
		commandLine.add("-" + vmTypeToUse);
	    }
	    // 0 falls back to the server value. For example, start 0 with server 4096 gives
	    // "-Xms4096k". If both are 0, no flag is added.
	    int startHeapToUse = (startHeap == 0 ? config.getStartHeap() : startHeap);
	    if (startHeapToUse != 0) {
		commandLine.add("-Xms" + startHeapToUse + "k");
	    }
	    int maxHeapToUse = (maxHeap == 0 ? config.getMaxHeap() : maxHeap);
	    if (maxHeapToUse != 0) {
		commandLine.add("-Xmx" + maxHeapToUse + "k");
	    }
	    String[] options = (jvmOptions == null ? 
				config.getJVMOptions() : jvmOptions); 
	    for (int i = 0; i < options.length; i++) {
		commandLine.add(options[i]);
	    }
	    List cp = new ArrayList(classpath == null ? config.getClasspath() : classpath);
	    List ep = (extpath == null ? config.getExtpath() : extpath);
	    // Java 9+ refuses -Djava.ext.dirs, so the jars of the extension directories join the
	    // class path instead.
	    for (Iterator i = ep.iterator(); i.hasNext(); ) cp.add(new File(i.next().toString(), "*"));
	    // An empty list adds no -classpath flag, and the child uses the java launcher's default.
	    if (!cp.isEmpty()) {
	    	commandLine.add("-classpath");
	    	commandLine.add(toPath(cp));
	    }
	    // Properties iteration order is not defined, so the order of the -D flags can change
	    // between launches.
	    for (Iterator i = combined.entrySet().iterator(); i.hasNext(); ) {
		Map.Entry entry = (Map.Entry)i.next();	
		commandLine.add("-D" + entry.getKey() + "=" + entry.getValue());
	    }
	    commandLine.add(className);
	    for (int i = 0; i < argv.length; i++) {
		commandLine.add(argv[i]);
	    }
	    return (String[])commandLine.toArray(new String[0]);
	} catch (IOException ex) {
	    throw new ServerException(ex);
	}
    }

    protected String[] getEnvironment() { 
	// Null makes the child inherit this JVM's environment.
	return null; // don't override current environment
    }

    public String getType() { return "JavaProcess"; }

    public String toString() { 
	// Shows the raw heap fields, where 0 means the server default, not the values actually used.
	return "JavaProcess[className=" + className + 
	    ",properties=" + properties + 
	    "," + MAX_HEAP + "=" + maxHeap + 
	    "," + START_HEAP + "=" + startHeap + 
	    "," + super.toString() + "]";
    } 

    /**
     * Answer the java executable to invoke to run this process. The result may
     * differ from that of the server's configuration.
     * @return the JVM.
     * @throws ServerException
     *             if the JVM cannot be retrieved.
     */
    public String getJVM() throws ServerException {
	try {
	    // The server configuration is read at call time, so its later changes show through while
	    // jvm is null.
	    return (jvm == null ? 
		    ServerConfig.getServerConfig().getJVM().toString() : 
		    jvm.toString());
	} catch (IOException ex) {
	    throw new ServerException(ex);
	} 
    }

    /**
     * Set the JVM to use to invoke this process.
     * @param jvm
     *            JVM (<tt>java</tt>) executable to run java programs.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the JVM cannot be set.
     * @see #getJVM()
     */
    public int setJVM(String jvm) throws ServerException {
	try {
	    // Sets only this process's field, then saves the server configuration.
	    this.jvm = new File(jvm);
	    ServerConfig.getServerConfig().save();
	    return 0;
	} catch (IOException ex) {
	    throw new ServerException(ex);
	} 
    }

    /**
     * Answer the maximum JVM heap size. The result may differ from the server's
     * configuration.
     * @return max JVM heap size in Kb.
     * @throws ServerException
     *             if the heap size cannot be retrieved.
     */
    public int getMaxHeap() throws ServerException {
	try {
	    return (maxHeap == 0 ? 
		    ServerConfig.getServerConfig().getMaxHeap() : 
		    maxHeap);
	} catch (IOException ex) {
	    throw new ServerException(ex);
	} 
    }
    
    /**
     * Set JVM maximum heap size.
     * @param heap
     *            JVM maximum heap size in Kb.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the heap size cannot be set.
     */
    public int setMaxHeap(int heap) throws ServerException {
	try {
	    // Any value is accepted; 0 brings back the server default.
	    this.maxHeap = heap;
	    ServerConfig.getServerConfig().save();
	    return 0;
	} catch (IOException ex) {
	    throw new ServerException(ex);
	} 
    }

    /**
     * Answer the JVM starting heap size. The result may differ from the server's
     * configuration.
     * @return JVM starting heap size in Kb.
     * @throws ServerException
     *             if the heap size cannot be retrieved.
     */
    public int getStartHeap() throws ServerException {
	try {
	    return (startHeap == 0 ? 
		    ServerConfig.getServerConfig().getStartHeap() : 
		    startHeap);
	} catch (IOException ex) {
	    throw new ServerException(ex);
	} 
    }

    /**
     * Set JVM starting heap size.
     * @param heap
     *            JVM starting heap size in Kb.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the heap size cannot be set.
     */
    public int setStartHeap(int heap) throws ServerException {
	try {
	    // Any value is accepted; 0 brings back the server default.
	    this.startHeap = heap;
	    ServerConfig.getServerConfig().save();
	    return 0;
	} catch (IOException ex) {
	    throw new ServerException(ex);
	} 
    }

    /**
     * Answer the JVM options. The result may differ from the server's
     * configuration.
     * @return JVM options.
     * @throws ServerException
     *             if the options cannot be retrieved.
     */
    public Vector getJVMOptions() throws ServerException {
	try {
	    String[] opts = (jvmOptions == null ? 
			     ServerConfig.getServerConfig().getJVMOptions() : 
			     jvmOptions);
	    return new Vector(Arrays.asList(opts));
	} catch (IOException ex) {
	    throw new ServerException(ex);
	} 
    }

    /**
     * Set JVM options.
     * @param options
     *            process JVM options.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the options cannot be set.
     */
    public int setJVMOptions(Vector options) throws ServerException {
	try {
	    // An empty Vector gives an empty array, not null. That means no options at all, instead of
	    // the server's options.
	    this.jvmOptions = (String[])options.toArray(new String[0]);
	    ServerConfig.getServerConfig().save();
	    return 0;
	} catch (IOException ex) {
	    throw new ServerException(ex);
	} 
    }

    /**
     * Answer the classpath. The result may differ from the server's
     * configuration.
     * @return the classpath.
     * @throws ServerException
     *             if the classpath cannot be retrieved.
     */
    public Vector getClasspath() throws ServerException {
	try {
	    List cp = (classpath == null ? 
		       ServerConfig.getServerConfig().getClasspath() : 
		       classpath);
	    return new Vector(cp);
	} catch (IOException ex) {
	    throw new ServerException(ex);
	} 
    }

    /**
     * Answer the extension path. The result may differ from the server's
     * configuration.
     * @return the extension path.
     * @throws ServerException
     *             if the extension path cannot be retrieved.
     */
    public Vector getExtpath() throws ServerException {
	try {
	    List ep = (extpath == null ? 
		       ServerConfig.getServerConfig().getExtpath() : 
		       extpath);
	    return new Vector(ep);
	} catch (IOException ex) {
	    throw new ServerException(ex);
	} 
    }

    /**
     * Set the classpath.
     * @param cp
     *            new classpath.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the classpath cannot be set.
     */
    public int setClasspath(Vector cp) throws ServerException {
	try {
	    // Copied, so later changes to cp by the caller do not affect the process. An empty Vector
	    // means no classpath, not the server default.
	    this.classpath = new ArrayList(cp);
	    ServerConfig.getServerConfig().save();
	    return 0;
	} catch (IOException ex) {
	    throw new ServerException(ex);
	} 
    }

    /**
     * Set the extension path.
     * @param extpath
     *            new extension path.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the extension path cannot be set.
     */
    public int setExtpath(Vector extpath) throws ServerException {
	try {
	    // Copied like the classpath. An empty Vector overrides the server extension path with
	    // none.
	    this.extpath = new ArrayList(extpath);
	    ServerConfig.getServerConfig().save();
	    return 0;
	} catch (IOException ex) {
	    throw new ServerException(ex);
	} 
    }

    /**
     * Answer the JVM type. The result may differ from the server's
     * configuration.
     * @return the VM type, e.g., "server"
     * @throws ServerException
     *             if the VM type cannot be retrieved.
     */
    public String getVMType() throws ServerException {
	try {
	    return (vmType == null ? ServerConfig.getServerConfig().getVMType() : vmType);
	} catch (IOException ex) {
	    throw new ServerException(ex);
	} 
    }

    /**
     * Set the VM type.
     * @param type
     *            new VM type.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the VM type cannot be set.
     */
    public int setVMType(String type) throws ServerException {
	try {
	    this.vmType = type;
	    ServerConfig.getServerConfig().save();
	    return 0;
	} catch (IOException ex) {
	    throw new ServerException(ex);
	} 
    }

    /**
     * Joins entries by their string form with File.pathSeparator. For example, [a.jar, b.jar]
     * gives "a.jar:b.jar" on Unix and "a.jar;b.jar" on Windows. Null or empty gives "".
     */
    private static String toPath(List list) { 
	if ((list != null) && (!list.isEmpty())) {
	    StringBuffer path = new StringBuffer();
	    for (Iterator i = list.iterator(); i.hasNext(); ) {
		path.append(i.next());
		if (i.hasNext()) {
		    path.append(File.pathSeparator);
		}
	    }
	    return path.toString();
	}
	return "";
    }

    private String className;
    private Properties properties;
    private String[] argv;

    /**
     * Null or 0 in these fields means "use the server configuration".
     */
    protected File jvm;
    protected int maxHeap, startHeap;
    protected String[] jvmOptions;
    protected List classpath, extpath;
    protected String vmType;
    /**
     * Fixes the serialized form. Changing it stops existing serialized instances from being read.
     */
    private static final long serialVersionUID = -4273763077663707981L;
}
