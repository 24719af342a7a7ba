package jpl.eda.archive.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;

import jpl.eda.Configuration;
import jpl.eda.archive.ArchiveException;
import jpl.eda.archive.ArchiveService;
import jpl.eda.archive.ArchiveServiceFactory;
import jpl.eda.archive.ProductItem;
import jpl.eda.archive.corba.CORBAArchiveServiceFactory;
import jpl.eda.archive.corba.CorbaArchive;
import jpl.eda.archive.rmi.RMIArchiveServiceFactory;
import jpl.eda.archive.xmlrpc.XMLRPCArchiveServiceFactory;
import jpl.eda.xmlquery.XMLQuery;

/**
* The purpose of this class is to isolate the Reference-Service-specific
* details of the calls to the archive service from more generic data
* production functionality.
* 
* An Archive object encapsulates the interface to the archive service
* and isolates client code from having to be tied to a specific archive
* service implementation. It also hides some of the typical interface
* details (e.g. CORBA object reference retrieval, RMI-stub interface,
* XML-RPC method call details, error handling, etc.). Usage of the Archive
* object is straightforward.
* <PRE>
* 
* ArchiveInt ai = new ArchiveInt( "http://archive.example:8080" );
* ai.add( datasetName, productName, productList, metadataStr );
* </PRE>
* For this reason, <B>client code should always throw or catch
* ArchiveIntException<B> and should never throw or catch any of the
* transport-specific exceptions. Note that while this breaks the Liskov
* Substitution Principle (LSP) with respect to the ArchiveService
* interface, it does conform to the spirit of the LSP.
*/
public class ArchiveInt {

  private ArchiveService archive;

  public ArchiveInt() {
  }

  /**
   * Any string that parses as an http URL is served over XML-RPC. Anything else is looked up by
   * name in the configured naming context.
   */
  public ArchiveInt( final String archiveServiceName ) throws ArchiveIntException {
    ArchiveServiceFactory factory = getFactory( archiveServiceName );
    try {
      // The catch order matters. ArchiveException is wrapped as it is, and RuntimeException must
      // come before the generic Exception catch so it passes through unwrapped. Any other checked
      // failure is reported as the service not running.
      this.archive = factory.createArchiveService();
    }
    catch ( ArchiveException e ) {
      throw new ArchiveIntException( e );
    }
    catch ( RuntimeException e ) {
      // This also lets the IllegalStateException from getFactory reach the caller as it is.
      throw e;
    }
    catch ( Exception e ) {
      throw new ArchiveIntException( "ArchiveInt(): The Archive Service with name '" + archiveServiceName +
                                      "' appears to not be running. ", e );
    }
  } /* End ArchiveInt() */

  /**
  * Add a bund of Products to the Archive.
  *
  * @param datasetName  The name of the dataset to which the product
  * belongs.
  * @param productName  The name of the product.
  * @param productList  The list of Product parts (metadata and data)
  * @param productMetadataStr  Metadata associated with the Product as
  * a whole.
  */
  public void add( final String   datasetName,
                   final String   productName,
                   final ProductList productList,
                   String   productMetadataStr )
    throws ArchiveIntException {

    // If any step throws ArchiveIntException, the whole add is rolled back before rethrowing. A
    // RuntimeException skips the rollback.
    try {
      // --
      // -- Initialize the add event
      // --
      addBegin( datasetName, productName, productList, productMetadataStr );

      // --
      // -- Add each of the appropriate data files
      // --
      addProductFiles( productList );

      // --
      // -- Finalize the add event
      // --
      addEnd();
    }
    catch ( ArchiveIntException e ) {
      rollback();
      throw e;
    }
  } /* End add() */

