/*
 * Makes the archive API usable by local code over RMI. createArchiveService asks the remote
 * ArchiveService for a new Server and wraps it in an adaptor that implements
 * jpl.eda.archive.ArchiveService. Most adaptor methods forward through adapt, which turns a
 * RemoteException into an ArchiveException carrying its message, so those callers see only the
 * archive's own exception type.
 */
package jpl.eda.archive.rmi;

import java.rmi.RemoteException;
import java.util.List;

import jpl.eda.archive.ArchiveException;
import jpl.eda.archive.ArchiveServiceFactory;
import jpl.eda.xmlquery.XMLQuery;

public class RMIArchiveServiceFactory implements ArchiveServiceFactory {

    private ArchiveService asvc;

    public RMIArchiveServiceFactory(ArchiveService asvc) {
	this.asvc = asvc;
    }

    /**
     * Each call makes one remote createServer call, and the returned adaptor wraps the Server from
     * that call. A RemoteException becomes the cause of the ArchiveException thrown here.
     */
    public jpl.eda.archive.ArchiveService createArchiveService() throws ArchiveException {
	try {
	    return new RMIArchiveAdaptor(asvc.createServer());
	}
	catch (RemoteException ex) {
	    throw new ArchiveException(ex);
	}
    }

    private static final class RMIArchiveAdaptor implements jpl.eda.archive.ArchiveService {

        /**
         * Lets each forwarding method hand its remote call to adapt as one unit; void calls return
         * null.
         */
        private static interface AdaptedInvocation {
            public Object run() throws ArchiveException, RemoteException;
        }

	private Server server;

	public RMIArchiveAdaptor(Server server) {
	    this.server = server;
	}

	/**
	 * Starts an add on the remote Server. The final parameters are captured by the anonymous
	 * invocation.
	 */
	public void addBegin(final String dataset, final String product, final List products, final String url) throws ArchiveException {
	    adapt(new AdaptedInvocation() {
		public Object run() throws ArchiveException, RemoteException {
		    server.addBegin(dataset, product, products, url);
		    return null;
		}
	    });
	}

	public void addEnd() throws ArchiveException {
            adapt(new AdaptedInvocation() {
                public Object run() throws ArchiveException, RemoteException {
                    server.addEnd();
                    return null;
                }
            });
	}

	public void delete(final String dataset, final String product, final int itemIndex) throws ArchiveException {
	    adapt(new AdaptedInvocation() {
		public Object run() throws ArchiveException, RemoteException {
		    server.delete(dataset, product, itemIndex);
		    return null;
		}
	    });
	}

	public List getBegin(final String dataset, final String product, final int itemIndex) throws ArchiveException {
	    return (List)adapt(new AdaptedInvocation() {
		public Object run() throws ArchiveException, RemoteException {
		    return server.getBegin(dataset, product, itemIndex);
		}
	    });
	}

	/**
	 * Not routed through adapt, because getEnd declares no ArchiveException. A communication
	 * failure becomes an unchecked IllegalStateException with the remote message.
	 */
	public void getEnd() {
	    try {
		server.getEnd();
	    }
	    catch (RemoteException ex) {
		throw new IllegalStateException
		    ("Cannot communicate with remote object: " + ex.getMessage());
	    }
	}
	
	public void openFile(final int index, final String s) throws ArchiveException {
	    adapt(new AdaptedInvocation() {
		public Object run() throws ArchiveException, RemoteException {
		    server.openFile(index, s);
		    return null;
		}
	    });
	}

	public byte[] readFile() throws ArchiveException {
	    return (byte[])adapt(new AdaptedInvocation() {
		public Object run() throws ArchiveException, RemoteException {
		    return server.readFile();
		}
	    });
	}

	public void writeFile(final byte[] buf, final int offset, final int len) throws ArchiveException {
	    adapt(new AdaptedInvocation() {
		public Object run() throws ArchiveException, RemoteException {
		    server.writeFile(buf, offset, len);
		    return null;
		}
	    });
	}

	public void closeFile() throws ArchiveException {
	    adapt(new AdaptedInvocation() {
		public Object run() throws ArchiveException, RemoteException {
		    server.closeFile();
		    return null;
		}
	    });
	}

	/**
	 * Handled the same way as getEnd: rollback declares no ArchiveException, so remote failures
	 * surface as IllegalStateException.
	 */
	public void rollback() {
	    try {
		server.rollback();
	    }
	    catch (RemoteException ex) {
		throw new IllegalStateException
		    ("Cannot communicate with remote object: " + ex.getMessage());
	    }
	}

	public void queue() throws ArchiveException {
	    adapt(new AdaptedInvocation() {
		public Object run() throws ArchiveException, RemoteException {
		    server.queue();
		    return null;
		}
	    });
	}

	public String ping() throws ArchiveException {
	    return (String)(adapt(new AdaptedInvocation() {
		public Object run() throws ArchiveException, RemoteException {
		    return server.ping();
		}
	    }));

	}

	public List getProfiles(final XMLQuery query) throws ArchiveException {
	    return (List)adapt(new AdaptedInvocation() {
		public Object run() throws ArchiveException, RemoteException {
		    return server.getProfiles(query);
		}
	    });
	}

	/**
	 * Only RemoteException is converted; an ArchiveException thrown by the remote Server passes
	 * through unchanged. The new exception keeps only the message, not the original exception as
	 * its cause.
	 */
	private Object adapt(AdaptedInvocation ai) throws ArchiveException {
	    try {
		return ai.run();
	    }
	    catch (RemoteException ex) {
		throw new ArchiveException
		    ("Error communicating with remote archive object: "
		     + ex.getMessage());
	    }
	}

    }

}
