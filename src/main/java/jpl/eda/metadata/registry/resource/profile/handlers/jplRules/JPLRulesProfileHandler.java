package jpl.eda.metadata.registry.resource.profile.handlers.jplRules;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Stack;

import jpl.eda.profile.Profile;
import jpl.eda.profile.ProfileException;
import jpl.eda.profile.handlers.HTTPBasedProfileHandler;
import jpl.eda.xmlquery.QueryElement;
import jpl.eda.xmlquery.XMLQuery;

/**
 * File 			: <B>JPLRulesProfileHandler.java</B>
 * Module 		: Part of Profile Broker.
 * Description: Find profiles based on IDRC (JPL Rules) quries. Takes queries like 
 *              <SearchRequest id="99-53622" xmlns="urn:dcc:xml-schema-request"> <ListOf Qualifiers><Qualifier subject="owner">ESS</Qualifier>
 * Note 			: This is profile handler for JPL Rules.  Takes profile broker queries.  Uses idrc screen
 *							scraping to get documents, parses and return profiles.
 */

public class JPLRulesProfileHandler extends HTTPBasedProfileHandler
{
  
  private Properties local_props;
  
  // Search page url (system property jpl.eda.metadata.registry.resource.profile.handlers.jplRules.url)
  static final String url = System.getProperty( "jpl.eda.metadata.registry.resource.profile.handlers.jplRules.url",
                                                "http://rules.example/cgi/search.pl" );
  
  //Holding all the search parameters of idrc search page. 
  private static final Hashtable doctypeTable = new Hashtable();
  private static final Hashtable searchPara = new Hashtable();
  private static final Hashtable monthMapping = new Hashtable();
  
  //For 'date' restriction, if user specifed only one, then use the default.
  private static final String DEFAULT_PUBLISH_AFTER = "01/01/1960";

	private String searchIn = new String();
  
  public JPLRulesProfileHandler() {}
  
  public JPLRulesProfileHandler( Properties props )
  {
      local_props = props;
  }
  /**
   * This function finds profiles based on the query string.  First, creates a 
   * query string for idrc search web page.  Then it calls the superclass's search
   * method, which send the screen scraping to idrc search web page. After getting results,
   * call JPLRules ResultParser which creates profiles.
   * 
   * @param xmlQuery query string from profile broker UI.
   * @return a List of Profile objects
   * @throws ProfileException
  */  
	//Main Search function.
  public List findProfiles( XMLQuery xmlQuery ) throws ProfileException
	{
		List 								profiles = new ArrayList();
		String					 		queryStr = new String();
		String							result = new String();
		// searchIn is an instance field that is set while the query is built from a "scope"
		// condition. Clearing it here keeps an earlier query's scope from trimming this query's
		// result.
		searchIn = new String(); 
	
  	try
  	{    		
			//Call the getJPLRulesQuery to see if the query string for idrc generated.  If yes, the search will be performed 
			//against web page.
  		queryStr = getJPLRulesQuery ( xmlQuery );			

			// An empty query string means there was no recognised condition, or a condition used
			// an unknown name. In that case the site is not contacted and an empty list is
			// returned.
			if( !(queryStr.equals("")))
			{
				//Always, POST will be the method. Creating the connection and invoking the superclass search function.
        URL           urlQuery = new URL( url );
        URLConnection connection = urlQuery.openConnection();       
	      result = search( "http", connection, queryStr, "POST", new HashMap() );
        
				// The result page lists matches under "Document Titles:", "Document Keywords:" and
				// "Document Text:", in that order. A scope keeps only its own section. For
				// example, scope "title" keeps the text from "Document Titles:" up to the keywords
				// heading, or up to the text heading when there is no keywords section. Any other
				// scope value, or a missing heading, empties the result, so no profiles are built.
				if( !(searchIn.equals("")) )
				{	
					int pos1;
					int pos2;	

					if(searchIn.toUpperCase().equals("TITLE"))
					{
						pos1 = result.indexOf("Document Titles:");
	
						if (pos1 != -1)
						{
			  			pos2 = result.indexOf("Document Keywords:");

							if(pos2 == -1)
				  			pos2 = result.indexOf("Document Text:");

							if(pos2 != -1)
								result = result.substring(pos1, pos2);					
							else
								result = result.substring(pos1);
						}
					  else	
			  			result = "";
			  	}
			  	else if(searchIn.toUpperCase().equals("KEYWORDS"))
			  	{
						pos1 = result.indexOf("Document Keywords:");

						if (pos1 != -1)
						{
			  			pos2 = result.indexOf("Document Text:");

							if(pos2 != -1)
								result = result.substring(pos1, pos2);
							else
							 	result = result.substring(pos1);
						}
					  else	
			  			result = "";
			  	}
			  	else if(searchIn.toUpperCase().equals("CONTENT"))
			  	{
						pos1 = result.indexOf("Document Text:");

						if (pos1 != -1)
			 				result = result.substring(pos1);
					  else	
			  			result = "";
			  	}
			  	else
			  		result = "";

				}

			//Calling the profile creation functionality of JPLRuleResultParser
			JPLRulesResultParser pars = new JPLRulesResultParser ();	  
		  profiles =  pars.createProfiles(result);
			}
  	 	return profiles;
    }
		catch ( Exception e )
    {  
    	// Every failure leaves here as a ProfileException whose message starts with the class name
    	// of the original exception. This includes number parsing of dates and markup parsing in
    	// the result parser.
    	System.err.println( e.getMessage() );
     	throw new ProfileException( e.getClass().getName( ) + ": " + e.getMessage( ) );
    }
    
  }

