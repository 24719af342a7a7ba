/*
 * Remote-reference type for a query Server, joining its operations with CORBA object behavior.
 */
package jpl.eda.query.corba;

import org.omg.CORBA.portable.IDLEntity;

public interface Server extends ServerOperations, org.omg.CORBA.Object, IDLEntity {
}
