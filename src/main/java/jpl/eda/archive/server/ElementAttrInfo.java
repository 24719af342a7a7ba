package jpl.eda.archive.server;

import java.io.Serializable;
import java.util.Objects;

/**
 * Defines a class to represent an element attribute and its value.
 */
public final class ElementAttrInfo implements Serializable, Cloneable
{
	/**
	 * Only these eleven descriptive fields take part in equals and hashCode. The five value fields
	 * below are ignored by both.
	 */
	private int elementId;
	private String elementName;
	private String dataType;
	private int length;
	private int scale;
	private int minValue;
	private int maxValue;
	private String metadataColumn;
	private String description;
	private String mandatoryFlag;
	private String indexFlag;
	
	private String stringValue;
	private int integerValue;
	private long longValue;
	private float floatValue;
	private double doubleValue;

	/** Constructor for de-serialization init, cloning, etc. */
	public ElementAttrInfo()
	{
	}

	/** Constructor for the ElementAttrInfo objects, w/ protective copying. */
	public ElementAttrInfo( ElementAttrInfo extant )
	{
		// Copies only the descriptive attributes, so the new object's value fields start at null
		// or zero whatever extant held. A null extant throws NullPointerException.
		this(	extant.elementId,
				extant.elementName,
				extant.dataType,
				extant.length,
				extant.scale,
				extant.minValue,
				extant.maxValue,
				extant.metadataColumn,
				extant.description,
				extant.mandatoryFlag,
				extant.indexFlag
		);
	}

	/** Constructor for the ElementAttrInfo objects. */
	public ElementAttrInfo(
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
		this.elementId = elementId;
		this.elementName = elementName;
		this.dataType = dataType;
		this.length = length;
		this.scale = scale;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.metadataColumn = metadataColumn;
		this.description = description;
		this.mandatoryFlag = mandatoryFlag;
		this.indexFlag = indexFlag;
	}

	/** Getter for the element id. */
	public final int getId()
	{
		return elementId;
	}

	/** Getter for the element name. */
	public final String getName()
	{
		return elementName;
	}

	/** Getter for the element data type. */
	public final String getType()
	{
		return dataType;
	}

	/** Getter for the element length. */
	public final int getLength()
	{
		return length;
	}

	/** Getter for the element scale. */
	public final int getScale()
	{
		return scale;
	}

	/** Getter for the element minimum value. */
	public final int getMinValue()
	{
		return minValue;
	}

	/** Getter for the element maximum value. */
	public final int getMaxValue()
	{
		return maxValue;
	}

	/** Getter for the element metadata column name. */
	public final String getColumn()
	{
		return metadataColumn;
	}

	/** Getter for the element description. */
	public final String getDescription()
	{
		return description;
	}

	/** Getter for the element mandatory flag. */
	public final String getMandatory()
	{
		return mandatoryFlag;
	}

	/** Getter for the element index flag. */
	public final String getIndex()
	{
		return indexFlag;
	}

	/** Getter for the element string value. */
	public final String getStringValue()
	{
		return stringValue;
	}

	/** Getter for the element integer value. */
	public final int getIntegerValue()
	{
		return integerValue;
	}

	/** Getter for the element long value. */
	public final long getLongValue()
	{
		return longValue;
	}

	/** Getter for the element float value. */
	public final float getFloatValue()
	{
		return floatValue;
	}

	/** Getter for the element double value. */
	public final double getDoubleValue()
	{
		return doubleValue;
	}

	/** Setter for the element string value. */
	public final void setStringValue( String value )
	{
		stringValue = value;
	}

	/** Setter for the element integer value. */
	public final void setIntegerValue( int value )
	{
		integerValue = value;
	}

	/** Setter for the element long value. */
	public final void setLongValue( long value )
	{
		longValue = value;
	}

	/** Setter for the element float value. */
	public final void setFloatValue( float value )
	{
		floatValue = value;
	}

	/** Setter for the element double value. */
	public final void setDoubleValue( double value )
	{
		doubleValue = value;
	}

	/**
	 * Compares this object against the specified object.
	 * The result is true if and only if the argument is not null, is a
	 * ElementAttrInfo object, and has all identical attributes.
	 *
	 * @param   rhs   the object to compare this ElementAttrInfo against.
	 * @return  <CODE>true</CODE> if the ElementAttrInfo are equal;
	 *          <CODE>false</CODE> otherwise.
	 */
	public boolean equals( Object rhs )
	{
		if( rhs == this )
			return true;

		if( !(rhs instanceof ElementAttrInfo) )
			return false;

		ElementAttrInfo k = (ElementAttrInfo) rhs;

		// The string attributes are compared null-safely, so a null matches only a null.
		// elementId is checked first, so objects with different ids return false before
		// any string is read.
		return( k.elementId == this.elementId
				 && Objects.equals( k.elementName, this.elementName )
				 && Objects.equals( k.dataType, this.dataType )
				 && k.length == this.length
				 && k.scale == this.scale
				 && k.minValue == this.minValue
				 && k.maxValue == this.maxValue
				 && Objects.equals( k.metadataColumn, this.metadataColumn )
				 && Objects.equals( k.description, this.description )
				 && Objects.equals( k.mandatoryFlag, this.mandatoryFlag )
				 && Objects.equals( k.indexFlag, this.indexFlag )
		);
	}

	/** Returns a hashcode for this ElementAttrInfo object. */
	public int hashCode()
	{
		// This agrees with equals because it mixes the same eleven fields. Equal inputs cancel
		// under XOR, so the test object's two "N" flags together contribute zero. A null string
		// attribute contributes zero.
		return elementId ^ Objects.hashCode( elementName ) ^ Objects.hashCode( dataType )
					^ length ^ scale ^ minValue ^ maxValue
					^ Objects.hashCode( metadataColumn ) ^ Objects.hashCode( description ) 
					^ Objects.hashCode( mandatoryFlag ) ^ Objects.hashCode( indexFlag );
	}

	/** Clones this ElementAttrInfo. */
	public Object clone()
	{
		Object result = null;
		try
		{
			// This is a shallow field-by-field copy, so unlike the copy constructor it keeps the
			// value fields. The catch cannot run because the class implements Cloneable, so the
			// result is never null.
			result = super.clone();
		}
		catch( CloneNotSupportedException cantHappen )
		{ /* should never go here, seeing as we support Cloneable! */ }
		return result;
	}

} // end-of-class
