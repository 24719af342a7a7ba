/*
 * Typed CORBA reference that exposes the archive operations to clients.
 */
package jpl.eda.archive.corba;

import org.omg.CORBA.portable.IDLEntity;

public interface ArchiveService
  extends ArchiveServiceOperations, org.omg.CORBA.Object, 
          IDLEntity {
}