	//Query string creation 

	public String getJPLRulesQuery ( XMLQuery query ) throws Exception
	{

		// Builds the POST body for the site's advanced search from the query's where-set. It
		// returns an empty string when there is nothing to search for or when a condition uses a
		// name not in searchPara.
		String					queryStr = new String();
    String     			search = new String();
		String					owner = new String();
		String					after = new String();
		String					before = new String();
		String 					startMonth = new String();
		String 					startYear = new String();
		String 					endMonth = new String();
		String 					endYear = new String();
		String					type = new String();

		Stack 					where_stack = new Stack();
		List 						where = query.getWhereElementSet();
	
		//Calling the hashtable loading functions to load the search parameter list, document type list and month mapping.
		paraHashtableLoad();
		doctypeHashtableLoad();
		monthMappingHashtableLoad();


		// Go through the SearchRequest>QueryElementSet structure, putting it
		// on stack
   	Iterator i = where.iterator();
		StringBuffer 		value = new StringBuffer("");
		Integer					paraInt;

    // The where-set is in postfix order: a name and a literal are pushed, and the relational
    // operator that follows pops both. Elements with other roles, such as logical operators, are
    // skipped. So all conditions apply together, and a later condition on the same name overwrites
    // an earlier one.
    while ( i.hasNext( ) )
	  {

	    QueryElement queryElement = (QueryElement)i.next( );
	    
			// Values are lower-cased so they match the lower-case keys of searchPara and
			// doctypeTable.
			String keyword = queryElement.getValue().toLowerCase();
	    String ktype = queryElement.getRole();

			value = new StringBuffer();

			if( ktype.equals("elemName") || ktype.equals("LITERAL") ) 
			{
				where_stack.push( keyword.toLowerCase() );
			}
			else if( ktype.equals("RELOP") )
			{
      		// The literal was pushed last, so it comes off the stack before the name.
      		String value1 = (String)where_stack.pop( );
      		String key1 = (String)where_stack.pop( );
				paraInt = (Integer)searchPara.get( key1 );

				// A name that is not in searchPara abandons the whole query, not just this
				// condition.
				if( paraInt != null )
				{

					switch ( paraInt )
					{
						case 1:
						 	owner = value1;
							break;

				  	case 2:
				  		// Maps the type name to the site's numeric document-type code, e.g.
				  		// "policy" becomes "10".
				  		Integer i_doc = (Integer)doctypeTable.get( value1 );
				  		if( i_doc == null )
				  			return "";
							type = "" + i_doc;
							break;

				  	case 3:
							searchIn = value1;
				 			break;

						case 4:
							search = value1;
							break;

						// For dates the operator itself picks the bound. ge or gt sets the start,
						// le or lt sets the end, and any other operator is ignored.
						case 5: 
							if(keyword.equals("ge") || keyword.equals("gt"))							
								after = value1;
							else if(keyword.equals("le") || keyword.equals("lt"))
							 	before = value1;	  		
							break;
						// Code 6 names (title, description, summary, keywords, content) are
						// accepted but do not feed any search field.
						default:
							break;
					}
				}
				else
					return "";
			}
			else
				continue;

		}

		//If no search parameter, send out right away.
		if(owner.equals("") && type.equals("") && searchIn.equals("") && search.equals("") 
					&& after.equals("") && before.equals("") )
			return "";


 
    //If after is still empty, set the default value and if before is still empty,
    //set the current date as the value.
    if( !(after.equals("")) || !(before.equals("")) )
	  {

	    // A single bound is enough: a missing start falls back to DEFAULT_PUBLISH_AFTER and a
	    // missing end falls back to today. Dates are read as MM/dd/yyyy, but only month and year
	    // are sent. For example, "03/15/2001" gives start month "MAR" and start year "2001". With
	    // no date condition, all four date fields are sent empty.
	    if(after.equals(""))
		    after = DEFAULT_PUBLISH_AFTER;	

			if(before.equals(""))
				before = getCurrentDate();	
  
	    //Get the month and year for after date.  Idrc only takes in month and year for date.
      startMonth = getMonth( after );			
      startYear = getYear( after );			
   
      
 	    //Get the month and year for before date.  Idrc only takes in month and year for date.
      endMonth = getMonth( before );			
      endYear = getYear( before );			
    
     }


    //Query String creation for POST request.
	
		queryStr="DoAnAdvancedSearch=yes&AdvancedSearch=1&SearchPhrase=and&submit=Go&"
                                           +"AdvSearchOfficial=yes&AdvSearchDateName=dr.officialdt&"
										+"SearchString=" + URLEncoder.encode(search, "UTF-8")+"&"
										+"AdvSearchStartMonth="+ startMonth +"&"
										+"AdvSearchStartYear=" + URLEncoder.encode(startYear, "UTF-8")+ "&" 
										+"AdvSearchEndMonth=" + endMonth + "&"
										+"AdvSearchEndYear="+ URLEncoder.encode(endYear, "UTF-8") + "&"  
										+"Include+Doc+ID=yes&Include+Type=yes&Include+Official+" 
										+"Date=yes&Include+Process=yes&Include+Document+Owner=" 
										+"yes&Include+Official+Date=yes&AdvTopicsConjunction=and"
										+"&AdvSearchTopics="
										+"&AdvListsConjunction=and&AdvSearchLists="
										+"&AdvDocownersConjunction=and&AdvSearchDocowners="+ URLEncoder.encode(owner, "UTF-8") +"&"
										+"AdvDoctypesConjunction=and&AdvSearchDoctypes="+ type +"&"
										+"AdvDomainsConjunction=and&AdvSearchDomains="
										+"&AdvProcessesConjunction=and&AdvSearchProcesse=";
	

		
		return queryStr;
  }


