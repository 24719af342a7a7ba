package jpl.eda.archive.server;

/**   Class:  DatasetException
  <P>
  Exception thrown by methods on the Dataset class. */
public class DatasetException extends Exception  
{
  /** Default constructor to generate some exception */
  public DatasetException()
  {
    // Dataset throws this no-argument form both for missing rows and for database errors.
    super();
  }
  
  /** Create an exception with a string message. */
  public DatasetException( String message )
  {
    super( message );
  } 
  
} /* End class DatasetException */