  /** Begins an add event, providing the archive with the metadata
  * about the Product. */
  private void addBegin( final String   datasetName,
                         final String   productName,
                         final ProductList productList,
                         String   productMetadataStr )
    throws ArchiveIntException {

    try {
      // --
      // -- Convert the ProductList to a List of ArchiveService.ProductItems
      // --
      List list = new ArrayList();
      // Items are listed in ProductList order. sendFile later opens the file by the same index, so
      // positions here and in addProductFiles must match.
      for ( int i = 0, n = productList.getCount(); i < n; ++i ) {
        list.add( new ProductItem( productList.getProductRefType( i ),
                                    productList.getProductRef( i ) ) );
      } /* End for ( int i = 0, n = productList.getCount(); i < n; ++i ) */
      // The archive always receives a non-null metadata string. A null argument becomes the
      // literal "empty".
      if ( productMetadataStr == null ) {
        productMetadataStr = "empty";
      }
      archive.addBegin( datasetName, productName, list, productMetadataStr );
    }
    catch ( ArchiveException e ) {
      throw new ArchiveIntException( "ArchiveInt.addBegin(): " +
        "An exception occurred on the server while beginning the add event.",
        e );
    }
  } /* End addBegin() */

  private void addProductFiles( final ProductList productList )
    throws ArchiveIntException {

    // Only FILE_METADATA and FILE_DATA_LOCAL items have their bytes streamed. Other types were
    // registered in addBegin but send no content.
    for ( int i = 0; i < productList.getCount(); ++i ) {
      //-- Only handle LOCAL file data
      String productRefType = productList.getProductRefType( i );
      if ( productRefType.equals( "FILE_METADATA" ) ||
           productRefType.equals( "FILE_DATA_LOCAL" ) ) {
        sendFile( productList, i );
      }
    }
  } /* End addProductFiles() */

  private void addEnd()
    throws ArchiveIntException {

    try {
      archive.addEnd();
    }
    catch ( ArchiveException e ) {
      throw new ArchiveIntException( "ArchiveInt.addEnd(): " +
        "An exception occurred on the server while ending the add event.",
        e );
    }
  } /* End addEnd() */

  private void sendFile( final ProductList productList, final int indx )
    throws ArchiveIntException {

    try {
      // Files are sent in 16384-byte chunks. A 40000-byte file goes as 16384, 16384 and 7232
      // bytes.
      final int BUFFER_LENGTH = 16384;
      byte[] b = new byte[BUFFER_LENGTH];

      String path = productList.getProductRefUrl( indx ).getPath();
      final String fileName = productList.getProductRefUrl( indx ).getFile();

      //-- A null pathspec results in a relative path to the current working
      //-- directory
      if ( path == null )
      {
        path = ".";
      }
      final File file = new File( path, fileName );
      final FileInputStream fileIn = new FileInputStream( file );
      try {

      // The index passed here is the item's position in the list given to addBegin.
      archive.openFile( indx, "WRITE" );
      // --
      // -- Write the file to the ArchiveService until the end of the
      // -- local file is reached.
      // --
      int numberRead;
      // Only numberRead bytes are written, so the last partial chunk carries no leftover bytes
      // from the previous read. An empty file opens and closes with no writes.
      while ( ( numberRead = fileIn.read( b, 0, b.length ) ) != -1 ) {
        archive.writeFile( b, 0, numberRead );
      }
      }
      finally {
        fileIn.close();
      }
      archive.closeFile();
    }
    catch ( FileNotFoundException e ) {
      throw new ArchiveIntException( "ArchiveInt.sendFile(): " +
                                     "An exception occurred opening the file.", e );
    }
    catch ( IOException e ) {
      throw new ArchiveIntException( "ArchiveInt.sendFile(): " +
                                     "An exception occurred reading the file.", e );
    }
    catch ( ArchiveException e ) {
      throw new ArchiveIntException( "ArchiveInt.sendFile(): " +
        "An exception occurred on the server while sending the file.",
        e );
    }
  } /* End sendFile() */

  /**
  * Get a bund of Products from the Archive.
  *
  * @param datasetName  The name of the dataset to which the product
  * belongs.
  * @param productName  The name of the product.
  * @param productVersion  The version of the product to get.
  * @param destDir  The destination in which to store this Product.
  */
  public ProductList get( final String datasetName,
                          final String productName,
                          final int productVersion,
                          final String destDir )
    throws ArchiveIntException {

    // A failed step rolls back the get before rethrowing, the same as in add.
    try {
      // --
      // -- Initialize the get event
      // --
      final ProductList productList = getBegin( datasetName,
                                                 productName, productVersion );

      // --
      // -- Retrieve each of the appropriate product files.
      // --
      getProductFiles( productList, destDir );

      // --
      // -- Finalize the get event
      // --
      getEnd();

      return productList;
    }
    catch ( ArchiveIntException e ) {
      rollback();
      throw e;
    }
  } /* End get() */

