package jpl.eda.archive.xmlrpc;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import jpl.eda.ExecServer;
import jpl.eda.archive.ArchiveException;
import jpl.eda.archive.ProductItem;
import jpl.eda.io.Log;
import jpl.eda.net.Net;
import jpl.eda.profile.Profile;
import jpl.eda.util.LogInit;
import jpl.eda.xmlquery.XMLQuery;

import org.apache.xmlrpc.WebServer;
import org.xml.sax.SAXException;

/**
 * ArchiveServiceImpl provides the methods for a simple, uni-homed archive
 * service. Each call in this file is basically a passthrough call to the
 * corresponding archive primitive. Callers make a call to
 * {@link #createSession} first in order to retrieve a session name. The
 * session name is used to uniquify all transactions that can take place
 * in the archive. Each archive call should pass that same session name.
 * If the archive is "forgotten" about for 10 minutes, the session will
 * expire. When the archive is no longer needed, a call should be made to
 * {@link #destroySession}.
 *
 **/

public class ArchiveServiceImpl {
  /**
   * This method is called form the command-line to start the
   * ArchiveServiceImpl in a JVM.
   *
   * @param argv Arguments (ignored).
   *
   * @throws Exception That something died.
   *
   */

  public static void main(String[] argv) throws Exception {
    int portNum = Integer.getInteger("jpl.eda.archive.xmlrpc.port", 1196).intValue();
    LogInit.init(System.getProperties(),
                 "XML-RPC Archive Service on http://" + Net.getLocalHost().getHostName() + ":" + portNum + "/");
    ExecServer.runInitializers();
    new ArchiveServiceImpl(portNum);
    for (;;) {
      try {
        Thread.currentThread().join();
      } catch (InterruptedException ignore) {
      }
    }
  }

  /**
   * Create a new ArchiveServiceImpl object.
   * 
   * @param portNum The port on which to receive HTTP service requests.
   * @throws IOException Error opening the port.
   */

  public ArchiveServiceImpl(int portNum) throws IOException {
    webServer = new WebServer(portNum);
    webServer.addHandler("archive", this);
    webServer.start();
    Log.get("Info").println("ArchiveServiceImpl(): The ArchiveService named " + System.getProperty("jpl.eda.archive.name", "unknown") + " was started by " + System.getProperty("user.name", "unknown") + " on node " + Net.getLocalHost().getHostName() + ".");
  }
  
  /**
   * Create a new session on this archive. A unique name will be generated
   * and returned to the caller. That name should be used as the session
   * identifier for all subsequent archive operations.
   *
   * @return The generated session name.
   *
   * @throws ArchiveException There is a problem with the archive.
   *
   */

  public String createSession() throws ArchiveException {
    String name = generateName();
    Session session = new Session(name, this);
    sessions.put(name, session);
    return name;
  }

  /**
   * Cleanly close the session specified by <code>sessionName</code>.
   *
   * @param sessionName The name of the session to be destroyed.
   *
   * @return Always 0.
   *
   * @throws UnknownSessionException There exists no session for
   * <code>sessionName</code>.
   *
   */

  public int destroySession(String sessionName) throws UnknownSessionException {
    Session session = (Session)sessions.remove(sessionName);
    if (session == null) {
      throw new UnknownSessionException(sessionName);
    } else
      session.destroy();
    return 0;
  }

  /**
   * Passthrough method to archive's
   * {@link ArchiveImpl#addBegin add} method.
   *
   * @param sessionName The session identifier obtained from this
   * archive.
   *
   * @return Always 0.
   *
   * @throws ArchiveException Something bad happened.
   *
   */

  public int addBegin(String sessionName, String dataset, String product, Vector productItems, String metadata) throws ArchiveException {
    Session session = (Session)sessions.get(sessionName);
    if (session == null) {
      throw new UnknownSessionException(sessionName);
    } else
      session.addBegin(dataset, product, toProductItemList(productItems), metadata);
    return 0;
  }

  /**
   * Passthrough method to archive's
   * {@link ArchiveImpl#addEnd add} method.
   *
   * @param sessionName The session identifier obtained from this
   * archive.
   *
   * @return Always 0.
   *
   * @throws ArchiveException Something bad happened.
   *
   */

