/*
 * Client-side proxy for a remote ArchiveServiceImpl; each of its four methods sends one call
 * through the RemoteRef inherited from RemoteStub. The static block decides once, when the class
 * loads, whether RemoteRef offers the reflective invoke(Remote, Method, Object[], long). If it
 * does, each call passes a cached Method and its hash; otherwise the call uses newCall, writes
 * arguments to the output stream, invokes, reads the reply and calls done. Checked exceptions that
 * a method does not declare come back wrapped in UnexpectedException.
 */
package jpl.eda.archive.rmi;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import jpl.eda.Service;
import jpl.eda.archive.ArchiveException;

public final class ArchiveServiceImpl_Stub
    extends RemoteStub
    implements ArchiveService, Service, Remote
{
    private static final Operation[] operations = {
	new Operation("byte control(byte[])[]"),
	new Operation("void controlAsync(byte[])"),
	new Operation("jpl.eda.archive.rmi.Server createServer()"),
	new Operation("java.lang.String getServerInterfaceName()")
    };
    
    private static final long interfaceHash = -538662920078001875L;
    
    private static final long serialVersionUID = 2;
    
    /**
     * Set by the static block. When false, the older newCall/invoke/done path is used and the
     * Method fields below are not read.
     */
    private static boolean useNewInvoke;
    
    private static Method $method_control_0;
    
    private static Method $method_controlAsync_1;
    
    private static Method $method_createServer_2;
    
    private static Method $method_getServerInterfaceName_3;

    /**
     * These Class caches start null and are filled through loadClass the first time the static
     * block needs each one.
     */
    static Class remoteRefClass;

    static Class remoteClass;

    static Class methodClass;

    static Class objectArrayClass;

    static Class serviceClass;

    static Class byteArrayClass;

    static Class archiveServiceClass;
    
    static {
	try {
	    Class<?> refType = ((remoteRefClass != null) ? remoteRefClass
				   : (remoteRefClass = loadClass("java.rmi.server.RemoteRef")));
	    // Parameter types of the reflective invoke: the target Remote, the Method, the argument
	    // array and the method hash.
	    Class[] invokeParams = new Class[4];
	    invokeParams[0] = ((remoteClass != null) ? remoteClass
				      : (remoteClass = loadClass("java.rmi.Remote")));
	    invokeParams[1] = ((methodClass != null) ? methodClass
				      : (methodClass
					 = loadClass("java.lang.reflect.Method")));
	    invokeParams[2] = ((objectArrayClass != null) ? objectArrayClass
				      : (objectArrayClass = loadClass("[Ljava.lang.Object;")));
	    invokeParams[3] = long.class;
	    // Only the newer RemoteRef offers invoke(Remote, Method, Object[], long)
	    refType.getMethod("invoke", invokeParams);
	    // Reached only when that lookup succeeded. The Method objects below are then looked up on
	    // the interfaces that declare them: Service or ArchiveService.
	    useNewInvoke = true;
	    Class[] controlParams = new Class[1];
	    Class<?> controlOwner = ((serviceClass != null) ? serviceClass
				      : (serviceClass = loadClass("jpl.eda.Service")));
	    Class<?> controlArgType = ((byteArrayClass != null) ? byteArrayClass
				      : (byteArrayClass = loadClass("[B")));
	    controlParams[0] = controlArgType;
	    $method_control_0 = controlOwner.getMethod("control", controlParams);
	    Class[] controlAsyncParams = new Class[1];
	    Class<?> controlAsyncOwner = ((serviceClass != null) ? serviceClass
				      : (serviceClass = loadClass("jpl.eda.Service")));
	    Class<?> controlAsyncArgType = ((byteArrayClass != null) ? byteArrayClass
				       : (byteArrayClass = loadClass("[B")));
	    controlAsyncParams[0] = controlAsyncArgType;
	    $method_controlAsync_1 = controlAsyncOwner.getMethod("controlAsync", controlAsyncParams);
	    Class<?> createServerOwner = ((archiveServiceClass != null) ? archiveServiceClass
				       : (archiveServiceClass
					  = loadClass("jpl.eda.archive.rmi.ArchiveService")));
	    $method_createServer_2 = createServerOwner.getMethod("createServer", new Class[0]);
	    Class<?> interfaceNameOwner = ((serviceClass != null) ? serviceClass
				       : (serviceClass = loadClass("jpl.eda.Service")));
	    $method_getServerInterfaceName_3
		= interfaceNameOwner.getMethod("getServerInterfaceName", new Class[0]);
	} catch (NoSuchMethodException nsme) {
	    // Any missing method switches every call to the older path. This includes any of the four
	    // looked up after the flag was set.
	    useNewInvoke = false;
	    
	}
    }
    
    public ArchiveServiceImpl_Stub() {
	/* empty */
    }
    
    public ArchiveServiceImpl_Stub(RemoteRef remoteref) {
	super(remoteref);
    }

    /**
     * Resolves a class by name. A missing class becomes NoClassDefFoundError, an Error, so it
     * escapes the static block's NoSuchMethodException handler and the class fails to initialise.
     */
    static Class loadClass(String s) {
	try {
	    return Class.forName(s);
	}
	catch (ClassNotFoundException classnotfoundexception) {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }
    
    /**
     * Sends args and returns the byte array that the remote control call produced.
     */
    public byte[] control(byte[] args) throws RemoteException {
        try {
            Object result;
            if (useNewInvoke) {
                result = ref.invoke(this, $method_control_0, 
                    new Object[] {args}, 3664671664626591683L);
            }
            else {
                // Older path: operation 0 in the shared operations table, sent with the interface
                // hash so the skeleton can check that both sides match.
                RemoteCall call = ref.newCall(this, operations, 0,
                    -538662920078001875L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    ((ObjectOutput) out).writeObject(args);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    result = ((ObjectInput) in).readObject();
                }
                catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling return", ioe);
                }
                catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                }
                finally {
                    // done runs whether or not reading the reply succeeded, so the call is
                    // finished in both cases.
                    ref.done(call);
                }
            }
            return (byte[]) result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Uses the same transport as control, but the reply carries no value; the caller still waits
     * until the remote side has answered.
     */
    public void controlAsync(byte[] args) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_controlAsync_1, new Object[] { args },
			   2794656543435685263L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 1,
							 -538662920078001875L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(args);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling arguments",
					       ioe);
		}
		// There is no reply value to read for this void method, so done follows invoke directly.
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public Server createServer() throws RemoteException, ArchiveException {
	try {
	    Object result;
	    // There are no arguments, so null is passed as the argument array, and on the older path
	    // nothing is written before invoke.
	    if (useNewInvoke)
		result = ref.invoke(this, $method_createServer_2, null,
					 -6138379061622008969L);
	    else {
		RemoteCall call = ref.newCall(this, operations, 2,
							 -538662920078001875L);
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    result = in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling return", ioe);
		} catch (ClassNotFoundException cnfe) {
		    throw new UnmarshalException("error unmarshalling return",
						 cnfe);
		} finally {
		    ref.done(call);
		}
	    }
	    return (Server) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ArchiveException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Asks the remote object for its interface name over whichever path the static block chose.
     */
    public String getServerInterfaceName() throws RemoteException {
	try {
	    Object result;
	    if (useNewInvoke)
		result = ref.invoke(this, $method_getServerInterfaceName_3,
					 null, 899559238435198159L);
	    else {
		RemoteCall call = ref.newCall(this, operations, 3,
							 -538662920078001875L);
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    result = in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling return", ioe);
		} catch (ClassNotFoundException cnfe) {
		    throw new UnmarshalException("error unmarshalling return",
						 cnfe);
		} finally {
		    ref.done(call);
		}
	    }
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
}
