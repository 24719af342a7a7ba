package jpl.eda.profile.corba;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Remote profile service that also answers the generic jpl.eda.Server operations.
 */
public interface ProfileService extends ProfileServiceOperations, org.omg.CORBA.Object, IDLEntity, jpl.eda.Server {
}
