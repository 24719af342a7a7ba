package jpl.eda.metadata.mapping;

/**
 * Exception thrown during attempts to obtain mappings by a MappingSource
 * when a mapping cannot be found to match the desired criteria
 */
public class MappingNotFoundException extends Exception {

    /**
     * Default constructor for MappingNotFoundException()
     */
    public MappingNotFoundException() {
	super();
    }

    /**
     * MappingNotFoundException constructor.
     * An exception message describing the nature of the exception
     * is set to contain the "from" element mapping, for which
     * a mapping was not found plus the "to" element for denied mapping,
     * both of which will be specified as arguments to this constructor
     */
    public MappingNotFoundException(String elementFrom, String elementTo) {
	// Builds the message from both qualified names, so "a:x" and "b:y" give a message ending "a:x
	// -> b:y".
	super(new StringBuffer().append("Mappping not found for ").append(elementFrom).append(" -> ").append(elementTo).toString());
    }
}
