package jpl.eda.metadata.registry.resource.profile.handlers.ddm;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jpl.eda.profile.Profile;
import jpl.eda.profile.ProfileAttributes;
import jpl.eda.profile.ProfileException;
import jpl.eda.profile.ResourceAttributes;
import jpl.eda.util.XML;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class takes an string
 * containing the results of a search on
 * another repository and parses them into
 * Profiles describing the Resources returned
 * by the search.
 * <p>
 */

public class DDMResultParser extends DefaultHandler {

    private String identifier  = new String();
    private String source      = new String();
    private List    sources     = new ArrayList();
    private String title       = new String();
    private String format      = new String();
    private String creator     = new String();
    private String description = new String();
    private String resLocation = new String();
    private String type        = new String();
    private String date        = new String();
    private String publisher   = new String();
    private String value       = new String();
    private String summary     = new String();
    
    private static final String RESOURCE_CLASS      = "data.granule";

    private String href        = new String();    

    private String dsrefElement = "";
    private String displaynameElement = "";
    private String proStr = "";
    
    private Profile resProfile = new Profile();
    private int mode = 0;
    private String profID = new String();
    private List profiles;
    
    private String library = new String();
    
    
    // Constructor
    
    public DDMResultParser( String library ) {
    	this.library = library;
    }
    
    /**
     * Create a Profile from a
     * profile ID.
     * <p>
     * @param result the result of a profile query
     * @param profID the ID of the profile to get
     * @return a <code>Profile</code>
     */
    
    public Profile createProfIDProfile(String result, String profID)
	    throws ProfileException{
	mode = 1;
	this.profID=profID;
	try {
	    createProfiles(result);
	} catch (Exception e){
	    throw new ProfileException(e.getMessage());
	}
	return resProfile;
    }
    
    /**
     * Returns a List of Profiles made
     * from the result of a DDM search.
     * <p>
     * @param result the XML result of the search.
     * @return a <code>List</code> of <code>Profile</code>s made
     * from the result.
     */
    
    public List createProfiles(String result)
	    throws ProfileException {
	SAXParserFactory factory = SAXParserFactory.newInstance();
	
	try {
	    // Do not resolve external entities in the server response
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    SAXParser saxParser = factory.newSAXParser();
	    saxParser.parse(new InputSource(new StringReader(result)), this);
	}
	catch (Exception t) {
	    t.printStackTrace();
	    throw new ProfileException( t.getClass().getName() + ": " + t.getMessage() );
	}
	return profiles;
    }
    
    /**
     * Actions taken upon saxParser encountering the start of doc
     */

    public void startDocument() throws SAXException {
	profiles = new ArrayList();
    }
    
    
    /**
     * Actions taken upon saxParser encountering end of doc
     */

    public void endDocument() throws SAXException {

    }
    
    /**
     * Events triggered as the saxParser encounters
     * XML tags
     */
    public void startElement(String namespaceURI,
			     String sName,
			     String qName,
			     Attributes attrs)
	    throws SAXException {
	value = "";
	
	if (qName.equals("response")){
	    identifier  = "";
	    source      = "";
	    sources     = new ArrayList();
	    creator     = "";
	    format      = "";
	    title       = "";    
	    description = "";
	    resLocation = "";
	    publisher   = "";
	    type        = "";
	    date        = "";
	    value       = "";
	    dsrefElement = "";
	    displaynameElement = "";
	    href = "";
	    summary = "";
	}
	
	if( qName.equals("handle") || qName.equals("parents") || qName.equals("entityowner") ) {
	    dsrefElement = qName;
	    displaynameElement = qName;
        }	
	
	if( qName.equals("dsref") && attrs != null ) {
	    for( int i = 0; i < attrs.getLength(); i ++) {
		if( attrs.getQName(i).equals("handle") ) {
		    if( dsrefElement.equals("handle") ) 
		    	identifier = attrs.getValue(i);
		    else if( dsrefElement.equals("parents") ) 
		    	source = attrs.getValue(i);
		    else if( dsrefElement.equals("entityowner") )
		    	publisher = attrs.getValue(i);
		}
	    }
	    return;
	}
    }        
    