	/**
	 * Returns the three-letter month name for the part before the first slash. A leading zero is
	 * accepted because the part is parsed as an int. An out-of-range month or a missing slash
	 * gives "", and non-digits throw NumberFormatException.
	 */
	private String getMonth( String date )
	{
		String mm = new String();
		String month = new String();

		int pos = date.indexOf("/");
    if (pos != -1)
     {
    	mm = date.substring(0, pos);
    	int ii = Integer.parseInt(mm);
    	if (ii > 0 && ii <= 12)
      	month =  (String)monthMapping.get(String.valueOf(ii));
    }

		return month;

	}

	/**
	 * Returns everything after the last slash, e.g. "2001" from "03/15/2001", or "" when there is
	 * no slash.
	 */
	private String getYear( String date )
	{
		String year=new String();
		
		int pos = date.lastIndexOf("/");
    if (pos != -1)
    	year = date.substring(pos+1);

		return year;	
	}

	private String getCurrentDate( )
	{
		Date 					date = new Date();
    // The pattern must match the MM/dd/yyyy form that getMonth and getYear split on slashes.
    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

    return formatter.format(date);

	}


	/**
	 * Checks an M/D/Y date and rewrites its slashes as %2F, e.g. "03/15/2001" becomes
	 * "03%2F15%2F2001". The month must be 1 to 12, the day 1 to 31, and the year must not be
	 * empty.
	 */
	private String changeDateFormat( String date)
  {
    String mm = new String();
    String dd = new String();
    String yy = new String();
  
    int pos = date.indexOf("/");
  
    if (pos != -1)
    {
      mm = date.substring(0, pos);
      if (Integer.parseInt(mm) < 1 || Integer.parseInt(mm) > 12)
        invalidDate(); 
      date = date.substring(pos + 1);
    }
    else
      invalidDate();
    
    pos = date.indexOf("/");
    if (pos != -1)
    {
      dd = date.substring(0, pos);
      if (Integer.parseInt(dd) < 1 || Integer.parseInt(dd) > 31)
        invalidDate();
       

      yy = date.substring(pos + 1);
    }
    else
      invalidDate();
    
    if (yy.equals(""))
      invalidDate();
    
    return (mm + "%2F" + dd + "%2F" + yy);
  }
  

  
  private static void invalidDate()
  {
    System.err.println("Invalid Date !");
    // This ends the whole JVM, not just the current search.
    System.exit(1);
  }
  
