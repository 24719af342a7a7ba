/*
 * Java signatures for the archive service operations, shared by the skeleton, the tie and the
 * servant implementation. Every operation except getEnd and rollback may raise the IDL user
 * exception ArchiveException.
 */
package jpl.eda.archive.corba;

import jpl.eda.archive.corba.ArchiveServicePackage.ArchiveException;
import jpl.eda.archive.corba.ArchiveServicePackage.ProductItem;

public interface ArchiveServiceOperations {
  
  void addBegin (String dataset, String identifier, ProductItem[] list, 
                 String metadata) throws ArchiveException ;

  void addEnd () throws ArchiveException ;

  ProductItem[] getBegin (String dataset, String identifier, int version) 
    throws ArchiveException ;

  void getEnd () ;

  void delete (String dataset, String identifier, int version)
    throws ArchiveException ;

  void openFile (int index, String mode) throws ArchiveException ;

  byte[] readFile () throws ArchiveException ;

  void writeFile (byte[] data, int offset, int length) throws ArchiveException ;

  void closeFile () throws ArchiveException ;

  void rollback () ;

  void queue () throws ArchiveException ;

  String ping () throws ArchiveException ;
  
  /**
   * The result is an opaque byte sequence; in ArchiveImpl it holds a Java-serialized list of
   * profiles, not a CORBA-typed structure.
   */
  byte[] getProfiles(String query) throws ArchiveException;

} // End of ArchiveServiceOperations interface.