  /** Begins an get event, providing the archive with the metadata
  * about the bunde of Products. */
  private ProductList getBegin( final String datasetName, final String productName, final int productVersion )
    throws ArchiveIntException {

    final ProductList productList = new ProductList();

    try {
      // --
      // -- Convert the list of ArchiveService.ProductItems to a ProductList
      // --
      final List list = archive.getBegin( datasetName, productName, productVersion );
      // Every element returned by the archive must be a ProductItem, or the cast throws
      // ClassCastException.
      for ( final Iterator i = list.iterator(); i.hasNext(); ) {
        ProductItem pi = ( ProductItem ) i.next();
        // A reference the ProductList cannot handle raises ReferenceException, which is caught
        // below.
        productList.addProductItem( pi.getType(), pi.getReference(), null );
      }
      return productList;
    }
    catch ( ReferenceException e ) {
      throw new ArchiveIntException( "ArchiveInt.getBegin(): " +
                                     "An exception occurred handling a file reference retrieved from the server.", e );
    }
    catch ( ArchiveException e ) {
      throw new ArchiveIntException( "ArchiveInt.getBegin(): " +
                                     "An exception occurred on the server while beginning the get event.", e );
    }
  } /* End getBegin() */

  private void getProductFiles( final ProductList productList, final String destDir )
    throws ArchiveIntException {

    // Only FILE_METADATA and FILE_DATA_LOCAL items are written to disk. Other items are returned
    // in the list with no file created.
    for ( int i = 0; i < productList.getCount(); ++i ) {
      // --
      // -- Only retrieve LOCAL files.
      // --
      String refType = productList.getProductRefType( i );
      if ( refType.equals( "FILE_METADATA" ) ||
             refType.equals( "FILE_DATA_LOCAL" ) ) {
        retrieveFile( productList, i, destDir );
      }
    }
  } /* End getProductFiles() */

  /**
   * Unlike the other steps, this one wraps no exception.
   */
  private void getEnd() {
    archive.getEnd();
  } /* End getEnd() */

  private void retrieveFile( final ProductList productList,
                             final int indx,
                             final String destDir ) throws ArchiveIntException {
    try {
      // A null destination means the current working directory.
      String path = ( destDir == null ? "." : destDir );
      final String fileName = productList.getProductRefUrl( indx ).getFile();

      //-- A null pathspec results in a relative path to the current working
      //-- directory
      final File file = new File( path, fileName );
      // The check runs before the FileOutputStream is built, so a reference containing ".." that
      // leaves destDir creates no file.
      if ( !isWithin( new File( path ), file ) ) {
        throw new ArchiveIntException( "ArchiveInt.retrieveFile(): " +
                                       "The file reference '" + fileName + "' resolves outside the destination directory." );
      }
      final FileOutputStream fileOut = new FileOutputStream( file );
      try {

      archive.openFile( indx, "READ" );

      // The archive signals end of file with a zero-length array, not null.
      byte[] b = archive.readFile();

      //-- An empty array marks the end of the file.
      while ( b.length > 0 ) {
        fileOut.write( b, 0, b.length );
        b = archive.readFile();
      }
      }
      finally {
        fileOut.close();
      }
      archive.closeFile();
    }
    catch ( FileNotFoundException e ) {
      throw new ArchiveIntException( "ArchiveInt.retrieveFile(): " +
                                     "An exception occurred opening the file.", e );
    }
    catch ( IOException e ) {
      throw new ArchiveIntException( "ArchiveInt.retrieveFile(): " +
                                     "An exception occurred writing the file.", e );
    }
    catch ( ArchiveException e ) {
      throw new ArchiveIntException( "ArchiveInt.retrieveFile(): " +
        "An exception occurred on the server while retrieving a file.",
        e );
    }
  } /* End retrieveFile() */

