package jpl.eda.console;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import junit.framework.Assert;

/**
 * Exercises the {@link JavaProcess} implementation.
 *
 */
public class JavaProcessTest extends ServerMgrTestCase
{
  public JavaProcessTest(String name)
  {
    super(name);
  }

  /**
   * Test that {@link JavaProcess#getStatus} works.
   *
   * @throws ServerException should never happen
   */
  public void testStatus() throws ServerException
  {
    Properties properties = new Properties();
    properties.setProperty("charlie", "3");

    // Positional arguments are class, properties, argv, outBufSize 1234, errBufSize 5678, name,
    // enabled false, limit 79, minTime 2, waitTime 4 and resetTime 8. Each value is distinct, so
    // swapping two arguments makes an assertion below fail.
    JavaProcess p =
      new JavaProcessImpl("jpl.quake.Client", properties,
			  new String[] {"-port", "4511" },
			  1234, 5678, "Quake Client", false, 79, 2, 4, 8);
    Map status = p.getStatus();
    Assert.assertEquals("Quake Client", status.get("name"));
    Assert.assertEquals(Boolean.FALSE, status.get("enabled"));
    Assert.assertEquals(new Integer(79), status.get("limit"));
    Assert.assertEquals(new Integer(2), status.get("minTime"));
    Assert.assertEquals(new Integer(4), status.get("waitTime"));
    Assert.assertEquals(new Integer(8), status.get("resetTime"));
    // The process was never started, so it is not running, has zero restarts and reports the epoch
    // as its start time.
    Assert.assertEquals(Boolean.FALSE, status.get("isRunning"));
    Assert.assertEquals(new Integer(0), status.get("restarts"));
    Assert.assertEquals(new Date(0), status.get("startTime"));
    Assert.assertEquals(new Integer(1234), status.get("outBufSize"));
    Assert.assertEquals(new Integer(5678), status.get("errBufSize"));

    Assert.assertEquals("jpl.quake.Client", status.get("className"));
    // Properties come back as a Hashtable and argv as a Vector, which compares equal element by
    // element to the list built here.
    Assert.assertEquals("3", ((Hashtable)status.get("properties")).get("charlie"));
    Vector args = new Vector();
    args.add("-port");
    args.add("4511");
    Assert.assertEquals(args, status.get("argv"));
  }

  /**
   * Tests that we can start and stop a process.
   *
   * @throws ServerException should never happen
   */
  public void testStartsAndStops() throws ServerException
  {
    // This runs this class's own main with no arguments and no sleep property, so the child exits
    // at once and 1.5 s is enough for it to be gone.
    JavaProcess proc =
      new JavaProcessImpl("jpl.eda.console.JavaProcessTest", "test");
    proc.start();
    Sleep.period(1500);
    Assert.assertTrue(!proc.isRunning());
  }

  /**
   * Tests that process properties are passed to the command line with the
   * <tt>-D</tt> flag.
   *
   * @throws ServerException should never happen
   * @throws IOException should never happen
   */
  public void testProperties() throws ServerException, IOException
  {
    // This is the shared server configuration, so properties set here stay visible to later tests
    // unless they are removed.
    Properties properties = ServerConfig.getServerConfig().getProperties();
    properties.setProperty("global", "1");
    properties.setProperty("override-me", "not-overridden");
    Properties localProps = new Properties();
    localProps.setProperty("local", "2");
    // The second value replaces the first in the global table, so only "overridden!" can appear on
    // the command line.
    properties.setProperty("override-me", "overridden!");
    
    JavaProcessImpl proc = new JavaProcessImpl("jpl.eda.console.JavaProcessTest",
localProps, "test");

    String[] cmd = proc.getCommand();
    boolean foundGlobal = false;
    boolean foundLocal = false;
    boolean overridden = false;
    // Each -D argument is split on '='. One without '=' makes the second nextToken throw
    // NoSuchElementException, and a value containing '=' is cut at it.
    for (int i = 0; i < cmd.length; i++)
    {
      String arg = cmd[i];
      if (arg.startsWith("-D"))
      {
	StringTokenizer t = new StringTokenizer(arg.substring(2), "=");
	String key = t.nextToken();
	String value = t.nextToken();
	if ("global".equals(key) && "1".equals(value))
	  foundGlobal = true;
	else if ("local".equals(key) && "2".equals(value))
	  foundLocal = true;
	else if ("override-me".equals(key) && "overridden!".equals(value))
	  overridden = true;
      }
    }
    Assert.assertTrue("Global property not in command-line", foundGlobal);
    Assert.assertTrue("Local property not in command-line", foundLocal);
    Assert.assertTrue("Global property not overridden by proc setting",
		      overridden);
  }

  /**
   * Tests that processes can be stopped.
   *
   * @throws ServerException should never happen
   * @throws IOException should never happen
   */
    public void testTermination() throws ServerException, IOException {
    Properties properties = ServerConfig.getServerConfig().getProperties();
    // The child sleeps 10 s, so it is still alive at the 100 ms check and only stop() can end it.
    properties.setProperty("how.long.to.sleep", "10000");
    JavaProcess proc =
      new JavaProcessImpl("jpl.eda.console.JavaProcessTest", properties, "test");
    proc.start();
    Sleep.period(100);
    Assert.assertTrue(proc.isRunning());
    proc.stop();
    Assert.assertTrue(!proc.isRunning());
    // Removed so later tests sharing the configuration do not inherit the 10 s delay.
    properties.remove("how.long.to.sleep");
  }

