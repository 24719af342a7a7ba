/*
 * Server-side RMI skeleton for ServerImpl, receiving the calls that ServerImpl_Stub sends.
 * dispatch picks one of five operations, unmarshals that operation's arguments in parameter order,
 * calls the method on the ServerImpl target and marshals any result back. The method hashes it
 * accepts and its interfaceHash are the same values the stub sends, and its operation order
 * matches the stub's, so the two classes must change together. Object results go out with
 * writeObject, while remove's boolean is written as a primitive that the stub reads back with
 * readBoolean.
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

public final class ServerImpl_Skel implements Skeleton {
	public ServerImpl_Skel() {
	}

	/**
	 * Indexes in this array are the numbers used by the switch below and by the stub's newCall, so
	 * the order must match the stub's operations array.
	 */
	private static final Operation[] operations = {
		new Operation("void add(java.lang.String)"),
		new Operation("jpl.eda.profile.Profile getProfile(java.lang.String)"),
		new Operation("java.util.List query(jpl.eda.xmlquery.XMLQuery)"),
		new Operation("boolean remove(java.lang.String, java.lang.String)"),
		new Operation("void replace(java.lang.String)")
	};
	/**
	 * Equal to the stub's interfaceHash; a numbered call carrying any other value is refused with
	 * SkeletonMismatchException.
	 */
	private static final long interfaceHash = 3056665061876394592L;
    public Operation[] getOperations() { 
		try {
	    	// Hands out a copy so the shared descriptor array cannot be altered through the
	    	// result.
	    	return (Operation[]) operations.clone();    
    	} catch (Throwable exc) { 
	    	throw rethrowUnchecked(exc);
    	}
    }
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash) throws Exception {
		if (opnum < 0) {
	    	// For a negative opnum the caller used the per-method hash form: for example, the
	    	// stub's remove sends -1021631462423457698L, which lands on case 3 here. An unknown
	    	// hash fails before any argument is read.
	    	if (hash == 4443592259324131270L) opnum = 0;
	    	else if (hash == -5300069131512213912L) opnum = 1;
	    	else if (hash == 756662071008905090L) opnum = 2;
	    	else if (hash == -1021631462423457698L) opnum = 3;
	    	else if (hash == -1886414198037415086L) opnum = 4;
	    	else throw new UnmarshalException("invalid method hash");
	    } else if (hash != interfaceHash) throw new SkeletonMismatchException("interface hash mismatch");
		// Throws ClassCastException if the remote object handed in is not a ServerImpl.
		ServerImpl server = (ServerImpl) obj;
		switch ( opnum) {
			case 0: { 	  // add(java.lang.String)
	    		java.lang.String $param_String_1; 
	    		try {
		    		ObjectInput in = theCall.getInputStream(); 					
		    		$param_String_1 = (java.lang.String) in.readObject();	
	    		} catch (IOException exc) { 
	    			throw new UnmarshalException("error unmarshalling arguments", exc); 	
	    		} catch (ClassNotFoundException exc) { 
	    			throw new UnmarshalException("error unmarshalling arguments", exc);
    			} finally { 
	    			// The finally block frees the input stream even when reading the argument
	    			// throws.
	    			theCall.releaseInputStream();
	    		}
	    		server.add($param_String_1);
	    		try {
		    		// Nothing is written for a void method, but opening the result stream with
		    		// true still tells the stub the call returned normally.
		    		ObjectOutput out = theCall.getResultStream(true);		
	    		} catch(IOException exc) { 
	    			throw new MarshalException("error marshalling return", exc);
	    		}	    	    	    	
	    	break; 
	    	}
	    	case 1: { 	  // getProfile(java.lang.String)
	    		java.lang.String $param_String_1; 
	    		try {
		    		ObjectInput in = theCall.getInputStream(); 					
		    		$param_String_1 = (java.lang.String) in.readObject();	
	    		} catch (IOException exc) { 
	    			throw new UnmarshalException("error unmarshalling arguments", exc); 	
	    		} catch (ClassNotFoundException exc) { 
	    			throw new UnmarshalException("error unmarshalling arguments", exc);
    			} finally { 
	    			theCall.releaseInputStream();
	    		}
				jpl.eda.profile.Profile $result = server.getProfile($param_String_1);
	    		try {
		    		ObjectOutput out = theCall.getResultStream(true);			
		    		out.writeObject($result);					
	    		} catch(IOException exc) { 
	    			throw new MarshalException("error marshalling return", exc);
	    		}	 	    	    	    	
	    	break; 
	    	}
	    	case 2: { 	  // query(jpl.eda.xmlquery.XMLQuery)
	    		jpl.eda.xmlquery.XMLQuery $param_XMLQuery_1; 
	    		try {
		    		ObjectInput in = theCall.getInputStream(); 					
		    		// XMLQuery's class must be resolvable on this side, otherwise the resulting
		    		// ClassNotFoundException is reported as UnmarshalException.
		    		$param_XMLQuery_1 = (jpl.eda.xmlquery.XMLQuery) in.readObject();	
	    		} catch (IOException exc) { 
	    			throw new UnmarshalException("error unmarshalling arguments", exc); 	
	    		} catch (ClassNotFoundException exc) { 
	    			throw new UnmarshalException("error unmarshalling arguments", exc);
    			} finally { 
	    			theCall.releaseInputStream();
	    		}
				java.util.List $result = server.query($param_XMLQuery_1);
	    		try {
		    		ObjectOutput out = theCall.getResultStream(true);		
		    		out.writeObject($result);					
	    		} catch(IOException exc) { 
	    			throw new MarshalException("error marshalling return", exc);
	    		}	    	    	    	
	    	break; 
	    	}
	    	case 3: { 	  // remove(java.lang.String, java.lang.String)
	    		java.lang.String $param_String_1; 
	    		java.lang.String $param_String_2; 
	    		try {
		    		ObjectInput in = theCall.getInputStream(); 					
		    		// The two strings are read in the order the stub wrote them; swapping these
		    		// reads would swap the arguments passed to remove.
		    		$param_String_1 = (java.lang.String) in.readObject();	
		    		$param_String_2 = (java.lang.String) in.readObject();	
	    		} catch (IOException exc) { 
	    			throw new UnmarshalException("error unmarshalling arguments", exc); 	
	    		} catch (ClassNotFoundException exc) { 
	    			throw new UnmarshalException("error unmarshalling arguments", exc);
    			} finally { 
	    			theCall.releaseInputStream();
	    		}
				boolean $result = server.remove($param_String_1, $param_String_2);
	    		try {
		    		ObjectOutput out = theCall.getResultStream(true);			
		    		// Written as a primitive rather than with writeObject, because the stub's
		    		// older call path reads it back with readBoolean.
		    		out.writeBoolean($result);					
	    		} catch(IOException exc) { 
	    			throw new MarshalException("error marshalling return", exc);
	    		}	 	    	    	    	
	    	break; 
	    	}
	    	case 4: { 	  // replace(java.lang.String)
	    		java.lang.String $param_String_1; 
	    		try {
		    		ObjectInput in = theCall.getInputStream(); 					
		    		$param_String_1 = (java.lang.String) in.readObject();	
	    		} catch (IOException exc) { 
	    			throw new UnmarshalException("error unmarshalling arguments", exc); 	
	    		} catch (ClassNotFoundException exc) { 
	    			throw new UnmarshalException("error unmarshalling arguments", exc);
    			} finally { 
	    			theCall.releaseInputStream();
	    		}
	    		// replace follows add's pattern: one string in, nothing returned beyond the
	    		// normal-return marker.
	    		server.replace($param_String_1);
	    		try {
		    		ObjectOutput out = theCall.getResultStream(true);		
	    		} catch(IOException exc) { 
	    			throw new MarshalException("error marshalling return", exc);
	    		}	    	    	    	
	    	break; 
	    	}
			// Only a non-negative opnum above 4 gets here, since the hash branch above always
			// yields 0 through 4.
			default: throw new UnmarshalException("invalid method number");
		}
	}
	
	/**
	 * The unchecked cast to T lets a checked Throwable escape without being declared; the return
	 * type exists only so callers can write throw before the call.
	 */
	private static final <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T { 
		@SuppressWarnings("unchecked") T tCasted = (T) t; 								
		throw tCasted; 
	}
}
