package jpl.eda.archive.server;

/**
 * Defines a class to represent an exception thrown by the MetadataElementList class.
 */
public class MetadataElementListException extends Exception
{
	/** Constructor for the MetadataElementListException. */
	public MetadataElementListException()
	{
		// MetadataElementList throws this form after logging the reason.
		super();
	}

	/** Constructor for the MetadataElementListException. */
	public MetadataElementListException( String message )
	{
		super(message);
	}
}
