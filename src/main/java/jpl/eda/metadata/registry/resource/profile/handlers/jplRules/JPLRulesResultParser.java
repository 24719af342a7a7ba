/*
 * Turns the HTML returned by the rules search page into Profile objects. createProfiles walks the
 * page row by row, cutting out six table cells in a fixed order (ID, type, title, date, process,
 * owner) by finding each opening marker and the next closing marker, then trimming the string past
 * that cell. buildProfile strips the remaining tags from these cell texts, derives a link from the
 * title cell, and fills a ResourceAttributes and a ProfileAttributes. Nothing is kept between
 * calls.
 */
package jpl.eda.metadata.registry.resource.profile.handlers.jplRules;

import java.util.ArrayList;
import java.util.List;

import jpl.eda.profile.Profile;
import jpl.eda.profile.ProfileAttributes;
import jpl.eda.profile.ResourceAttributes;
import jpl.eda.util.XML;

/**
 * File        : JPLRulesResultParser.java
 * Module      : Part of Profile Broker.
 * Description : This class is resonsible for parsing the resulted string from idrc search and build profiles.
 *
*/


public class JPLRulesResultParser
{
  private static final String  LANGUAGE = new String( "en" );
  private static final String RESOURCE_CLASS = new String("data.granule");
  
  /**
   * Parses the result string based on the string decoration given by idrc.
	*	Creates profiles and returns the profiles list.
  */
	public List createProfiles( String result )
	{

		Profile 			profile = new Profile();
		List 					profiles = new ArrayList();
		// str1 opens the centered cells (ID, type, date), str2 opens the left-aligned cells
		// (title, process, owner), and str3 closes either kind.
		String 				str1 = new String("<td align=center bgcolor=white><font size='-1'>");
		String				str2 = new String("<td align=left bgcolor=white><font size='-1'>");
		String 				str3 = new String("</font></td>");
		int 					str1Len = str1.length();
		int						str2Len = str2.length();
		int 					str3Len = str3.length();
		int 					pos1 = 0;
		int 					pos2 = 0;
		String   	 		docID = new String();
		String 				type = new String();
		String 				docTitle = new String();
		String 				docDate = new String();
		String 				docProcess = new String();
		String 				docOwner = new String();


		// Each pass consumes one result row, and the loop stops once no centered cell is left, so
		// an empty or unmatched page yields an empty list.
		while( (pos1 = result.indexOf(str1)) != -1 )
		{

			result = result.substring( pos1 + str1Len );
		  pos2 = result.indexOf(str3);
	
			if( pos2 != -1 )
			  docID = result.substring(0, pos2);

		  result = result.substring( pos2 + str3Len );
		  pos1 = result.indexOf(str1); 
		  pos2 = result.indexOf(str3);
	
		  // The cell fields are declared outside the loop, so when a marker is not found the field
		  // keeps the previous row's value.
		  if( pos1 != -1 && pos2 != -1 )
			  type = result.substring( pos1 + str1Len, pos2 );

		  result = result.substring( pos2 + str3Len );
		  pos1 = result.indexOf(str2);
		  pos2 = result.indexOf(str3);
	  
		  if( pos1 != -1 && pos2 != -1  )
			  docTitle = result.substring( pos1 + str2Len, pos2 );
	
		  result = result.substring( pos2 + str3Len );
		  pos1 = result.indexOf(str1);
		  pos2 = result.indexOf(str3);
	
		  if( pos1 != -1 && pos2 != -1 )
			  docDate = result.substring( pos1 + str1Len, pos2 );
	
		  result = result.substring( pos2 + str3Len );
		  pos1 = result.indexOf(str2);
		  pos2 = result.indexOf(str3);
	
		  if( pos1 != -1 && pos2 != -1 )
			  docProcess = result.substring( pos1 + str2Len, pos2 );
		  
		  result = result.substring( pos2 + str3Len );
		  pos1 = result.indexOf(str2);
		  pos2 = result.indexOf(str3);
	
		  if( pos1 != -1 && pos2 != -1 )
			  docOwner = result.substring( pos1 + str2Len, pos2 );
		  	
		  result = result.substring( pos2 + str3Len );
		  
		  profile = buildProfile(docID, type, docTitle, docDate, docProcess, docOwner);
		  profiles.add( profile );
		}

		return profiles;
	}

	private Profile buildProfile(String docID, String type, String docTitle, String docDate, String docProcess, String docOwner)
	{
    int pos1 = 0;
    int pos2 = 0;

		String location = new String();
		String title = new String();
		// The title cell holds an anchor such as <a href='/doc?id=5'>Name</a>: the location is the
		// text between the first two single quotes before the first '>', and the title is the text
		// from that '>' up to the next '<'.
		pos1 = docTitle.indexOf(">");
		location = docTitle.substring(0, pos1);
		location = location.substring(location.indexOf("'") + 1);
		location = location.substring(0, location.indexOf("'"));
		location = JPLRulesProfileHandler.url.replaceAll( "^(\\w+://[^/]+).*", "$1" ) + location;
   
    title = docTitle.substring(pos1 + 1);
		title = title.substring(0, title.indexOf("<"));
    
		
		// Owner and process cells wrap their text in one more tag, and only the text between its
		// '>' and the next '<' is kept.
		docOwner = docOwner.substring(docOwner.indexOf(">") + 1);
		docOwner = docOwner.substring(0, docOwner.indexOf("<"));

		docProcess = docProcess.substring(docProcess.indexOf(">") + 1);
		docProcess = docProcess.substring(0, docProcess.indexOf("<"));


		ResourceAttributes 					resAttr;
		ProfileAttributes 					profAttr;

		// Create the ResourceAttributes object
		resAttr = new ResourceAttributes();
		// Every scraped value passes through XML.escape, and the document ID serves as both the
		// resource identifier and the profile ID.
		resAttr.setIdentifier(XML.escape(docID));

		resAttr.setTitle( XML.escape( title ) );
		resAttr.getPublishers( ).add( XML.escape( docOwner ) );
		resAttr.getDates( ).add( XML.escape( docDate ) ); 
		resAttr.getSubjects( ).add( XML.escape( type ) );
		resAttr.getCoverages( ).add( XML.escape( docProcess ) );
		resAttr.getResLocations( ).add( XML.escape( location ) );
		resAttr.getResContexts( ).add( "JPL Rules" );
		resAttr.setResClass( RESOURCE_CLASS );
	    
		// Create the ProfileAttributes object
		profAttr = new ProfileAttributes();
		profAttr.setID( XML.escape( docID ) );
		profAttr.setType( "profile" );
		profAttr.setStatusID( "active" );
	
		Profile profile = new Profile( profAttr, resAttr );

		return profile;
  }
}
