package jpl.eda.console;

import jpl.eda.Server;

import org.omg.CORBA.portable.IDLEntity;

/**
 * A silly server used during testing.
 */
public interface TestServer
extends TestServerOperations, 
        org.omg.CORBA.Object, 
        IDLEntity,
		Server {}
