/*
 * Server-side RMI skeleton that turns an incoming call into a method call on a ServerImpl.
 * dispatch works out the operation index from either a per-method hash or an index plus the
 * interface hash. It reads the arguments in the order the caller wrote them, releases the input
 * stream, invokes the target and marshals any return value. Cases 0 to 5 follow the order of the
 * operations array, which lists the signatures sorted by method name.
 */
package jpl.eda.query.rmi;

//--------------------------------------------------------------------------
//
// jpl.eda.query.rmi.ServerImpl_Skel
//
//--------------------------------------------------------------------------
/** <p>Skeleton class dispatching remote calls to the RMI query server.</p>
 *
 * @see         jpl.eda.query.rmi.Server
 *
 *
 **/
public final class ServerImpl_Skel implements java.rmi.server.Skeleton {
//---------------------------------------------------------------------------
//                           Fields
//---------------------------------------------------------------------------
    
    private static final java.rmi.server.Operation[] operations = { 
	new java.rmi.server.Operation("void close(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("jpl.eda.xmlquery.XMLQuery getQuery()"),
	new java.rmi.server.Operation("java.util.List queryDefaultProfileServers(jpl.eda.xmlquery.XMLQuery)"),
	new java.rmi.server.Operation("jpl.eda.xmlquery.XMLQuery queryProductServer(jpl.eda.xmlquery.XMLQuery, java.lang.String)"),
	new java.rmi.server.Operation("java.util.List queryProfileServers(jpl.eda.xmlquery.XMLQuery, java.util.List)"),
	new java.rmi.server.Operation("byte retrieveChunk(java.lang.String, long, int, java.lang.String)[]")

    };
    
    /**
     * Index-based calls must send this exact hash; any other value raises
     * SkeletonMismatchException before the target is touched.
     */
    private static final long interfaceHash = 7357745117080199362L;
    
  
//---------------------------------------------------------------------------
//                           Methods
//---------------------------------------------------------------------------

    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy so the shared static array, whose order the case numbers rely on, cannot be
	// altered by callers.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, 
			 java.rmi.server.RemoteCall call,
			 int opnum, long hash) throws java.lang.Exception {
	
	// A negative opnum means the caller identified the method by hash. Each known hash is mapped
	// to its case number, and a hash matching none of the six falls to the final else and fails
	// with UnmarshalException.
	if (opnum < 0) {
	    if (hash == 4435225784114050725L)
		opnum = 0;
		else if (hash == 8844391716236162254L)
		    opnum = 1;
		    else if (hash == 1929312900185747714L)
			opnum = 2;
			else if (hash == -1602209719937298480L)
				opnum = 3;
				else if (hash == 8339501816711079L)
					opnum = 4;
				else if (hash == -6041341495518850546L)
					opnum = 5;
		
	    else 
		throw new java.rmi.UnmarshalException("invalid method hash");
	} else {
	    if (hash != interfaceHash) 
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}

	// The remote object must be a ServerImpl; any other type fails here with ClassCastException.
	ServerImpl server = (ServerImpl) obj;
	switch (opnum) {
	case 0: 
	// close(java.lang.String, java.lang.String)
	    java.lang.String closeArg1;
	    java.lang.String closeArg0;
	    // The value read first is passed as the first parameter of close, so the caller must write
	    // the two strings in that same order.
	    try {
		java.io.ObjectInput in = call.getInputStream();
		closeArg1 = (java.lang.String) in.readObject();
		closeArg0 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
	    } catch (java.lang.ClassNotFoundException cnf) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnf);
	    } finally {
		// This runs in finally, so the input stream is released even when a read or cast fails.
		call.releaseInputStream();
	    }
	    
	    server.close(closeArg1, closeArg0);
				
