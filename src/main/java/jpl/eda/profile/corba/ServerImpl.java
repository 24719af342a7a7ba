/*
 * Serves the CORBA profile Server operations by passing each call to one ProfileEngine shared by
 * every servant in the process. The engine's checked ProfileException becomes the IDL
 * ProfileServiceException, which carries only the message text. Results of getProfile and query
 * travel as byte arrays made by Java serialization, so the client must read them back with
 * ObjectInputStream. destroy removes this servant's activation from its default POA.
 */
package jpl.eda.profile.corba;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import jpl.eda.profile.ProfileEngine;
import jpl.eda.profile.ProfileException;
import jpl.eda.profile.corba.ServerPackage.ProfileServiceException;
import jpl.eda.util.CORBAMgr;
import jpl.eda.xmlquery.XMLQuery;

import org.omg.PortableServer.POA;
import org.xml.sax.SAXException;

/**
 * CORBA-based implementation of a profile Server.  This forwards all commands
 * to the server's {@link ProfileEngine}; profiles and lists of profiles go back
 * Java-serialized.
 */
public class ServerImpl extends ServerPOA {

  /** The engine, made on first use from the system properties. */
  private static ProfileEngine engine;

  /**
   * Lazily builds the engine under the class lock, so concurrent first calls make only one engine.
   * If construction throws, the field stays null and the next call tries again.
   */
  static synchronized ProfileEngine getEngine() throws ProfileServiceException {
    try {
      if (engine == null) engine = new ProfileEngine(System.getProperties());
      return engine;
    } catch (ProfileException e) {
      throw new ProfileServiceException(e.getMessage());
    }
  }

  public byte[] getProfile(String profileID) throws ProfileServiceException {
    try {
      return serialize(getEngine().getProfile(profileID));
    } catch (ProfileException e) {
      throw new ProfileServiceException(e.getMessage());
    }
  }

  public void add(String data_item) throws ProfileServiceException {
    try {
      getEngine().add(data_item);
    } catch (ProfileException e) {
      throw new ProfileServiceException(e.getMessage());
    }
  }

  public byte[] query(String data_item) throws ProfileServiceException {
    try {
      // The engine's list is cast to Serializable so serialize can take it. A malformed query
      // string fails in the XMLQuery constructor with SAXException and is reported with a prefix.
      return serialize((Serializable) getEngine().query(new XMLQuery(data_item)));
    } catch (SAXException e) {
      throw new ProfileServiceException("Malformed query: " + e.getMessage());
    }
  }

  public boolean remove(String data_item1, String data_item2) throws ProfileServiceException {
    return getEngine().remove(data_item1, data_item2);
  }

  public void replace(String data_item) throws ProfileServiceException {
    try {
      getEngine().replace(data_item);
    } catch (ProfileException e) {
      throw new ProfileServiceException(e.getMessage());
    }
  }

  /**
   * Deactivates this servant.
   */
  public void destroy() {
    try {
      POA poa = _default_POA();
      // servant_to_id finds the object id this servant is active under. Any exception, such as the
      // servant not being active, is only logged and does not reach the client.
      poa.deactivate_object(poa.servant_to_id(this));
    } catch (Exception e) {
      jpl.eda.io.Log.get("Warn").println("ServerImpl.destroy(): " + e);
    }
  }

  /**
   * Writes one object graph into an in-memory buffer and returns its bytes.
   */
  private static byte[] serialize(Serializable object) throws ProfileServiceException {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(object);
      // Closing flushes the stream's buffered bytes, so toByteArray afterwards returns the
      // complete serialized form.
      out.close();
      return bytes.toByteArray();
    } catch (IOException e) {
      throw new ProfileServiceException("Cannot serialize the result: " + e.getMessage());
    }
  }
}