	/**
	 * The codes select the branch in the switch in getJPLRulesQuery, and several names may share
	 * one code.
	 */
	private static void paraHashtableLoad() 
	{

		searchPara.put("owner", new Integer( 1 ));
		searchPara.put("type", new Integer( 2 ));
		searchPara.put("scope", new Integer( 3 ));
		searchPara.put("search", new Integer( 4 ));
		searchPara.put("date", new Integer( 5 ));
		searchPara.put("title", new Integer( 6 ));
		searchPara.put("description", new Integer( 6 ));
		searchPara.put("summary", new Integer( 6 ));
		searchPara.put("keywords", new Integer( 6 ));
		searchPara.put("content", new Integer( 6 ));

	}

 	private static void doctypeHashtableLoad()
  {
    doctypeTable.put("administrative manuals", new Integer(1));
		doctypeTable.put("announcement", new Integer(2));
		doctypeTable.put("charter", new Integer(3));
		doctypeTable.put("contractor employee manual", new Integer(15));
		doctypeTable.put("director's office memos", new Integer(29));
		doctypeTable.put("document map", new Integer(64));
		doctypeTable.put("environmental compliance manual", new Integer(16));
		doctypeTable.put("executive direction", new Integer(5));
		doctypeTable.put("financial management manual", new Integer(17));
		doctypeTable.put("guideline", new Integer(57));
		doctypeTable.put("handbook", new Integer(62));
		doctypeTable.put("index", new Integer(58));
		doctypeTable.put("informational", new Integer(6));
		doctypeTable.put("laboratory policies", new Integer(19));
		doctypeTable.put("local guideline", new Integer(70));
		doctypeTable.put("local procedure", new Integer(71));
		doctypeTable.put("manual", new Integer(59));
		doctypeTable.put("multihazard emergency response plan", new Integer(20));
		doctypeTable.put("obsolete documents", new Integer(1000));
		doctypeTable.put("part drawing", new Integer(49));
		doctypeTable.put("personnel manual", new Integer(21));
		doctypeTable.put("plan", new Integer(55));
		doctypeTable.put("policy", new Integer(10));
		doctypeTable.put("position description", new Integer(8));
		doctypeTable.put("procedure", new Integer(60));
		doctypeTable.put("process definition", new Integer(4));
		doctypeTable.put("procurement manual", new Integer(22));
		doctypeTable.put("property manual", new Integer(23));
		doctypeTable.put("reference material", new Integer(54));
		doctypeTable.put("requirement", new Integer(56));
		doctypeTable.put("role statement", new Integer(11));
		doctypeTable.put("safety manual", new Integer(24));
		doctypeTable.put("secretarial manual", new Integer(25));
		doctypeTable.put("security practices manual", new Integer(26));
		doctypeTable.put("specification", new Integer(61));
		doctypeTable.put("standard", new Integer(13));
		doctypeTable.put("standard practice instructions", new Integer(27));
		doctypeTable.put("term", new Integer(32));
		doctypeTable.put("timekeeping procedure manual", new Integer(28));
		doctypeTable.put("user guide", new Integer(69));
 
  }

  /**
   * Keys have no leading zero because getMonth looks them up with String.valueOf of the parsed
   * int.
   */
  private static void monthMappingHashtableLoad()
  {
    monthMapping.put("1", new String("JAN"));
    monthMapping.put("2", new String("FEB"));
    monthMapping.put("3", new String("MAR"));
    monthMapping.put("4", new String("APR"));
    monthMapping.put("5", new String("MAY"));
    monthMapping.put("6", new String("JUN"));
    monthMapping.put("7", new String("JUL"));
    monthMapping.put("8", new String("AUG"));
    monthMapping.put("9", new String("SEP"));
    monthMapping.put("10", new String("OCT"));
    monthMapping.put("11", new String("NOV"));
    monthMapping.put("12", new String("DEC"));
  }


  /**
   * Function to get the profile details.  This functionality is yet to be added.
   *  
   * @return a Profile object
   * @param profId a Profile id
  */  
	public Profile get( String profId ) 
  {
     Profile p = new Profile();
     return p;
  }
  
    
}
