package jpl.eda.archive.server;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import jpl.eda.io.Log;
import jpl.eda.util.JDBC_DB;

/**
 * Defines a class to represent a list of metadata element name+value association pairs.
 */
public class MetadataElementList
{
	private JDBC_DB db;
	private Dataset dataset;
	private int productId;
	/**
	 * Entries stay in insertion order and duplicate names are kept, so a column can appear twice
	 * in the SET clause.
	 */
	private ArrayList metadataList;

	/** Constructor for the MetadataElementList object. */
	public MetadataElementList( JDBC_DB db, Dataset dataset, int productId )
	{
		this.metadataList = new ArrayList();
		this.db = db;
		this.dataset = dataset;
		this.productId  = productId;
	}

	/**
	 * Adds a new name value association to the MetadataElementList.
	 * Ensures that the attribute is defined in the associated Dataset object.
	 *
	 * @throws MetadataElementListException if the element is not defined for the
	 * Dataset, otherwise the pair is added to the list.
	 */
	public void addElement( String name, String value )
		throws MetadataElementListException
	{
		ElementList elementList = dataset.getElementList();
		ElementAttrInfo elementAttrInfo = elementList.getElementAttrInfo( name );

		// Only the name is validated. The value may be null or blank, and addToDatabase then skips
		// it.
		if ( elementAttrInfo == null )
		{
			Log.get("Error").println( new StringBuffer()
					.append("MetadataElementList.addElement(): An exception occurred")
					.append(" because the element '").append(name)
					.append("' was not found in the associated dataset element list.")
					.toString() );
			throw new MetadataElementListException();
		}
		
		metadataList.add( new NameValuePair(name, value) );
	}

	/** Returns the count of items in the MetadataElementList object. */
	public int getCount()
	{
		return metadataList.size();
	}

	/** Returns the specified element name. */
	public String getName( int index )
	{
		if ( (index < 0) || (index >= metadataList.size()) )
		{
			return null;
		}

		return ((NameValuePair)( metadataList.get(index) )).getName();
	}

	/** Returns the specified element value. */
	public String getValue( int index )
	{
		if ( (index < 0) || (index >= metadataList.size()) )
		{
			return null;
		}

		return ((NameValuePair)( metadataList.get(index) )).getValue();
	}

	/**
	 * Adds the list of metadata element name value pairs to the database
	 * as an UPDATE of the product's row in the dataset metadata table.
	 * Elements whose values are null or blank are skipped; if all of them
	 * are, no update is performed.
	 */
	public void addToDatabase()
		throws MetadataElementListException
	{
		// If no elements to update, then just return.
		if ( this.getCount() == 0 )
		{
			return;
		}
		
		try
		{
			ElementList elementList = dataset.getElementList();
			new DataTypeList( db );

			String sqlCmd;
			String sqlBuffer = "";
			int nonNullCount = 0;
			int elementCount = this.getCount();
			for ( int i = 0; i < elementCount; i++ )
			{
				// Null or whitespace-only values leave their column out of the update instead of
				// setting it empty.
				if ( this.getValue(i) != null && ! this.getValue(i).trim().equals("") )
				{
					nonNullCount += 1;

					// This relies on the name having passed addElement against the same dataset's
					// element list.
					ElementAttrInfo elementAttrInfo = elementList.getElementAttrInfo( this.getName(i) );

					String dataType = elementAttrInfo.getType();
					sqlBuffer = sqlBuffer.concat(
							new StringBuffer().append( elementAttrInfo.getColumn() )
							.append("=").toString() );

					// Add single quotes around the value if neeeded based on data type.
					if ( dataType.equals("STRING") || dataType.equals("DATETIME") )
					{
						// STRING and DATETIME values are quoted but not trimmed, and doubling
						// quotes turns it's into 'it''s'. The type names match case-sensitively;
						// every other type goes through numericLiteral.
						sqlBuffer = sqlBuffer.concat("'");	// Open single quote.
						// Escape embedded single quotes in the quoted value.
						sqlBuffer = sqlBuffer.concat( this.getValue(i).replace("'", "''") );
					}
					else
					{
						// A non-numeric value throws here, before any SQL is sent.
						sqlBuffer = sqlBuffer.concat( numericLiteral( this.getName(i), this.getValue(i) ) );
					}
					if ( dataType.equals("STRING") || dataType.equals("DATETIME") )
					{
						sqlBuffer = sqlBuffer.concat("'");	// Close single quote.
					}
						
					// The separator depends on the position among all elements, not among
					// non-blank ones. With values x, 5 and blank, the second still adds one
					// because 1 < 2, leaving "c1='x', c2=5, " for the strip below.
					if ( i < (elementCount - 1) )
					{
						sqlBuffer = sqlBuffer.concat(", ");
					}
				}
			}

			// When every value is blank, nothing is executed and only a warning is logged.
			if ( nonNullCount > 0 )
			{
				// Strip last comma if still hasn't been stripped.
				if ( sqlBuffer.endsWith(", "))
				{
					int i = sqlBuffer.lastIndexOf(", ");
					sqlBuffer = sqlBuffer.substring(0,i);
				}

				// This updates only the existing row whose product_id matches and never inserts
				// one.
				sqlCmd = new StringBuffer()
						.append( "UPDATE ").append( dataset.getMetadataTable() )
						.append( " SET " ).append( sqlBuffer )
						.append( " WHERE product_id = " ).append( productId ).toString();

				Log.get("Debug").println( new StringBuffer().append(
					"MetadataElementList.addToDatabase(): SQL: " ).append(sqlCmd).toString() );

				db.executeSQLCommand( sqlCmd );
			}
			else
			{
                Log.get("Warn")
					.println("MetadataElementList.addToDatabase(): The metadata"
						+ " element value update did not occur because all element"
						+ " values were NULL."
					);
			}
		}
		catch ( SQLException e )
		{
			Log.get("Error").println( "MetadataElementList.addToDatabase(): " + e.getMessage() );
			Log.get("Error").println( new StringBuffer().append(
				"MetadataElementList.addToDatabase(): An exception occurred updating the metadata" )
				.append(" element values in the product metadata table." ).toString() );
			throw new MetadataElementListException();
		}
		catch ( DataTypeListException e )
		{
			Log.get("Error").println( new StringBuffer().append(
				"MetadataElementList.addToDatabase(): An exception occurred building the SQL" )
				.append(" statement to update the product metadata table.").toString() );
			throw new MetadataElementListException();
		}
	}
	
	
	
