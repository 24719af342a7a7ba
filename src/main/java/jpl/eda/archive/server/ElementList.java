package jpl.eda.archive.server;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Defines a class to represent a list of attribute data.
 */
public class ElementList
{
	/**
	 * map finds an element by name, and nameList keeps insertion order for index lookup. Re-adding
	 * a name replaces the map entry but appends the name again. getCount then counts distinct
	 * names, and both positions return the newest element.
	 */
	private HashMap map;
	private ArrayList nameList;

	/** Constructor for the ElementList object. */
	public ElementList()
	{
		map = new HashMap();
		nameList = new ArrayList();
	}

	/** Adds a new element to the ElementList. */
	public void addElement(
				int elementId,
				String elementName,
				String dataType,
				int length,
				int scale,
				int minValue,
				int maxValue,
				String metadataColumn,
				String description,
				String mandatoryFlag,
				String indexFlag
	)
	{
			map.put( elementName, new ElementAttrInfo( elementId,elementName,dataType,
						length,scale,minValue,maxValue,metadataColumn,description,mandatoryFlag,indexFlag ) );
			nameList.add( elementName );
	}

	/**
	 * Adds a new element to the ElementList.
	 * The new ElementAttrInfo is added directly into the ElementList object
	 * without any defensive copying (aka no new ElementAttrInfo is created).
	 */
	public void addElement( ElementAttrInfo elementAttrInfo )
	{
			String elementName = elementAttrInfo.getName();

			map.put( elementName, elementAttrInfo );
			nameList.add( elementName );
	}

	/** Returns the count of ElementAttrInfo objects in the ElementList object. */
	public int getCount()
	{
		return map.size();
	}

	/**
	 * Returns the ElementAttrInfo representing the specified attribute.
	 *
	 * @param elementName the name of the element
	 */
	public ElementAttrInfo getElementAttrInfo( String elementName )
	{
		return (ElementAttrInfo)( map.get(elementName) );
	}

	/**
	 * Returns the ElementAttrInfo representing the specified attribute.
	 *
	 * @param index the index number of the element
	 */
	public ElementAttrInfo getElementAttrInfo( int index )
	{
		 // An index outside nameList throws IndexOutOfBoundsException rather than returning null.
		 String elementName = (String)( nameList.get(index) );
		 return (ElementAttrInfo)( map.get(elementName) );
	}

} // end-of-class
