/*
 * Marks the OID manager as a CORBA object whose callable methods all come from
 * OIDManagerOperations.
 */
package jpl.eda.oid;

import org.omg.CORBA.portable.IDLEntity;

public interface OIDManager extends OIDManagerOperations, org.omg.CORBA.Object, IDLEntity 
{
} // interface OIDManager
