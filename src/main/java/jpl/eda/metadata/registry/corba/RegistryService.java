/*
 * Typed CORBA reference for RegistryService, also usable as a jpl.eda.Server.
 */
package jpl.eda.metadata.registry.corba;

public interface RegistryService extends RegistryServiceOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, jpl.eda.Server
{
} // interface RegistryService