  public int addEnd(String sessionName) throws ArchiveException {
    Session session = (Session)sessions.get(sessionName);
    if (session == null) {
      throw new UnknownSessionException(sessionName);
    } else
      session.addEnd();
    return 0;
  }

  /**
   * Passthrough method to archive's
   * {@link ArchiveImpl#delete delete} mthod.
   *
   * @param sessionName The session identifier obtained from this
   * archive.
   *
   * @return Always 0.
   *
   * @throws ArchiveException Something bad happened.
   *
   */

  public int delete(String sessionName, String dataset, String product, int version) throws ArchiveException {
    Session session = (Session)sessions.get(sessionName);
    if (session == null) {
      throw new UnknownSessionException(sessionName);
    } else
      session.delete(dataset, product, version);
    return 0;
  }

  /**
   * Passthrough method to archive's
   * {@link ArchiveImpl#getBegin get} method.
   *
   * @param sessionName The session identifier obtained from this
   * archive.
   *
   * @return A Vector of product item structs, each with a "type" and a
   * "reference" entry.
   *
   * @throws ArchiveException Something bad happened.
   *
   */

  public Vector getBegin(String sessionName, String dataset, String product, int version) throws ArchiveException {
    Session session = (Session)sessions.get(sessionName);
    if (session == null) {
      throw new UnknownSessionException(sessionName);
    } else
      return toStructs(session.getBegin(dataset, product, version));
  }

  /**
   * Passthrough method to archive's
   * {@link ArchiveImpl#getEnd get} method.
   *
   * @param sessionName The session identifier obtained from this
   * archive.
   *
   * @return Always 0.
   *
   * @throws UnknownSessionException There exists no session for
   * <code>sessionName</code>.
   *
   */

  public int getEnd(String sessionName) throws UnknownSessionException {
    Session session = (Session)sessions.get(sessionName);
    if (session == null) {
      throw new UnknownSessionException(sessionName);
    } else
      session.getEnd();
    return 0;
  }

  /**
   * Passthrough method to archive's
   * {@link ArchiveImpl#openFile openFile} method.
   *
   * @param sessionName The session identifier obtained from this
   * archive.
   *
   * @param index Index of the product item whose file is to be opened.
   *
   * @param mode The mode in which the file is opened.
   *
   * @return Always 0.
   *
   * @throws ArchiveException Something bad happened.
   *
   */

  public int openFile(String sessionName, int index, String mode) throws ArchiveException {
    Session session = (Session)sessions.get(sessionName);
    if (session == null) {
      throw new UnknownSessionException(sessionName);
    } else
      session.openFile(index, mode);
    return 0;
  }

  public byte[] readFile(String sessionName) throws ArchiveException {
    Session session = (Session)sessions.get(sessionName);
    if (session == null) {
      throw new UnknownSessionException(sessionName);
    } else
      return session.readFile();
  }

  public int writeFile(String sessionName, byte[] data, int offset, int length) throws ArchiveException {
    Session session = (Session)sessions.get(sessionName);
    if (session == null) {
      throw new UnknownSessionException(sessionName);
    } else
      session.writeFile(data, offset, length);
    return 0;
  }

  /**
   * Passthrough method to archive's
   * {@link ArchiveImpl#closeFile closefile} method.
   *
   * @param sessionName The session identifier obtained from this
   * archive.
   *
   * @return Always 0.
   *
   * @throws ArchiveException Something bad happened.
   *
   */

  public int closeFile(String sessionName) throws ArchiveException {
    Session session = (Session)sessions.get(sessionName);
    if (session == null) {
      throw new UnknownSessionException(sessionName);
    } else
      session.closeFile();
    return 0;
  }

  /**
   * Passthrough method to archive's
   * {@link ArchiveImpl#rollback rollback} mthod.
   *
   * @param sessionName The session identifier obtained from this
   * archive.
   *
   * @return Always 0.
   *
   */

  public int rollback(String sessionName) throws UnknownSessionException {
    Session session = (Session)sessions.get(sessionName);
    if (session == null) {
      throw new UnknownSessionException(sessionName);
    } else
      session.rollback();
    return 0;
  }

