/*
 * Holds one relationship from an element in a source dictionary to an element in a target
 * dictionary, together with the mechanism that converts values across it. The four names are set
 * once at construction. The qualified-name constructor splits each "dictionary:element" string and
 * passes the parts to the field constructor, and the qualified getters rebuild that joined form.
 * Converting a value is handed entirely to the stored mechanism.
 */
package jpl.eda.metadata.mapping;

import jpl.eda.metadata.mapping.mechanism.MappingMechanism;

/**
 * A Mapping class models a relationship between two metadata elements.
 */
public class Mapping {

    //--------------------
    // Member Variables
    //--------------------
    private String dictionaryFrom;
    private String elementFrom;

    private String dictionaryTo;
    private String elementTo;

    private MappingMechanism mappingMechanism;

    //--------------------
    // Constructors
    //--------------------
    public Mapping (String dict_from, String el_from, String dict_to, String el_to, MappingMechanism mm) {
	dictionaryFrom = dict_from;
	elementFrom = el_from;
	dictionaryTo = dict_to;
	elementTo = el_to;
	mappingMechanism = mm;
    }
    public Mapping (String qualifiedElementFrom, String qualifiedElementTo, MappingMechanism mm) {
	// Splits at the last colon, so "a:b:c" gives dictionary "a:b" and element "c"; a string with
	// no colon makes substring(0, -1) throw StringIndexOutOfBoundsException.
	this (
	      qualifiedElementFrom.substring(0,qualifiedElementFrom.lastIndexOf(":")),
	      qualifiedElementFrom.substring(qualifiedElementFrom.lastIndexOf(":")+1),
	      qualifiedElementTo.substring(0,qualifiedElementTo.lastIndexOf(":")),
	      qualifiedElementTo.substring(qualifiedElementTo.lastIndexOf(":")+1),
	      mm);
    }
    
    //--------------------
    // Public Methods
    //--------------------
    public String getDictionaryFrom()  { return dictionaryFrom; }
    public String getElementFrom()     { return elementFrom; }
    public String getQualifiedElementFrom() { return new StringBuffer().append(dictionaryFrom).append(":").append(elementFrom).toString(); }
    public String getDictionaryTo()    { return dictionaryTo; }
    public String getElementTo()       { return elementTo; }
    public String getQualifiedElementTo() { return new StringBuffer().append(dictionaryTo).append(":").append(elementTo).toString(); }
    public String mapValue(String valueFrom) { return mappingMechanism.mapValue(valueFrom);   }
    public MappingMechanism getMappingMechanism() { return mappingMechanism; }
}
