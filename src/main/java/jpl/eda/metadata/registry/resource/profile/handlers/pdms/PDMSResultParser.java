/*
 * Turns a PDMS search result page into Profile objects. createProfiles cuts the page down to the
 * part between the last "-->" and the last "</tr>", splits it into rows that end in "</td></tr>",
 * and passes every row but the first to buildProfile. buildProfile reads the cells of a row by
 * their position and fills the resource and profile attributes. Cells are known only by their
 * order, so if the page's columns move, values land in the wrong fields.
 */
package jpl.eda.metadata.registry.resource.profile.handlers.pdms;

import java.util.ArrayList;
import java.util.List;

import jpl.eda.profile.Profile;
import jpl.eda.profile.ProfileAttributes;
import jpl.eda.profile.ResourceAttributes;
import jpl.eda.util.XML;

public class PDMSResultParser {

	/** The resource class given to every parsed resource. */
	private static final String RESOURCE_CLASS = new String("data.granule");
	
	/** The resource context given to every parsed resource. */
	private static final String RESOURCE_CONTEXT = new String("PDMS");

	public List createProfiles(String result )
	{
		StringBuffer error = new StringBuffer();
		String temp = new String();
		int pos = 0;
		Profile profile = new Profile();
		List profiles = new ArrayList();
		// Both the last "-->" and a "</tr>" after it must exist, otherwise the empty list is
		// returned; if the last "-->" comes after the last "</tr>", nothing is parsed.
		pos = result.lastIndexOf("-->");
		if (pos != -1 && result.lastIndexOf("</tr>") > pos)
		{
			// Keeps the text after the "-->" up to and including the final "</tr>".
			result = result.substring (pos + "-->".length(), result.lastIndexOf("</tr>")+"</tr>".length());
			int cnt = 1;
			// Each pass removes one row, ending at the first remaining "</td></tr>"; trailing text
			// without that marker is dropped.
			while ((pos=result.indexOf("</td></tr>")) != -1)
			{
			    temp = result.substring (0, pos + "</td></tr>".length());
			    result = result.substring (pos + "</td></tr>".length(), result.length());
			    // the first row is skipped
			    if (cnt != 1)
			    {
				profile = buildProfile(temp);
			        profiles.add(profile);
			    }
			    cnt++;
			}
			return profiles;
		} else
		{
			return profiles;
		}
	}

