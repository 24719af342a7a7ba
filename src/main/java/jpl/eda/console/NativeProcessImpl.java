package jpl.eda.console;

import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

/**
 * External process controlled by the process manager.
 *
 * @see ProcessMgrImpl
 */
class NativeProcessImpl extends RuntimeProcessImpl implements NativeProcess {

  /**
   * Array of command-line arguments including base executable
   */
  protected String[] argv;

  /**
   * Delegates with a null environment. toString and getEnvironment pass that null through.
   */
  public NativeProcessImpl(String name, String[] argv) throws ServerException {
    this(name,argv,null);
  }

  /**
   * Constructs a new NativeProcess with the specified parameters.
   *
   * @param name the name for the process, must be unique
   * @param argv the command arguments to invoke the process
   * @param envp the environment to invoke the process with
   *
   * @throws jpl.eda.console.NoPermissionException if the user
   *         doesn't have Permission.PROCESS
   */
  public NativeProcessImpl(String name, String[] argv, String[] envp) throws ServerException {
    // Only the name goes to the superclass. Buffer sizes and restart properties keep the
    // superclass's own initial values.
    super(name);
    this.argv = argv;
    this.envp = envp;
  }

  /**
   * Constructs a new NativeProcess with the specified parameters.
   *
   * @param name the name for the process, must be unique
   * @param argv the command arguments to invoke the process
   * @param envp the environment to invoke the process with
   * @param outBufSize number of bytes to use as buffer for
   *   standard output
   * @param errBufSize number of bytes to use as buffer for
   *   standard error output
   * @param enabled initial value for enabled property
   * @param limit initial value for limit property
   * @param minTime initial value for minTime property
   * @param waitTime initial value for waitTime property
   * @param resetTime initial value for resetTime property
   *
   * @throws jpl.eda.console.NoPermissionException if the user
   *         doesn't have Permission.PROCESS
   */
  public NativeProcessImpl(
    String name,
    String[] argv,
    String[] envp,
    int outBufSize,
    int errBufSize,
    boolean enabled,
    int limit,
    int minTime,
    int waitTime,
    int resetTime)
    throws ServerException {
      // The superclass takes the buffer sizes before the name, unlike this constructor's parameter
      // order.
      super(outBufSize,errBufSize,name,enabled,limit,minTime,waitTime,resetTime);
    this.argv = argv;
    this.envp = envp;
  }

  /**
   * Retrieves the array of command-line arguments.
   *
   * @return the command-line arguments
   */
  public String[] getCommandLineArguments() {
    // Returns the stored array itself, so changes a caller makes to its elements show in this
    // process.
    return argv;
  }

  /**
   * Retrieves the array of environment variables.
   *
   * @return the environment variables
   */
  public String[] getEnvironmentVariables() {
    return envp;
  }

  /**
   * Sets new command-line arguments.
   *
   * @param argv the command-line arguments
   *
   * @return always 0
   */
  public int setCommandLineArguments(String[] argv) {
    // Keeps the caller's array reference as given. The returned 0 carries no status.
    this.argv = argv;
    return 0;
  }

  /**
   * Sets new environment variables.
   *
   * @param envp the environment variables
   *
   * @return always 0
   */
  public int setEnvironmentVariables(String[] envp) {
    this.envp = envp;
    return 0;
  }

  /**
   * Retrieves the type of the process instance.
   *
   * @return the type of the process instance.
   */
  public String getType() {
    return "NativeProcess";
  }

  /**
   * Retrieves a String representation of this NativeProcess
   *
   * @return a String representation
   */
  public String toString() {
    // Elements are appended with no separator, so {"a","b"} prints as "ab". argv must be non-null
    // here, while envp may be null.
    StringBuffer b = new StringBuffer("NativeProcess[");
    b.append("argv=");
    for (int i = 0; i < argv.length; i++)
      b.append(argv[i]);
    b.append(",envp=");
    if (envp != null)
      for (int i = 0; i < envp.length; i++)
        b.append(envp[i]);
    b.append(',').append(super.toString()).append(']');
    return b.toString();
  }

  /**
   * Augment status map with process-specific info.
   */
  protected void augmentStatus(Map map) throws ServerException {
    super.augmentStatus(map);
    // Arrays are copied into Vectors under the same keys that updateParams reads back.
    map.put("argv",new Vector(Arrays.asList(getCommandLineArguments())));
    String[] env = getEnvironmentVariables();
    map.put("envp",env == null? new Vector() : new Vector(Arrays.asList(env)));
  }

  /**
   * Update parameter values from map.
   */
  public void updateParams(Map params) throws ServerException {
    // "argv" and "envp" must both be present as Vectors whose elements are Strings; they are
    // checked before anything is replaced.
    if (params.get("argv") == null)
      throw new ParameterMissingException("argv");
    if (params.get("envp") == null)
      throw new ParameterMissingException("envp");
    super.updateParams(params);
    argv = (String[])((Vector)params.get("argv")).toArray(new String[0]);
    envp = (String[])((Vector)params.get("envp")).toArray(new String[0]);
  }

  /**
   * Returns command and args to execute.
   */
  protected String[] getCommand() throws ServerException {
    // argv[0] is the executable, followed by its arguments.
    return argv;
  }

  /**
   * Returns environment to use.
   */
  protected String[] getEnvironment() throws ServerException {
    // The stored array is returned unchanged, including null.
    return envp;
  }

  /**
   * Array of environment variables
   */
  protected String[] envp;

  /**
   * Serialization id
   */
  private static final long serialVersionUID = 3087515928292169807L;

}
