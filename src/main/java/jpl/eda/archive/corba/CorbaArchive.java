/*
 * Remote archive interface, combining its operations with the CORBA object and Server types.
 */
package jpl.eda.archive.corba;

import jpl.eda.Server;

import org.omg.CORBA.portable.IDLEntity;

public interface CorbaArchive extends CorbaArchiveOperations, org.omg.CORBA.Object, IDLEntity, Server
{
}
