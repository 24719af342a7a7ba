/*
 * Client-side RMI stub for jpl.eda.profile.Server; each method forwards its call through the
 * inherited RemoteRef to a ServerImpl whose dispatch is ServerImpl_Skel. The static initializer
 * decides once, for the whole class, between two call forms. If RemoteRef has invoke(Remote,
 * Method, Object[], long), a call passes the reflected Server method, its arguments and a
 * per-method hash. Otherwise each call opens a RemoteCall with an operation index and
 * interfaceHash, writes the arguments itself and reads the result back. Either way,
 * RuntimeException, RemoteException and ProfileException reach the caller unchanged, and any other
 * checked exception is wrapped in UnexpectedException.
 */
package jpl.eda.profile.rmi;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import jpl.eda.profile.Profile;
import jpl.eda.xmlquery.XMLQuery;

public final class ServerImpl_Stub extends RemoteStub implements jpl.eda.profile.Server, Remote {
	public ServerImpl_Stub() {
	}
	/**
	 * Every remote call goes through ref, so this constructor is the one that gives the stub
	 * something to call through.
	 */
	public ServerImpl_Stub(RemoteRef ref) {
		super(ref);
	}
	
	/**
	 * Used only by the older call form; the index passed to newCall picks from this array and must
	 * equal the skeleton's case number.
	 */
	private static final Operation[] operations = {
		new Operation("void add(java.lang.String)"),
		new Operation("jpl.eda.profile.Profile getProfile(java.lang.String)"),
		new Operation("java.util.List query(jpl.eda.xmlquery.XMLQuery)"),
		new Operation("boolean remove(java.lang.String, java.lang.String)"),
		new Operation("void replace(java.lang.String)")
	};
	/**
	 * Sent with each older-form call and compared by ServerImpl_Skel against its own identical
	 * value.
	 */
	private static final long interfaceHash = 3056665061876394592L;
	private static final long serialVersionUID = 2L;
	/**
	 * Chosen once in the static block and shared by every instance of the stub.
	 */
	private static boolean useNewInvoke;
	/**
	 * Reflected Server methods for the newer call form; they are read only when useNewInvoke is
	 * true.
	 */
	private static Method $method_add_0;
	private static Method $method_getProfile_1;
	private static Method $method_query_2;
	private static Method $method_remove_3;
	private static Method $method_replace_4;
	
	static {
		try {
	    	Class<?> remoteRefClass = java.rmi.server.RemoteRef.class; 
	    	Class<?> remoteClass = java.rmi.Remote.class; 
	    	Class<?> methodClass = java.lang.reflect.Method.class; 
	    	Class<?> arrayOfClass = java.lang.Object[].class; 
	    	// Probes for the four-argument invoke; if it is missing, NoSuchMethodException skips
	    	// the rest of the block and the older form is kept.
	    	remoteRefClass.getMethod("invoke", remoteClass, methodClass, arrayOfClass, long.class);    
			// Set before the Server methods are looked up, so a NoSuchMethodException from any of
			// those lookups also switches back to false below.
			useNewInvoke = true;
			
	    	Class<?> serverClass = jpl.eda.profile.Server.class; 
	    	Class<?> stringClass = java.lang.String.class; 
	    	$method_add_0 = serverClass.getMethod("add", stringClass);    
		    	
	    	$method_getProfile_1 = serverClass.getMethod("getProfile", stringClass);    
		    	
	    	Class<?> xmlQueryClass = jpl.eda.xmlquery.XMLQuery.class; 
	    	$method_query_2 = serverClass.getMethod("query", xmlQueryClass);    
		    	
	    	$method_remove_3 = serverClass.getMethod("remove", stringClass, stringClass);    
		    	
	    	$method_replace_4 = serverClass.getMethod("replace", stringClass);    
		    	
        } catch (NoSuchMethodException e) { 
        	useNewInvoke = false;
        }
    }
    
