/*
 * Skeleton that dispatches incoming RegistryService requests to the abstract
 * RegistryServiceOperations methods. _invoke looks up the operation name in a static table, reads
 * any byte-array command from the request, creates the reply and marshals the result. The three
 * manager getters may instead produce a RegistryException reply. The ids it reports include
 * jpl.eda.Server alongside RegistryService.
 */
package jpl.eda.metadata.registry.corba;

public abstract class RegistryServicePOA extends org.omg.PortableServer.Servant
 implements org.omg.CORBA.portable.InvokeHandler, jpl.eda.metadata.registry.corba.RegistryServiceOperations
{

  /**
   * The indexes here must match the case labels in _invoke. The table is static and shared by
   * every servant of this class.
   */
  private static final java.util.Hashtable m_opsHash = new java.util.Hashtable();
  static
  {
    m_opsHash.put ( "controlAsync", new java.lang.Integer(0));
    m_opsHash.put ( "getResourceObject", new java.lang.Integer(1));
    m_opsHash.put ( "getSchemaObject", new java.lang.Integer(2));
    m_opsHash.put ( "getServerInterfaceName", new java.lang.Integer(3));
    m_opsHash.put ( "control", new java.lang.Integer(4));
    m_opsHash.put ( "getElementObject", new java.lang.Integer(5));
  }
  /**
   * The most-derived id comes first; _all_interfaces returns this array unchanged for any POA and
   * object id.
   */
  private String[] ids = {"IDL:jpl/eda/metadata/registry/corba/RegistryService:1.0", "IDL:omg.org/CORBA/Object:1.0", "IDL:jpl/eda/Server:1.0"};
  public jpl.eda.metadata.registry.corba.RegistryService _this()
  {
    return jpl.eda.metadata.registry.corba.RegistryServiceHelper.narrow(_this_object());
  }

  public jpl.eda.metadata.registry.corba.RegistryService _this(org.omg.CORBA.ORB orb)
  {
    return jpl.eda.metadata.registry.corba.RegistryServiceHelper.narrow(_this_object(orb));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
    throws org.omg.CORBA.SystemException
  {
    org.omg.CORBA.portable.OutputStream _out = null;
    // quickly get method
    java.lang.Integer opsIndex = (java.lang.Integer)m_opsHash.get ( method );
    // An unknown operation name raises BAD_OPERATION naming that operation.
    if ( null == opsIndex )
      throw new org.omg.CORBA.BAD_OPERATION(method + " not found");
    switch ( opsIndex.intValue() )
    {
       case 0: // controlAsync
       {
         // The command is read before the reply is created. controlAsync returns nothing, so the
         // reply carries no body and is handed back only after the call finishes.
         byte command[] = jpl.eda.ServerPackage.ByteArrayHelper.read (_input);
         _out = handler.createReply();
         controlAsync(command);
         break;
       }


       case 1: // getResourceObject
       {
         try {
           _out = handler.createReply();
           // getResourceObject runs after createReply; a RegistryException then switches _out to
           // an exception reply.
           jpl.eda.metadata.registry.corba.ResourceHelper.write (_out, getResourceObject());
         }
         catch (jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException _ex0) {
           _out = handler.createExceptionReply();
           jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryExceptionHelper.write (_out,_ex0);
         }
         break;
       }


       case 2: // getSchemaObject
       {
         try {
           _out = handler.createReply();
           jpl.eda.metadata.registry.corba.SchemaHelper.write (_out, getSchemaObject());
         }
         catch (jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException _ex0) {
           _out = handler.createExceptionReply();
           jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryExceptionHelper.write (_out,_ex0);
         }
         break;
       }


       case 3: // getServerInterfaceName
       {
         // No user exception is declared for this operation, so there is no try block; the name is
         // written as a plain string.
         _out = handler.createReply();
         _out.write_string (getServerInterfaceName());
         break;
       }


       case 4: // control
       {
         // control both reads and returns ByteArray sequences; a runtime exception from control
         // escapes _invoke uncaught.
         byte command[] = jpl.eda.ServerPackage.ByteArrayHelper.read (_input);
         _out = handler.createReply();
         jpl.eda.ServerPackage.ByteArrayHelper.write (_out, control(command));
         break;
       }


       case 5: // getElementObject
       {
         try {
           _out = handler.createReply();
           jpl.eda.metadata.registry.corba.ElementHelper.write (_out, getElementObject());
         }
         catch (jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException _ex0) {
           _out = handler.createExceptionReply();
           jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryExceptionHelper.write (_out,_ex0);
         }
         break;
       }
    } // switch
    // Every case assigns _out, and unknown names threw above, so this is not null.
    return _out;
  } // _invoke

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] obj_id)
  {
    return ids;
  }
} // class RegistryServicePOA
