/*
 * Turns an XMLQuery's postfix where-element list into a DDM XML search request, runs it in
 * parallel against one or more DDM libraries over HTTP, and converts each library's XML reply into
 * Profiles with DDMResultParser. findProfiles first resets the per-call instance state (library
 * list, username, password). getDDMquery and getQuery then build the where clause and fill that
 * state as a side effect. Next, one DDMQuerier thread per library logs in if credentials were
 * given and posts the request. waitForTermination waits on all threads against a single shared
 * deadline, and only queriers that set status without an error contribute profiles.
 */
package jpl.eda.metadata.registry.resource.profile.handlers.ddm;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;

import jpl.eda.profile.Profile;
import jpl.eda.profile.ProfileException;
import jpl.eda.profile.handlers.HTTPBasedProfileHandler;
import jpl.eda.util.XML;
import jpl.eda.xmlquery.QueryElement;
import jpl.eda.xmlquery.XMLQuery;

import org.w3c.dom.DOMException;

/**
 * This ProfileHandler queries a DDM server
 * for Resources and returns Profile objects
 * describing them.
 * <p>
 */

public class DDMProfileHandler extends HTTPBasedProfileHandler {

    private Properties local_props;

    /**
     * Total time in milliseconds (three minutes) that waitForTermination allows for all querier
     * threads together, not for each thread.
     */
    private static final long DEFAULT_MAX_TIME = 180000;
    
    /**
     * Maps a lower-cased where element name to the case number used by getQuery's switch; it is
     * static, so all instances share it.
     */
    private static final Hashtable searchPara = new Hashtable();
    
    /**
     * Lower-case document types accepted by validDocType; each one is also a key in typeMapping.
     */
    private static final String[] type = { "file", "collection", "url", "bulletinboard", "bulletin", "calendar", "event" };

    /**
     * Maps a lower-case type to the DDM entity type spelling, for example "bulletinboard" to
     * "BulletinBoard".
     */
    private static final Hashtable typeMapping = new Hashtable();
    
    /**
     * Libraries to query in the current findProfiles call, appended to by "library" terms in
     * getQuery; when it stays empty, every entry of libraryList is used.
     */
    private List searchLibraryList = new ArrayList();

    /**
     * The only names validLibrary accepts, and the set that is searched when no library or "ALL"
     * is requested.
     */
    private static final String[] libraryList = { "eis-lib", "km-lib", "airs-lib",
       	    						  "avionics-lib", "sec366-lib", "tmot-lib", "mds-lib" };   
    
    /**
     * Set from a "username" term in getQuery and read by DDMQuerier.login on worker threads; a
     * login is sent only when both this and password are non-empty.
     */
    private String username = new String();

    private String password = new String();
    
    /**
     * Returns the base URL of a DDM library's site: the system property
     * <code>jpl.eda.metadata.registry.resource.profile.handlers.ddm.url</code>
     * with {0} standing for the library.
     */
    static String siteURL( String library ) {
	// Every occurrence of {0} is replaced, so the default pattern puts the library name in both
	// the host and the path. Callers append endpoint names such as "Search", "Login" or "Get/"
	// directly, so the pattern must end with a slash.
	return System.getProperty( "jpl.eda.metadata.registry.resource.profile.handlers.ddm.url",
				   "http://{0}.ddm.example/{0}/dscgi/ds.py/" ).replace( "{0}", library );
    }

    /**
     * Constructor. Does nothing.
     */
    public DDMProfileHandler(){
    }

    public DDMProfileHandler( Properties props ){
	    local_props = props;
    }
    
