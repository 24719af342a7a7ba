package jpl.eda.metadata.registry.corba;

/**
 * Registry operations plus the inherited jpl.eda.ServerOperations. Each getter hands back a remote
 * reference to a manager object.
 */
public interface RegistryServiceOperations  extends jpl.eda.ServerOperations
{

  // This interface defines a metadata registry.
  // This is the schema manager
  jpl.eda.metadata.registry.corba.Schema getSchemaObject () throws jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException;

  // This is the element manager
  jpl.eda.metadata.registry.corba.Element getElementObject () throws jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException;

  // This is the resource manager
  jpl.eda.metadata.registry.corba.Resource getResourceObject () throws jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException;
} // interface RegistryServiceOperations