	    try {
		// close returns nothing, and opening the result stream with true is what signals normal
		// completion to the caller.
		java.io.ObjectOutput out = call.getResultStream(true);	
		}
		catch (java.io.IOException ioe) {
			throw new java.rmi.MarshalException("error marshalling return", ioe);
		}
	break;
	case 1: 
	// getQuery()
	    call.releaseInputStream();
	    // getQuery takes no arguments, so the input stream was released before the call.
	    jpl.eda.xmlquery.XMLQuery ret5 = server.getQuery();				
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);	
		out.writeObject(ret5);
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.MarshalException("error marshalling return", ioe);
	    }
	break;
	case 2: 
	// queryDefaultProfileServers(jpl.eda.xmlquery.XMLQuery)
	    jpl.eda.xmlquery.XMLQuery questionQuery_arg0;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The query arrives by Java serialization; if its class cannot be loaded, the resulting
		// ClassNotFoundException is rethrown as UnmarshalException.
		questionQuery_arg0 = (jpl.eda.xmlquery.XMLQuery) in.readObject();
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
	    } catch (java.lang.ClassNotFoundException cnf) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnf);
	    } finally {
		call.releaseInputStream();
	    }
	    java.util.List ret3 = 
	    	server.queryDefaultProfileServers(questionQuery_arg0);		
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);	
		out.writeObject(ret3);
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.MarshalException("error marshalling return", ioe);
	    }
	break;
	case 3: 
	// queryProductServer(jpl.eda.xmlquery.XMLQuery, java.lang.String)
	    java.lang.String queryProductServer_arg1;
	    jpl.eda.xmlquery.XMLQuery queryProductServer_arg0;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The query is read first and the String second, the same order in which they are passed
		// to queryProductServer.
		queryProductServer_arg0 = (jpl.eda.xmlquery.XMLQuery) in.readObject();
		queryProductServer_arg1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
	    } catch (java.lang.ClassNotFoundException cnf) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnf);
	    } finally {
		call.releaseInputStream();
	    }
	    jpl.eda.xmlquery.XMLQuery ret2 =
			server.queryProductServer(queryProductServer_arg0, 
					queryProductServer_arg1);
				
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);	
		out.writeObject(ret2);
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.MarshalException("error marshalling return", ioe);
	    }
	break;
	case 4: 
	// queryProfileServers(jpl.eda.xmlquery.XMLQuery, java.util.List)
	    java.util.List queryProfileServers_arg1;
	    jpl.eda.xmlquery.XMLQuery queryProfileServers_arg0;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		queryProfileServers_arg0 = (jpl.eda.xmlquery.XMLQuery) in.readObject();
		// The list is read as one serialized object, so its element types are whatever the
		// caller's stream contains.
		queryProfileServers_arg1 = (java.util.List) in.readObject();
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
	    } catch (java.lang.ClassNotFoundException cnf) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnf);
	    } finally {
		call.releaseInputStream();
	    }
	    java.util.List ret1 = 
	    	server.queryProfileServers(queryProfileServers_arg0, queryProfileServers_arg1);		
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);	
		out.writeObject(ret1);
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.MarshalException("error marshalling return", ioe);
	    }
	break;
	case 5: 
	// retrieveChunk(java.lang.String, long, int, java.lang.String)
	    java.lang.String retrieveChunk_arg2;
	    int retrieveChunk_arg1;
	    long retrieveChunk_arg0;
	    java.lang.String retrieveChunk_arg3;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// Strings travel as objects while the long and the int use primitive reads, so the caller
		// must write string, long, int, string in exactly this order.
		retrieveChunk_arg2 = (java.lang.String) in.readObject();
		retrieveChunk_arg0 = in.readLong();
		retrieveChunk_arg1 = in.readInt();
		retrieveChunk_arg3 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
	    } catch (java.lang.ClassNotFoundException cnf) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnf);
	    } finally {
		call.releaseInputStream();
	    }
	    // Despite the variable names, the arguments are passed in the order they were read:
	    // string, long, int, string.
	    byte[] ret0 = 
	    	server.retrieveChunk(retrieveChunk_arg2, retrieveChunk_arg0, retrieveChunk_arg1, retrieveChunk_arg3);				
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);	
		// The returned byte array is written as a single serialized object.
		out.writeObject(ret0);
	    } catch (java.io.IOException ioe) {
		throw new java.rmi.MarshalException("error marshalling return", ioe);
	    }
	break;
	default: 
	    // This is reached only by a non-negative index above 5 that came with a matching interface
	    // hash.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
    
}
