package jpl.eda.archive.xmlrpc;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import jpl.eda.archive.ArchiveException;
import jpl.eda.archive.ArchiveService;
import jpl.eda.archive.ArchiveServiceFactory;
import jpl.eda.profile.Profile;
import jpl.eda.xmlquery.XMLQuery;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;
import org.xml.sax.SAXException;

/**
* A factory for an XML-RPC client-side
* implementation of the {@link ArchiveService} interface.
*/
public class XMLRPCArchiveServiceFactory implements ArchiveServiceFactory {

// INSTANCE DATA MEMBERS

	/** The XML-RPC client object. */
	private XmlRpcClient client;

// CONSTRUCTORS

	/**
	* Constructs and initializes an XMLRPCArchiveServiceFactory.
	*
	* @param	url URL of the XML-RPC archive
	*/
	public XMLRPCArchiveServiceFactory(URL url) {
		client = new XmlRpcClient(url);
		return;
	}

// PUBLIC INSTANCE METHODS

	/**
	* Returns a new ArchiveService instance.
	* @return a newly created ArchiveService instance
	* @throws jpl.eda.archive.ArchiveException if an exception occurs
	*/
	public ArchiveService createArchiveService() throws ArchiveException {
		return new XMLRPCArchiveAdaptor();
	}

// PRIVATE INSTANCE CLASSSES

	/**
	* An XML-RPC client-side implementation of an ArchiveService.
	*/
	private final class XMLRPCArchiveAdaptor implements ArchiveService {

		// INSTANCE DATA MEMBERS

		/** The name of this archive service's session. */
		private String sessionName;

		// CONSTRUCTORS
		
		/**
		* Constructs and initializes a new XMLRPCArchiveAdaptor object.
		* @throws jpl.eda.archive.ArchiveException if an exception occurs
		*/
		public XMLRPCArchiveAdaptor() throws ArchiveException {
			try {
				sessionName = (String)
					client.execute("archive.createSession", EMPTY_VECTOR);
			} catch (XmlRpcException ex) {
				throw new ArchiveException(ex);
			} catch (IOException ex) {
				throw new ArchiveException(ex);
			}

			return;
		}

		// PUBLIC INSTANCE METHODS

		/**
		* See {@link ArchiveService#addBegin}.
		* @throws jpl.eda.archive.ArchiveException if an exception occurs
		*/
		public void addBegin(String dataset, String product, List productItems,
		String metadata) throws ArchiveException {

			try {
				Vector args = new Vector();
				{
					args.add(sessionName);
					args.add(dataset);
					args.add(product);
					args.add(ArchiveServiceImpl.toStructs(productItems));
					args.add(metadata);
				}
				client.execute("archive.addBegin", args);
			} catch (XmlRpcException ex) {
				throw new ArchiveException(ex);
			} catch (IOException ex) {
				throw new ArchiveException(ex);
			}

			return;
		}

		/**
		* See {@link ArchiveService#addEnd}.
		* @throws jpl.eda.archive.ArchiveException if an exception occurs
		*/
		public void addEnd() throws ArchiveException {
			try {
				client.execute("archive.addEnd", sessionNameArg());
			} catch (XmlRpcException ex) {
				throw new ArchiveException(ex);
			} catch (IOException ex) {
				throw new ArchiveException(ex);
			}

			return;
		}

		/**
		* See {@link ArchiveService#delete}.
		* @throws jpl.eda.archive.ArchiveException if an exception occurs
		*/
		public void delete(String datasetName, String productName, int version)
		throws ArchiveException {

			try {
				Vector args = new Vector();
				{
					args.add(sessionName);
					args.add(datasetName);
					args.add(productName);
					args.add(new Integer(version));
				}
				client.execute("archive.delete", args);
			} catch (XmlRpcException ex) {
				throw new ArchiveException(ex);
			} catch (IOException ex) {
				throw new ArchiveException(ex);
			}

			return;
		}

		/**
		* See {@link ArchiveService#getBegin}.
		* @throws jpl.eda.archive.ArchiveException if an exception occurs
		*/
		public List getBegin(String dataset, String product, int version)
		throws ArchiveException {

			try {
				Vector args = new Vector();
				{
					args.add(sessionName);
					args.add(dataset);
					args.add(product);
					args.add(new Integer(version));
				}
				return ArchiveServiceImpl.toProductItemList(
					(Vector)client.execute("archive.getBegin", args));
			} catch (XmlRpcException ex) {
				throw new ArchiveException(ex);
			} catch (IOException ex) {
				throw new ArchiveException(ex);
			}

		}

		/**
		* See {@link ArchiveService#getEnd}.
		* @throws java.lang.IllegalStateException if an exception occurs
		*/
		public void getEnd() {
			try {
				client.execute("archive.getEnd", sessionNameArg());
			} catch (XmlRpcException ex) {
				throw new IllegalStateException(
					"Error invoking XML-RPC archive: " + ex.getMessage());
			} catch (IOException ex) {
				throw new IllegalStateException(
					"Cannot communicate with XML-RPC archive: " + ex.getMessage());
			}

			return;
		}