    /**
     * Calls the DDM server to find
     * Resources described by the <code>XMLQuery</code> and
     * returns <code>Profile</code> descriptions of the Resources.
     * <p>
     * @param xmlQuery a <code>XMLQuery</code>
     * @return a <code>List</code> of Profile objects
     * describing the matching Resources.
     */
    public List findProfiles( XMLQuery xmlQuery ) throws DOMException, ProfileException {
	    String  queryStr = new String();
	    List    profiles = new ArrayList();
	    LinkedList  threads = new LinkedList();
	    List    querierList = new ArrayList();
	    
	    // Reset on each call because getQuery appends libraries and overwrites credentials;
	    // without the reset, a previous query's libraries and login would carry over. This state
	    // is per instance, so concurrent calls on one handler share it.
	    searchLibraryList = new ArrayList();
	    username = new String();
	    password = new String();
	    
	    try {
		// Process query here
		queryStr = getDDMquery( xmlQuery );
		
		// An empty string means no term produced a condition, an element name was unknown, or an
		// operator was unsupported; no server is then contacted and the empty list is returned.
		if( !queryStr.equals( "" )) {
		    // If no library was requested, search each of the supported libraries.
		    if( searchLibraryList.size() <= 0 ) {
		    	// For example, a query with only a "title" term starts seven queriers, one per
		    	// entry in libraryList.
		    	for( int j = 0; j < libraryList.length; j ++ ) 
		    	    searchLibraryList.add( libraryList[j] );
		    }
		    
		    for( Iterator i=searchLibraryList.iterator(); i.hasNext(); ) {
		    	String  library = (String)i.next();
		    
		    	// Entries are not deduplicated here: an "ALL" term after a named library, or two
		    	// "ALL" terms, add a name twice, and each entry gets its own querier.
		    	if( library!=null && !library.equals("") ) {
		    	    // Perform query using the constructed query string (queryStr).
		    	    DDMQuerier querier = new DDMQuerier( library, queryStr );
		    	    querierList.add( querier );
		    	    Thread thread = new Thread( querier );
		    	    threads.add( thread );
		    	    // Each querier starts right away, so the library requests run concurrently.
		    	    thread.start();
		    	}
		    }
	    
		    waitForTermination( threads );
		    	
		    for( Iterator i=querierList.iterator(); i.hasNext(); ) {
		    	DDMQuerier q = (DDMQuerier)i.next();
		    	Throwable error = q.getError();
		    
		    	// A thread still running when the deadline passes normally has status false and is
		    	// skipped. Because status is volatile and is written only after results, reading
		    	// true here also makes that querier's results visible.
		    	if( error == null && q.status ) {
		    	    // Parse the response using a DDMResultParser
		    	    String  results = new String();
			    
		    	    results = q.getResults();
		    	    // One parser per library, so that the resource locations and contexts it
		    	    // builds point to that library.
		    	    DDMResultParser pars = new DDMResultParser( q.getLibrary() );
		    	    profiles.addAll( pars.createProfiles( results ));
		    	}
		    }
    	    }
	    }
	    catch ( Exception e ) {
		e.printStackTrace();
		
		// Every failure is reported the same way, including an IllegalArgumentException or
		// NumberFormatException from date checks and an EmptyStackException from a malformed where
		// list.
		throw new ProfileException( e.getClass().getName() + ": " + e.getMessage() );
	    }
	    
	    return profiles;
    }

    /**
     * Wraps the where clause in a DDM simplesearch. The select list names the properties that
     * DDMResultParser reads, and nresults comes from getMaxResults; for example, 20 gives
     * "<nresults>20</nresults>".
     */
    public String getDDMquery( XMLQuery xmlQuery ) throws Exception {
	StringBuffer  buffer = new StringBuffer();
	String     queryStr = new String();
	int    maxResults;
	
	maxResults = xmlQuery.getMaxResults();
	// Besides returning the clause, this call fills searchLibraryList, username and password, so
	// it must run before any querier starts.
	queryStr = getQuery( xmlQuery );
	
	if( queryStr.equals(""))
	    return "";
	
	buffer.append("<searchrequest>").append('\n');
	buffer.append(" <simplesearch>").append('\n');
	buffer.append("   <select><prop>").append('\n');
	buffer.append("        <entityowner/>").append('\n');
	buffer.append("        <creationdate/>").append('\n');
	buffer.append("        <displayname/>").append('\n');
        buffer.append("        <summary/>").append('\n');
        buffer.append("        <parents/>").append('\n');
        buffer.append("        <author/>").append('\n');
        buffer.append("        <getcontenttype/>").append('\n');
        buffer.append("        <lockdiscovery/>").append('\n');
        buffer.append("        <description/>").append('\n');
        buffer.append("        <handle/>").append('\n');
        buffer.append("        <publisher/>").append('\n');
	buffer.append("   </prop></select>").append('\n');
	buffer.append("   <from><scope><href></href></scope></from>").append('\n');
	buffer.append("   <limit><nresults>").append( maxResults ).append("</nresults></limit>" ).append('\n');
	buffer.append("   <where>").append('\n');
	buffer.append(  queryStr ).append('\n');
	buffer.append("   </where>").append('\n');
	buffer.append(" </simplesearch>").append('\n');
	buffer.append("</searchrequest>").append('\n');

	return buffer.toString();
    }
    
