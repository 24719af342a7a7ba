/*
 * Delegating servant for Schema. It wraps any SchemaOperations object and forwards each of the six
 * operations to it with the same arguments and result. A POA passed to the constructor replaces
 * the base class's default POA for this servant.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.PortableServer.POA;

public class SchemaPOATie extends SchemaPOA
{
  /**
   * Target of every forwarded call. It can be swapped through _delegate(SchemaOperations), and
   * later requests then go to the new object. A null delegate makes each call throw
   * NullPointerException.
   */
  private SchemaOperations _delegate;

  private POA _poa;
  public SchemaPOATie(SchemaOperations delegate)
  {
    _delegate = delegate;
  }
  public SchemaPOATie(SchemaOperations delegate, POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }
  /**
   * Returns the POA from the two-argument constructor, or the Servant default when none was given.
   */
  public POA _default_POA()
  {
    if (_poa != null)
    {
      return _poa;
    }
    else
    {
      return super._default_POA();
    }
  }
  public jpl.eda.metadata.registry.corba.Schema _this()
  {
    return SchemaHelper.narrow(_this_object());
  }
  public jpl.eda.metadata.registry.corba.Schema _this(org.omg.CORBA.ORB orb)
  {
    return SchemaHelper.narrow(_this_object(orb));
  }
  public SchemaOperations _delegate()
  {
    return _delegate;
  }
  public void _delegate(SchemaOperations delegate)
  {
    _delegate = delegate;
  }
  /**
   * A SchemaException thrown by the delegate passes up to SchemaPOA._invoke, which turns it into
   * an exception reply.
   */
  public kvStruct[] get (String title, String id) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException
  {
    return _delegate.get(title, id);
  } // get

  public String add (kvStruct[] schemaAttributes, String schemaFileName, byte[] schema) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException
  {
    return _delegate.add(schemaAttributes, schemaFileName, schema);
  } // add

  /**
   * schemaFileType is passed on unchanged, and this class does not check its range.
   */
  public byte[] getRegistryFile (String id, int schemaFileType) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException
  {
    return _delegate.getRegistryFile(id, schemaFileType);
  } // getRegistryFile

  public kvStruct[][] textSearch (String searchString) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException
  {
    return _delegate.textSearch(searchString);
  } // textSearch

  public kvStruct[][] keywordSearch (kvStruct[] schemaAttributes) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException
  {
    return _delegate.keywordSearch(schemaAttributes);
  } // keywordSearch

  public kvStruct[][] list () throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException
  {
    return _delegate.list();
  } // list

} // class SchemaPOATie
