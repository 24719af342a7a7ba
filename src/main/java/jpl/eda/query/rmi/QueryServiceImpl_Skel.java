/*
 * Server-side RMI skeleton that turns an incoming call into a method call on a QueryServiceImpl.
 * dispatch first works out the operation, either from a per-method hash or from an index checked
 * against the interface hash. It then reads any argument, releases the input stream, invokes the
 * target and writes the result to the call's result stream. The operations array lists the
 * signatures in the same order as switch cases 0 to 3.
 */
package jpl.eda.query.rmi;

//--------------------------------------------------------------------------
//
// jpl.eda.query.rmi.QueryServiceImpl_Skel
//
//--------------------------------------------------------------------------
/** <p>Skeleton class dispatching remote calls to the RMI query service.</p>
 *
 * @see         jpl.eda.query.rmi.QueryService
 *
 *
 **/
public final class QueryServiceImpl_Skel implements java.rmi.server.Skeleton {
//---------------------------------------------------------------------------
//                           Fields
//---------------------------------------------------------------------------
    
    private static final java.rmi.server.Operation[] operations = { 
	new java.rmi.server.Operation("byte control(byte[])[]"),
	new java.rmi.server.Operation("void controlAsync(byte[])"),
	new java.rmi.server.Operation("jpl.eda.query.rmi.Server createServer()"),
	new java.rmi.server.Operation("java.lang.String getServerInterfaceName()")
    };
    
    /**
     * Callers that address methods by index send this hash, and any other value is rejected with
     * SkeletonMismatchException.
     */
    private static final long interfaceHash = 2696259035000910411L;
    
  
//---------------------------------------------------------------------------
//                           Methods
//---------------------------------------------------------------------------

    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy, so callers cannot replace entries in the shared static array whose order the
	// dispatch indices depend on.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, 
			 java.rmi.server.RemoteCall call,
			 int opnum, long hash) throws java.lang.Exception {
	
	// A negative opnum means the caller sent a method hash in place of an index, so the hash is
	// mapped to the matching case; an unknown hash fails with UnmarshalException.
	if (opnum < 0) {
	    if (hash == 3664671664626591683L)
		opnum = 0;
		else if (hash == 2794656543435685263L)
		    opnum = 1;
		    else if (hash == 3468732394768420682L)
			opnum = 2;
		    	else if (hash == 899559238435198159L) 
		    		opnum = 3;
		    	else 	
		    		throw new java.rmi.UnmarshalException("invalid method hash");
	} else {
	    if (hash != interfaceHash) 
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}

	// The remote object must be a QueryServiceImpl; any other type fails here with
	// ClassCastException before anything is invoked.
	QueryServiceImpl server = (QueryServiceImpl) obj;
	switch (opnum) {
	case 0: 
	// control(byte[])
	    byte[] control_arg2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		control_arg2 = (byte[]) in.readObject();
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
	    } catch (java.lang.ClassNotFoundException cnf) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnf);
	    } finally {
		// This runs in finally, so the input stream is released whether or not the argument could
		// be read.
		call.releaseInputStream();
	    }
	    byte[] ret2 = 
	    	server.control(control_arg2);
				
	    try {
		// Passing true marks a normal return, so the returned byte array follows the success
		// header.
		java.io.ObjectOutput out = call.getResultStream(true);	
			out.writeObject(ret2);
		}
		catch (java.io.IOException ioe) {
			throw new java.rmi.MarshalException("error marshalling return", ioe);
		}
	break;
	case 1: 
	// controlAsync(byte[])
	    byte[] controlAsync_arg1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		controlAsync_arg1 = (byte[]) in.readObject();
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
	    } catch (java.lang.ClassNotFoundException cnf) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnf);
	    } finally {
		call.releaseInputStream();
	    }
	    server.controlAsync(controlAsync_arg1);
				
	    try {
		// Nothing is written here, but opening the result stream still tells the caller that the
		// call returned normally with no value.
		java.io.ObjectOutput out = call.getResultStream(true);	
		}
		catch (java.io.IOException ioe) {
			throw new java.rmi.MarshalException("error marshalling return", ioe);
		}
	break;
	case 2: 
	// createServer()
	    call.releaseInputStream();
	    // createServer takes no arguments, so the input stream is released before the call.
	    jpl.eda.query.rmi.Server ret0 = 
	    	server.createServer();
				
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);	
		out.writeObject(ret0);
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.MarshalException("error marshalling return", ioe);
	    }
	break;
	case 3:
		// getServerInterfaceName
		
		call.releaseInputStream();
		String ret1 = 
			server.getServerInterfaceName();
		
		try {
			java.io.ObjectOutput out = call.getResultStream(true);	
			out.writeObject(ret1);
		} catch (java.io.IOException ioe) {
			throw new java.rmi.MarshalException("error marshalling return", ioe);
		}
		break;
	default: 
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
    
}