    /**
     * Evaluates the where set as a postfix expression. elemName and LITERAL push, RELOP pops a
     * value and a name and pushes a DDM fragment or the marker "EMPTY", and LOGOP combines
     * fragments. For example, title, "mars", EQ yields
     * "<contains><prop><title/></prop><literal>mars</literal></contains>".
     */
    private String getQuery(XMLQuery query) {
	Stack     whereStack = new Stack(); 
	List    where;
	
	where = query.getWhereElementSet();
	// Both tables are refilled on every call; put replaces an entry that has the same key, so
	// repeated loads leave the same contents.
	paraHashtableLoad();   
	typeMappingHashtableLoad();
	
	for( Iterator i=where.iterator(); i.hasNext(); ) {
	    QueryElement queryElement = (QueryElement)i.next();
	    String keyword = queryElement.getValue();
	    String ktype = queryElement.getRole();
	    
	    // Names are lower-cased to match the searchPara keys, while LITERAL values keep their
	    // case.
	    if( ktype.equals("elemName") ) {
		// For ddm, elemName should be in lower case.
		whereStack.push( keyword.toLowerCase());
      	    }
    	    else if (ktype.equals("LITERAL") ) {
		whereStack.push( keyword );
	    }
	    else if( ktype.equals("RELOP") ) {       // keyword =(LT|LE|GT|GE|NE|EQ)
		// The value is pushed after the name, so it is popped first; too few operands throw an
		// EmptyStackException that findProfiles wraps.
		String value = (String)whereStack.pop();
		String para = (String)whereStack.pop();
		// "EMPTY" marks a term that adds no condition; LOGOP drops it, and if it is the final
		// result the query becomes "".
		String temp = "EMPTY";

		// Escaped once here, so every case below embeds the escaped value, including the
		// credentials.
		value = (value==null ? "" : XML.escape(value));
		
		Integer paraInt = (Integer) searchPara.get( para );
		
		// An unknown name aborts the whole query with "" instead of skipping the term.
		if( paraInt == null )
		    return "";
		    
		// Only the date case reads the RELOP keyword, plus the NE wrapping below; for example,
		// "title LT x" still becomes a contains condition.
		switch( paraInt.intValue() ) {
		    case 1:	// "type"
			value = value.toLowerCase();
			if( !value.equals("") ) {
			    // Known types get the DDM spelling from typeMapping; any other value is passed
			    // through lower-cased.
			    if( validDocType( value ))
			    	temp = "<eq><prop><entitytype/></prop><literal>" + 
				       (String) typeMapping.get(value) + "</literal></eq> ";
			    else
				temp = "<eq><prop><entitytype/></prop><literal>" + 
				       value + "</literal></eq> ";
			}
			else {
			    temp = "EMPTY";
			}
			break;
		    case 2:	// "format"
			value = value.toLowerCase();
			if( !value.equals("") )
			    temp = "<contains><prop><content_type/></prop><literal>" + 
				   value + "</literal></contains>";
		    	else {
			    temp = "EMPTY";
			}
			break;
		    case 3:	// "search" 
		    	if( !value.equals("") )
			    temp = "<contains><prop/><literal>" + 
				    value + "</literal></contains>";
			else {
			    temp = "EMPTY";
			}
    		    	break;
		    case 4:	// "title" 
		    case 5:	// "description"
		    case 6:	// "summary"
		    case 7:	// "keywords"
		    case 8:	// "content" 
		    	// The element name becomes the DDM property tag as it is. Unlike cases 1 to 3, an
		    	// empty value still produces a condition.
		    	temp = "<contains><prop><"+ para + "/></prop><literal>" +
		    	       value + "</literal></contains>";
			break;
		    case 9:	// "owner"
			value = value.toLowerCase();
			temp = "<contains><prop><entityowner/></prop><literal>" +
			       value + "</literal></contains>";
			break;
		    case 10:	// "date"
			// Expects month/day/year. For example, "3/7/2004" gives mm "3", dd "7", yy "2004" and
			// the literal "2004-03-07T00:00:00Z"; a non-numeric part throws NumberFormatException.
			// The day is checked against 1 to 31 regardless of the month, and the year is not
			// padded.
			int pos = value.indexOf( "/" );
			String mm = new String();
			String dd = new String();
			String yy = new String();
			
			if( pos == -1 ) {
			    throw new IllegalArgumentException("Not valid date!");
			}
			else {
			    mm = value.substring(0, pos);
			    value = value.substring(pos+1);
			    pos = value.indexOf( "/" );
				    
			    if( pos == -1 ) {
				throw new IllegalArgumentException("Not valid date!");
			    }	
			    else {
				dd = value.substring(0, pos);
				yy = value.substring(pos+1);
			    }
			}
					
			if( Integer.parseInt(yy) < 1000 ) {
			    throw new IllegalArgumentException("Year format: XXXX");
			}
			    
			if( Integer.parseInt( mm) < 1 || 
			    Integer.parseInt( mm) >12 ) {
			    throw new IllegalArgumentException("Month format: 01 -- 12");
			}
			    
			if( Integer.parseInt( dd) < 1 || 
			    Integer.parseInt( dd) > 31) {
			    throw new IllegalArgumentException("Day format: 01 -- 31");
			}

			// For ddm gte is the operator for >= and lte is the operator for <=
			keyword = keyword.toLowerCase();
			// gt becomes gte and lt becomes lte, so strict comparisons are sent as inclusive ones.
			// Because the keyword is lower-cased here, a date NE yields an "<ne>" element and is
			// not caught by the "NE" check below.
			if( keyword.equals("ge") || keyword.equals("gt") )
			    keyword = "gte";
			if( keyword.equals("le") || keyword.equals("lt") )
			    keyword = "lte";
			if( !keyword.equals("gte") && !keyword.equals("lte") &&
			    !keyword.equals("eq") && !keyword.equals("ne") )
			    return "";
			
			temp = "<" + keyword + "><prop><creationdate/>" +
			       "</prop><literal>" + yy + '-' + String.format( "%02d", Integer.parseInt(mm) ) +
			       '-' + String.format( "%02d", Integer.parseInt(dd) ) +
			       "T00:00:00Z" + "</literal></"+ keyword + ">"; 
			break;
		    // Leaves temp as "EMPTY", so a scope term adds nothing to the request.
		    case 11:	// "scope"	 
			break;
		    case 12:    // "library"
		    	// "ALL" in any case adds all seven names even if some are already listed. A name
		    	// validLibrary rejects is ignored, and if every name is rejected findProfiles
		    	// falls back to all libraries.
		    	if( value==null || value.equals("") || value.toUpperCase().equals("ALL") ) {
		    	    for( int j = 0; j < libraryList.length; j ++ ) 
		    	    	searchLibraryList.add( libraryList[j] );
		    	}
		    	else if( validLibrary(value) && !searchLibraryList.contains(value) ) {
		    	    searchLibraryList.add( value );
		    	}
		    	System.err.println( "*************** searchLibrary:" + searchLibraryList );
		    	break;
	    	    // An empty value keeps any earlier username; like password, this term pushes
	    	    // "EMPTY", so credentials never appear in the search body.
	    	    case 13:    // "username"
	    	    	if( value==null || value.equals("") )
	    	    	    ;
	    	    	else
	    	    	    username = value;
	    	    	break;
  	    	    case 14:    // "password"
	    	    	if( value==null || value.equals("") )
	    	    	    ;
	    	    	else
	    	    	    password =  value;
	    	    	break;
	    	}

	    	// The comparison uses the exact upper-case "NE"; for example, "owner NE bob" becomes
	    	// "<not><contains>...</contains></not>". The EMPTY marker is never wrapped, so it
	    	// stays recognisable.
	    	if( !temp.equals( "EMPTY" )) {
	    	    if( keyword.equals("NE") )
	    	    	temp = "<not>" + temp + "</not>";
	    	}    
		
		whereStack.push( temp );
	    }
	    else if( ktype.equals("LOGOP") ) {  	   // Logical operator AND, OR or NOT
		// "NOT" is matched case-sensitively and pops one operand, while AND and OR are matched
		// without regard to case.
		if( keyword.equals( "NOT" )) {
		    String negated = (String)whereStack.pop();
		    
		    whereStack.push( "<not>" + negated + "</not>" );
		}
		else {
		    // Any other logical operator aborts the query with "".
		    if( !keyword.equalsIgnoreCase( "AND" ) && !keyword.equalsIgnoreCase( "OR" ))
			return "";
		    
		    String rightOperand = (String)whereStack.pop();
		    String leftOperand = (String)whereStack.pop();
			
		    // For example, "scope AND title" leaves just the title fragment; when both operands
		    // are EMPTY, the right one (EMPTY) is pushed.
		    if( leftOperand.equals( "EMPTY" )) {
		    	whereStack.push( rightOperand );
		    }
		    else if( rightOperand.equals( "EMPTY" )) {
		    	whereStack.push( leftOperand );
		    }
		    else {
			// The operator becomes a lower-case element, for example "<and>", with the two
			// operands as its children.
			String temp = "<" + keyword.toLowerCase() + ">" + '\n' +
		    		      "  " + leftOperand + '\n' +
		    		      "  " + rightOperand + '\n' +
		    		      "</" + keyword.toLowerCase() + ">";
		    		      
		    	whereStack.push( temp );
		    }
		}
	    }
	}
	
	String queryStr = new String();
	
	try {
	    // Only the top of the stack is used, and anything left below it is ignored; an empty where
	    // set leads to "".
	    queryStr = (String) whereStack.pop();
	}
	catch( EmptyStackException e ) {
	    queryStr = "EMPTY";
	}
	
	if( queryStr.equals("EMPTY") )
	    return "";
	else
	    return queryStr;
    }

