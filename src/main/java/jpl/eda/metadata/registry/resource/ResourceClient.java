/*
 * Wraps a remote registry Resource object and stores what its last search returned. The named
 * constructor looks the registry service up in the naming context and keeps its Resource. add,
 * replace, remove and get forward calls to that Resource with the profile server names as a String
 * array. get also deserializes a List of Profile objects and records per-server statistics and
 * error text in instance fields. The rendering methods then turn that stored list into an RDF
 * model, an XML document or HTML table rows, and main drives the four operations from the command
 * line.
 */
package jpl.eda.metadata.registry.resource;

import com.hp.hpl.mesa.rdf.jena.mem.ModelMem;
import com.hp.hpl.mesa.rdf.jena.model.Model;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;

import jpl.eda.Configuration;
import jpl.eda.ExecServer;
import jpl.eda.console.Main;
import jpl.eda.io.Log;
import jpl.eda.metadata.registry.ClientException;
import jpl.eda.metadata.registry.LogUtil;
import jpl.eda.metadata.registry.corba.RegistryService;
import jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException;
import jpl.eda.metadata.registry.corba.Resource;
import jpl.eda.metadata.registry.corba.ResourcePackage.ResourceException;
import jpl.eda.profile.Profile;
import jpl.eda.util.XML;
import jpl.eda.xmlquery.Statistic;
import jpl.eda.xmlquery.XMLQuery;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ResourceClient
{

	/**
	 * Registry service name passed to the named constructor; it stays null with the no-argument
	 * constructor.
	 */
	private String serverName;
	/**
	 * Remote Resource used by add, replace, remove and get; only the named constructor sets it, so
	 * the no-argument form suits only rendering lists supplied through setXMLSearchResult.
	 */
	private Resource resourceObj;
	/**
	 * Profile objects from the latest successful deserialization in get, or the list last passed
	 * to setXMLSearchResult; the no-argument getters render this list.
	 */
	private List xmlResults = new ArrayList();
	/**
	 * Rebuilt from scratch on each getRDFSearchResult call, so models from earlier calls are not
	 * added to.
	 */
	private Model rdfModel = new ModelMem();
	/**
	 * Statistic entries parsed from the query held by the remote object after the last get; a time
	 * of -1 or -2 marks a server problem rather than a duration.
	 */
	private List searchTime = new ArrayList();
	/**
	 * Naming-service name that main always binds to; the server name given on the command line
	 * goes into the profile server list instead.
	 */
	private static final String DEFAULT_SERVER_NAME = "urn:eda:corba:JPL.EDM.ResourceRegistry";
	/**
	 * Reset to empty at the start of each remote call, so hasError and getError reflect only the
	 * latest operation.
	 */
	private String errMessage = new String();
	/**
	 * Passed to toArray so the result is typed String[], as the remote methods need.
	 */
	private static final String[] EMPTY_STRING_ARRAY = new String[0];

	/**
	 * Create a ResourceClient that is not bound to any registry service.
	 */
	public ResourceClient()
	{
	}

	/**
	 * Create a ResourceClient, bound to the named object implementation or
	 * service.
	 * 
	 * @param registryServiceName
	 *            name by which the object's implementation is known in the
	 *            naming service.
	 */
	public ResourceClient(String registryServiceName) throws ClientException
	{

		serverName = registryServiceName;
		try
		{
			// Loads the standard console configuration, then runs initializers, before the naming
			// context is read.
			Configuration config = jpl.eda.console.Main
					.getStandardConsoleConfiguration();
			ExecServer.runInitializers();
			javax.naming.Context objectContext = config.getObjectContext();

			// If the bound object is not a RegistryService, the cast throws a ClassCastException,
			// which the RuntimeException clause passes through unchanged.
			RegistryService registryService = (RegistryService) objectContext
					.lookup(registryServiceName);
			resourceObj = registryService.getResourceObject();
		} catch (javax.naming.NamingException ne)
		{
			throw new ClientException(ne.getMessage());
		} catch (RegistryException e)
		{
			// The registry exception carries its text in the public message field rather than in
			// getMessage.
			throw new ClientException(e.message);
		} catch (RuntimeException e)
		{
			// Rethrown here so the catch-all below does not misreport programming errors as the
			// service not running.
			throw e;
		} catch (Exception e)
		{
			// Any other checked exception is reported as the named service not running, with the
			// cause's message appended.
			throw new ClientException(
					"ResourceClient(): The Registry Service with name '"
							+ registryServiceName
							+ "' appears to not be running. " + e.getMessage());
		}
	}

	/**
	 * add a new resource profile to one profile server or broadcast to all
	 * profile servers defined in the var list profSvrNames.
	 * 
	 * @param profile
	 *            is the profile in XML format.
	 * @param profSvrNames
	 *            defines the name of the profile servers.
	 */

	public void add(String profile, List profSvrNames) throws ClientException
	{
		Log.get("Debug").println("ResourceClient:add()");

		// A null server list is sent as an empty array, so the remote call never receives null.
		if (profSvrNames == null)
			profSvrNames = new ArrayList();
		errMessage = new String();
		try
		{
			resourceObj.add(profile, (String[]) profSvrNames
					.toArray(EMPTY_STRING_ARRAY));
		} catch (ResourceException re)
		{
			// Prints the stack trace and logs the message before wrapping it, so the trace
			// survives even though only the text is passed on.
			re.printStackTrace();
			Log.get("Error").println(re.message);
			throw new ClientException(re.message);
		}
	}

	/**
	 * replace a resource profile to one profile server or broadcast to all
	 * profile servers defined in the var list profSvrNames.
	 * 
	 * @param profile
	 *            is the profile in XML format.
	 * @param profSvrNames
	 *            defines the name of the profile servers.
	 */

	public void replace(String profile, List profSvrNames)
			throws ClientException
	{
		Log.get("Debug").println("ResourceClient:modify()");

		if (profSvrNames == null)
			profSvrNames = new ArrayList();
		errMessage = new String();
		try
		{
			resourceObj.replace(profile, (String[]) profSvrNames
					.toArray(EMPTY_STRING_ARRAY));
		} catch (ResourceException re)
		{
			Log.get("Error").println(re.message);
			throw new ClientException(re.message);
		} catch (Exception e)
		{
			Log.get("Error").println(e.getMessage());
			throw new ClientException(e.getMessage());
		}
	}

	/**
	 * remove an existing resource profile to one profile server or broadcast to
	 * all profile servers defined in the var list profSvrNames.
	 * 
	 * @param profileId
	 *            is the id of profile
	 * @param version
	 *            is the version of the profile; null is sent as an empty
	 *            string
	 * @param profSvrNames
	 *            defines the name of the profile servers.
	 */
	public boolean remove(String profileId, String version, List profSvrNames)
			throws ClientException
	{
		Log.get("Debug").println("ResourceClient:remove()");

		if (profSvrNames == null)
			profSvrNames = new ArrayList();

		// A null version is replaced by an empty string, so the remote call always gets a non-null
		// string.
		if (version == null)
		{
			version = "";
		}

		errMessage = new String();
		try
		{
			// Returns the remote result directly; main reports false as the profile not being
			// found.
			return resourceObj.remove(profileId, version,
					(String[]) profSvrNames.toArray(EMPTY_STRING_ARRAY));
		} catch (ResourceException re)
		{
			Log.get("Error").println(re.message);
			throw new ClientException(re.message);
		}

	}

	/**
	 * get one or more profile(s) from specified profile server or broadcast to
	 * all profile servers defined in the var list profSvrNames.
	 * 
	 * @param query
	 *            is an XML query document string
	 * @param profSvrNames
	 *            defines the name of the profile servers.
	 */
	public void get(String query, List profSvrNames) throws ClientException,
			Exception
	{
		Log.get("Debug").println("ResourceClient:get()");

		Profile profile = new Profile();
		if (profSvrNames == null)
			profSvrNames = new ArrayList();
		errMessage = new String();

		byte[] searchResult;

		try
		{
			// The remote call returns a byte array holding a Java-serialized List of Profile
			// objects.
			searchResult = resourceObj.get(query, (String[]) profSvrNames
					.toArray(EMPTY_STRING_ARRAY));

			ByteArrayInputStream byteOut = new ByteArrayInputStream(
					searchResult);
			ObjectInputStream in = new ObjectInputStream(byteOut);

			// Replaces the stored results as soon as deserialization succeeds, so a failure after
			// this point leaves new results with old statistics and error text.
			xmlResults = (List) in.readObject();
			in.close();

			// The query text held by the remote object after the search is parsed back into an
			// XMLQuery so its per-server statistics can be read.
			XMLQuery xmlQuery = new XMLQuery(new String(resourceObj.getQuery()));
			searchTime = xmlQuery.getStatistics();

			// Error text from the remote side replaces the empty reset value; the loop below then
			// appends one line per failed server.
			errMessage = new String(resourceObj.getError());

			Iterator j = searchTime.iterator();
			while (j.hasNext())
			{
				Statistic sta = (Statistic) j.next();
				String svrName = sta.getURL();
				long time = sta.getTime();

				// Example: a Statistic with URL "svrA" and time -1 appends "\nServer svrA is not
				// running."; -2 appends the no-response line; any other time adds nothing.
				if (time == -1)
				{
					errMessage += "\nServer " + svrName + " is not running.";
				} else if (time == -2)
				{
					errMessage += "\nServer " + svrName
							+ " does not response.";
				}
			}

		} catch (ResourceException re)
		{
			Log.get("Error").println(re.message);
			throw new ClientException(re.message);
		} catch (Exception e)
		{
			Log.get("Error").println(e.getMessage());
			throw e;
		}

	}

	/**
	 * get profile from a specified input file. The profile will be used by
	 * calling add or replace method.
	 * 
	 * @param filename
	 *            is the resource name of the profile file
	 */
	public String getProfile(String filename) throws Exception
	{
		try
		{
			String line = new String();
			StringBuffer buffer = new StringBuffer();

			// The file is read as a class resource. Because Class.getResourceAsStream resolves a
			// name without a leading slash against this class's package, plain names are looked up
			// beside this class; a missing resource yields a null stream, and the reader
			// constructor then fails.
			BufferedReader br = new BufferedReader(
					new InputStreamReader(
							(resourceClientClass == null ? (resourceClientClass = classForName("jpl.eda.metadata.registry.resource.ResourceClient"))
									: resourceClientClass).getResourceAsStream(filename)));

			try
			{
				while ((line = br.readLine()) != null)
				{
					// Every line, including the last, is given a '\n' ending, so mixed line
					// endings come back normalized.
					buffer.append(line).append('\n');
				}
			} finally
			{
				// Closing in finally releases the stream even when a read fails part way.
				br.close();
			}

			return buffer.toString();
		} catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * get the xml search result containing a list of Profile objects
	 */
	public List getXMLSearchResult()
	{
		return xmlResults;
	}

	/**
	 * set the XML search result list
	 */
	public void setXMLSearchResult(List xmlResults)
	{
		this.xmlResults = xmlResults;
	}

	/**
	 * get the rdf search result which contains profile attributes and resouce
	 * attributes
	 */
	public Model getRDFSearchResult() throws Exception
	{
		// A fresh model per call keeps repeated calls from accumulating statements.
		rdfModel = new ModelMem();
		Profile profile = null;

		try
		{
			Iterator i = xmlResults.iterator();
			while (i.hasNext())
			{
				profile = (Profile) i.next();
				profile.addToModel(rdfModel);
			}
		} catch (IllegalArgumentException ie)
		{
			Log.get("Error").println(ie.getCause());
			String err = new String(
					"Excption occurs when profile '"
							+ profile.getProfileAttributes().getID()
							+ "' is loaded into RDF model. \n "
							+ ie.getCause().getMessage());
			Log.get("Error").println(err);
			throw new Exception(err);
		} catch (Exception e)
		{
			Log.get("Error").println(e.getMessage());
			throw e;
		}

		return rdfModel;
	}

	/**
	 * get the xml document string for a given xml search result.
	 * 
	 * @param xmlResults
	 *            A list of Profile objects
	 * @return A XML formated string
	 */
	public String getXMLSearchResultDocStr(List xmlResults)
	{
		// Each Profile builds its element with the same document via toXML(doc), so the nodes can
		// be appended under its root directly.
		Document doc = Profile.createProfilesDocument();
		Element profiles = doc.getDocumentElement();

		Iterator i = xmlResults.iterator();
		while (i.hasNext())
		{
			Profile profile = (Profile) i.next();
			profiles.appendChild(profile.toXML(doc));
		}

		return XML.serialize(doc);
	}

	/**
	 * get the xml document string for a the saved xml search result.
	 */
	public String getXMLSearchResultDocStr()
	{
		return getXMLSearchResultDocStr(xmlResults);
	}

	/**
	 * get html search result based on given xmlResults
	 */
	public List getHTMLSearchResult(List xmlResults)
			throws UnsupportedEncodingException
	{
		// Builds one table row string per profile; count numbers the rows from 1 and also drives
		// the shading.
		int count = 0;
		List htmlResults = new ArrayList();

		Iterator i = xmlResults.iterator();
		while (i.hasNext())
		{
			Profile profile = (Profile) i.next();

			StringBuffer r = new StringBuffer();
			count += 1;

			String id = profile.getProfileAttributes().getID();
			String title = profile.getResourceAttributes().getTitle();

			// Falls back to the identifier when the title is null, empty, or the literal
			// "&amp;nbsp;".
			if (title == null || title.equals("")
					|| title.equals("&amp;nbsp;"))
			{
				title = profile.getResourceAttributes().getIdentifier();
			}

			List resLocations = profile.getResourceAttributes()
					.getResLocations();
			// Only the first location and, below, the first context are shown; empty lists give
			// empty strings.
			String location = (resLocations.size() == 0) ? ""
					: (String) resLocations.get(0);

			List resContext = profile.getResourceAttributes().getResContexts();
			String context = (resContext == null || resContext.isEmpty()) ? "" : (String) resContext
					.get(0);

			String version = profile.getProfileAttributes().getVersion();

			// Odd rows are shaded: rows 1 and 3 get the background colour, while rows 2 and 4 get
			// a plain tr.
			if ((count % 2) != 0)
			{
				r.append("<tr bgcolor=" + '"' + "#e3dbca" + '"' + ">");
			} else
			{
				r.append("<tr>");
			}

			r.append("<td align=" + '"' + "left" + '"' + "><b>");
			r.append(count);
			r.append(".  </b>");

			// title
			boolean isLink = location.equals("") == false
					&& (location.indexOf("http://") != -1
							|| location.indexOf("www.") != -1 || location
							.indexOf("https://") != -1);
			if (isLink)
			{
				r.append("<a href=" + '"' + escape(location) + '"' + ">");
			}
			r.append(escape(title));

			if (isLink)
			{
				r.append("</a>");
			}
			r.append("</td>");

			// identifier
			r.append("<td>");
			r.append(escape(profile.getResourceAttributes().getIdentifier()))
					.append("&nbsp;");
			r.append("</td>");

			// context
			r.append("<td>");
			r.append(escape(context)).append("&nbsp;");
			r.append("</td>");

			// version
			r.append("<td>");
			// A null version shows just a non-breaking space, and the link below then omits the
			// version parameter.
			r.append((version == null) ? "&nbsp;" : escape(version)
					+ "&nbsp;");
			r.append("</td>");

			// view
			r.append("<td nowrap width=" + '"' + "5%" + '"' + ">"
					+ "<a href=" + '"' + "viewProfile.jsp");

			// The id and version are URL-encoded as UTF-8 for the query string; the declared
			// UnsupportedEncodingException comes from these calls.
			r.append("?profId=" + URLEncoder.encode(id, "UTF-8"));
			r
					.append((version == null) ? "" : "&version="
							+ URLEncoder.encode(version, "UTF-8"));
			r.append('"' + " >").append("View Profile");
			r.append("</a>");
			r.append("</td>");
			r.append("</tr>");

			htmlResults.add(r.toString());
		}

		return htmlResults;
	}

	/**
	 * get html Data System search result based on given xmlResults
	 */
	public List getDataSystemHTMLSearchResult(List xmlResults, String type)
			throws UnsupportedEncodingException
	{
		// Unlike getHTMLSearchResult, each entry is a row wrapping its own nested table of width
		// 670, and every title row is shaded.
		int count = 0;
		List htmlResults = new ArrayList();

		Iterator i = xmlResults.iterator();
		while (i.hasNext())
		{
			Profile profile = (Profile) i.next();

			StringBuffer r = new StringBuffer();
			count += 1;

			String id = profile.getProfileAttributes().getID();
			String title = profile.getResourceAttributes().getTitle();

			if (title == null || title.equals("")
					|| title.equals("&amp;nbsp;"))
			{
				title = profile.getResourceAttributes().getIdentifier();
			}

			List resLocations = profile.getResourceAttributes()
					.getResLocations();
			String location = (resLocations.size() == 0) ? ""
					: (String) resLocations.get(0);

			String version = profile.getProfileAttributes().getVersion();

			r
					.append("<tr>")
					.append(
							"<table width=" + '"' + "670" + '"'
									+ " cellpadding=" + '"' + "5" + '"'
									+ " cellspacing=" + '"' + "0" + '"' + ">");
			r.append("<tr bgcolor=" + '"' + "#e3dbca" + '"' + ">");

			// title
			r.append("<td align=" + '"' + "left" + '"' + ">")
					.append("<b>").append(count).append(".  ").append("</b>");

			boolean isLink = location.equals("") == false
					&& (location.indexOf("http://") != -1
							|| location.indexOf("www.") != -1 || location
							.indexOf("https://") != -1);
			if (isLink)
			{
				r.append("<a href=" + '"' + escape(location) + '"' + ">");
			}
			r.append(escape(title));

			if (isLink)
			{
				r.append("</a>");
			}
			r.append("</td>");

			r
					.append(
							"<form method=" + '"' + "post" + '"'
									+ " action=" + '"' + "viewProfile.jsp"
									+ '"' + " >");
			r
					.append(
							"<td nowrap width=" + '"' + "8%" + '"' + " align="
									+ '"' + "center" + '"' + " >");
			// Hidden values use XML.escape, where display text elsewhere uses escape.
			r
					.append(
							" <input type=" + '"' + "hidden" + '"' + " name="
									+ '"' + "profId" + '"' + " value=" + '"')
					.append(XML.escape(id) + '"' + ">");
			r
					.append(
							" <input type=" + '"' + "hidden" + '"' + " name="
									+ '"' + "version" + '"' + " value=" + '"')
					.append(
							(version == null) ? ""
									: XML.escape(version))
					.append('"' + ">");
			r
					.append(
							" <input type=" + '"' + "submit" + '"'
									+ " value=" + '"' + "Detail" + '"' + ">");
			r.append("</td>");
			r.append("</form>");

			// Only the type "full" adds the Edit form; null or any other value leaves it out.
			if (type != null && type.equals("full"))
			{
				r
						.append(
								"<form method=" + '"' + "post" + '"'
										+ " action=" + '"' + "addDataSystem.jsp"
										+ '"' + " >");
				r
						.append(
								"<td nowrap width=" + '"' + "8%" + '"'
										+ " align=" + '"' + "center" + '"'
										+ " valign=" + '"' + "bottom" + '"'
										+ " >");
				// The whole profile's toString text is escaped into a hidden field so the edit
				// page receives the complete profile.
				r
						.append(
								" <input type=" + '"' + "hidden" + '"'
										+ " name=" + '"' + "profile" + '"' + " value="
										+ '"').append(XML.escape(profile.toString()) + '"')
						.append(">");
				r
						.append(
								" <input type=" + '"' + "hidden" + '"'
										+ " name=" + '"' + "action" + '"'
										+ " value=" + '"' + "edit" + '"' + " >");
				r
						.append(
								" <input type=" + '"' + "submit" + '"'
										+ " value=" + '"' + "Edit" + '"' + ">");
				r.append("</td>");
				r.append("</form>");
			}

			r.append("</tr>");
			// The description goes on its own row under the title; escape turns a null, "NULL" or
			// "UNKNOWN" description into an empty string.
			r
					.append("<tr>")
					.append(
							"<td colspan=4>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ escape(profile.getResourceAttributes()
											.getDescription())).append(
							"</td>" + "</tr>");

			r.append("</table>");
			r.append("</tr>");

			htmlResults.add(r.toString());
		}

		return htmlResults;
	}

	/**
	 * get html search result based on a stored xmlResults
	 */
	public List getHTMLSearchResult() throws UnsupportedEncodingException
	{
		return getHTMLSearchResult(xmlResults);
	}

	/**
	 * sort given list of profiles according to Dublin Core Title
	 */
	private List sort(List profileList)
	{

		// Lists of size 0 or 1 come back as the same object; larger inputs produce a new list.
		if (profileList.size() <= 1)
		{
			return profileList;
		}

		Profile profile = new Profile();
		List result = new ArrayList();

		Iterator i = profileList.iterator();
		while (i.hasNext())
		{
			profile = (Profile) i.next();

			if (result.size() == 0)
			{
				result.add(profile);
			} else
			{

				// Insertion sort by title, case-insensitive, falling back to the identifier when
				// the title is null or empty.
				String title = profile.getResourceAttributes().getTitle();
				if (title == null || title.equals(""))
				{
					title = profile.getResourceAttributes().getIdentifier();
				}

				int j = 0;
				for (j = 0; j < result.size(); j++)
				{
					Profile profTemp = (Profile) result.get(j);

					String titleTemp = profTemp.getResourceAttributes()
							.getTitle();
					if (titleTemp == null || titleTemp.equals(""))
					{
						titleTemp = profTemp.getResourceAttributes()
								.getIdentifier();
					}

					// A profile is inserted before the first entry whose title is greater than or
					// equal to its own, so equal titles end up in reverse input order. For
					// example, "b", "A", "a" gives [b], then [A, b], then [a, A, b].
					if (title.compareToIgnoreCase(titleTemp) <= 0)
					{
						break;
					}
				}

				result.add(j, profile);
			}
		}

		return result;
	}

	/**
	 * Returns "" for null, for "null" in any letter case, and for exactly "UNKNOWN"; otherwise
	 * replaces <, > and " with entities, so a<b "c" becomes a&lt;b &quot;c&quot;.
	 */
	public static String escape(String value)
	{
		String newVal = null;

		if (value == null || value.toUpperCase().equals("NULL")
				|| value.equals("UNKNOWN"))
		{
			return "";
		} else
		{
			newVal = value.replaceAll("<", "&lt;");
			newVal = newVal.replaceAll(">", "&gt;");
			newVal = newVal.replaceAll("\"", "&quot;");
			return newVal;
		}
	}

	/**
	 * get search time
	 */
	public List getSearchTime()
	{
		return searchTime;
	}

	/**
	 * return true if search result contains error message
	 */
	public boolean hasError()
	{
		// True whenever the text is non-empty, including when get only appended notices about
		// servers that were down.
		if (errMessage == null || errMessage.equals(""))
			return false;
		else
			return true;
	}

	/**
	 * get error message
	 */
	public String getError()
	{
		return errMessage;
	}

	/**
	 * main
	 */
	public static void main(String[] argv) throws Exception
	{
		// Arguments are the profile server name, the operator, and one or two parameters; a fourth
		// argument is read only when exactly four are given.
		if (argv.length < 3)
		{
			System.out
					.println("Usage: ResourceClient <profSvrName> <operator> <parameter1><parameter2>");
			System.exit(1);
		}

		String profSvrName = argv[0];
		List profSvrNames = new ArrayList();
		profSvrNames.add(profSvrName);
		// Upper-casing makes the operator case-insensitive, so "get" and "GET" both match.
		String op = argv[1].toUpperCase();
		String para1 = argv[2];
		String para2 = null;

		if (argv.length == 4)
			para2 = argv[3];

		// use default profile class attribute
		String[] profileAttributes = { "profId", "profVersion", "profType",
				"profParentId", "profChildId", "profRevisionNote",
				"profRegAuthority", "Identifier", "Title", "Format",
				"Creator", "Description", "Publisher", "Contributor",
				"Subject", "Date", "Type", "Source", "Language", "Coverage",
				"Rights", "resContext", "resClass", "resLocation" };

		ResourceClient resourceClient = null;

		// Loads the console configuration before the logger is set up from the system properties.
		jpl.eda.console.Main.getStandardConsoleConfiguration();

		Properties props = System.getProperties();
		LogUtil.instance(props).setLogger("ResourceClient");

		try
		{
			resourceClient = new ResourceClient(DEFAULT_SERVER_NAME);

			if (resourceClient == null)
			{
				System.err.println("null resource obj!");
				System.exit(1);
			}

			if (op.equals("ADD"))
			{
				// For ADD and REPLACE the parameter is a resource name, read with getProfile and
				// sent as the profile text.
				String profileStr = resourceClient.getProfile(para1);
				resourceClient.add(profileStr, profSvrNames);

				System.out.println("The profile is added !");
			} else if (op.equals("REMOVE"))
			{
				// For REMOVE the parameters are the profile id and an optional version.
				boolean status = resourceClient.remove(para1, para2,
						profSvrNames);

				if (status)
					System.out.println("The profile is removed !");
				else
					System.out.println("The profile cannot be found !");
			} else if (op.equals("REPLACE"))
			{
				String profileStr = resourceClient.getProfile(para1);
				resourceClient.replace(profileStr, profSvrNames);

				System.out.println("The profile is replaced !");
			} else if (op.equals("GET"))
			{
				String queryStr = new String();

				Document doc = Profile.createProfilesDocument();
				Element profiles = doc.getDocumentElement();

				List resultList = new ArrayList();

				// search by every profile attribute
				for (int i = 0; i < profileAttributes.length; i++)
				{
					// The separator goes before every term except the first. For text "ocean" this
					// builds profId="%ocean%" or profVersion="%ocean%" or ..., covering all 24
					// attributes.
					if (queryStr.equals("") == false)
						queryStr += " or ";
					queryStr += profileAttributes[i] + "=" + '"' + "%" + para1
							+ "%" + '"';
				}

				XMLQuery xmlQuery = new XMLQuery("(" + queryStr + ")"
						+ " AND RETURN=FILE_SPECIFICATION_NAME",
						"EDA_XML_QUERY_V0.1", "EDA_XML_QUERY - Bean Query",
						"This query can be handled by the EDA System", null,
						"profileFull", "BROADCAST", "N/A", 100);

				// First search: the attribute matches, whose results are appended to the output
				// document.
				resourceClient.get(xmlQuery.getXMLDocString(), profSvrNames);

				resultList = resourceClient.getXMLSearchResult();

				Iterator i = resultList.iterator();
				while (i.hasNext())
				{
					Profile profile = (Profile) i.next();
					profiles.appendChild(profile.toXML(doc));
				}

				// search by search text
				xmlQuery = new XMLQuery("(search=" + para1 + ")"
						+ " AND RETURN=FILE_SPECIFICATION_NAME",
						"EDA_XML_QUERY_V0.1", "EDA_XML_QUERY - Bean Query",
						"This query can be handled by the EDA System", null,
						"profileFull", "BROADCAST", "N/A", 100);

				resourceClient.get(xmlQuery.getXMLDocString(), profSvrNames);

				resultList = resourceClient.getXMLSearchResult();

				Iterator i1 = resultList.iterator();
				while (i1.hasNext())
				{
					Profile profile = (Profile) i1.next();
					profiles.appendChild(profile.toXML(doc));
				}

				System.out.println(XML.serialize(doc));
			}

			else
			{
				System.out
						.println("Valid operators : add, get, replace, remove.");
			}

		} catch (Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, so it can be called inside an
	 * expression without a checked exception.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Filled on the first getProfile call and reused afterwards; concurrent first calls may each
	 * look it up, and both get the same class.
	 */
	static Class resourceClientClass;
}
