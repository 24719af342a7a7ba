package jpl.eda.oid;

import jpl.eda.Server;

import org.omg.CORBA.portable.IDLEntity;

/**
 * The CORBA interface to the OIDServer object.  Don't change it
 *  without re-generating the source CORBA interface files
 *  so all implementations remain synchronized!
*/
public interface OIDServer extends OIDServerOperations, org.omg.CORBA.Object, IDLEntity, Server
{
} // interface OIDServer