    /**
     * Encountering the end of a recognized
     * tag. Place information in appropriate
     * fields.
     */
    public void endElement(String namespaceURI,
			   String sName, 
			   String qName) throws SAXException {
				      	
	if( qName.equals("getcontenttype") ) {
	    format = value;
	}
	   
	if( qName.equals("author") ) { 
	    creator = value;
	}
	    
	if( qName.equals("displayname") ) {
	    if( displaynameElement.equals("") )
	    	title = value;
	    else if( displaynameElement.equals("entityowner") ){
	    	publisher += "/" + value; 
  	    }
	    else if( displaynameElement.equals("parents") ) {
	    	source += "/" + value;
	    	sources.add( source );
	    }
	}
	    
	if( qName.equals("description") ) { 
	    description = value;
	}
	
	if( qName.equals("href") ) {
	    href = value;
	}
	
	if( qName.equals("creationdate") ) { 
    	    date = value;
	}
	
	if( qName.equals("summary") ) {
	    summary = value;
	}
	
	if( qName.equals("entityowner") || qName.equals("parents") || qName.equals("handle")) {
                 displaynameElement = "";
                 dsrefElement = "";
        }
                                                    
	    
	if( qName.equals("response") ) {
		
		if( identifier.equals("") ) { 
 		    int pos = href.lastIndexOf("/");
		    identifier = href.substring(pos+1).trim();
		}
		
		int subPos = -1;
		subPos = identifier.indexOf('-');
		if( subPos != -1 )
		    type = identifier.substring(0, subPos);
		
		if( type.equals("File") ) 
		    resLocation = DDMProfileHandler.siteURL( library ) + "Get/" + identifier;
		else if( type.equals("Collection") || type.equals("BulletinBoard") )
		    resLocation = DDMProfileHandler.siteURL( library ) + "View/" + identifier;
		else if( type.equals("Bulletin") || type.equals("Event") ||
			 type.equals("Group") || type.equals("URL") || type.equals("User") ) 
		    resLocation = DDMProfileHandler.siteURL( library ) + "ViewProps/" + identifier;
		else // type.equals("Calendar") or other types
		    // set to calendarmonth to show a calendar month view
		    resLocation = DDMProfileHandler.siteURL( library ) + "CalendarMonth/" + identifier;

		
		buildProfile();
	}
    }
    
    
    /**
     * Actions taken when xml non tag characters are encountered
     */

    public void characters(char buf [], int offset, int len)
	    throws SAXException {

	String s = new String(buf, offset, len);
	value += s;
    }
    
   /**  Build a profile from the fields collected for the current response **/
    
    private void buildProfile(){
	Profile profile = new Profile();
	ResourceAttributes resAttr = profile.getResourceAttributes();
	resAttr.setIdentifier((identifier==null?"":XML.escape(identifier)));
	resAttr.setTitle((title==null ? "" : XML.escape(title)));
        resAttr.getFormats().add(format == null ? "" : XML.escape(format));
	resAttr.getCreators().add(creator == null ? "" : XML.escape(creator));
	resAttr.getPublishers().add(publisher == null ? "" : XML.escape(publisher));
	resAttr.getDates().add(date == null ? "" : XML.escape(date));
	resAttr.getTypes().add(type == null ? "" : XML.escape(type));
	resAttr.getCoverages().add(summary == null ? "" : XML.escape(summary));
	
	resAttr.getResContexts().add("DDM / " + library );
	resAttr.getResLocations().add(resLocation == null ? "" : XML.escape(resLocation));
        resAttr.setResClass(RESOURCE_CLASS);
	
	ProfileAttributes profAttr = profile.getProfileAttributes();
	profAttr.setID(XML.escape(identifier));
	profAttr.setType("profile");
	profAttr.setStatusID("active");
	
	profiles.add(profile);
	if (mode == 1 && identifier.equals(profID))
	    resProfile = profile;
	
    }
    
}
