package jpl.eda.oid;

import jpl.eda.ServerOperations;

/**
 * The OID server's specific operations.  This extends the more
 *  generic Server interface methods.
 */
public interface OIDServerOperations extends ServerOperations 
{
  /**
   * This returns the remote reference through which clients reach the OID operations. OIDBean gets
   * its manager this way.
   */
  OIDManager getOIDManager ();
} // interface OIDServerOperations
