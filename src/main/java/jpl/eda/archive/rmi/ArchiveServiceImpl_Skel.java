/*
 * Server-side dispatcher that turns an incoming RMI call on an ArchiveServiceImpl into a method
 * call. dispatch picks the method from the operation number or, when that number is negative, from
 * a per-method hash. It reads any byte[] argument from the call's input stream, releases that
 * stream, runs the method and writes the result to the result stream. Its operation list must keep
 * the same order as the stub's, because both sides index it by number.
 */
package jpl.eda.archive.rmi;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class ArchiveServiceImpl_Skel implements Skeleton {
    private static final Operation[] operations = {
	new Operation("byte control(byte[])[]"),
	new Operation("void controlAsync(byte[])"),
	new Operation("jpl.eda.archive.rmi.Server createServer()"),
	new Operation("java.lang.String getServerInterfaceName()")
    };
    
    private static final long interfaceHash = -538662920078001875L;
    
    public Operation[] getOperations() {
	return (Operation[]) operations.clone();
    }
    
	public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
	throws Exception
    {
	int methodNumber = opnum;
	// A negative opnum means the caller named the method by hash. Each of the four known hashes
	// maps to one case below, and any other hash is rejected.
	if (opnum < 0) {
	    if (hash == 3664671664626591683L) {
		methodNumber = 0;
	    } else if (hash == 2794656543435685263L) {
		methodNumber = 1;
	    } else if (hash == -6138379061622008969L) {
		methodNumber = 2;
	    } else if (hash == 899559238435198159L) {
		methodNumber = 3;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // Non-negative numbers are accepted only when the caller's interface hash equals this
	    // class's, so both sides agree on what each number means.
	    if (hash != -538662920078001875L)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	ArchiveServiceImpl server = (ArchiveServiceImpl) obj;
	switch (methodNumber) {
	case 0:
	    {
		byte[] result;
		byte[] args;
		try {
		    ObjectInput objectinput = theCall.getInputStream();
		    args = (byte[]) objectinput.readObject();
		} catch (IOException iosir) {
		    throw new UnmarshalException("error unmarshalling arguments", iosir);
		} catch (ClassNotFoundException cnfe) {
		    throw new UnmarshalException("error unmarshalling arguments", cnfe);
		} finally {
		    // The input stream is released on every path, before the method runs, so a failed read
		    // still frees it.
		    theCall.releaseInputStream();
		}
		result = server.control(args);
		try {
		    ObjectOutput objectoutput = theCall.getResultStream(true);
		    objectoutput.writeObject(result);
		} catch (IOException iosie) {
		    throw new MarshalException("error marshalling return", iosie);
		}
	    }
	    break;	
	case 1:
	    {
		byte[] args;
		try {
		    ObjectInput objectinput = theCall.getInputStream();
		    args = (byte[]) objectinput.readObject();
		} catch (IOException iosir) {
		    throw new UnmarshalException("error unmarshalling arguments", iosir);
		} catch (ClassNotFoundException cnfe) {
		    throw new UnmarshalException("error unmarshalling arguments", cnfe);
		} finally {
		    theCall.releaseInputStream();
		}
		server.controlAsync(args);
		try {
		    // controlAsync returns nothing, but the result stream is still opened so the caller
		    // receives a normal-return reply.
		    theCall.getResultStream(true);
		} catch (IOException iosie) {
		    throw new MarshalException("error marshalling return", iosie);
		}
	    }
	    break;
	case 2:
	    {
		theCall.releaseInputStream();
		jpl.eda.archive.rmi.Server result = server.createServer();
		try {
		    ObjectOutput objectoutput = theCall.getResultStream(true);
		    objectoutput.writeObject(result);
		} catch (IOException iosie) {
		    throw new MarshalException("error marshalling return", iosie);
		}
	    }
	    break;
	case 3:
	    {
		theCall.releaseInputStream();
		String result = server.getServerInterfaceName();
		try {
		    ObjectOutput objectoutput = theCall.getResultStream(true);
		    objectoutput.writeObject(result);
		} catch (IOException iosie) {
		    throw new MarshalException("error marshalling return", iosie);
		}
	    }
	    break;
	default: 
	    throw new UnmarshalException("invalid method number");
	}
    }
}
