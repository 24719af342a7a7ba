package jpl.eda.metadata.registry.resource.profile.handlers.pdms;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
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
 * Provides an implementation of a ProfileHandler for Planetary Data Management System (PDMS) resources to connect to
 * their associated holdings. The HTML search results are turned into profiles with hand-coded Java parsing.
 */
public class PDMSProfileHandler extends HTTPBasedProfileHandler
{
	/** Properties supplied at construction. */ 
	Properties local_props;
	
	private static final Hashtable searchPara = new Hashtable();

	/** Search page (system property jpl.eda.metadata.registry.resource.profile.handlers.pdms.url) */
	static final String URL = System.getProperty("jpl.eda.metadata.registry.resource.profile.handlers.pdms.url",
		"https://pdms.example/cgi/Search/search.pl");
	/** The site of URL: its protocol and host */
	static final String SITE = URL.replaceAll("^(\\w+://[^/]+).*", "$1");
	/** Constructor represents handling of resources in general, with no particular tailoring to
	 * a specific resource metadata set */
	public PDMSProfileHandler()
	{
		super();
	}

	/** Constructor represents handling of resources in general, with tailoring to a specific 
	 * resource metadata set via the supplied property set */
	public PDMSProfileHandler(Properties props)
	{
		super();
		local_props = props;
	}

	
	/**
	 * Finds one or more profiles that exist in the PDMS metadata repository and satisfy 
	 * the given query. The query is posted to the PDMS search page; if the result page
	 * offers a "Show All" link, that page is fetched instead. The resulting HTML is parsed
	 * into profiles.
	 * 
	 * @param xmlQuery a query in XML, mapped to search parameters
	 * specific to this PDMS profile handler's operational environment
	 * @return a list of Profiles that meet the given query
	 * @throws ProfileException if a problem occurs during the query's processing 
	 */
	public List findProfiles(XMLQuery xmlQuery)
		throws ProfileException
	{
		List profiles = new ArrayList();
		String queryStr = new String ();
		String result = new String();
		try{
			queryStr=getPDMSquery(xmlQuery);
			if( !queryStr.equals(""))
			{
				URL urlQuery = new URL(URL);
				URLConnection connection = urlQuery.openConnection ();
				result = search("https", connection, queryStr, "POST", new HashMap());

				int pos = 0;
				int pos1 = 0;
				String tempResult = result;
				if ((pos = tempResult.indexOf("Show All"))!=-1)
				{
					tempResult = tempResult.substring(0, pos);
					String url = new String ();
					if ((pos = tempResult.lastIndexOf("href=")) != -1 &&
					    (pos1 = tempResult.lastIndexOf("\">")) != -1   &&
					    pos < pos1 - 6)
					{
						url = tempResult.substring(pos + 6, pos1);
						if (!url.equals(""))
						{
							url = SITE +
								  url;
							urlQuery = new URL(url);
							connection = urlQuery.openConnection ();
							tempResult = search("https", connection, "", 
								"GET", new HashMap());
							if (tempResult != null && !tempResult.equals(""))
							{
								result = tempResult;
							}
						}
					}
				}
				PDMSResultParser pars = new PDMSResultParser();
				profiles = pars.createProfiles (result);
			}
			return profiles;
		} catch (Exception e){
			e.printStackTrace();
			throw new ProfileException(e.getClass().getName()+": "+e.getMessage());
		}
	}

	public String getPDMSquery(XMLQuery query) throws Exception
	{
		String searchIn = new String();
		String search = new String ();
		String queryStr=new String();

		String project = new String("*");
		String rectype = new String("*");
		String recname = new String("*");
		String relstat = new String("*");
		String desc = new String("");
		String recalt = new String("*");
		String owner = new String();
		String createuser = new String();

		Stack where_stack = new Stack();

		List where = query.getWhereElementSet();

		paraHashtableLoad();
	
		Iterator i = where.iterator();
		while ( i.hasNext() )
		{
			QueryElement queryElement = (QueryElement)i.next();
			String keyword = queryElement.getValue();
			String ktype = queryElement.getRole();
			StringBuffer temKey = new StringBuffer();

			if (ktype.equals("elemName"))
				where_stack.push(keyword.toLowerCase());
	
			else if (ktype.equals("LITERAL"))
				where_stack.push(keyword);

			else if (ktype.equals("RELOP"))
			{
				String value= (String)where_stack.pop();
				String para= (String)where_stack.pop();

				Integer paraInt= (Integer) searchPara.get(para);
				if (paraInt == null)
					continue;

				switch( paraInt.intValue()) {
	
				case 1: owner= value; break;
				case 2: rectype = value; break;
				case 3: searchIn = value; break;
				case 4: // search string
						int k = value.indexOf("+");
						if (k != -1)
						{ // keep only the part before the '+'
							search = value.substring (0, k);
						} else {
							search = value;
						}
						break;
				case 5: project = value; break;
				case 6: relstat = value; break;
				case 7: recalt = value; break;
				case 8: createuser = value; break;
				}	
			}
		}

		if (!search.equals (""))
		{
			if (searchIn.equals("title")) // PDMS Title meta term
			{
				desc = search;
			// PDMS identifier meta term
			} else if (searchIn.equals("identifier"))
			{
				recname = search;
			}
		}
																																				
		queryStr = queryStr + "RECSPEC=&" +
					"ACTION=SEARCH&" +
					"DB=PROJECTS&" +
					"PROJECT="  + URLEncoder.encode(project, "UTF-8") + "&" +
					"RECTYPE="  + URLEncoder.encode(rectype, "UTF-8") + "&" +
					"RECNAME="  + URLEncoder.encode(recname, "UTF-8") + "&" +
					"RELSTAT="  + URLEncoder.encode(relstat, "UTF-8") + "&" +
					"DESC="     + URLEncoder.encode(desc, "UTF-8")    + "&" +
					"RECALT="   + URLEncoder.encode(recalt, "UTF-8")   + "&" +
					"OWNER=" 	 + URLEncoder.encode(owner, "UTF-8") + "&" +
					"CREATEUSER=" + URLEncoder.encode(createuser, "UTF-8");
		return queryStr;
	}

	private static void paraHashtableLoad()
	{
		searchPara.put("owner", new Integer(1));
		searchPara.put("type", new Integer(2));
		searchPara.put("scope", new Integer(3));
		searchPara.put("search", new Integer(4));
		searchPara.put("project", new Integer(5));
		searchPara.put("status", new Integer(6));
		searchPara.put("revision", new Integer(7));
		searchPara.put("creator", new Integer(8));
	}
	
	
	/**
	 * Not implemented
	 * 
	 * @param profId the (globally unique, within the remote profile repository) identifier associated with the profile
	 *        desired
	 * @return an empty Profile
	 */
	public Profile get(String profId)
	{
		return new Profile ();
	}

}
