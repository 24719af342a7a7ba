/*
 * Server-side dispatcher for the Schema interface. The ORB passes each request to _invoke with the
 * operation name, and a static table picks the case. That case reads the arguments, calls the
 * abstract operation supplied by a subclass such as SchemaPOATie, and writes the result with the
 * helper for its type. Every operation here declares SchemaException, so each branch catches it
 * and replaces the normal reply with an exception reply.
 */
package jpl.eda.metadata.registry.corba;

public abstract class SchemaPOA extends org.omg.PortableServer.Servant
 implements jpl.eda.metadata.registry.corba.SchemaOperations, org.omg.CORBA.portable.InvokeHandler
{

  /**
   * Operation names mapped to case numbers, shared by all instances. For example, "textSearch"
   * maps to 3, which reads one string and writes a list of key-value lists.
   */
  private static final java.util.Hashtable m_opsHash = new java.util.Hashtable ();
  static
  {
    m_opsHash.put ( "get", new java.lang.Integer (0));
    m_opsHash.put ( "add", new java.lang.Integer (1));
    m_opsHash.put ( "getRegistryFile", new java.lang.Integer (2));
    m_opsHash.put ( "textSearch", new java.lang.Integer (3));
    m_opsHash.put ( "keywordSearch", new java.lang.Integer (4));
    m_opsHash.put ( "list", new java.lang.Integer (5));
  }
  /**
   * Repository IDs returned by _all_interfaces: Schema first, then the base CORBA Object.
   */
  private String[] ids = {"IDL:jpl/eda/metadata/registry/corba/Schema:1.0", "IDL:omg.org/CORBA/Object:1.0"};

  public jpl.eda.metadata.registry.corba.Schema _this()
  {
    return SchemaHelper.narrow(_this_object());
  }

  public jpl.eda.metadata.registry.corba.Schema _this(org.omg.CORBA.ORB orb)
  {
    return SchemaHelper.narrow(_this_object(orb));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
    throws org.omg.CORBA.SystemException
  {
    org.omg.CORBA.portable.OutputStream out = null;
    // A name missing from the table throws BAD_OPERATION before any argument is read.
    java.lang.Integer __method = (java.lang.Integer)m_opsHash.get ($method);
    if ( __method == null )
      throw new org.omg.CORBA.BAD_OPERATION ($method + " not found");

    switch ( __method.intValue () )
    {
       // IDL:jpl/eda/metadata/registry/corba/Schema/get:1.0
       case 0:
       {
         try {
           String title = in.read_string ();
           String id = in.read_string ();
           kvStruct __result[] = null;
           out = $rh.createReply();
           // The result is computed after the reply is created but before anything is written. If
           // the operation throws, none of its output reaches the normal reply.
           __result = this.get (title, id);
           keyValueListHelper.write (out, __result);
         } catch (jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException $ex) {
           out = $rh.createExceptionReply ();
           jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.write (out, $ex);
         }
         break;
       }

       // IDL:jpl/eda/metadata/registry/corba/Schema/add:1.0
       case 1:
       {
         try {
           // add reads the attribute list, the file name and then the file bytes as a databuf, in
           // that order.
           kvStruct[] schemaAttributes = keyValueListHelper.read (in);
           String schemaFileName = in.read_string ();
           byte[] schema = databufHelper.read (in);
           String __result = null;
           out = $rh.createReply();
           __result = this.add (schemaAttributes, schemaFileName, schema);
           // The string that add returns is written as the whole reply body.
           out.write_string (__result);
         } catch (jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException $ex) {
           out = $rh.createExceptionReply ();
           jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.write (out, $ex);
         }
         break;
       }

       // IDL:jpl/eda/metadata/registry/corba/Schema/getRegistryFile:1.0
       case 2:
       {
         try {
           String id = in.read_string ();
           // schemaFileType travels as an IDL long, which read_long returns as a 32-bit int.
           int schemaFileType = in.read_long ();
           byte[] __result = null;
           out = $rh.createReply();
           __result = this.getRegistryFile (id, schemaFileType);
           databufHelper.write (out, __result);
         } catch (jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException $ex) {
           out = $rh.createExceptionReply ();
           jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.write (out, $ex);
         }
         break;
       }

       // IDL:jpl/eda/metadata/registry/corba/Schema/textSearch:1.0
       case 3:
       {
         try {
           String searchString = in.read_string ();
           kvStruct __result[][] = null;
           out = $rh.createReply();
           __result = this.textSearch (searchString);
           // The three search and list operations return lists of key-value lists, written with
           // schemaListHelper, while get returns a single list through keyValueListHelper.
           schemaListHelper.write (out, __result);
         } catch (jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException $ex) {
           out = $rh.createExceptionReply ();
           jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.write (out, $ex);
         }
         break;
       }

       // IDL:jpl/eda/metadata/registry/corba/Schema/keywordSearch:1.0
       case 4:
       {
         try {
           kvStruct[] schemaAttributes = keyValueListHelper.read (in);
           kvStruct __result[][] = null;
           out = $rh.createReply();
           __result = this.keywordSearch (schemaAttributes);
           schemaListHelper.write (out, __result);
         } catch (jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException $ex) {
           out = $rh.createExceptionReply ();
           jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.write (out, $ex);
         }
         break;
       }

       // IDL:jpl/eda/metadata/registry/corba/Schema/list:1.0
       case 5:
       {
         // list takes no arguments but still declares SchemaException, so it keeps the try block.
         try {
           kvStruct __result[][] = null;
           out = $rh.createReply();
           __result = this.list ();
           schemaListHelper.write (out, __result);
         } catch (jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException $ex) {
           out = $rh.createExceptionReply ();
           jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.write (out, $ex);
         }
         break;
       }

       default:
         break;
    }

    // Each case in the table sets out, so a name that passed the lookup always gets a reply
    // stream.
    return out;
  } // _invoke

  // Type-specific CORBA::Object operations
  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // The same array is returned regardless of the POA or object ID.
    return ids;
  }

} // class SchemaPOA
