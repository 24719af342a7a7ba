package jpl.eda.archive.server;

/**   Class:  DataTypeListException
  <P>
  Exception thrown by methods on the DataTypeList class. */
public class DataTypeListException extends Exception
{
  /** Default constructor to generate some exception */
  public DataTypeListException()
  {
    super();
  } /* End DataTypeListException() */
  
  /** Create an exception with a string message. */
  public DataTypeListException( String message )
  {
    super( message );
  } /* End DataTypeListException() */

  /** Create an exception with an underlying exception with a string message. */                          
  public DataTypeListException( String msg, Throwable cause ) {
    // Keeps the underlying SQLException as the cause, so its stack trace is not lost.
    super( msg, cause );
  } /* End DataTypeListException() */  

  /** Create an exception with an underlying exception. */                          
  public DataTypeListException( Throwable cause ) {
    // With only a cause, the message is taken from the cause's toString.
    super( cause );
  } /* End DataTypeListException() */
}
