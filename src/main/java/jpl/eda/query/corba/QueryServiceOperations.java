/*
 * Adds to the inherited server operations a call that returns a remote query Server reference.
 */
package jpl.eda.query.corba;

public interface QueryServiceOperations extends jpl.eda.ServerOperations {
    jpl.eda.query.corba.Server createServer();
}
