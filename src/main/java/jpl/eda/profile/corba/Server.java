package jpl.eda.profile.corba;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Per-client server created by ProfileService.createServer.
 */
public interface Server extends ServerOperations, org.omg.CORBA.Object, IDLEntity {
}
