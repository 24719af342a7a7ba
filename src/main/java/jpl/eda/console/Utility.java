/*
 * Reads typed values out of a status map by fixed keys, so callers need not repeat the casts and
 * the presence checks. Most getters delegate to four private helpers that cast the entry and throw
 * IllegalArgumentException naming the key when it is absent. An entry of the wrong type fails at
 * the cast with ClassCastException instead. getOutput, getError and getIOR cast without any check,
 * while getStartTime and getProperties do their own.
 */
package jpl.eda.console;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Utility functions to help make sense of a Status map.
 *
 */
public class Utility {


  /**A no-argument constructor.*/  
  public Utility () {
  }

  public static String getName(Map status) {
    return getStringFromStatus(status, "name");
  }

  public static String getType(Map status) {
    return getStringFromStatus(status, "type");
  }

  public static boolean isEnabled(Map status) {
    return getBooleanFromStatus(status, "enabled");
  }

  public static int getLimit(Map status) {
    return getIntegerFromStatus(status, "limit");
  }

  public static int getMinTime(Map status) {
    return getIntegerFromStatus(status, "minTime");
  }

  public static int getWaitTime(Map status) {
    return getIntegerFromStatus(status, "waitTime");
  }

  public static int getResetTime(Map status) {
    return getIntegerFromStatus(status, "resetTime");
  }

  public static boolean isRunning(Map status) {
    return getBooleanFromStatus(status, "isRunning");
  }

  public static int getRestarts(Map status) {
    return getIntegerFromStatus(status, "restarts");
  }

  public static Date getStartTime(Map status) {
    // There is no Date helper, so the null check is done inline with the same kind of message the
    // helpers use.
    Date rc = (Date) status.get("startTime");
    if (rc == null)
      throw new IllegalArgumentException
        ("Status map missing mandatory \"startTime\" entry");
    return rc;
  }

  public static String getURL(Map status) {
    return getStringFromStatus(status, "url");
  }

  public static List getLaunch(Map status) {
    return getListFromStatus(status, "launch");
  }

  public static List getShutdown(Map status) {
    return getListFromStatus(status, "shutdown");
  }

  public static int getOutBufSize(Map status) {
    return getIntegerFromStatus(status, "outBufSize");
  }

  public static int getErrBufSize(Map status) {
    return getIntegerFromStatus(status, "errBufSize");
  }

  /**
   * No presence check here: a missing "output" entry returns null rather than throwing, unlike
   * most other getters.
   */
  public static byte[] getOutput(Map status) {
    return (byte[]) status.get("output");
  }

  public static byte[] getError(Map status) {
    return (byte[]) status.get("error");
  }

  /**
   * The arguments are stored under "argv" and the environment under "envp", not under keys that
   * match the getter names.
   */
  public static List getArgs(Map status) {
    return getListFromStatus(status, "argv");
  }

  public static List getEnv(Map status) {
    return getListFromStatus(status, "envp");
  }

  /**
   * Reads the same "className" key as getClassName, so for one map the two getters always return
   * the same string.
   */
  public static String getMainClass(Map status) {
    return getStringFromStatus(status, "className");
  }

  public static Properties getProperties(Map status) {
    // The nested entry must be a Map; any other type fails at this cast.
    Map m = (Map) status.get("properties");
    if (m == null)
      throw new IllegalArgumentException
        ("Status map missing mandatory \"properties\" entry");
    Properties p = new Properties();
    // The entries are copied into a new Properties object, so later puts on the result do not
    // reach the map held in the status.
    p.putAll(m);
    return p;
  }

  public static String getClassName(Map status) {
    return getStringFromStatus(status, "className");
  }

  public static String getIOR(Map status) {
    return (String) status.get("ior");
  }

  /**
   * Both an absent key and a key mapped to null produce the same IllegalArgumentException.
   */
  private static String getStringFromStatus(Map status, String key) {
    String rc = (String) status.get(key);
    if (rc == null)
      throw new IllegalArgumentException
        ("Status map missing mandatory \"" + key + "\" entry");
    return rc;
  }

  private static boolean getBooleanFromStatus(Map status, String key) {
    Boolean rc = (Boolean) status.get(key);
    if (rc == null)
      throw new IllegalArgumentException
        ("Status map missing manadatory \"" + key + "\" entry");
    return rc.booleanValue();
  }

  private static int getIntegerFromStatus(Map status, String key) {
    Integer rc = (Integer) status.get(key);
    if (rc == null)
      throw new IllegalArgumentException
        ("Status map missing manadatory \"" + key + "\" entry");
    return rc.intValue();
  }

  private static List getListFromStatus(Map status, String key) {
    List rc = (List) status.get(key);
    if (rc == null)
      throw new IllegalArgumentException
        ("Status map missing manadatory \"" + key + "\" entry");
    return rc;
  }

}