    private static void paraHashtableLoad() {
	searchPara.put("type", new Integer(1));
	searchPara.put("format", new Integer(2));
	searchPara.put("search", new Integer(3));
	searchPara.put("title", new Integer(4));
	searchPara.put("description", new Integer(5));
	searchPara.put("summary", new Integer(6));
	searchPara.put("keywords", new Integer(7));
	searchPara.put("content", new Integer(8));
	searchPara.put("owner", new Integer(9));
	searchPara.put("date", new Integer(10));
	searchPara.put("scope", new Integer(11));
	searchPara.put("library", new Integer(12));
	searchPara.put("username", new Integer(13));
	searchPara.put("password", new Integer(14));
    }
    
    private static void typeMappingHashtableLoad() {
	typeMapping.put( "file", new String( "File" ));
	typeMapping.put( "collection", new String( "Collection" ));
	typeMapping.put( "url", new String( "URL" ));
	typeMapping.put( "bulletinboard", new String( "BulletinBoard" ));
	typeMapping.put( "bulletin", new String( "Bulletin" ));
	typeMapping.put( "calendar", new String( "Calendar" ));
	typeMapping.put( "event", new String( "Event" ));
    }
    
    /**
     * Exact, case-sensitive match; getQuery lower-cases the value before calling this.
     */
    public boolean validDocType( String value ) {
	for( int i = 0; i < type.length; i ++ ) {
	    if( value.equals(type[i]) )
	    	return true;
	}
	return false;
    }
    