    public void add(java.lang.String _p0)  throws java.rmi.RemoteException , jpl.eda.profile.ProfileException  { 
		try {
       		if (useNewInvoke) { 
            		Object[] args = new Object[1]; 
            		args[0] = _p0;
      			// The long is add's method hash, which the skeleton maps to its case 0.
      			ref.invoke(this, $method_add_0, args, 4443592259324131270L);
       		} else { 
        		// Index 0 selects add both in operations here and in the skeleton's switch.
        		RemoteCall theCall = ref.newCall((RemoteObject)this, operations, 0, interfaceHash);
        		try {
	        		ObjectOutput out = theCall.getOutputStream(); 				
 	        		out.writeObject(_p0);
        		} catch(IOException exc) {
					throw new MarshalException("error marshalling arguments", exc);
        		}
        		ref.invoke(theCall);
 	        	// add has no result to read, so done releases the call as soon as invoke returns.
 	        	ref.done(theCall);
       		} 
	    } catch (java.lang.RuntimeException exc) { 
		      throw exc;
		} catch (java.rmi.RemoteException exc) {  
		      throw exc;			
 		} catch (jpl.eda.profile.ProfileException exc) {  
		      throw exc;			
  		} catch (Exception exc) {   
		      throw new UnexpectedException("undeclared checked exception", exc);  
		}     
	}
	
    public Profile getProfile(java.lang.String _p0)  throws java.rmi.RemoteException , jpl.eda.profile.ProfileException  { 
		try {
       		if (useNewInvoke) { 
            		Object[] args = new Object[1]; 
            		args[0] = _p0;
      			Object result = ref.invoke(this, $method_getProfile_1, args, -5300069131512213912L);
  	    		// The newer form returns the unmarshalled result as Object, so it is cast back to
  	    		// Profile here.
  	    		return (jpl.eda.profile.Profile) result;
       		} else { 
        		RemoteCall theCall = ref.newCall((RemoteObject)this, operations, 1, interfaceHash);
        		try {
	        		ObjectOutput out = theCall.getOutputStream(); 				
 	        		out.writeObject(_p0);
        		} catch(IOException exc) {
					throw new MarshalException("error marshalling arguments", exc);
        		}
        		ref.invoke(theCall);
						jpl.eda.profile.Profile $result;
						try {
					 			ObjectInput in = theCall.getInputStream();		
							$result = (jpl.eda.profile.Profile) in.readObject();	
				    } catch (IOException exc) {
							throw new UnmarshalException("error unmarshalling return", exc);
				    } catch (ClassNotFoundException exc) {
							throw new UnmarshalException("error unmarshalling return", exc);
						} finally { 
							// done runs in finally, so the call is released even when the result
							// cannot be read.
							ref.done(theCall);
						}
						return $result;	
       		} 
	    } catch (java.lang.RuntimeException exc) { 
		      throw exc;
		} catch (java.rmi.RemoteException exc) {  
		      throw exc;			
 		} catch (jpl.eda.profile.ProfileException exc) {  
		      throw exc;			
  		} catch (Exception exc) {   
		      throw new UnexpectedException("undeclared checked exception", exc);  
		}     
	}
	
    public java.util.List query(XMLQuery _p0)  throws java.rmi.RemoteException , jpl.eda.profile.ProfileException  { 
		try {
       		if (useNewInvoke) { 
            		Object[] args = new Object[1]; 
            		args[0] = _p0;
      			Object result = ref.invoke(this, $method_query_2, args, 756662071008905090L);
  	    		return (java.util.List) result;
       		} else { 
        		// Index 2 must stay aligned with query's position in operations and with case 2 in
        		// ServerImpl_Skel.
        		RemoteCall theCall = ref.newCall((RemoteObject)this, operations, 2, interfaceHash);
        		try {
	        		ObjectOutput out = theCall.getOutputStream(); 				
 	        		out.writeObject(_p0);
        		} catch(IOException exc) {
					throw new MarshalException("error marshalling arguments", exc);
        		}
        		ref.invoke(theCall);
						java.util.List $result;
						try {
					 			ObjectInput in = theCall.getInputStream();		
							// The list and every element in it are deserialized here, so their
							// classes must resolve on this side or a ClassNotFoundException
							// becomes UnmarshalException.
							$result = (java.util.List) in.readObject();	
				    } catch (IOException exc) {
							throw new UnmarshalException("error unmarshalling return", exc);
				    } catch (ClassNotFoundException exc) {
							throw new UnmarshalException("error unmarshalling return", exc);
						} finally { 
							ref.done(theCall);
						}
						return $result;	
       		} 
	    } catch (java.lang.RuntimeException exc) { 
		      throw exc;
		} catch (java.rmi.RemoteException exc) {  
		      throw exc;			
 		} catch (jpl.eda.profile.ProfileException exc) {  
		      throw exc;			
  		} catch (Exception exc) {   
		      throw new UnexpectedException("undeclared checked exception", exc);  
		}     
	}
	
