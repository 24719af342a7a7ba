/*
 * Server-side dispatcher for the Resource interface. The ORB passes each incoming request to
 * _invoke with the operation name and an argument stream. _invoke looks the name up in a static
 * table to pick a case, reads the arguments in declaration order and calls the matching abstract
 * operation, which a subclass such as ResourcePOATie supplies. It then writes either the result or
 * a ResourceException into the reply. _this turns the servant's object reference into a typed
 * Resource through ResourceHelper.narrow.
 */
package jpl.eda.metadata.registry.corba;

public abstract class ResourcePOA extends org.omg.PortableServer.Servant
 implements jpl.eda.metadata.registry.corba.ResourceOperations, org.omg.CORBA.portable.InvokeHandler
{

  /**
   * Maps operation names to case numbers and is shared by all instances. The numbers must match
   * the case labels in _invoke: "get" maps to 4, which selects the branch that reads a query
   * string and a server ID list.
   */
  private static final java.util.Hashtable m_opsHash = new java.util.Hashtable ();
  static
  {
    m_opsHash.put ( "add", new java.lang.Integer (0));
    m_opsHash.put ( "replace", new java.lang.Integer (1));
    m_opsHash.put ( "getQuery", new java.lang.Integer (2));
    m_opsHash.put ( "hasError", new java.lang.Integer (3));
    m_opsHash.put ( "get", new java.lang.Integer (4));
    m_opsHash.put ( "getError", new java.lang.Integer (5));
    m_opsHash.put ( "remove", new java.lang.Integer (6));
  }
  /**
   * Repository IDs reported by _all_interfaces, with the Resource interface first and then the
   * base CORBA Object.
   */
  private String[] ids = {"IDL:jpl/eda/metadata/registry/corba/Resource:1.0", "IDL:omg.org/CORBA/Object:1.0"};

  /**
   * _this_object gets this servant's reference from the ORB and POA context, and narrow checks it
   * and wraps it as a Resource.
   */
  public jpl.eda.metadata.registry.corba.Resource _this()
  {
    return ResourceHelper.narrow(_this_object());
  }

  public jpl.eda.metadata.registry.corba.Resource _this(org.omg.CORBA.ORB orb)
  {
    return ResourceHelper.narrow(_this_object(orb));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
    throws org.omg.CORBA.SystemException
  {
    org.omg.CORBA.portable.OutputStream out = null;
    // A name missing from the table ends in BAD_OPERATION, which the ORB returns to the caller as
    // a system exception.
    java.lang.Integer __method = (java.lang.Integer)m_opsHash.get ($method);
    if ( __method == null )
      throw new org.omg.CORBA.BAD_OPERATION ($method + " not found");

    switch ( __method.intValue () )
    {
       // IDL:jpl/eda/metadata/registry/corba/Resource/add:1.0
       case 0:
       {
         try {
           // Arguments must be read in the order the client wrote them: the profile string first,
           // then the server ID list.
           String profile = in.read_string ();
           String[] schemaList = jpl.eda.metadata.registry.corba.ResourcePackage.serverIDListHelper.read (in);
           // The normal reply is created before the call. If add throws ResourceException, out is
           // replaced by an exception reply, so the normal one is dropped.
           out = $rh.createReply();
           this.add (profile, schemaList);
         } catch (jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException $ex) {
           out = $rh.createExceptionReply ();
           jpl.eda.metadata.registry.corba.ResourcePackage.ResourceExceptionHelper.write (out, $ex);
         }
         break;
       }

       // IDL:jpl/eda/metadata/registry/corba/Resource/replace:1.0
       case 1:
       {
         try {
           String profile = in.read_string ();
           String[] schemaList = jpl.eda.metadata.registry.corba.ResourcePackage.serverIDListHelper.read (in);
           out = $rh.createReply();
           this.replace (profile, schemaList);
         } catch (jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException $ex) {
           out = $rh.createExceptionReply ();
           jpl.eda.metadata.registry.corba.ResourcePackage.ResourceExceptionHelper.write (out, $ex);
         }
         break;
       }

       // IDL:jpl/eda/metadata/registry/corba/Resource/getQuery:1.0
       case 2:
       {
         // getQuery, hasError and getError declare no user exception, so they have no try block,
         // and anything they throw leaves _invoke unchanged.
         out = $rh.createReply();
         databufHelper.write (out, this.getQuery ());
         break;
       }

       // IDL:jpl/eda/metadata/registry/corba/Resource/hasError:1.0
       case 3:
       {
         out = $rh.createReply();
         out.write_boolean (this.hasError ());
         break;
       }

       // IDL:jpl/eda/metadata/registry/corba/Resource/get:1.0
       case 4:
       {
         try {
           String query = in.read_string ();
           String[] serverList = jpl.eda.metadata.registry.corba.ResourcePackage.serverIDListHelper.read (in);
           out = $rh.createReply();
           // The byte array that get returns is written as a databuf sequence, the same encoding
           // used for getQuery and getError.
           databufHelper.write (out, this.get (query, serverList));
         } catch (jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException $ex) {
           out = $rh.createExceptionReply ();
           jpl.eda.metadata.registry.corba.ResourcePackage.ResourceExceptionHelper.write (out, $ex);
         }
         break;
       }

       // IDL:jpl/eda/metadata/registry/corba/Resource/getError:1.0
       case 5:
       {
         out = $rh.createReply();
         databufHelper.write (out, this.getError ());
         break;
       }

       // IDL:jpl/eda/metadata/registry/corba/Resource/remove:1.0
       case 6:
       {
         try {
           String profileId = in.read_string ();
           // remove takes the profile ID and version as two separate strings, followed by the
           // server list.
           String profileVersion = in.read_string ();
           String[] serverList = jpl.eda.metadata.registry.corba.ResourcePackage.serverIDListHelper.read (in);
           out = $rh.createReply();
           out.write_boolean (this.remove (profileId, profileVersion, serverList));
         } catch (jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException $ex) {
           out = $rh.createExceptionReply ();
           jpl.eda.metadata.registry.corba.ResourcePackage.ResourceExceptionHelper.write (out, $ex);
         }
         break;
       }

       // Every value in the table has a case above, so this branch could only be reached if the
       // table and the cases stopped matching; out would then stay null.
       default:
         break;
    }

    return out;
  } // _invoke

  // Type-specific CORBA::Object operations
  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // Returns the same shared array for every POA and object ID.
    return ids;
  }

} // class ResourcePOA
