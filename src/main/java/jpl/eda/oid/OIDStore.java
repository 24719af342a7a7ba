/*
 * Storage contract behind the OIDManager operations: create a child OID under a parent, bind
 * metadata, search by name from a start OID, and read metadata or children.
 */
package jpl.eda.oid;

import java.util.List;

public interface OIDStore {

  /**
   * @see OIDManager#create
   */
  OID create(OID parent, Metadata initMD) throws OIDException;

  /**
   * @see OIDManager#bind
   */
  void bind(OID oid, Metadata newMD) throws OIDException;
  
  /**
   * @see OIDManager#find
   */
  List find(OID start, String name) throws OIDException;
  
  Metadata getMetadata(OID oid) throws OIDException;
  
  /**
   * @see OIDManager#getChildren
   */
  List getChildren(OID oid) throws OIDException;
}
