/*
 * CORBA user exception whose only data is a string message that defaults to empty;
 * ElementExceptionHelper marshals it.
 */
package jpl.eda.metadata.registry.corba.ElementPackage;

public final class ElementException extends org.omg.CORBA.UserException
{
	public ElementException ()
	{ super(ElementExceptionHelper.id()); } // ctor
	public String message = "";

	public ElementException (String $reason, String message)
	{
		// The superclass message is the repository ID with $reason appended directly, with no
		// separator.
		super(ElementExceptionHelper.id() + ""  + $reason);
		this.message = message;
	}

	/**
	 * The superclass gets no repository ID here; only the message field is set.
	 */
	public ElementException (String message)
	{ this.message = message; }
}
