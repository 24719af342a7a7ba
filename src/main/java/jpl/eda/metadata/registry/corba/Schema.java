package jpl.eda.metadata.registry.corba;

/**
   * metadata registry schema service interface definition
   */
public interface Schema extends jpl.eda.metadata.registry.corba.SchemaOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
} // interface Schema
