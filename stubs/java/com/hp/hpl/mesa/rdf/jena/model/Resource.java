/*
 * Stand-in for the old Jena 1 API (com.hp.hpl.mesa.rdf.jena), which is on no registry: a small
 * facade over org.apache.jena:jena-core with only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.model;

import org.apache.jena.shared.JenaException;

/**
 * A resource of a model; wraps a jena-core resource.
 */
public class Resource {

  public Resource(org.apache.jena.rdf.model.Resource resource) {
    this.resource = resource;
  }

  /** Adds a statement with this resource as subject and a literal object. */
  public Resource addProperty(Property p, String value) throws RDFException {
    try {
      resource.addProperty(p.property, value);
      return this;
    } catch (JenaException ex) {
      throw new RDFException(ex);
    }
  }

  private org.apache.jena.rdf.model.Resource resource;
}
