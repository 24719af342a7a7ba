package jpl.eda.metadata.registry;

/** An exception occurred on the client side. */
public class ClientException extends Exception {
   /** Creates a ClientException */
   public ClientException() {
      super();
   }

   /**
    * Creates a ClientException with the passed description text.
    *
    * @param message    the detailed message describing the exception
    */
   public ClientException(String message) {
      // The message is available through getMessage. No cause is chained.
      super(message);
   }
}
