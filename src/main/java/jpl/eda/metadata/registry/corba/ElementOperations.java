package jpl.eda.metadata.registry.corba;

public interface ElementOperations
{

  /**
   * Takes the same two-level key/value list shape that list and the searches return.
   */
  void add (kvStruct eList[][]) throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException;

  // public method to list element(s) from DB
  kvStruct[][] list () throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException;

  // public method to text search element(s) from DB
  kvStruct[][] textSearch (String queryString) throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException;

  /**
   * Search terms go in as a flat key/value list. Matches come back in the same two-level shape as
   * list.
   */
  kvStruct[][] keywordSearch (kvStruct attrList[]) throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException;

  // public method to delete element from DB
  void remove (String regAuthId, String id, String version) throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException;
} // interface ElementOperations
