/*
 * CORBA user exception that carries a single string message, empty by default;
 * RegistryExceptionHelper moves it across the wire.
 */
package jpl.eda.metadata.registry.corba.RegistryServicePackage;

public final class RegistryException extends org.omg.CORBA.UserException
{
	public RegistryException ()
	{ super(RegistryExceptionHelper.id()); } // ctor
	public String message = "";

	public RegistryException (String $reason, String message)
	{
		// The superclass message is the repository ID immediately followed by $reason.
		super(RegistryExceptionHelper.id() + ""  + $reason);
		this.message = message;
	}

	/**
	 * Only the message field is set; the superclass is given no repository ID.
	 */
	public RegistryException (String message)
	{ this.message = message; }
}