    /**
     * In this class, the method always returns an empty profile.
     * <p>
     * @param profId a <code>String</code> which is the
     * ID of the Profile.
     * @return a <code>Profile</code> object.
     */
    public Profile get(String profId){
	return new Profile();
    }
     
    /**
     * Each join waits only for the time left until the one shared deadline. For example, if the
     * first thread takes 100 s, the next gets at most 80 s, and after the deadline the rest are
     * dequeued without waiting. An interrupt is swallowed and the join is retried with the
     * remaining time, so it does not shorten the wait.
     */
    private void waitForTermination(LinkedList threads) {
	final long max_time = DEFAULT_MAX_TIME;
	final long deadline = System.currentTimeMillis() + max_time;

	while (!threads.isEmpty()){
	    Thread thread = (Thread)threads.removeFirst();
		while (true){
		try {
		    long remaining = deadline - System.currentTimeMillis();
		    if (remaining > 0)
			thread.join(remaining);
		    break;
		}
		catch (InterruptedException ignore){
		}
	    }
	}
    }
    
    /**
     * Exact, case-sensitive match against libraryList.
     */
    private boolean validLibrary( String library ) {
    	for( int i = 0; i < libraryList.length; i ++ ) {
    	    if( libraryList[i].equals(library) )
    	    	return true;
    	}
    	
    	return false;
    }
        
