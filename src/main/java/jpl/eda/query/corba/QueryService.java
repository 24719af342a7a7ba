/*
 * Remote-reference type that joins the query operations with CORBA object and jpl.eda.Server
 * behavior.
 */
package jpl.eda.query.corba;

import org.omg.CORBA.portable.IDLEntity;

public interface QueryService extends QueryServiceOperations, org.omg.CORBA.Object, IDLEntity, jpl.eda.Server {
}
