package jpl.eda.metadata.mapping;

/**
 * Exception thrown during attempts by a client to obtain
 * mappings from any mapping source
 */
public class MappingSourceException extends Exception {

    /**
     * Default constructor for MappingSourceException
     */
    public MappingSourceException() {
	super();
    }

    /**
     * Construct a MappingSourceException with the specified message.
     * @param message The message associated with the exception
     */
    public MappingSourceException(String message) {
	// Every message is prefixed, so "x" becomes "Mapping Source: x" and a null message becomes
	// "Mapping Source: null".
	super(new StringBuffer().append("Mapping Source: ").append(message).toString());
    }
}
