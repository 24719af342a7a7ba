/*
 * Skeleton that turns incoming Element requests into calls on the abstract ElementOperations
 * methods a subclass provides. _invoke maps the operation name to an index through a shared static
 * table, unmarshals the arguments and creates the reply. It then marshals either the result or an
 * ElementException into that reply. _this narrows this servant's object reference to a typed
 * Element.
 */
package jpl.eda.metadata.registry.corba;

public abstract class ElementPOA extends org.omg.PortableServer.Servant
 implements org.omg.CORBA.portable.InvokeHandler, jpl.eda.metadata.registry.corba.ElementOperations
{

  /**
   * Static and shared by every servant. The integers here must match the case labels in _invoke,
   * so adding an operation needs both an entry here and a case there.
   */
  private static final java.util.Hashtable m_opsHash = new java.util.Hashtable();
  static
  {
    m_opsHash.put ( "textSearch", new java.lang.Integer(0));
    m_opsHash.put ( "remove", new java.lang.Integer(1));
    m_opsHash.put ( "keywordSearch", new java.lang.Integer(2));
    m_opsHash.put ( "list", new java.lang.Integer(3));
    m_opsHash.put ( "add", new java.lang.Integer(4));
  }
  /**
   * The most-derived id comes first; _all_interfaces returns this same array for any POA and
   * object id.
   */
  private String[] ids = {"IDL:jpl/eda/metadata/registry/corba/Element:1.0", "IDL:omg.org/CORBA/Object:1.0"};
  public jpl.eda.metadata.registry.corba.Element _this()
  {
    return jpl.eda.metadata.registry.corba.ElementHelper.narrow(_this_object());
  }

  public jpl.eda.metadata.registry.corba.Element _this(org.omg.CORBA.ORB orb)
  {
    return jpl.eda.metadata.registry.corba.ElementHelper.narrow(_this_object(orb));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
    throws org.omg.CORBA.SystemException
  {
    org.omg.CORBA.portable.OutputStream _out = null;
    // quickly get method
    java.lang.Integer opsIndex = (java.lang.Integer)m_opsHash.get ( method );
    // A name that is absent from the table becomes a BAD_OPERATION system exception for the
    // caller.
    if ( null == opsIndex )
      throw new org.omg.CORBA.BAD_OPERATION(method + " not found");
    switch ( opsIndex.intValue() )
    {
       case 0: // textSearch
       {
         try {
           String queryString = _input.read_string();
           _out = handler.createReply();
           jpl.eda.metadata.registry.corba.elementListHelper.write (_out, textSearch(queryString));
         }
         catch (jpl.eda.metadata.registry.corba.ElementPackage.ElementException _ex0) {
           // Only ElementException becomes an exception reply; any other exception leaves _invoke
           // uncaught.
           _out = handler.createExceptionReply();
           jpl.eda.metadata.registry.corba.ElementPackage.ElementExceptionHelper.write (_out,_ex0);
         }
         break;
       }


       case 1: // remove
       {
         try {
           // Arguments are read in declared order (regAuthId, id, version); reordering these reads
           // would swap the values.
           String regAuthId = _input.read_string();
           String id = _input.read_string();
           String version = _input.read_string();
           // The normal reply is created before remove runs. If remove throws,
           // createExceptionReply supersedes it and the exception is marshalled instead.
           _out = handler.createReply();
           remove(regAuthId, id, version);
         }
         catch (jpl.eda.metadata.registry.corba.ElementPackage.ElementException _ex0) {
           _out = handler.createExceptionReply();
           jpl.eda.metadata.registry.corba.ElementPackage.ElementExceptionHelper.write (_out,_ex0);
         }
         break;
       }


       case 2: // keywordSearch
       {
         try {
           kvStruct attrList[] = jpl.eda.metadata.registry.corba.keyValueListHelper.read (_input);
           _out = handler.createReply();
           jpl.eda.metadata.registry.corba.elementListHelper.write (_out, keywordSearch(attrList));
         }
         catch (jpl.eda.metadata.registry.corba.ElementPackage.ElementException _ex0) {
           _out = handler.createExceptionReply();
           jpl.eda.metadata.registry.corba.ElementPackage.ElementExceptionHelper.write (_out,_ex0);
         }
         break;
       }


       case 3: // list
       {
         try {
           _out = handler.createReply();
           jpl.eda.metadata.registry.corba.elementListHelper.write (_out, list());
         }
         catch (jpl.eda.metadata.registry.corba.ElementPackage.ElementException _ex0) {
           _out = handler.createExceptionReply();
           jpl.eda.metadata.registry.corba.ElementPackage.ElementExceptionHelper.write (_out,_ex0);
         }
         break;
       }


       case 4: // add
       {
         try {
           // The two-dimensional kvStruct array is decoded whole before add is called; because add
           // returns nothing, the normal reply carries no body.
           kvStruct eList[][] = jpl.eda.metadata.registry.corba.elementListHelper.read (_input);
           _out = handler.createReply();
           add(eList);
         }
         catch (jpl.eda.metadata.registry.corba.ElementPackage.ElementException _ex0) {
           _out = handler.createExceptionReply();
           jpl.eda.metadata.registry.corba.ElementPackage.ElementExceptionHelper.write (_out,_ex0);
         }
         break;
       }
    } // switch
    // _out is not null here, because every case assigns it and unmatched names have already
    // thrown.
    return _out;
  } // _invoke

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] obj_id)
  {
    return ids;
  }
} // class ElementPOA
