/*
 * Stand-in for the old Jena 1 API (com.hp.hpl.mesa.rdf.jena), which is on no registry: a small
 * facade over org.apache.jena:jena-core with only the members this project calls.
 */
package com.hp.hpl.mesa.rdf.jena.mem;

import java.io.Writer;

import com.hp.hpl.mesa.rdf.jena.model.Model;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.Resource;

import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.shared.JenaException;

/**
 * An in-memory model: jena-core's default model.
 */
public class ModelMem implements Model {

  public Model write(Writer writer) throws RDFException {
    try {
      model.write(writer);
      return this;
    } catch (JenaException ex) {
      throw new RDFException(ex);
    }
  }

  public Resource createResource(String uri) throws RDFException {
    try {
      return new Resource(model.createResource(uri));
    } catch (JenaException ex) {
      throw new RDFException(ex);
    }
  }

  public Property createProperty(String nameSpace, String localName) throws RDFException {
    try {
      return new Property(model.createProperty(nameSpace, localName));
    } catch (JenaException ex) {
      throw new RDFException(ex);
    }
  }

  private final org.apache.jena.rdf.model.Model model = ModelFactory.createDefaultModel();
}