    /**
     * Runs a search against a single DDM library.
     */
    private class DDMQuerier implements Runnable {

	private String library;
	private String queryStr;
	/**
	 * Written by the worker thread and read by findProfiles after waitForTermination; on failure
	 * it holds a new Exception carrying only the original message and the library name.
	 */
	private Throwable error = null;
	private volatile boolean status  = false;
	private String results = new String();
	
	DDMQuerier( String library, String queryStr ) {
	    this.library = library;
	    this.queryStr = queryStr;
	}

	public void run(){
	    try {
		String  url = new String();
		
		url = siteURL( library );
		
		// Login if credentials were supplied.
		String  cookie = login( url );
		
		// The search endpoint name is appended to the site URL, which is why siteURL must end with
		// a slash.
		URL  urlQuery = new URL( url + "Search" );
		URLConnection connection = urlQuery.openConnection();
		
		Map requestProperty = new HashMap();
		requestProperty.put("Content-Type", "text/xml");
		requestProperty.put("Accept", "text/xml");
		
		// login returns "" on failure and null when the reply had no Set-Cookie header, so both
		// cases are checked before the cookie is forwarded.
		if( cookie!=null && !cookie.equals("") )
		    requestProperty.put("Cookie", cookie);
	    
		// Only the search call is timed, and the time is logged to standard error per library.
		long time0 = System.currentTimeMillis();
		results = search( "http", connection, queryStr, "POST", requestProperty );
		status = true;
		long time1 = System.currentTimeMillis();
		long time = time1 - time0;
		System.err.println( "Search Time (" + library + "): " + time );
	    }
	    catch( Exception e ) {
		// status stays false, so findProfiles skips this library without failing the whole query.
		error = new Exception( "DDM ( library " + library + " ) error: " + e.getMessage() );
	    }
 	}

	public Throwable getError() {
	    return error;
	}
	
	public String getResults() {
	    return results;
	}

	public String getLibrary() {
	    return library;
	}
	
	/**
	 * Runs only when both credentials are set; they were already XML-escaped in getQuery. It
	 * returns the Set-Cookie header of the Login reply, and any failure returns "" so the search
	 * still runs, without a cookie.
	 */
	public String login( String url ) {
	    String  request = new String();
	    
	    if( ( username != null && !username.equals("") ) && ( password != null && !password.equals("") )) {
		request = "<authorization>" + '\n' +
			  "  <username>" + username + "</username>" + '\n' +
			  "  <password>" + password + "</password>" + '\n' +
			  "</authorization>" + '\n';
		
		try {
		    URL  urlQuery = new URL( url + "Login" );
		    URLConnection connection = urlQuery.openConnection();
		    Map requestProperty = new HashMap();
		
		    requestProperty.put("Content-Type", "text/xml");
		    requestProperty.put("Accept", "text/xml");
		
		    search("http", connection, request, "POST", requestProperty);
		
		    return connection.getHeaderField("Set-Cookie");
		}
		catch( Exception e ) {
		    return ""; 
		}
	    }
	    
	    return "";
	}
    }
}
