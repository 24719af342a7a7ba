package jpl.eda.console;

import java.util.Properties;
import java.util.Vector;

/**
 * The interface for a Java <tt>Process</tt>.
 */
public interface JavaProcess extends RuntimeProcess { 

    /**
     * Keys for per-process JVM settings in JavaProcessImpl's status and parameter maps. A missing
     * key means the server configuration's value is used.
     */
    public final static String JVM = "jvm";
    /**
     * Value is an Integer in Kb. Status holds it only when > 0; 0 means the server default.
     */
    public final static String MAX_HEAP = "maxHeap";
    /**
     * Value is an Integer in Kb. Status holds it only when > 0; 0 means the server default.
     */
    public final static String START_HEAP = "startHeap";
    /**
     * Value is a Vector of Strings. updateParams casts it to Vector, so another List type fails.
     */
    public final static String JVM_OPTIONS = "jvmOptions";
    /**
     * Value is a List of entries. On the command line they are joined with File.pathSeparator.
     */
    public final static String CLASSPATH = "classpath";
    /**
     * Value is a List of entries, passed to the child as -Djava.ext.dirs.
     */
    public final static String EXTPATH = "extpath";
    /**
     * Becomes a flag with a leading dash, so "server" gives "-server". An empty string adds no
     * flag.
     */
    public final static String VM_TYPE = "vmType";

    /**
     * Answer the system user-defined properties.
     * @return system user-defined properties.
     * @throws ServerException
     *             if the properties cannot be retrieved.
     */
    public Properties getProperties() throws ServerException;

    /**
     * Answer the command line arguments.
     * @return the command line arguments.
     * @throws ServerException
     *             if the arguments cannot be retrieved.
     */
    public String[] getCommandLineArguments() throws ServerException;

    /**
     * Set command line arguments.
     * @param argv
     *            System's new arguments.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the arguments cannot be set.
     */
    public int setCommandLineArguments(String[] argv) throws ServerException;

    /**
     * Answer the name of the class whose main method represents the process.
     * @return name of process's main class.
     * @throws ServerException
     *             if the main class name cannot be retrieved.
     */
    public String getMainClass() throws ServerException;

    /**
     * Set the name of the class whose main method represents the process.
     * @param className
     *            name of class to contain process.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the main class name cannot be set.
     */
    public int setMainClass(String className) throws ServerException;

    /**
     * Answer the java executable to invoke to run this process. The result may
     * differ from that of the server's configuration.
     * @return the JVM.
     * @throws ServerException
     *             if the JVM cannot be retrieved.
     */
    public String getJVM() throws ServerException;

    /**
     * Set the JVM to use to invoke this process.
     * @param jvm
     *            JVM (<tt>java</tt>) executable to run java programs.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the JVM cannot be set.
     * @see #getJVM()
     */
    public int setJVM(String jvm) throws ServerException;

    /**
     * Answer the maximum JVM heap size. The result may differ from the server's
     * configuration.
     * @return max JVM heap size in Kb.
     * @throws ServerException
     *             if the heap size cannot be retrieved.
     */
    public int getMaxHeap() throws ServerException;

    /**
     * Set JVM maximum heap size.
     * @param maxHeap
     *            JVM maximum heap size in Kb.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the heap size cannot be set.
     */
    public int setMaxHeap(int maxHeap) throws ServerException;

    /**
     * Answer the JVM starting heap size. The result may differ from the server's
     * configuration.
     * @return JVM starting heap size in Kb.
     * @throws ServerException
     *             if the heap size cannot be retrieved.
     */
    public int getStartHeap() throws ServerException;

    /**
     * Set JVM starting heap size.
     * @param startHeap
     *            JVM starting heap size in Kb.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the heap size cannot be set.
     */
    public int setStartHeap(int startHeap) throws ServerException;

    /**
     * Answer the JVM options. The result may differ from the server's
     * configuration.
     * @return JVM options.
     * @throws ServerException
     *             if the options cannot be retrieved.
     */
    public Vector getJVMOptions() throws ServerException;

    /**
     * Set JVM options.
     * @param options
     *            process JVM options.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the options cannot be set.
     */
    public int setJVMOptions(Vector options) throws ServerException;

    /**
     * Answer the classpath. The result may differ from the server's
     * configuration.
     * @return the classpath.
     * @throws ServerException
     *             if the classpath cannot be retrieved.
     */
    public Vector getClasspath() throws ServerException;

    /**
     * Set the classpath.
     * @param path
     *            classpath.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the classpath cannot be set.
     */
    public int setClasspath(Vector path) throws ServerException;

    /**
     * Answer the extension path. The result may differ from the server's
     * configuration.
     * @return the extension path.
     * @throws ServerException
     *             if the extension path cannot be retrieved.
     */
    public Vector getExtpath() throws ServerException;

    /**
     * Set the extension path.
     * @param extpath
     *            extension path.
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the extension path cannot be set.
     */
    public int setExtpath(Vector extpath) throws ServerException;

    /**
     * Answer the JVM type. The result may differ from the server's
     * configuration.
     * @return the VM type, e.g., "server"
     * @throws ServerException
     *             if the VM type cannot be retrieved.
     */
    public String getVMType() throws ServerException;

    /**
     * Set the VM type.
     * @param type
     *            VM type
     * @return 0 if successful, non-zero error code value on failure.
     * @throws ServerException
     *             if the VM type cannot be set.
     */
    public int setVMType(String type) throws ServerException;

} // end interface JavaProcess
