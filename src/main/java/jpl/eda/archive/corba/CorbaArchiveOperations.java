/*
 * Archive operations without CORBA plumbing, shared by the servant base, the tie and the remote
 * interface.
 */
package jpl.eda.archive.corba;

import jpl.eda.ServerOperations;
import jpl.eda.archive.corba.CorbaArchivePackage.CorbaArchiveException;

public interface CorbaArchiveOperations extends ServerOperations
{
  ArchiveService getArchiveService () throws CorbaArchiveException;
} // interface CorbaArchiveOperations
