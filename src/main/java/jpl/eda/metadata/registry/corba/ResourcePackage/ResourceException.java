/*
 * CORBA user exception with one string message field, empty unless a constructor sets it;
 * ResourceExceptionHelper handles its marshalling.
 */
package jpl.eda.metadata.registry.corba.ResourcePackage;

public final class ResourceException extends org.omg.CORBA.UserException
{
	public ResourceException ()
	{ super(ResourceExceptionHelper.id()); } // ctor
	public String message = "";

	public ResourceException (String $reason, String message)
	{
		// $reason is concatenated straight onto the repository ID to form the superclass message.
		super(ResourceExceptionHelper.id() + ""  + $reason);
		this.message = message;
	}

	/**
	 * Sets only the message; no repository ID is passed to the superclass.
	 */
	public ResourceException (String message)
	{ this.message = message; }
}