  /**
   * Passthrough method to archive's
   * {@link ArchiveImpl#queue queue} mthod.
   *
   * @param sessionName The session identifier obtained from this
   * archive.
   *
   * @return Always 0.
   *
   * @throws ArchiveException Something bad happened.
   *
   */

  public int queue(String sessionName) throws ArchiveException {
    Session session = (Session)sessions.get(sessionName);
    if (session == null) {
      throw new UnknownSessionException(sessionName);
    } else
      session.queue();
    return 0;
  }

  /**
   * Passthrough method to archive's
   * {@link ArchiveImpl#ping ping} method.
   *
   * @param sessionName The session identifier obtained from this
   * archive.
   *
   * @return The name of the archive.
   *
   * @throws ArchiveException Something bad happened.
   *
   */

  public String ping(String sessionName) throws ArchiveException {
    Session session = (Session)sessions.get(sessionName);
    if (session == null) {
      throw new UnknownSessionException(sessionName);
    } else
      return session.ping();
  }

  /**
   * Passthrough method to archive's
   * {@link ArchiveImpl#getProfiles getProfiles} method. The return value
   * will be a Vector of profile strings instead of a List of Profile
   * objects.
   *
   * @param sessionName The session identifier obtained from this
   * archive.
   *
   * @param query XML representation of an
   * {@link jpl.eda.xmlquery.XMLQuery XMLQuery} object for filtering the
   * returned profiles.
   *
   * @return A Vector of the resulting {@link Profile Profiles} for the
   * archive represented as serialized XML strings.
   *
   * @throws ArchiveException Something bad happened.
   *
   */

  public Vector getProfiles(String sessionName, String query) throws ArchiveException {
    try {
      Session session = (Session)sessions.get(sessionName);
      if (session == null) {
        throw new UnknownSessionException(sessionName);
      } else {
        List profiles = session.getProfiles(new XMLQuery(query));
        List results = new ArrayList();
        for (Iterator i = profiles.iterator(); i.hasNext();) {
          results.add(((Profile)i.next()).toString());
        }
        return new Vector(results);
      }
    } catch (SAXException e) {
      throw new ArchiveException(e.getMessage());
    }
  }

  private static synchronized String generateName() {
    int first = RANDOM.nextInt(SESSION_IDS.length);
    int second = RANDOM.nextInt(SESSION_IDS.length);
    int third = RANDOM.nextInt(10);
    int fourth = RANDOM.nextInt(10);
    return SESSION_IDS[first] + '.' + SESSION_IDS[second] + '.' + third + '.' + fourth + '.' + sessionCounter++;
  }

  static List toProductItemList(Vector vector) {
    List rc = new ArrayList(vector.size());
    for (Iterator i = vector.iterator(); i.hasNext();) {
      Hashtable ht = (Hashtable)i.next();
      rc.add(new ProductItem((String)ht.get("type"), (String)ht.get("reference")));
    }
    return rc;
  }

  static Vector toStructs(List productItems) {
    Vector v = new Vector(productItems.size());
    for (Iterator i = productItems.iterator(); i.hasNext();) {
      ProductItem pi = (ProductItem)i.next();
      Hashtable ht = new Hashtable(2);
      ht.put("type", pi.getType());
      ht.put("reference", pi.getReference());
      v.add(ht);
    }
    return v;
  }

  void sessionExpired(Session session) {
    sessions.remove(session.getName());
  }

  private Map sessions = Collections.synchronizedMap(new HashMap());
  private WebServer webServer;
  private static long sessionCounter = 0;
  private static final String[] SESSION_IDS = {
    "alpha",
    "bravo",
    "charlie",
    "delta",
    "echo",
    "foxtrot",
    "golf",
    "hotel",
    "india",
    "juliet",
    "kilo",
    "lima",
    "mike",
    "november",
    "oscar",
    "papa",
    "quebec",
    "romeo",
    "sierra",
    "tango",
    "uniform",
    "victor",
    "whiskey",
    "xray",
    "yankee",
    "zulu"
  };
  private static final Random RANDOM = new SecureRandom();
}