    public boolean remove(java.lang.String _p0, java.lang.String _p1)  throws java.rmi.RemoteException , jpl.eda.profile.ProfileException  { 
		try {
       		if (useNewInvoke) { 
            		Object[] args = new Object[2]; 
            		args[0] = _p0;
            		args[1] = _p1;
      			Object result = ref.invoke(this, $method_remove_3, args, -1021631462423457698L);
  	    		// The newer form returns the boolean boxed as a Boolean, which is unboxed here.
  	    		return ((java.lang.Boolean)result).booleanValue();
       		} else { 
        		RemoteCall theCall = ref.newCall((RemoteObject)this, operations, 3, interfaceHash);
        		try {
	        		ObjectOutput out = theCall.getOutputStream(); 				
 	        		// Written in parameter order to match the skeleton's two reads, which assign
 	        		// the first string to the first parameter.
 	        		out.writeObject(_p0);
 	        		out.writeObject(_p1);
        		} catch(IOException exc) {
					throw new MarshalException("error marshalling arguments", exc);
        		}
        		ref.invoke(theCall);
						boolean $result;
						try {
					 			ObjectInput in = theCall.getInputStream();		
							// Read as a primitive because the skeleton writes it with
							// writeBoolean; readObject would not match that encoding.
							$result = in.readBoolean();					
						} catch (IOException exc) {
							// No ClassNotFoundException handler appears here, since no object is
							// deserialized for this result.
							throw new UnmarshalException("error unmarshalling return", exc);
						} finally { 
							ref.done(theCall);
						}
						return $result;	
       		} 
	    } catch (java.lang.RuntimeException exc) { 
		      throw exc;
		} catch (java.rmi.RemoteException exc) {  
		      throw exc;			
 		} catch (jpl.eda.profile.ProfileException exc) {  
		      throw exc;			
  		} catch (Exception exc) {   
		      throw new UnexpectedException("undeclared checked exception", exc);  
		}     
	}
	
    public void replace(java.lang.String _p0)  throws java.rmi.RemoteException , jpl.eda.profile.ProfileException  { 
		try {
       		if (useNewInvoke) { 
            		Object[] args = new Object[1]; 
            		args[0] = _p0;
      			// Like add, replace sends one string and gets no value back, so the caller only
      			// observes normal completion or an exception.
      			ref.invoke(this, $method_replace_4, args, -1886414198037415086L);
       		} else { 
        		RemoteCall theCall = ref.newCall((RemoteObject)this, operations, 4, interfaceHash);
        		try {
	        		ObjectOutput out = theCall.getOutputStream(); 				
 	        		out.writeObject(_p0);
        		} catch(IOException exc) {
					throw new MarshalException("error marshalling arguments", exc);
        		}
        		ref.invoke(theCall);
 	        	// With nothing to read back, the call is released right after invoke returns.
 	        	ref.done(theCall);
       		} 
	    } catch (java.lang.RuntimeException exc) { 
		      throw exc;
		} catch (java.rmi.RemoteException exc) {  
		      throw exc;			
 		} catch (jpl.eda.profile.ProfileException exc) {  
		      throw exc;			
  		} catch (Exception exc) {   
		      throw new UnexpectedException("undeclared checked exception", exc);  
		}     
	}
	

}