		/**
		* See {@link ArchiveService#openFile}.
		* @throws jpl.eda.archive.ArchiveException if an exception occurs
		*/
		public void openFile(int fileUsageFlags, String openMode)
		throws ArchiveException {

			try {
				Vector args = new Vector();
				{
					args.add(sessionName);
					args.add(new Integer(fileUsageFlags));
					args.add(openMode);
				}
				client.execute("archive.openFile", args);
			} catch (XmlRpcException ex) {
				throw new ArchiveException(ex);
			} catch (IOException ex) {
				throw new ArchiveException(ex);
			}

			return;
		}

		/**
		* See {@link ArchiveService#readFile}.
		* @throws jpl.eda.archive.ArchiveException if an exception occurs
		*/
		public byte[] readFile() throws ArchiveException {
			try {
				return (byte[])client.execute("archive.readFile", sessionNameArg());
			} catch (XmlRpcException ex) {
				throw new ArchiveException(ex);
			} catch (IOException ex) {
				throw new ArchiveException(ex);
			}
		}

		/**
		* See {@link ArchiveService#writeFile}.
		* @throws jpl.eda.archive.ArchiveException if an exception occurs
		*/
		public void writeFile(byte[] buf, int offset, int numBytes)
		throws ArchiveException {

			try {
				Vector args = new Vector();
				{
					args.add(sessionName);
					args.add(buf);
					args.add(new Integer(offset));
					args.add(new Integer(numBytes));
				}
				client.execute("archive.writeFile", args);
			} catch (XmlRpcException ex) {
				throw new ArchiveException(ex);
			} catch (IOException ex) {
				throw new ArchiveException(ex);
			}

			return;
		}

		/**
		* See {@link ArchiveService#closeFile}.
		* @throws jpl.eda.archive.ArchiveException if an exception occurs
		*/
		public void closeFile() throws ArchiveException {
			try {
				client.execute("archive.closeFile", sessionNameArg());
			} catch (XmlRpcException ex) {
				throw new ArchiveException(ex);
			} catch (IOException ex) {
				throw new ArchiveException(ex);
			}

			return;
		}

		/**
		* See {@link ArchiveService#rollback}.
		* @throws java.lang.IllegalStateException if an exception occurs
		*/
		public void rollback() {

			try {
				client.execute("archive.rollback", sessionNameArg());
			} catch (XmlRpcException ex) {
				throw new IllegalStateException(
					"Error invoking XML-RPC archive: " + ex.getMessage());
			} catch (IOException ex) {
				throw new IllegalStateException(
					"Cannot communicate with XML-RPC archive: " + ex.getMessage());
			}

			return;
		}

		/**
		* See {@link ArchiveService#queue}.
		* @throws jpl.eda.archive.ArchiveException if an exception occurs
		*/
		public void queue() throws ArchiveException {

			try {
				client.execute("archive.queue", sessionNameArg());
			} catch (XmlRpcException ex) {
				throw new ArchiveException(ex);
			} catch (IOException ex) {
				throw new ArchiveException(ex);
			}

			return;
		}

		/**
		* Pings the XML-RPC archive.
		*
		* @return the archive's reply
		*/
		public String ping() throws ArchiveException {
			try {
				return (String)client.execute("archive.ping", sessionNameArg());
			} catch (XmlRpcException ex) {
				throw new ArchiveException(ex);
			} catch (IOException ex) {
				throw new ArchiveException(ex);
			}
		}

		/**
		* See {@link ArchiveService#getProfiles}.
		* @param query the XMLQuery used in the environment
		* @return a java.util.List of jpl.eda.profile.Profile objects
		* @throws jpl.eda.archive.ArchiveException
		*/
		public List getProfiles(XMLQuery query) throws ArchiveException {
			try {
				Vector args = new Vector();
				{
					args.add(sessionName);
					args.add(query.getXMLDocString());
				}
				Vector results = (Vector)client.execute("archive.getProfiles", args);
				List profiles = new ArrayList();
				for (int i = 0; i < results.size(); i++) {
					String pro = (String)results.elementAt(i);
					Profile profile = new Profile(pro);
					profiles.add(profile);
				}	
				return profiles;
			} catch (XmlRpcException ex) {
				throw new ArchiveException(ex);
			} catch (IOException ex) {
				throw new ArchiveException(ex);
			} catch (SAXException ex) {
				throw new ArchiveException(ex);
			}
		}		

		/**
		* Releases the server-side archive session's resources.
		* @throws Throwable if an exception occurs
		*/
		protected void finalize() throws Throwable {
			try {
				client.execute("archive.destroySession", sessionNameArg());
			} catch (Throwable ignore) {
				// do nothing
			}

			super.finalize();
		}

		// PRIVATE INSTANCE METHODS

		/**
		* Returns a vector containing the session name.
		* It is needed by client.execute for 
		* methods invoked with the single argument sessionName.
		* @return the session name a vector
		*/
		private Vector sessionNameArg() {
			return new Vector(Collections.singleton(sessionName));
		}
	}

// PRIVATE STATIC DATA MEMBERS

	/** An immutable empty vector. */
	private static final Vector EMPTY_VECTOR = new Vector(Collections.EMPTY_LIST);

}
