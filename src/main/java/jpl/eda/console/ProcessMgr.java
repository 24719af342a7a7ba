/*
 * Operations for managing named processes: adding, removing, renaming, starting and stopping them,
 * reading their status and changing their settings. It also covers the notification addresses
 * shared by all processes and the mail host used to reach them.
 */
package jpl.eda.console;

import java.util.Hashtable;
import java.util.Vector;

public interface ProcessMgr {
  int remove(String name) throws ServerException;
  /**
   * The type string selects the kind of process to create, and params carries settings specific to
   * that type.
   */
  int add(String type, String name, boolean enabled,
    int limit, int minTime, int waitTime, int resetTime, Hashtable params)
    throws ServerException;
  int start(String name) throws ServerException;
  int stop(String name) throws ServerException;
  Hashtable getStatus(String name) throws ServerException;
  int setProperty(String procName, String key, String value)
    throws ServerException;
  int rename(String oldName, String newName) throws ServerException;
  Vector getNames() throws ServerException;
  int setParams(String name, Hashtable params) throws ServerException;
  int setEventAddresses(Vector addresses) throws ServerException;
  Vector getEventAddresses() throws ServerException;
  int setMailHost(String host) throws ServerException;
  String getMailHost() throws ServerException;
}
