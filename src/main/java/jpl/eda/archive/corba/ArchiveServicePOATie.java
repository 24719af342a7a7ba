/*
 * Tie servant that takes requests through the inherited skeleton and forwards each operation to a
 * separate ArchiveServiceOperations object, so an implementation need not extend the POA class. An
 * optional POA given at construction becomes the default POA. The delegate can be read or replaced
 * at any time, and each forwarded call passes its arguments, results and ArchiveException through
 * unchanged.
 */
package jpl.eda.archive.corba;

import jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException;
import jpl.eda.archive.corba.ArchiveServicePackage.ProductItem;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public class ArchiveServicePOATie extends ArchiveServicePOA {

  /**
   * Must be non-null before a request arrives; otherwise each forwarded call throws
   * NullPointerException.
   */
  private  ArchiveServiceOperations _delegate ;
  private  POA _poa ;

  public ArchiveServicePOATie (ArchiveServiceOperations delegate) {
    _delegate = delegate ;
  }

  public ArchiveServicePOATie (ArchiveServiceOperations delegate, POA poa) {
    _delegate = delegate ;
    _poa = poa ;
  }

  public POA _default_POA() {
    // Without an explicit POA, the superclass default is used.
    if (_poa != null) {
      return _poa ;
    } else {
      return super._default_POA() ;
    }
  }

  public ArchiveService _this() {
    // Same narrowing as the base class, so the reference returned is typed.
    return ArchiveServiceHelper.narrow (_this_object()) ;
  }

  public ArchiveService _this (ORB orb) {
    return ArchiveServiceHelper.narrow (_this_object (orb)) ;
  }

  public ArchiveServiceOperations _delegate() {
    return _delegate ;
  }

  public void _delegate (ArchiveServiceOperations delegate) {
    // Replacing the delegate affects only the requests that arrive afterwards.
    _delegate = delegate ;
  }

  public void getEnd () {
    // Forwarded directly; this operation declares no user exception.
    _delegate.getEnd () ;
  }

  public String ping () throws ArchiveException {
    return _delegate.ping () ;
  }

  public void queue () throws ArchiveException {
    _delegate.queue () ;
  }

  public void openFile (int index, String mode) throws ArchiveException {
    _delegate.openFile (index, mode) ;
  }

  public void rollback () {
    _delegate.rollback () ;
  }

  public void addBegin (String dataset, String identifier, ProductItem[] list,
                        String metadata) throws ArchiveException {
    _delegate.addBegin (dataset, identifier, list, metadata) ;
  }

  public byte[] readFile () throws ArchiveException {
    return _delegate.readFile () ;
  }

  public ProductItem[] getBegin (String dataset, String identifier, int
                                 version) throws ArchiveException {
    return _delegate.getBegin (dataset, identifier, version) ;
  }

  public void writeFile (byte[] data, int offset, int length) throws
    ArchiveException {
    _delegate.writeFile (data, offset, length) ;
  }
  
  public byte[] getProfiles(String query) throws ArchiveException {
  	// The serialized bytes are returned as the delegate produced them.
  	return _delegate.getProfiles(query);
  }

  public void addEnd () throws ArchiveException {
    _delegate.addEnd () ;
  }

  public void closeFile () throws ArchiveException {
    _delegate.closeFile () ;
  }

  public void delete (String dataset, String identifier, int version) throws
    ArchiveException {
    _delegate.delete (dataset, identifier, version) ;
  }

} // End of ArchiveServicePOATie class.
