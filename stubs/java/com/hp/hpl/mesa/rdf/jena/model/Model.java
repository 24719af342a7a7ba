/*
 * Stand-in for the old Jena 1 API (com.hp.hpl.mesa.rdf.jena), which is on no registry: a small
 * facade over org.apache.jena:jena-core with only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.model;

import java.io.Writer;

/**
 * An RDF model.
 */
public interface Model {

  /** Writes the model as RDF/XML. */
  Model write(Writer writer) throws RDFException;

  Resource createResource(String uri) throws RDFException;

  Property createProperty(String nameSpace, String localName) throws RDFException;
}
