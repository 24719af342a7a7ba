/*
 * Typed CORBA reference for Element, joining its operations with base CORBA object behaviour.
 */
package jpl.eda.metadata.registry.corba;

public interface Element extends ElementOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
} // interface Element