	/** Returns the value as an unquoted numeric SQL literal, if it is one. */
	private static String numericLiteral( String name, String value )
		throws MetadataElementListException
	{
		// The trimmed text is returned rather than the BigDecimal's form, so "007" stays 007 and "
		// 1E3 " becomes 1E3. Text that BigDecimal rejects, such as NaN or hex, throws.
		String literal = value.trim();
		try
		{
			new BigDecimal( literal );
		}
		catch ( NumberFormatException e )
		{
			Log.get("Error").println( new StringBuffer()
					.append("MetadataElementList.addToDatabase(): The value of element '")
					.append(name).append("' is not a valid numeric value.")
					.toString() );
			throw new MetadataElementListException();
		}
		return literal;
	}

	/** Defines a class to represent a element name and its value. */
	private final static class NameValuePair implements Serializable, Cloneable
	{
		/**
		 * equals and hashCode call methods on both fields, so they require non-null name and
		 * value.
		 */
		private String name;
		private String value;
	
		/** Constructor for de-serialization init, cloning, etc. */
		public NameValuePair()
		{
		}
	
		/** Constructor for NameValuePair, with protective copying. */
		public NameValuePair( NameValuePair extant )
		{
			this( extant.getName(), extant.getValue() );
		}
	
		/** Constructor for the NameValuePair objects. */
		public NameValuePair( String name, String value )
		{
			this.name = name;
			this.value = value;
		}
	
		/** Getter for the NameValuePair attribute name. */
		public final String getName()
		{
			return name;
		}

		/** Getter for the NameValuePair attribute value. */
		public final String getValue()
		{
			return value;
		}

		/**
		 * Compares this object against the specified object.
		 * The result is true if and only if the argument is not null, is a
		 * NameValuePair object, and has all identical attributes.
		 *
		 * @param   rhs   the object to compare this NameValuePair against.
		 * @return  <CODE>true</CODE> if the NameValuePairs are equal;
		 *          <CODE>false</CODE> otherwise.
		 */
		public boolean equals( Object rhs )
		{
			if( rhs == this )
				return true;
	
			if( !(rhs instanceof NameValuePair) )
				return false;
	
			return ( ((NameValuePair)rhs).name.equals( this.name )
					 && ((NameValuePair)rhs).value.equals( this.value ) );
		}
	
		/** Returns a hashcode for this NameValuePair object. */
		public int hashCode()
		{
			return name.hashCode() ^ value.hashCode();
		}
	
		/** Clones this NameValuePair. */
		public Object clone()
		{
			Object result = null;
			try
			{
				result = super.clone();
			}
			catch( CloneNotSupportedException cantHappen )
			{ /* should never go here, seeing as we support Cloneable! */ }
			return result;
		}

	} // end-of-class
}
