/*
 * Server-side RMI skeleton for ProfileServiceImpl. dispatch takes an incoming RemoteCall and works
 * out which of the four operations it names. It then reads that operation's arguments from the
 * call's input stream, invokes the matching method on the target object and writes any return
 * value to the result stream. A caller names the operation either by a per-method hash with a
 * negative opnum, or by an index into operations together with the interface hash. In every case
 * the input stream is released before the target method runs and before the result stream is
 * opened.
 */
package jpl.eda.profile.rmi;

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

public final class ProfileServiceImpl_Skel implements Skeleton {
	public ProfileServiceImpl_Skel() {
	}

	/**
	 * Positions in this array are the operation numbers that dispatch switches on, so reordering
	 * it changes which case a numbered call reaches.
	 */
	private static final Operation[] operations = {
		new Operation("byte control(byte[])[]"),
		new Operation("void controlAsync(byte[])"),
		new Operation("jpl.eda.profile.Server createServer()"),
		new Operation("java.lang.String getServerInterfaceName()")
	};
	/**
	 * A numbered call must carry exactly this value, or dispatch refuses it with
	 * SkeletonMismatchException before reading any argument.
	 */
	private static final long interfaceHash = -792839412205603569L;
    public Operation[] getOperations() { 
		try {
	    	// Returns a copy, so a caller that changes the returned array cannot change the shared
	    	// descriptors.
	    	return (Operation[]) operations.clone();    
    	} catch (Throwable exc) { 
	    	throw rethrowUnchecked(exc);
    	}
    }
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash) throws Exception {
		// A negative opnum means the caller named the method by its own hash; each known hash
		// becomes a case index, and an unknown one is rejected before the input stream is touched.
		if (opnum < 0) {
	    	if (hash == 3664671664626591683L) opnum = 0;
	    	else if (hash == 2794656543435685263L) opnum = 1;
	    	else if (hash == 5090491350643057739L) opnum = 2;
	    	else if (hash == 899559238435198159L) opnum = 3;
	    	else throw new UnmarshalException("invalid method hash");
	    } else if (hash != interfaceHash) throw new SkeletonMismatchException("interface hash mismatch");
		// The cast throws ClassCastException if dispatch is handed any other kind of remote
		// object.
		ProfileServiceImpl server = (ProfileServiceImpl) obj;
		switch (opnum) {
			case 0: { 	  // control(byte[])
	    		byte[] $param_arrayOfByte_1; 
	    		try {
		    		ObjectInput in = theCall.getInputStream(); 					
		    		$param_arrayOfByte_1 = (byte[]) in.readObject();	
	    		} catch (IOException exc) { 
	    			throw new UnmarshalException("error unmarshalling arguments", exc); 	
	    		} catch (ClassNotFoundException exc) { 
	    			throw new UnmarshalException("error unmarshalling arguments", exc);
    			} finally { 
	    			// Released in finally, so the input stream is freed whether the argument was
	    			// read or the read failed.
	    			theCall.releaseInputStream();
	    		}
				byte[] $result = server.control($param_arrayOfByte_1);
	    		try {
		    		// Passing true marks a normal return; the caller then reads the value written
		    		// next.
		    		ObjectOutput out = theCall.getResultStream(true); 			
		    		out.writeObject($result);					
	    		} catch(IOException exc) { 
	    			throw new MarshalException("error marshalling return", exc);
	    		}
	    	     	    	    	
	    	break; 
	    	}
	    	case 1: { 	  // controlAsync(byte[])
	    		byte[] $param_arrayOfByte_1; 
	    		try {
		    		ObjectInput in = theCall.getInputStream(); 					
		    		$param_arrayOfByte_1 = (byte[]) in.readObject();	
	    		} catch (IOException exc) { 
	    			throw new UnmarshalException("error unmarshalling arguments", exc); 	
	    		} catch (ClassNotFoundException exc) { 
	    			throw new UnmarshalException("error unmarshalling arguments", exc);
    			} finally { 
	    			theCall.releaseInputStream();
	    		}
	    		server.controlAsync($param_arrayOfByte_1);
	    		try {
		    		// No value follows, but the result stream is still opened with true so the
		    		// caller learns the call completed normally.
		    		ObjectOutput out = theCall.getResultStream(true);		
	    		} catch(IOException exc) { 
	    			throw new MarshalException("error marshalling return", exc);
	    		}	    	    	    	
	    	break; 
	    	}
	    	case 2: { 	  // createServer()
	    		// There are no arguments to read, so the input stream is released at once, before
	    		// the target method runs.
	    		theCall.releaseInputStream();
				jpl.eda.profile.Server $result = server.createServer();
	    		try {
		    		ObjectOutput out = theCall.getResultStream(true);			
		    		out.writeObject($result);					
	    		} catch(IOException exc) { 
	    			throw new MarshalException("error marshalling return", exc);
	    		}	 	    	    	    	
	    	break; 
	    	}
	    	case 3: { 	  // getServerInterfaceName()
	    		theCall.releaseInputStream();
				java.lang.String $result = server.getServerInterfaceName();
	    		try {
		    		ObjectOutput out = theCall.getResultStream(true);			
		    		out.writeObject($result);					
	    		} catch(IOException exc) { 
	    			throw new MarshalException("error marshalling return", exc);
	    		}	 	    	    	    	
	    	break; 
	    	}
			// Reached only by a non-negative opnum above 3, since every accepted hash above maps
			// to 0 through 3.
			default: throw new UnmarshalException("invalid method number");
		}
	}
	
	/**
	 * Casting to the type parameter lets a checked Throwable be thrown without a throws clause;
	 * the RuntimeException return type only lets callers write throw in front of the call.
	 */
	private static final <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T { 
		@SuppressWarnings("unchecked") T tCasted = (T) t; 								
		throw tCasted; 
	}
}
