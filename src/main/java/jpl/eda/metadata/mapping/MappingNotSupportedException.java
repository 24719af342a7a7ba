package jpl.eda.metadata.mapping;

/**
 * Exception thrown when an attempt to add a mapping to a MappingSource
 * is in violation of the rules, or is forbidden by a MappingSource
 */
public class MappingNotSupportedException extends Exception {

    /**
     * Default MappingNotSupportedException constructor
     */
    public MappingNotSupportedException() {
	super();
    }

    /**
     * MappingNotSupportedException constructor.
     * An exception message describing the nature of the exception
     * is set to contain the type of mapping that is not supported
     * by the specified mapping source, which will be specified
     * as an argument to this constructor
     */
    public MappingNotSupportedException(String mappingType) {
	// The type name leads the message, so "RULE" gives "RULE is not supported."
	super(new StringBuffer().append(mappingType).append(" is not supported.").toString());
    }
}
