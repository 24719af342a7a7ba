/*
 * Adapts the CORBA archive service onto a server-side archive object held in a single field. Each
 * remote operation passes its arguments through to that object. Product lists are converted
 * between CORBA struct arrays and java.util lists of jpl.eda.archive.ProductItem. Each checked
 * archive exception is rewrapped as the CORBA ArchiveException, which carries only the message, so
 * the cause and stack trace stay on the server. The class keeps no state beyond the wrapped
 * object, so any ordering among the begin, file and end calls is up to that object.
 */
package jpl.eda.archive.corba;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException;
import jpl.eda.archive.corba.ArchiveServicePackage.ProductItem;
import jpl.eda.xmlquery.XMLQuery;

import org.xml.sax.SAXException;

/**
 * CORBA-based implementation of an Archive.  This simply forwards all
 * commands to an Archive.
 */
public class ArchiveImpl extends ArchiveServicePOA {

  // PRIVATE DATA //////////////////////////////////////////////////////////////
  
  private jpl.eda.archive.server.ArchiveImpl ai ;
  
  // PUBLIC CONSTRUCTORS ///////////////////////////////////////////////////////
 
  public ArchiveImpl (Properties props) throws ArchiveException {
    try  {
      // The properties are handed over unchanged; if construction fails, no servant is created and
      // the client sees only the message text.
      ai = new jpl.eda.archive.server.ArchiveImpl (props) ;
    } catch (jpl.eda.archive.ArchiveException ae) {
      // The CORBA exception is built empty and then given the message through its public field,
      // because it has no cause chaining.
      ArchiveException ae2 = new ArchiveException () ;
      ae2.message = ae.getMessage() ;
      throw ae2 ;
    }
  }

  // PUBLIC METHODS ////////////////////////////////////////////////////////////
 
  public void addBegin (String datasetName, 
                        String productName,
                        ProductItem[] corbaProductList,
                        String metadataStr)
    throws ArchiveException {
    try {
      // The CORBA array is converted before the call; a null or empty array arrives as an empty
      // list.
      ai.addBegin (datasetName, productName, 
                   toProductItemList (corbaProductList), metadataStr) ;
    } catch (jpl.eda.archive.ArchiveException ae) {
      ArchiveException ae2 = new ArchiveException () ;
      ae2.message = ae.getMessage() ;
      throw ae2 ;
    }
  }

  public void addEnd ()
    throws ArchiveException {
    try {
      ai.addEnd() ;
    } catch (jpl.eda.archive.ArchiveException ae) {
      ArchiveException ae2 = new ArchiveException () ;
      ae2.message = ae.getMessage() ;
      throw ae2 ;
    }
  }

  public ProductItem[] getBegin (String datasetName, String productName,
                                 int productVersion)
    throws ArchiveException {
    try {
      // A null list returned by the archive becomes a zero-length array, so the reply never has to
      // marshal a null sequence.
      return toCORBAProductItemArray (ai.getBegin (datasetName, productName,
                                                   productVersion)) ;
    } catch (jpl.eda.archive.ArchiveException ae) {
      ArchiveException ae2 = new ArchiveException () ;
      ae2.message = ae.getMessage() ;
      throw ae2 ;
    }
  }

  public void getEnd ()  {
    // No exceptions are declared here, so nothing is translated; any runtime failure of the
    // wrapped call leaves this method unchanged.
    ai.getEnd() ;
  }

  public void delete (String datasetName, String productName,
                      int productVersion)
    throws ArchiveException {
    try {
      ai.delete (datasetName, productName, productVersion) ;
    } catch (jpl.eda.archive.ArchiveException ae) {
      // The message goes in through the exception's constructor rather than by assigning the field
      // afterwards.
      throw new ArchiveException (ae.getMessage()) ;
    }
  }

  public void openFile (int productListIndex, String mode)
    throws ArchiveException {
    try {
      ai.openFile (productListIndex, mode) ;
    } catch (jpl.eda.archive.ArchiveException ae) {
      ArchiveException ae2 = new ArchiveException () ;
      ae2.message = ae.getMessage() ;
      throw ae2 ;
    }
  }

