/*
 * CORBA user exception carrying a single message string, empty by default; SchemaExceptionHelper
 * marshals it.
 */
package jpl.eda.metadata.registry.corba.SchemaPackage;

public final class SchemaException extends org.omg.CORBA.UserException
{
	public SchemaException ()
	{ super(SchemaExceptionHelper.id()); } // ctor
	public String message = "";

	public SchemaException (String $reason, String message)
	{
		// The superclass message is the repository ID directly followed by $reason.
		super(SchemaExceptionHelper.id() + ""  + $reason);
		this.message = message;
	}

	/**
	 * Only message is assigned; the superclass receives no repository ID.
	 */
	public SchemaException (String message)
	{ this.message = message; }
}
