/*
 * Answers a profile query by reading the archive server name from a system property, opening an
 * ArchiveInt to that server and returning whatever profile list the server sends back, with
 * ArchiveInt failures rethrown as ProfileException.
 */
package jpl.eda.archive.server;

import java.util.ArrayList;
import java.util.List;

import jpl.eda.profile.Profile;
import jpl.eda.profile.ProfileException;
import jpl.eda.profile.handlers.ProfileHandler;
import jpl.eda.xmlquery.XMLQuery;

public class ArchiveProfileHandler implements ProfileHandler {
  
  public List findProfiles( final XMLQuery xmlQuery  ) 
    throws ProfileException {

    String archiveServerName = System.getProperty( "jpl.eda.archive.server.ArchiveProfileHandler.archiveServerName" );
      
    if ( archiveServerName == null ) {
      throw new ProfileException( "ArchiveProfileHandler.findProfiles(): The 'jpl.eda.archive.server.ArchiveProfileHandler.archiveServerName' property was not set." );
    }

    List profiles = new ArrayList();    
    
    try {
      // A new ArchiveInt is built for every query, so its URL check and service lookup run each
      // time; an unreachable service shows up here as a ProfileException.
      ArchiveInt ai = new ArchiveInt( archiveServerName );
      profiles = ai.getProfiles( xmlQuery );
    } 
    catch ( ArchiveIntException e ) {
      throw new ProfileException( "ArchiveProfileHandler.findProfiles(): An exception occurred performing the query on the server.", e );
    }
    
    return profiles;
  }

  /**
   * The identifier is not used; each call returns a newly constructed Profile.
   */
  public Profile get( String profileId )
    throws ProfileException
  {
  return new Profile();
  }
}
