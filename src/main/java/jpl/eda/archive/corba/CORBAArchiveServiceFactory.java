/*
 * Exposes a remote CorbaArchive as a local ArchiveServiceFactory. Each createArchiveService call
 * asks the remote object for a new ArchiveService reference and wraps it in an adaptor that
 * implements the local ArchiveService interface. The adaptor forwards every call to that
 * reference. It converts product item lists to and from CORBA arrays through ArchiveImpl helpers,
 * and it turns the CORBA-generated ArchiveException into the local ArchiveException, keeping only
 * its message.
 */
package jpl.eda.archive.corba;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

import jpl.eda.archive.ArchiveException;
import jpl.eda.archive.ArchiveServiceFactory;
import jpl.eda.archive.corba.CorbaArchivePackage.CorbaArchiveException;
import jpl.eda.xmlquery.XMLQuery;

public class CORBAArchiveServiceFactory implements ArchiveServiceFactory{
		
	/**
	 * Remote archive reference shared by every service this factory creates.
	 */
	private CorbaArchive corbaArchive;
	
	public CORBAArchiveServiceFactory(CorbaArchive corbaArchive){
		this.corbaArchive = corbaArchive;
	}
	
	/**
	 * Each call yields a separate remote service. A CorbaArchiveException is rethrown as an
	 * ArchiveException with the same message and is not chained as the cause.
	 */
	public jpl.eda.archive.ArchiveService createArchiveService() throws ArchiveException{
		try {
			return new CORBAArchiveAdaptor(this.corbaArchive.getArchiveService());
		} catch (CorbaArchiveException ex) {
			throw new ArchiveException(ex.message);
		
		}
	}
	
	private static final class CORBAArchiveAdaptor implements jpl.eda.archive.ArchiveService {
		
		private ArchiveService as;
		
		public CORBAArchiveAdaptor(final ArchiveService as){
			this.as=as;
		}
		
		public void addBegin(final String dataset, final String product,final List productItems, final String metadata) throws ArchiveException {
			adapt(new AdaptedInvocation() { public Object run() throws jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException {
				// The Java List is converted into the CORBA product item array that the remote
				// operation takes.
				as.addBegin(dataset, product, ArchiveImpl.toCORBAProductItemArray(productItems), metadata);
				return null;
			}});
		}
		
		public void addEnd() throws ArchiveException {
			adapt(new AdaptedInvocation() { public Object run() throws jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException {
				as.addEnd(); return null;
			}});
		}	
		
		public List getBegin(final String dataset, final String product, final int version) throws ArchiveException {
			return (List)adapt(new AdaptedInvocation() { public Object run() throws jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException {
				// The CORBA array that comes back is converted to a List, which is why the
				// caller's cast to List holds.
				return ArchiveImpl.toProductItemList(as.getBegin(dataset, product, version));
			}});
		}
		
		public void getEnd() {
			// Called without adapt because the remote operation declares no checked exception.
			// CORBA system exceptions still propagate unchecked.
			this.as.getEnd(); 
		}
		
		public void delete(final String dataset, final String product, final int version) throws ArchiveException {
			adapt(new AdaptedInvocation() { public Object run() throws jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException {
				as.delete(dataset, product, version); 
				return null;
			}});
		}
		
		public void openFile(final int index, final String mode) throws ArchiveException {
			adapt(new AdaptedInvocation() { public Object run() throws jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException { 
				as.openFile(index, mode); 
				return null;
			}});
		}
		
		public byte[] readFile() throws ArchiveException {
			return (byte[])adapt(new AdaptedInvocation() { public Object run() throws jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException { 
				return as.readFile(); 
			}});
		}
		
		public void writeFile(final byte[] data, final int offset, final int length) throws ArchiveException {
			adapt(new AdaptedInvocation() { public Object run() throws jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException {
				as.writeFile(data, offset, length); 
				return null;
			}});
		}
		
		public void closeFile() throws ArchiveException {
			adapt(new AdaptedInvocation() { public Object run() throws jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException { 
				as.closeFile();
				return null;
			}});
		}
		
		public void rollback() {
			// Like getEnd, there is no checked exception here to translate.
			as.rollback();
		}
		
		public void queue() throws ArchiveException {
			adapt(new AdaptedInvocation() { public Object run() throws jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException { 
				as.queue();
				return null;
			}});
		}
		
		public String ping() throws ArchiveException { return (String)adapt(new AdaptedInvocation() { public Object run() throws jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException { return as.ping(); }}); }
		
		public List getProfiles(final XMLQuery query) throws ArchiveException {
			try {
				// The query travels as its XML string, and the remote side answers with a
				// Java-serialized List packed in a byte array.
				byte[] profileListStr  = (byte[])this.adapt(new AdaptedInvocation() { public Object run() throws jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException { return as.getProfiles(query.getXMLDocString()); }});
				// Deserializing needs the profile classes on this side's classpath. If they are
				// absent, the ClassNotFoundException is reported as an ArchiveException.
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(profileListStr));
				java.util.List profileList = (java.util.List)in.readObject();
				in.close();
				return profileList;       
			} catch(IOException e) { 
				throw new ArchiveException(e.getMessage());
			} catch (ClassNotFoundException e) {
				throw new ArchiveException(e.getMessage());
			}
		}
		
		/**
		 * Lets each forwarding method hand its remote call to adapt, so the exception translation
		 * is written once. Results come back as Object, and callers cast them.
		 */
		private interface AdaptedInvocation { Object run() throws jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException; }
		
		private Object adapt(AdaptedInvocation invocation) throws ArchiveException {
			try {
				return invocation.run();
			} catch (jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException ex) {
				// Only the message survives the translation.
				throw new ArchiveException(ex.message);
			}
		}
		
	}

}
