package jpl.eda.console;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Valid permissions used with the registry manager,
 * the process manager, and other services that control
 * access to security-sensitive operations.
 *
 * @see RegMgr
 * @see NoPermissionException
 */
public class Permission implements Serializable {

  /**
   * Permission allows running Apache Ant tasks.
   */
  public static final Permission ANT = new Permission("ant");

  /**
   * Permission allows deleting or modifying anything
   * in the filesystem.
   *
   * <p>This permission is needed for dangerous actions
   * such as erasing files, overwriting data, deleting
   * directories, and so forth.
   */
  public static final Permission FILESYSTEM = new Permission("filesystem");

  /**
   * Permission allows creating and destroying JVMs.
   */
  public static final Permission JVM = new Permission("jvm");

  /**
   * Permission allows modifying the log file.
   *
   * <p>This permission is just needed to change the
   * level of information being recorded to the file,
   * and to initiate logging or re-start logging to
   * a specific file.
   */
  public static final Permission LOG = new Permission("log");

  /**
   * Permission allows adding, removing, or shutting
   * down individual server ports.
   */
  public static final Permission PORT = new Permission("port");

  /**
   * Permission allows adding, removing, or stopping
   * processes in the process manager.
   */
  public static final Permission PROCESS = new Permission("process");

  /**
   * Permission allows adding, removing, or modifying
   * user entries in the registry.
   */
  public static final Permission USER = new Permission("user");

  /**
   * Permission allows running test suites.
   */
  public static final Permission TEST = new Permission("test");

  /**
   * Set of all legal permissions
   */
  private final static Set ALL_PERMISSIONS =
    Collections.unmodifiableSet(
      new HashSet(
        Arrays.asList(
          new Permission[] {
            ANT,
            FILESYSTEM,
            JVM,
            LOG,
            PORT,
            PROCESS,
            USER,
            TEST })));

  /**
   * Retrieve all valid permissions as a set.
   *
   * <p>The set is not modifiable, and leads to
   * consistent behavior by using the singleton
   * instances of all permissions.</p>
   *
   * @return a set of all legal permissions
   */
  public static Set getPermissions() {
    // Always the same unmodifiable set of the eight constants. Copy it before changing it.
    return ALL_PERMISSIONS;
  }

  /**
   * Looks up a permission by name.
   *
   * @param name the name of the Permission
   *
   * @return a Permission instance
   */
  public static Permission getPermission(String name) {
    // Linear, case-sensitive search over the eight permissions. An unknown or null name returns
    // null.
    for (Iterator i = ALL_PERMISSIONS.iterator(); i.hasNext();) {
      Permission p = (Permission)i.next();
      if (p.getName().equals(name))
        return p;
    }
    return null;
  }

  /**
   * Retrieves the name of the permission.
   *
   * @return the name of the permission.
   */
  public String getName() {
    return name;
  }

  /**
   * Returns true if another permission or
   * string name represents this permission.
   *
   * @param rhs the permission (or its string equivalent) to compare this to.
   *
   * @return true iff they are equivalent, false otherwise
   */
  public boolean equals(Object rhs) {
    // A String matches by name, so PROCESS.equals("process") is true. String.equals never matches
    // a Permission, so keep the Permission on the left. Permissions match by name, so a
    // deserialized copy equals its constant.
    if (rhs == this)
      return true;
    else if (rhs == null)
      return false;
    else if (rhs instanceof String)
      return ((String)rhs).equals(name);
    else if (rhs instanceof Permission)
      return ((Permission)rhs).name.equals(name);
    else
      return false;
  }

  /**
   * Retrieves the hashCode of this Permission.
   *
   * @return the hash code
   */
  public int hashCode() {
    // Uses the name's hash, so a Permission and its name string hash alike, matching equals.
    return name.hashCode();
  }

  /**
   * The string representation is simply the permission
   * name in the registry.
   *
   * @return the permission name.
   */
  public String toString() {
    return name;
  }

  /**
   * Private constructor.
   */
  private Permission(String name) {
    // Private so that only the constants declared here are created in code.
    this.name = name;
  }

  /**
   * The permission name.
   */
  private String name;

  /**
   * Serialization id
   */
  private static final long serialVersionUID = 3588533699254597264L;

}
