package jpl.eda.metadata.mapping;

import java.util.List;

/**
 * Abstract definition of a mapping source. Interface
 * for use with a client attempting to obtain mappings
 * between metadata elements
 */
public abstract class MappingSource {

	/**
	 * Method that returns all mappings for a given element.
	 */
	public abstract List getMappings(String dictionaryFrom, String elementFrom)
	throws MappingNotFoundException, MappingSourceException;

	/**
	 * Method that returns a list of mappings for a given
	 * element in one dictionary to all elements in another
	 * dictionary.
	 */
	public abstract List getMappings(String dictionaryFrom, String elementFrom, String dictionaryTo)
	throws MappingNotFoundException, MappingSourceException;

	/**
	 * Method that returns a mapping from a given dictionary
	 * and element to a given dictionary and element.
	 */
	public abstract Mapping getMapping(String dictionaryFrom, String elementFrom, String dictionaryTo, String elementTo)
	throws MappingNotFoundException, MappingSourceException;

	/**
	 * Method used to add mappings to a mapping source
	 */
	public abstract void putMapping(Mapping mapping) throws MappingNotSupportedException;
}
