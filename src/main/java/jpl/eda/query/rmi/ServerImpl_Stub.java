/*
 * Client-side proxy for the remote Server interface: each of its six methods forwards its
 * arguments over Java RMI through the inherited RemoteRef and returns the remote reply cast to the
 * declared type. A static initializer decides once, for the whole class, which of two call paths
 * every method takes: a reflective invoke with a Method object and a per-method long, or the older
 * RemoteCall path that writes arguments and reads the result through object streams, selected by
 * operation index. Both paths share one exception contract, where checked exceptions other than
 * RemoteException and QueryException are wrapped before reaching the caller.
 */
package jpl.eda.query.rmi;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

import jpl.eda.query.QueryException;
import jpl.eda.xmlquery.XMLQuery;

public final class ServerImpl_Stub
extends RemoteStub
implements Server, Remote
{
	/**
	 * Signatures used by the older path; the index passed to newCall selects an entry, so this
	 * order must match the literal indexes 0 to 5 used in the methods below.
	 */
	private static final Operation[] operations = {
		new Operation("void close(java.lang.String, java.lang.String)"),
		new Operation("jpl.eda.xmlquery.XMLQuery getQuery()"),
		new Operation("java.util.List queryDefaultProfileServers(jpl.eda.xmlquery.XMLQuery)"),
		new Operation("jpl.eda.xmlquery.XMLQuery queryProductServer(jpl.eda.xmlquery.XMLQuery, java.lang.String)"),
		new Operation("java.util.List queryProfileServers(jpl.eda.xmlquery.XMLQuery, java.util.List)"),
		new Operation("byte retrieveChunk(java.lang.String, long, int, java.lang.String)[]")
	};
	
	/**
	 * Sent with every newCall on the older path, together with the operation index.
	 */
	private static final long interfaceHash = 7357745117080199362L;
	
	/**
	 * Kept fixed so that serialized instances of this stub stay compatible across recompilation.
	 */
	private static final long serialVersionUID = 2;
	
	/**
	 * Set once in the static initializer; true selects ref.invoke(Remote, Method, Object[], long),
	 * false selects the RemoteCall stream path, and the Method fields below are read only when it
	 * is true.
	 */
	private static boolean useNewInvoke;
	private static java.lang.reflect.Method $method_close_0;
	private static java.lang.reflect.Method $method_getQuery_1;
	private static java.lang.reflect.Method $method_queryDefaultProfileServers_2;
	private static java.lang.reflect.Method $method_queryProductServer_3;
	private static java.lang.reflect.Method $method_queryProfileServers_4;
	private static java.lang.reflect.Method $method_retrieveChunk_5;
	
	static {
		// Any NoSuchMethodException here, whether from the RemoteRef probe or from a Server method
		// lookup, lands in the catch below and leaves the older path in use.
		try {
			// Each class is loaded at most once and cached in these locals by the assign-if-null
			// expressions below.
			Class<?> remoteClass = null, methodClass = null, objectArrayClass = null, serverClass = null, stringClass = null, xmlQueryClass = null, listClass = null;
			
			// The 1.2 stub protocol is used only if RemoteRef offers invoke(Remote, Method, Object[], long)
			java.rmi.server.RemoteRef.class.getMethod(
				"invoke",
				( remoteClass = ((remoteClass == null) ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass) ),
				( methodClass = ((methodClass == null) ? (methodClass = loadClass("java.lang.reflect.Method")) : methodClass) ),
				( objectArrayClass = ((objectArrayClass == null) ? loadClass("[Ljava.lang.Object;") : objectArrayClass) ),
				long.class
			);
			// Reached only if the probe succeeded; should a later Server lookup fail, the catch
			// resets this to false.
			useNewInvoke = true;
			
			$method_close_0 =
				( serverClass = ((serverClass == null) ? loadClass("jpl.eda.query.rmi.Server") : serverClass) ).getMethod(
					"close",
					( stringClass = ((stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass) ),
					( stringClass = ((stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass) )
				);
			
			$method_getQuery_1 = ( serverClass = ((serverClass == null) ? loadClass("jpl.eda.query.rmi.Server") : serverClass) ).getMethod("getQuery");
			
			$method_queryDefaultProfileServers_2 =
				( serverClass = ((serverClass == null) ? loadClass("jpl.eda.query.rmi.Server") : serverClass) ).getMethod(
					"queryDefaultProfileServers",
					( xmlQueryClass = ((xmlQueryClass == null) ? (xmlQueryClass = loadClass("jpl.eda.xmlquery.XMLQuery")) : xmlQueryClass) )
				);
			
			$method_queryProductServer_3 =
				( serverClass = ((serverClass == null) ? loadClass("jpl.eda.query.rmi.Server") : serverClass) ).getMethod(
					"queryProductServer",
					( xmlQueryClass = ((xmlQueryClass == null) ? (xmlQueryClass = loadClass("jpl.eda.xmlquery.XMLQuery")) : xmlQueryClass) ),
					( stringClass = ((stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass) )
				);
			
			$method_queryProfileServers_4 =
				( serverClass = ((serverClass == null) ? loadClass("jpl.eda.query.rmi.Server") : serverClass) ).getMethod(
					"queryProfileServers",
					( xmlQueryClass = ((xmlQueryClass == null) ? (xmlQueryClass = loadClass("jpl.eda.xmlquery.XMLQuery")) : xmlQueryClass) ),
					( listClass = ((listClass == null) ? (listClass = loadClass("java.util.List")) : listClass) )
				);
			
			// The primitive parameters are matched with long.class and int.class, so the lookup
			// finds retrieveChunk(String, long, int, String) exactly rather than a boxed variant.
			$method_retrieveChunk_5 =
				( serverClass = ((serverClass == null) ? loadClass("jpl.eda.query.rmi.Server") : serverClass) ).getMethod(
					"retrieveChunk",
					( stringClass = ((stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass) ),
					long.class, int.class,
					( stringClass = ((stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass) )
				);
		}
		catch (final NoSuchMethodException ex) {
			useNewInvoke = false;
		}
	}
	
	public ServerImpl_Stub() {
		super();
	}
	
	/**
	 * Every method below sends its call through the ref this constructor stores.
	 */
	public ServerImpl_Stub(final RemoteRef ref) {
		super(ref);
	}
	
	/**
	 * ClassNotFoundException becomes NoClassDefFoundError, an Error, so it escapes the
	 * NoSuchMethodException handler and makes initialization of this class fail instead of
	 * silently falling back.
	 */
	static Class<?> loadClass(final String className) {
		try {
			return Class.forName(className);
		}
		catch (final ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	@Override
	public void close(final String serverHost, final String id) throws RemoteException, QueryException {
		try {
			if (useNewInvoke) {
				// The return value is discarded because close is void; the long is the per-method
				// value that identifies close to the remote side.
				ref.invoke(this, $method_close_0, new Object[] { serverHost, id }, 4435225784114050725L);
			}
			else {
				// Index 0 is the close entry in operations.
				final RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
				try {
					final ObjectOutput objOut = call.getOutputStream();
					objOut.writeObject(serverHost);
					objOut.writeObject(id);
				}
				catch (final IOException ie) {
					// Failures while writing arguments surface as MarshalException, a
					// RemoteException, so the handler below rethrows it unchanged.
					throw new MarshalException("error marshalling arguments", ie);
				}
				// Arguments must be fully written before invoke sends the call; done then releases
				// it, and nothing is read back for a void method.
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (final RuntimeException re) { throw re; }
		catch (final RemoteException re) { throw re; }
		catch (final QueryException qe) { throw qe; }
		catch (final Exception ex) {
			// Wrapping keeps the method within what Server declares; UnexpectedException is itself
			// a RemoteException.
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}
	
	@Override
	public XMLQuery getQuery() throws RemoteException, QueryException {
		try {
			if (useNewInvoke) {
				// getQuery takes no arguments, so null is passed instead of an argument array.
				final Object result = ref.invoke(this, $method_getQuery_1, null, 8844391716236162254L);
				return (XMLQuery) result;
			}
			else {
				final RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
				// Nothing is written for getQuery, so invoke follows newCall directly and the
				// reply is read afterwards.
				ref.invoke(call);
				try {
					final ObjectInput objIn = call.getInputStream();
					return (XMLQuery) objIn.readObject();
				}
				catch(final IOException ie) {
					throw new UnmarshalException("error unmarshalling return", ie);
				}
				catch (final ClassNotFoundException cnfe) {
					throw new UnmarshalException("error unmarshalling return", cnfe);
				}
				finally {
					// done runs in finally so the call is released whether reading the reply
					// succeeds or throws.
					ref.done(call);
				}
			}
		}
		catch (final RuntimeException re) { throw re; }
		catch (final RemoteException re) { throw re; }
		catch (final QueryException qe) { throw qe; }
		catch (final Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}
	
	@Override
	public List queryDefaultProfileServers(final XMLQuery xmlQuery) throws RemoteException, QueryException {
		try {
			if (useNewInvoke) {
				final Object result = ref.invoke(this, $method_queryDefaultProfileServers_2, new Object[] { xmlQuery }, 1929312900185747714L);
				return (List) result;
			}
			else {
				// Index 2 selects the queryDefaultProfileServers entry in operations.
				final RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
				try {
					final ObjectOutput objOut = call.getOutputStream();
					objOut.writeObject(xmlQuery);
				}
				catch (final IOException ie) {
					throw new MarshalException("error marshalling arguments", ie);
				}
				ref.invoke(call);
				try {
					final ObjectInput objIn = call.getInputStream();
					// The reply is deserialized as a raw List; the stub does not check its element
					// types.
					return (List) objIn.readObject();
				}
				catch(final IOException ie) {
					throw new UnmarshalException("error unmarshalling return", ie);
				}
				catch (final ClassNotFoundException cnfe) {
					throw new UnmarshalException("error unmarshalling return", cnfe);
				}
				finally {
					ref.done(call);
				}
			}
		}
		catch (final RuntimeException re) { throw re; }
		catch (final RemoteException re) { throw re; }
		catch (final QueryException qe) { throw qe; }
		catch (final Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}
	
	@Override
	public XMLQuery queryProductServer(final XMLQuery xmlQuery, final String profileServerHost) throws RemoteException, QueryException {
		try {
			if (useNewInvoke) {
				final Object result = ref.invoke(this, $method_queryProductServer_3, new Object[] { xmlQuery, profileServerHost }, -1602209719937298480L);
				return (XMLQuery) result;
			}
			else {
				final RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
				try {
					final ObjectOutput objOut = call.getOutputStream();
					objOut.writeObject(xmlQuery);
					// Arguments are written in parameter order, matching the signature at index 3.
					objOut.writeObject(profileServerHost);
				}
				catch (final IOException ie) {
					throw new MarshalException("error marshalling arguments", ie);
				}
				ref.invoke(call);
				try {
					final ObjectInput objIn = call.getInputStream();
					return (XMLQuery) objIn.readObject();
				}
				catch(final IOException ie) {
					throw new UnmarshalException("error unmarshalling return", ie);
				}
				catch (final ClassNotFoundException cnfe) {
					throw new UnmarshalException("error unmarshalling return", cnfe);
				}
				finally {
					ref.done(call);
				}
			}
		}
		catch (final RuntimeException re) { throw re; }
		catch (final RemoteException re) { throw re; }
		catch (final QueryException qe) { throw qe; }
		catch (final Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}
	
	@Override
	public List queryProfileServers(final XMLQuery xmlQuery, final List profileServerHosts) throws RemoteException, QueryException {
		try {
			if (useNewInvoke) {
				// The host list is placed in the argument array as is; any serialization failure
				// shows up from invoke as a RemoteException.
				final Object result = ref.invoke(this, $method_queryProfileServers_4, new Object[] { xmlQuery, profileServerHosts }, 8339501816711079L);
				return (List) result;
			}
			else {
				final RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
				try {
					final ObjectOutput objOut = call.getOutputStream();
					objOut.writeObject(xmlQuery);
					// The list is serialized as a whole, so a non-serializable element makes
					// writeObject throw an IOException, reported as MarshalException.
					objOut.writeObject(profileServerHosts);
				}
				catch (final IOException ie) {
					throw new MarshalException("error marshalling arguments", ie);
				}
				ref.invoke(call);
				try {
					final ObjectInput objIn = call.getInputStream();
					return (List) objIn.readObject();
				}
				catch(final IOException ie) {
					throw new UnmarshalException("error unmarshalling return", ie);
				}
				catch (final ClassNotFoundException cnfe) {
					throw new UnmarshalException("error unmarshalling return", cnfe);
				}
				finally {
					ref.done(call);
				}
			}
		}
		catch (final RuntimeException re) { throw re; }
		catch (final RemoteException re) { throw re; }
		catch (final QueryException qe) { throw qe; }
		catch (final Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}
	
	@Override
	public byte[] retrieveChunk(final String id, final long offset, final int length, final String token) throws RemoteException, QueryException {
		try {
			if (useNewInvoke) {
				// Primitives are boxed to fit the Object array; for example offset 1024 and length
				// 512 travel as a Long 1024 and an Integer 512.
				final Object result = ref.invoke(this, $method_retrieveChunk_5, new Object[] { id, new Long(offset), new Integer(length), token }, -6041341495518850546L);
				return (byte[]) result;
			}
			else {
				final RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
				try {
					final ObjectOutput objOut = call.getOutputStream();
					objOut.writeObject(id);
					// The older path writes offset and length as raw primitives with writeLong and
					// writeInt rather than as objects, in the same slots the signature at index 5
					// gives them.
					objOut.writeLong(offset);
					objOut.writeInt(length);
					objOut.writeObject(token);
				}
				catch (final IOException ie) {
					throw new MarshalException("error marshalling arguments", ie);
				}
				ref.invoke(call);
				try {
					final ObjectInput objIn = call.getInputStream();
					// The reply is one serialized byte array; the stub does not compare its size
					// with the requested length, so the caller must check it.
					return (byte[]) objIn.readObject();
				}
				catch(final IOException ie) {
					throw new UnmarshalException("error unmarshalling return", ie);
				}
				catch (final ClassNotFoundException cnfe) {
					throw new UnmarshalException("error unmarshalling return", cnfe);
				}
				finally {
					ref.done(call);
				}
			}
		}
		catch (final RuntimeException re) { throw re; }
		catch (final RemoteException re) { throw re; }
		catch (final QueryException qe) { throw qe; }
		catch (final Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}
}
