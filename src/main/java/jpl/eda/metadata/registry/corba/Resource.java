/*
 * Typed CORBA reference for Resource, joining its operations with base CORBA object behaviour.
 */
package jpl.eda.metadata.registry.corba;

public interface Resource extends ResourceOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
} // interface Resource
