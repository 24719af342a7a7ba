/*
 * Checks that Permission exposes exactly its eight singleton constants through getPermissions, and
 * that equality works by name against both Permission objects and plain Strings. Both tests rely
 * on equals and hashCode using only the name, since HashSet removal and assertEquals go through
 * them.
 */
package jpl.eda.console;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Tests for the Permission class.
 *
 * @see Permission
 */
public class PermissionTest extends TestCase {

  /**
   * Creates a new suite of tests.
   *
   * @param aTestName the suite name
   */
  public PermissionTest(String aTestName) {
    super(aTestName);
  }

  //
  // Tests
  //

  public void testAllPermissions() {
    Permission ant = Permission.ANT;
    Permission filesystem = Permission.FILESYSTEM;
    Permission jvm = Permission.JVM;
    Permission log = Permission.LOG;
    Permission port = Permission.PORT;
    Permission process = Permission.PROCESS;
    Permission user = Permission.USER;
    Permission test = Permission.TEST;
    // getPermissions returns an unmodifiable set, so the removals are done on a HashSet copy.
    Set allPermissions = new HashSet(Permission.getPermissions());
    // Each remove returns true only if an equal element was present; removing all eight and then
    // finding the set empty shows it holds those eight and nothing else.
    boolean present = allPermissions.remove(ant);
    Assert.assertTrue(present);
    present = allPermissions.remove(filesystem);
    Assert.assertTrue(present);
    present = allPermissions.remove(jvm);
    Assert.assertTrue(present);
    present = allPermissions.remove(log);
    Assert.assertTrue(present);
    present = allPermissions.remove(port);
    Assert.assertTrue(present);
    present = allPermissions.remove(process);
    Assert.assertTrue(present);
    present = allPermissions.remove(user);
    Assert.assertTrue(present);
    present = allPermissions.remove(test);
    Assert.assertTrue(present);
    Assert.assertTrue(allPermissions.isEmpty());
  }

  public void testPermissions() {
    Permission ant = Permission.ANT;
    Assert.assertEquals(ant, ant);
    // assertEquals(ant, "ant") calls ant.equals("ant"), which takes the String branch and matches
    // the name; argument order matters here, since String.equals is false for any Permission.
    Assert.assertEquals(ant, "ant");
    Assert.assertEquals("ant", ant.getName());
    // A String naming no permission compares unequal.
    Assert.assertTrue(!ant.equals("geeba"));
    Permission filesystem = Permission.FILESYSTEM;
    Assert.assertEquals(filesystem, filesystem);
    Assert.assertEquals(filesystem, "filesystem");
    Assert.assertEquals("filesystem", filesystem.getName());
    Assert.assertTrue(!filesystem.equals("geeba"));
    Permission jvm = Permission.JVM;
    Assert.assertEquals(jvm, jvm);
    Assert.assertEquals(jvm, "jvm");
    Assert.assertEquals("jvm", jvm.getName());
    Assert.assertTrue(!jvm.equals("geeba"));
    Permission log = Permission.LOG;
    Assert.assertEquals(log, log);
    Assert.assertEquals(log, "log");
    Assert.assertEquals("log", log.getName());
    Assert.assertTrue(!log.equals("geeba"));
    Permission port = Permission.PORT;
    Assert.assertEquals(port, port);
    Assert.assertEquals(port, "port");
    Assert.assertEquals("port", port.getName());
    Assert.assertTrue(!port.equals("geeba"));
    Permission process = Permission.PROCESS;
    Assert.assertEquals(process, process);
    Assert.assertEquals(process, "process");
    Assert.assertEquals("process", process.getName());
    Assert.assertTrue(!process.equals("geeba"));
    Permission user = Permission.USER;
    Assert.assertEquals(user, user);
    Assert.assertEquals(user, "user");
    Assert.assertEquals("user", user.getName());
    Permission test = Permission.TEST;
    Assert.assertEquals(test, test);
    Assert.assertEquals(test, "test");
    Assert.assertEquals("test", test.getName());
    Assert.assertTrue(!test.equals("geeba"));
    // These checks compare each constant with the next in a ring, ending with test against ant, so
    // any two neighbours sharing a name would fail.
    Assert.assertTrue(!ant.equals(filesystem));
    Assert.assertTrue(!filesystem.equals(jvm));
    Assert.assertTrue(!jvm.equals(log));
    Assert.assertTrue(!log.equals(port));
    Assert.assertTrue(!port.equals(process));
    Assert.assertTrue(!process.equals(user));
    Assert.assertTrue(!user.equals(test));
    Assert.assertTrue(!test.equals(ant));
  }

}