  /**
   * Both paths are made canonical, which resolves "." and "..". The separator is appended so that
   * base "/data/out" does not accept "/data/out2/x". It does accept "/data/out/x" and "/data/out"
   * itself.
   */
  private static boolean isWithin( final File base, final File file ) throws IOException {
    String basePath = base.getCanonicalPath();
    String filePath = file.getCanonicalPath();
    String prefix = basePath.endsWith( File.separator ) ? basePath : basePath + File.separator;
    return filePath.equals( basePath ) || filePath.startsWith( prefix );
  }

  /**
  * Delete a bundle of Products from the Archive.
  *
  * @param datasetName  The name of the dataset to which the product belongs.
  * @param productName  The name of the Product to delete.
  * @param productVersion  The version of the Product to delete.
  */
  public void delete( final String datasetName, final String productName, final int productVersion )
    throws ArchiveIntException     {

    try {
      archive.delete( datasetName, productName, productVersion );
    }
    catch ( ArchiveException e ) {
      throw new ArchiveIntException( "ArchiveInt.delete(): " +
        "An exception occurred on the server while performing the delete event.", e );
    }
  } /* End delete() */

  /** Rollback the previous Archive operation. */
  private void rollback() {
    archive.rollback();
  } /* End rollback() */

  /** Queue the previous Archive operation. */
  public void queue()
    throws ArchiveIntException {

    try {
      archive.queue();
    }
    catch ( ArchiveException e ) {
      throw new ArchiveIntException( "ArchiveInt.queue(): " +
                                     "An exception occurred on the server while performing the queue event.", e );
    }
  } /* End queue() */

  /**
  * Send a test-connection ping.
  */
  public String ping()
    throws ArchiveIntException {

    try {
      return archive.ping();
    }
    catch ( ArchiveException e ) {
      throw new ArchiveIntException( "ArchiveInt.ping(): " +
        "An exception occurred on the server while performing the ping event.", e );
    }
  } /* End ping() */

  /**
  * Send a profile query to the archive.
  *
  * @param xmlQuery  The XMLQuery to query the server with.
  */
  public List getProfiles( final XMLQuery xmlQuery )
    throws ArchiveIntException     {

    // This empty list is replaced by whatever the archive returns. It is only the result if no
    // assignment happens.
    List profiles = new ArrayList();

    try {
      profiles = archive.getProfiles( xmlQuery );
    }
    catch ( ArchiveException e ) {
      throw new ArchiveIntException( "ArchiveInt.getProfiles(): " +
        "An exception occurred on the server while performing the query.", e );
    }

    return profiles;
  } /* End getProfiles() */

  private ArchiveServiceFactory getFactory( final String serviceName ) throws ArchiveIntException {

    ArchiveServiceFactory factory = null;

    try {
      URL serviceUrl = new URL( serviceName );

      //-- The URL is only valid if it represents an access via the HTTP protocol
      if ( serviceUrl.getProtocol().equals( "http" ) != true )
      {
        throw new MalformedURLException();
      }
      factory = new XMLRPCArchiveServiceFactory( serviceUrl );
    }
    catch ( MalformedURLException ex ) {
      try {
        Configuration config = Configuration.getConfigurationWithoutException();
        Context context = config.getObjectContext();

        // This branch also handles names that are not URLs at all. NamingException is wrapped, but
        // an unrecognised object type raises a runtime exception.
        Object objRef = context.lookup( serviceName );

        // --
        // -- We need to implement a specific type of ArchiveServiceFactory as
        // -- appropriate to support both the RMI-registered and CORBA-registered
        // -- lookup.
        // --
        if ( objRef instanceof jpl.eda.archive.rmi.ArchiveService ) {
          factory = new RMIArchiveServiceFactory( ( jpl.eda.archive.rmi.ArchiveService ) objRef );
        }
        else if ( objRef instanceof CorbaArchive ) {
          factory = new CORBAArchiveServiceFactory( ( CorbaArchive ) objRef );
        }
        else {
          throw new IllegalStateException( "Unknown kind of archive service object: " + objRef );
        }
      }
      catch ( NamingException namingEx ) {
        throw new ArchiveIntException( "ArchiveInt.getFactory(): " +
                                       "An exception occurred getting an Archive Service factory.", namingEx );
      }
    }

    return factory;
  }

} /* End class ArchiveInt */