  /**
   * Tests that the standard output and standard error of the Java process are
   * gathered properly.  A property is also set to verify that it reaches the
   * process.
   *
   * @throws ServerException should never happen
   * @throws IOException should never happen
   */
  public void testOutputGathering() throws ServerException, IOException
  {
    Properties properties = ServerConfig.getServerConfig().getProperties();
    properties.setProperty("test.property", "geeba");
    // With "100" the child writes 100 X's to standard error, which is checked against the error
    // buffer length below.
    String[] argv = new String[] {"100"};
    JavaProcess proc =
      new JavaProcessImpl("jpl.eda.console.JavaProcessTest", properties, argv,
			  "test");
    proc.start();

    int count = 0;
    // Polls once a second and gives up once count reaches 10, about 9 seconds in.
    while (proc.isRunning())
    {
      Sleep.period(1000);
      Assert.assertTrue("Java process didn't teminate", ++count < 10);
    }
    Assert.assertTrue(!proc.isRunning());
    // main prints the property with no newline, so stdout holds exactly the value.
    Assert.assertEquals("geeba", new String(proc.getOutput()));
    Assert.assertEquals(100, proc.getError().length);
    properties.remove("test.property");
  }

  /**
   * Tests the JVM configuration of java processes.
   *
   * @throws ServerException should never happen
   * @throws IOException should never happen
   */
  public void testJVMSettings() throws ServerException, IOException
  {
    ServerConfig config = ServerConfig.getServerConfig();
    // A null JVM, zero heap sizes and null options, paths and VM type make every JVM setting fall
    // back to the server configuration, as asserted next.
    JavaProcess p1 =
      new JavaProcessImpl("MyClass", new Properties(), new String[0], 1, 2,
			  "MyTest", true, 0, 0, 0, 0, null, 0, 0, null, null,
			  null, null);
    Assert.assertEquals(config.getJVM().toString(), p1.getJVM());
    Assert.assertEquals(config.getMaxHeap(), p1.getMaxHeap());
    Assert.assertEquals(config.getStartHeap(), p1.getStartHeap());
    Assert.assertEquals(Arrays.asList(config.getJVMOptions()),
			p1.getJVMOptions());
    Assert.assertEquals(config.getClasspath(), p1.getClasspath());
    Assert.assertEquals(config.getExtpath(), p1.getExtpath());
    Assert.assertEquals(config.getVMType(), p1.getVMType());

    File jvm = new File("/tmp/java");
    int maxHeap = 200;
    int startHeap = 100;
    String[] jvmOptions = {"-Xinc:gc"};
    List classpath = Collections.singletonList("/tmp/classes");
    List extpath = Collections.singletonList("/tmp/ext");
    String vmType = "server";
    JavaProcessImpl p2 =
      new JavaProcessImpl("MyClass", new Properties(), new String[0], 1, 2,
			  "MyTest", true, 0, 0, 0, 0, jvm, maxHeap, startHeap,
			  jvmOptions, classpath, extpath, vmType);
    Assert.assertEquals(jvm.toString(), p2.getJVM());
    Assert.assertEquals(maxHeap, p2.getMaxHeap());
    Assert.assertEquals(startHeap, p2.getStartHeap());
    Assert.assertEquals(Arrays.asList(jvmOptions), p2.getJVMOptions());
    Assert.assertEquals(classpath, p2.getClasspath());
    Assert.assertEquals(extpath, p2.getExtpath());
    Assert.assertEquals(vmType, p2.getVMType());

    // Expected order is JVM, -vmType, -Xms then -Xmx in kilobytes (startHeap 100 gives -Xms100k),
    // the options, -classpath with the jars of the ext dirs last, then the class.
    String[] cmd =
      {jvm.toString(), "-server", "-Xms100k", "-Xmx200k", "-Xinc:gc",
       "-classpath", "/tmp/classes" + File.pathSeparator + "/tmp/ext/*", "MyClass"};
    Assert.assertTrue(Arrays.equals(cmd, p2.getCommand()));

    // Only the fields set here change; heap sizes, options and extpath keep the configuration
    // defaults.
    p1.setJVM(jvm.toString());
    p1.setClasspath(new Vector(classpath));
    p1.setVMType(vmType);
    Assert.assertEquals(jvm.toString(), p1.getJVM());
    Assert.assertEquals(config.getMaxHeap(), p1.getMaxHeap());
    Assert.assertEquals(config.getStartHeap(), p1.getStartHeap());
    Assert.assertEquals(Arrays.asList(config.getJVMOptions()),
			p1.getJVMOptions());
    Assert.assertEquals(classpath, p1.getClasspath());
    Assert.assertEquals(config.getExtpath(), p1.getExtpath());
    Assert.assertEquals(vmType, p1.getVMType());
  }
  
  /**
   * Emits <tt>test.property</tt> to standard output, then sleeps for
   * "how.long.to.sleep" milliseconds (default 0) before exiting.
   * In addition, if and only if an argument is given, that many X's are emitted
   * on standard error.
   *
   * @param argv an iteration count
   * @throws Throwable if an error occurs
   */
  public static void main(String[] argv) throws Throwable
  {
    System.out.print(System.getProperty("test.property", "UNSET"));
    // Standard error output happens only with exactly one argument. A non-numeric argument exits
    // with status 1 before the sleep.
    if (argv.length == 1)
    {
      try
      {
    	int amount = Integer.parseInt(argv[0]);
	      while (amount-- > 0)
          	System.err.print("X");
      }
      catch (NumberFormatException ex)
      {
        System.exit(1);
      }
    }
    // Long.getLong reads the system property as a long; when it is absent the default 0 means no
    // delay.
    Sleep.period(Long.getLong("how.long.to.sleep", 0));  // want long, not String
    System.exit(0);
  }
}
