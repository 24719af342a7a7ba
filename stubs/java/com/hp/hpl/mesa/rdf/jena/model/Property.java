/*
 * Stand-in for the old Jena 1 API (com.hp.hpl.mesa.rdf.jena), which is on no registry: a small
 * facade over org.apache.jena:jena-core with only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.model;

/**
 * A property (predicate); wraps a jena-core property.
 */
public class Property {

  public Property(org.apache.jena.rdf.model.Property property) {
    this.property = property;
  }

  final org.apache.jena.rdf.model.Property property;
}
