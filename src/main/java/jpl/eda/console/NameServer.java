package jpl.eda.console;

/**
 * Exports functionality of an OODT name server.  OODT software relies
 * upon the existence of an associated name server object to provide
 * domain or network location capabilities to OODT software.
 *
 */
public interface NameServer extends JavaProcess
{
  /**
   * Returns the URL from which to retrieve this name server's
   * <em>interoperable object reference</em> (IOR).
   *
   * @return the URL of the IOR
   * @throws ServerException if an error occurs
   * @see #setURL
   */
  public String getURL() throws ServerException;

  /**
   * Sets the URL to retrieve this name server's IOR.
   *
   * @param url the URL for IOR retrieval
   * @throws ServerException if an error occurs
   * @see #getURL
   */
  public int setURL(String url) throws ServerException;
}