  public void writeFile (byte[] data, int offset, int length)
    throws ArchiveException {
    try {
      ai.writeFile (data, offset, length) ;
    } catch (jpl.eda.archive.ArchiveException ae) {
      ArchiveException ae2 = new ArchiveException () ;
      ae2.message = ae.getMessage() ;
      throw ae2 ;
    }
  }

  public byte[] readFile ()
    throws ArchiveException {
    try {
      return ai.readFile() ;
    } catch (jpl.eda.archive.ArchiveException ae) {
      ArchiveException ae2 = new ArchiveException () ;
      ae2.message = ae.getMessage() ;
      throw ae2 ;
    }
  }

  public void closeFile ()
    throws ArchiveException {
    try {
      ai.closeFile() ;
    } catch (jpl.eda.archive.ArchiveException ae) {
      ArchiveException ae2 = new ArchiveException () ;
      ae2.message = ae.getMessage() ;
      throw ae2 ;
    }
  }

  public void rollback ()  {
    ai.rollback() ;
  }

  public void queue ()
    throws ArchiveException {
    try {
      ai.queue() ;
    } catch (jpl.eda.archive.ArchiveException ae) {
      ArchiveException ae2 = new ArchiveException () ;
      ae2.message = ae.getMessage() ;
      throw ae2 ;
    }
  }

  public String ping ()
    throws ArchiveException {
    try {
      return ai.ping() ;
    } catch (jpl.eda.archive.ArchiveException ae) {
      ArchiveException ae2 = new ArchiveException () ;
      ae2.message = ae.getMessage() ;
      throw ae2 ;
    }
  }
  
  // UTILITY METHODS ///////////////////////////////////////////////////////////
  
  static List toProductItemList (ProductItem[] pis) {
    // Null and empty input share the immutable Collections.EMPTY_LIST, so callers must not add to
    // the result.
    if (null == pis || 0 == pis.length) {
      return Collections.EMPTY_LIST ;
    }
    // The list is sized to the array, and each struct's type and reference are copied into a new
    // package ProductItem in the same order.
    List list = new ArrayList (pis.length) ;
    for (int i = 0 ; i < pis.length ; i++) {
      jpl.eda.archive.ProductItem packagePI =
        new jpl.eda.archive.ProductItem (pis[i].type, pis[i].reference) ;
      list.add (packagePI) ;
    }
    return list ;
  }
  
  static ProductItem[] toCORBAProductItemArray (List list) {
    // Null is treated as empty, so the result is a zero-length array rather than null.
    if (null == list) {
      list = Collections.EMPTY_LIST ;
    }
    ProductItem[] array = new ProductItem[list.size()] ;
    int index = 0 ;
    for (Iterator i = list.iterator() ; i.hasNext() ; ) {
      // Every element must be a jpl.eda.archive.ProductItem; anything else throws
      // ClassCastException, which is not translated.
      jpl.eda.archive.ProductItem packagePI =
        (jpl.eda.archive.ProductItem) i.next() ;
      array[index++] = 
        new ProductItem (packagePI.getType(), packagePI.getReference()) ;
    }
    return array ;
  }

	public byte[] getProfiles( String query ) throws ArchiveException
	{
		try {
			// The query string is parsed as XML, and malformed text fails with SAXException, which
			// is reported as an ArchiveException below.
			XMLQuery q = new XMLQuery( query );
			List profiles = ai.getProfiles( q );
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The profile list is sent as Java-serialized bytes, so the client must deserialize it
			// with compatible classes; a non-serializable element raises an IOException here.
			ObjectOutputStream oos = new ObjectOutputStream( baos );
			oos.writeObject( profiles );
			// Closing the object stream flushes its buffered data into the byte stream; without
			// it, toByteArray could return a truncated stream.
			oos.close();
			baos.close();
			return baos.toByteArray();
		} 
		catch (SAXException e) {
			ArchiveException ae = new ArchiveException();
			ae.message = e.getMessage();
			throw ae;
		} 
		catch (IOException e) {
			ArchiveException ae = new ArchiveException();
			ae.message = e.getMessage();
			throw ae;
		} 
		catch (jpl.eda.archive.ArchiveException e) {
			ArchiveException ae = new ArchiveException();
			ae.message = e.getMessage();
			throw ae;
		}
	}
	
} // End of ArchiveImpl class.
