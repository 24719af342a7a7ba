/*
 * Client-side proxy for the remote Schema interface: each operation either marshals its arguments
 * into a CORBA request, sends it and decodes the reply, or, when the target object is colocated,
 * hands the call straight to the local servant. Arguments and results pass through this package's
 * helper classes, which encode key/value records, lists of them and byte buffers. A
 * SchemaException raised by the server reaches the client as an ApplicationException and is
 * rebuilt and rethrown, while any other exception id becomes a RuntimeException. Every remote path
 * releases the reply stream in a finally block, and every local path pairs preinvoke with
 * postinvoke.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _SchemaStub extends ObjectImpl implements jpl.eda.metadata.registry.corba.Schema {

	/**
	 * Repository ids reported through _ids(), with the Schema interface first; type queries on
	 * this reference are answered against this list.
	 */
	private String[] ids = { "IDL:jpl/eda/metadata/registry/corba/Schema:1.0", "IDL:omg.org/CORBA/Object:1.0" };

    /**
     * Hands out the field itself rather than a copy, so callers must not modify the returned
     * array.
     */
    public String[] _ids() { return ids; }

	/**
	 * Fetches the key/value records for the schema named by title and id; on the remote path both
	 * strings are written in that order, which must match the order the server reads them, and the
	 * reply is decoded as one keyValueList.
	 */
	public jpl.eda.metadata.registry.corba.kvStruct[] get(java.lang.String title, java.lang.String id) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException {
	    // Chooses between a network round trip and a direct call to a servant in the same process.
	    if (!_is_local()) {
		InputStream _in = null;
		try {
		    // The operation name must match the name the server dispatches on, and true requests a
		    // reply.
		    OutputStream _out = _request("get",true);
		    _out.write_string(title);
		    _out.write_string(id);
		    // Blocks until the reply arrives; failures surface as the RemarshalException or
		    // ApplicationException handled below.
		    _in = _invoke(_out);
		    jpl.eda.metadata.registry.corba.kvStruct _result[] = jpl.eda.metadata.registry.corba.keyValueListHelper.read(_in);
		    return  _result;
		} catch (RemarshalException _exception) {
		    // RemarshalException asks for the request to be sent again, so the whole call is
		    // repeated with the same arguments.
		    return get(title,id);
		} catch (ApplicationException _exception) {
		    String _exception_id = _exception.getId();
		    // Only the declared SchemaException id is decoded from the reply body; any other user
		    // exception id is reported as a RuntimeException that names the id.
		    if (_exception_id.equals("IDL:jpl/eda/metadata/registry/corba/Schema/SchemaException:1.0"))
			throw jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.read(_exception.getInputStream());
		    else throw new RuntimeException("Unexpected exception " + _exception_id);
		} finally {
		    // _in is still null if _invoke threw before a reply existed; the release runs on every
		    // exit path either way.
		    _releaseReply(_in);
		}
	    } else {
		// Passes the operations interface so the ORB can check that the servant it returns
		// implements it.
		ServantObject _so = _servant_preinvoke("get",_opsClass);
		// A null ServantObject means a colocated call is refused here, and the method fails with
		// UNKNOWN rather than falling back to the remote path.
		if (_so == null) throw new UNKNOWN("local invocations not supported!");
		SchemaOperations _self = (SchemaOperations) _so.servant;
		try {
		    return _self.get(title,id);
		} finally {
		    // postinvoke must follow every successful preinvoke, including when the servant
		    // throws.
		    _servant_postinvoke(_so);
		}
	    }
    }

	/**
	 * Registers a schema by sending its attributes as a keyValueList, then the file name, then the
	 * raw bytes as a databuf, and returns the string the server replies with; both arrays must be
	 * non-null because the helpers write their lengths first.
	 */
	public java.lang.String add(jpl.eda.metadata.registry.corba.kvStruct[] schemaAttributes, java.lang.String schemaFileName, byte[] schema) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException {
	    if (!_is_local()) {
		InputStream _in = null;
		try {
		    OutputStream _out = _request("add",true);
		    keyValueListHelper.write(_out,schemaAttributes);
		    _out.write_string(schemaFileName);
		    jpl.eda.metadata.registry.corba.databufHelper.write(_out,schema);
		    _in = _invoke(_out);
		    java.lang.String _result = _in.read_string();
		    return  _result;
		} catch (RemarshalException _exception) {
		    // A retry marshals the arrays again from their current contents.
		    return this.add(schemaAttributes,schemaFileName,schema);
		} catch (ApplicationException _exception) {
		    String _exception_id = _exception.getId();
		    if (_exception_id.equals("IDL:jpl/eda/metadata/registry/corba/Schema/SchemaException:1.0"))
			throw jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.read(_exception.getInputStream());
		    else throw new RuntimeException("Unexpected exception " + _exception_id);
		} finally {
		    _releaseReply(_in);
		}
	    } else {
		ServantObject _so = _servant_preinvoke("add",_opsClass);
		if (_so == null) throw new UNKNOWN("local invocations not supported!");
		SchemaOperations _self = (SchemaOperations) _so.servant;
		try {
		    return _self.add(schemaAttributes,schemaFileName,schema);
		} finally {
		    _servant_postinvoke(_so);
		}
	    }
    }

	/**
	 * Returns the byte contents for productName and productVersion; the version goes out as a
	 * 32-bit IDL long, the same width as a Java int.
	 */
	public byte[] getRegistryFile(java.lang.String productName, int productVersion) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException {
	    if (!_is_local()) {
		InputStream _in = null;
		try {
		    OutputStream _out = _request("getRegistryFile",true);
		    _out.write_string(productName);
		    _out.write_long(productVersion);
		    _in = _invoke(_out);
		    byte _result[] = jpl.eda.metadata.registry.corba.databufHelper.read(_in);
		    return  _result;
		} catch (RemarshalException _exception) {
		    return getRegistryFile(productName,productVersion);
		} catch (ApplicationException _exception) {
		    String _exception_id = _exception.getId();
		    if (_exception_id.equals("IDL:jpl/eda/metadata/registry/corba/Schema/SchemaException:1.0"))
			throw jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.read(_exception.getInputStream());
		    else throw new RuntimeException("Unexpected exception " + _exception_id);
		} finally {
		    _releaseReply(_in);
		}
	    } else {
		ServantObject _so = _servant_preinvoke("getRegistryFile",_opsClass);
		if (_so == null) throw new UNKNOWN("local invocations not supported!");
		SchemaOperations _self = (SchemaOperations) _so.servant;
		try {
		    return _self.getRegistryFile(productName,productVersion);
		} finally {
		    _servant_postinvoke(_so);
		}
	    }
    }

	/**
	 * Sends one query string and decodes the reply as a schemaList, an array of key/value lists.
	 */
	public jpl.eda.metadata.registry.corba.kvStruct[][] textSearch(java.lang.String queryString) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException {
	    if (!_is_local()) {
		InputStream _in = null;
		try {
		    OutputStream _out = _request("textSearch",true);
		    _out.write_string(queryString);
		    _in = _invoke(_out);
		    jpl.eda.metadata.registry.corba.kvStruct _result[][] = jpl.eda.metadata.registry.corba.schemaListHelper.read(_in);
		    return  _result;
		} catch (RemarshalException _exception) {
		    return textSearch(queryString);
		} catch (ApplicationException _exception) {
		    String _exception_id = _exception.getId();
		    if (_exception_id.equals("IDL:jpl/eda/metadata/registry/corba/Schema/SchemaException:1.0"))
			throw jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.read(_exception.getInputStream());
		    else throw new RuntimeException("Unexpected exception " + _exception_id);
		} finally {
		    _releaseReply(_in);
		}
	    } else {
		ServantObject _so = _servant_preinvoke("textSearch",_opsClass);
		if (_so == null) throw new UNKNOWN("local invocations not supported!");
		SchemaOperations _self = (SchemaOperations) _so.servant;
		try {
		    return _self.textSearch(queryString);
		} finally {
		    _servant_postinvoke(_so);
		}
	    }
    }

	/**
	 * attrList is marshalled as one keyValueList, and the reply has the same nested shape as
	 * textSearch.
	 */
	public jpl.eda.metadata.registry.corba.kvStruct[][] keywordSearch(jpl.eda.metadata.registry.corba.kvStruct[] attrList) throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException {
	    if (!_is_local()) {
		InputStream _in = null;
		try {
		    OutputStream _out = _request("keywordSearch",true);
		    keyValueListHelper.write(_out,attrList);
		    _in = _invoke(_out);
		    jpl.eda.metadata.registry.corba.kvStruct _result[][] = jpl.eda.metadata.registry.corba.schemaListHelper.read(_in);
		    return  _result;
		} catch (RemarshalException _exception) {
		    return keywordSearch(attrList);
		} catch (ApplicationException _exception) {
		    String _exception_id = _exception.getId();
		    if (_exception_id.equals("IDL:jpl/eda/metadata/registry/corba/Schema/SchemaException:1.0"))
			throw jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.read(_exception.getInputStream());
		    else throw new RuntimeException("Unexpected exception " + _exception_id);
		} finally {
		    _releaseReply(_in);
		}
	    } else {
		ServantObject _so = _servant_preinvoke("keywordSearch",_opsClass);
		if (_so == null) throw new UNKNOWN("local invocations not supported!");
		SchemaOperations _self = (SchemaOperations) _so.servant;
		try {
		    return _self.keywordSearch(attrList);
		} finally {
		    _servant_postinvoke(_so);
		}
	    }
    }

	/**
	 * Takes no arguments, so the request carries only the operation name before _invoke.
	 */
	public jpl.eda.metadata.registry.corba.kvStruct[][] list() throws jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException {
	    if (!_is_local()) {
		InputStream _in = null;
		try {
		    OutputStream _out = _request("list",true);
		    _in = _invoke(_out);
		    jpl.eda.metadata.registry.corba.kvStruct _result[][] = jpl.eda.metadata.registry.corba.schemaListHelper.read(_in);
		    return  _result;
		} catch (RemarshalException _exception) {
		    return list();
		} catch (ApplicationException _exception) {
		    String _exception_id = _exception.getId();
		    if (_exception_id.equals("IDL:jpl/eda/metadata/registry/corba/Schema/SchemaException:1.0"))
			throw jpl.eda.metadata.registry.corba.SchemaPackage.SchemaExceptionHelper.read(_exception.getInputStream());
		    else throw new RuntimeException("Unexpected exception " + _exception_id);
		} finally {
		    _releaseReply(_in);
		}
	    } else {
		ServantObject _so = _servant_preinvoke("list",_opsClass);
		if (_so == null) throw new UNKNOWN("local invocations not supported!");
		SchemaOperations _self = (SchemaOperations) _so.servant;
		try {
		    return _self.list();
		} finally {
		    _servant_postinvoke(_so);
		}
	    }
    }

    /**
     * Operations interface handed to every _servant_preinvoke call; it is resolved once, when the
     * class initializes.
     */
    public static final java.lang.Class _opsClass = loadClass("jpl.eda.metadata.registry.corba.SchemaOperations");
    static private java.lang.Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    // A missing interface turns into NoClassDefFoundError, so the stub class fails to
	    // initialize instead of holding a null _opsClass.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
