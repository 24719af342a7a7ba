/*
 * Declares the five OID manager operations on dotted OID strings and metadata names, each of which
 * may fail with OIDManagerException. The skeleton base and the tie both implement it.
 */
package jpl.eda.oid;

import jpl.eda.oid.OIDManagerPackage.OIDManagerException;

public interface OIDManagerOperations 
{
  String create (String parent, String metadata) throws OIDManagerException;
  void bind (String oid, String metadata) throws OIDManagerException;
  String getName (String oid) throws OIDManagerException;
  String[] find (String start, String metadata) throws OIDManagerException;
  String[] getChildren (String oid) throws OIDManagerException;
} // interface OIDManagerOperations