	/**
	 * Splits one row into cells and uses only cells 1, 4, 5, 6, 7 and 10; the other cells are read
	 * and skipped.
	 */
	private Profile buildProfile(String resultItem) 
	{
	    String identifier = new String();
	    String title = new String();
	    String description = new String();
	    List formats = new ArrayList();
	    List creators = new ArrayList();
	    List contributors = new ArrayList();
	    List sources = new ArrayList();
	    List relations = new ArrayList();
	    List coverages = new ArrayList();
	    List rights = new ArrayList();
	    List contexts = new ArrayList();
	    List dates = new ArrayList();
	    List types = new ArrayList();
	    List languages = new ArrayList();
	    List subjects = new ArrayList();
	    List publishers = new ArrayList();
	    List locations = new ArrayList();

	    contexts.add (RESOURCE_CONTEXT);

		int cnt = 1;
		String temp = new String();
		String recFile = new String();
	    String attachedFile = new String();
		int pos;
		int pos1;

		// Each cell runs from the first "<td>" to the first "</td>"; everything through that
		// "</td>" is then removed, so cnt tracks the cell position.
		while( (pos=resultItem.indexOf("</td>")) != -1)
		{
			pos1 = resultItem.indexOf("<td>");
			temp = resultItem.substring(pos1 + "<td>".length(), pos);
			resultItem = resultItem.substring(pos + "</td>".length());

			switch (cnt) {

			// Record link and identifier
			case 1: 
					// Cell 1 holds a link: the text from the first "/" to the first ">" becomes a
					// site-qualified path, and the text between that ">" and the last "<" is the
					// identifier, e.g. <a href="/r/1">ID1</a> gives ID1.
					int l = temp.indexOf("/");
					int k = temp.indexOf(">");
					recFile = PDMSProfileHandler.SITE + 
							temp.substring(l,k);
					identifier = XML.escape (temp.substring(k + 1, temp.lastIndexOf("<")) );
					break;	

			// Auxiliary Files
			case 4:
					// Cell 4 gives the path from its first "/" up to the first space before the
					// first ">", so the tag needs a space after the path; the path is prefixed
					// with SITE and stored as a location.
					l = temp.indexOf(">");
					k = temp.lastIndexOf("<");
					temp.substring(l + 1, k);
					attachedFile = temp.substring(temp.indexOf("/"), l);
					attachedFile = PDMSProfileHandler.SITE +
							attachedFile.substring(0, attachedFile.indexOf(" "));
					locations.add (XML.escape (attachedFile));
					// A "$" before a ";" in the location replaces the identifier, e.g.
					// ".../f$ABC;2" gives ABC.
					int ll = attachedFile.indexOf("$");
					int kk = attachedFile.indexOf(";");
					if (ll != -1 && kk != -1 && ll < kk) // has $*; content
					{
						String tempId = attachedFile.substring(ll + 1, kk);
						if (tempId != null && !identifier.equals(tempId))
							identifier = tempId;
					}
					break;

			// Title
			case 5:
					// "&nbsp;" marks an empty cell, which leaves the field at its default.
					if ( !temp.equals ("&nbsp;"))
						title = XML.escape (temp);
					break;

			// Type
			case 6:
					if ( !temp.equals ("&nbsp;"))
						types.add (XML.escape (temp));
					break;

			// Keywords
			case 7:
					if ( !temp.equals ("&nbsp;"))
					{
						subjects.add(XML.escape( temp));
					}
					break;

			// Date
			case 10: 
					if (!temp.equals ("&nbsp;"))
					{
						dates.add(XML.escape(temp));
					}
					break;		
			}
			cnt++;
		}

	    // Create the profile corresponding to this resource listing...
        Profile profile = new Profile ();
	    // Lists that no cell fills are passed empty; every profile gets the PDMS context and the
	    // fixed resource class.
	    ResourceAttributes resAttr = new ResourceAttributes( profile,
	    	    											 identifier, //dcid
	    	    											 title, //dctitle
	    	    											 formats, //format 
	    	    											 description, //description
	    	    											 creators, //creator
	    	    											 subjects, //subject
	    	    											 publishers, //publisher
	    	    											 contributors, //contributor
		    												 dates, //date
	    	    											 types, //dctype
	    	    											 sources, //source
	    	    											 languages, //language
	    	    											 relations, //relation
	    	    											 coverages, //coverage
	    	    											 rights, //rights
	    	    											 contexts, //context
	    	    											 "", //seq
	    	    											 RESOURCE_CLASS,
	    	    											 locations); //location

	    // Now create the holding for this resource...
        ProfileAttributes profAttr = new ProfileAttributes ();
        profAttr.setID(XML.escape(identifier));
        profAttr.setType("profile");
        profAttr.setStatusID("active");
        profile = new Profile (profAttr, resAttr);	    
		return profile; 
	}

	/**
	 * Returns the text of the first link after "Initiator" when the detail has no "Owner"; in
	 * every other case it returns an empty string.
	 */
	private String getOwner(String detail)
	{
		int pos;
		int pos1;
		if ((pos = detail.indexOf("Owner") )== -1)
		{
			if ((pos = detail.indexOf("Initiator")) == -1)
			{
				return "";
			} else
			{
				detail = detail.substring(pos);
				detail = detail.substring(detail.indexOf("a href="));
				pos = detail.indexOf(">");
				pos1 = detail.indexOf("<");
				return detail.substring(pos + 1, pos1); 
			}
		} else
		{
			return "";
		}
	}
}
