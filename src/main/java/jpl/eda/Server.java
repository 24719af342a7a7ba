package jpl.eda;

import org.omg.CORBA.portable.IDLEntity;

/**
 *	Generated from IDL interface "Server"
 */
public interface Server
extends ServerOperations,
        org.omg.CORBA.Object,
        IDLEntity {}
