package jpl.eda.metadata.registry.corba;

/**
 * Operations shared by the Schema client stub and by SchemaPOA, which dispatches requests to them
 * by name. Every failure is reported as SchemaException, which reaches a remote caller as a user
 * exception. The int argument of getRegistryFile travels as a 32-bit CORBA long. The nested arrays
 * returned by the searches and by list are lists of key-value lists, one inner list per schema.
 */
public interface SchemaOperations 
{

  /**
   * Retrieves a schema from the registry
   * @param title The title of the schema.
   * @param id The ID of the schema to retrieve.
   * @return The schema attributes as key-value pairs
   * @exception SchemaException
   */
  jpl.eda.metadata.registry.corba.kvStruct[] get (String title, String id) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException;

  /**
   * Add a schema to the registry
   * @param schemaAttributes A list of schema attributes
   * to be indexed by the registry.
   * @param schemaFileName The file name of the schema file.
   * @param schema The file contents
   * @exception SchemaException
   */
  String add (jpl.eda.metadata.registry.corba.kvStruct[] schemaAttributes, String schemaFileName, byte[] schema) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException;

  /**
   * Get the file associated with the given schema id
   * @param id The schema id.
   * @param schemaFileType The type of metadata file.
   * @return The data
   * @exception SchemaException
   */
  byte[] getRegistryFile (String id, int schemaFileType) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException;

  /**
   * Text search for schemas in the registry.
   * @param searchString The text to search for
   * @return A list of schemas matching the search criteria
   * in the format of key-value lists
   * @exception SchemaException
   */
  jpl.eda.metadata.registry.corba.kvStruct[][] textSearch (String searchString) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException;

  /**
   * Search for schemas with the given attribute values.
   * @param schemaAttributes The attributes to match
   * @return A list of matching schemas
   * in the format of key-value lists
   * @exception SchemaException
   */
  jpl.eda.metadata.registry.corba.kvStruct[][] keywordSearch (jpl.eda.metadata.registry.corba.kvStruct[] schemaAttributes) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException;

  /**     
   * Lists the registered schemas
   * @return A list of all schemas managed by the registry
   */
  jpl.eda.metadata.registry.corba.kvStruct[][] list () throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException;
} // interface SchemaOperations
