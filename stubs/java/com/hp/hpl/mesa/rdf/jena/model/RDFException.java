/*
 * Stand-in for the old Jena 1 API (com.hp.hpl.mesa.rdf.jena), which is on no registry: a small
 * facade over org.apache.jena:jena-core with only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.model;

/**
 * Checked RDF failure; wraps the jena-core exception that caused it.
 */
public class RDFException extends Exception {

  public RDFException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
