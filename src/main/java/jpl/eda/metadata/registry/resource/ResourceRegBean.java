/*
 * Backs a profile-editing form: it holds profile attributes, resource attributes and one "current
 * element" buffer as plain fields, and converts between those fields and a Profile. setProfile()
 * builds a Profile from the fields and the element map, while setProfile(String) parses XML and
 * copies the parsed values back into the fields through setAttributes(). Multi-valued fields are
 * set from newline-separated text through getList() and read back, escaped and joined, through
 * getString(). The add(), modify() and remove() calls each start a fresh ErrorBean before reaching
 * the registry through a lazily created ResourceClient, so hasError() and getError() report only
 * the latest operation. Fields and elements must be filled in before add() or modify(), because
 * both rebuild the profile from them.
 */
package jpl.eda.metadata.registry.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import jpl.eda.console.Main;
import jpl.eda.io.Log;
import jpl.eda.metadata.registry.ClientException;
import jpl.eda.metadata.registry.LogUtil;
import jpl.eda.profile.EnumeratedProfileElement;
import jpl.eda.profile.Profile;
import jpl.eda.profile.ProfileAttributes;
import jpl.eda.profile.ProfileElement;
import jpl.eda.profile.RangedProfileElement;
import jpl.eda.profile.ResourceAttributes;
import jpl.eda.profile.UnspecifiedProfileElement;

import org.xml.sax.SAXException;

public class ResourceRegBean {

	/**
	 * Single-valued fields start as empty strings, and their setters ignore null, so a null
	 * argument keeps the previous value.
	 */
	private String profId = new String();
	private String profVersion = new String();
	private String profType = new String();
	private String profStatusId = new String();
	private String profSecurityType = new String();
	private String profParentId = new String();
	/**
	 * List fields hold one String per value, and their setters replace the whole list with the
	 * result of getList().
	 */
	private List profChildId = new ArrayList();
	private String profRegAuthority = new String();
	private List profRevisionNote = new ArrayList();
	private String identifier = new String();
	private String title = new String();
	private List format = new ArrayList();
	private String description = new String();
	private List creator = new ArrayList();
	private List subject = new ArrayList();
	private List publisher = new ArrayList();
	private List contributor = new ArrayList();
	private List date = new ArrayList();
	private List type = new ArrayList();
	private List source = new ArrayList();
	private List language = new ArrayList();
	private List relation = new ArrayList();
	private List coverage = new ArrayList();
	private List rights = new ArrayList();
	private List resContext = new ArrayList();
	private String resAggregation = new String();
	private String resClass = new String();
	private List resLocation = new ArrayList();
	private String elemId = new String();
	private String elemName = new String();
	private String elemDesc = new String();
	private String elemType = new String();
	private String elemUnit = new String();
	/**
	 * addElement() uses elemEnumFlag to choose the enumerated element kind, and elemObligation is
	 * true only when the form sent "Required".
	 */
	private boolean elemEnumFlag = false;
	private boolean elemObligation = false;
	private List elemValue = new ArrayList();
	private String elemMinValue = new String();
	private String elemMaxValue = new String();
	private List elemSynonym = new ArrayList();
	/**
	 * Defaults to 1, and resetProfileElement() restores this value.
	 */
	private int elemMaxOccurrence = 1;
	private String elemComment = new String(); 
	private Profile profile = new Profile();
	/**
	 * elementMap starts as the element map of the initial empty Profile, and elementKeySet is
	 * taken from it again after each change to the map.
	 */
	private Map elementMap = profile.getProfileElements();
	private Set elementKeySet = elementMap.keySet();
	/**
	 * Stays null until client() or the constructor manages to create it.
	 */
	private ResourceClient resClient = null;
	private ErrorBean errors = new ErrorBean();

	/**
	 * DEFAULT_SERVER names the registry client target, and DefaultProfSvrName is passed as a
	 * one-element list to every add, replace and remove call.
	 */
	static final String DEFAULT_SERVER = "urn:eda:corba:JPL.EDM.ResourceRegistry";
	static final String DefaultProfSvrName = "urn:eda:corba:JPL.ResourceRegistry.Profile";

	public ResourceRegBean() {
		// Console configuration and the logger name are set up before any logging done below.
		Main.getStandardConsoleConfiguration();
		Properties props = System.getProperties();
		LogUtil.instance(props).setLogger("ResourceRegBean");
		errors = new ErrorBean();
		try {
			// If the client cannot be created, the error is logged and resClient stays null until a
			// later registry call creates it.
			this.resClient = new ResourceClient(DEFAULT_SERVER);
		} catch(ClientException ce) {
		    Log.get("Error").println(ce.getMessage());
		    errors.log(ce.getMessage());
		}
	}

	/** 
	 * Re-initialize all fields of the ResourceRegBean
	 */
	public void init() {

		// Returns every form field to its initial value. resClient is kept, so the registry
		// connection survives a reset.
		profId = new String();
		profVersion = new String();
		profType = new String();
		profStatusId = new String();
		profSecurityType = new String();
		profParentId = new String();
		profChildId = new ArrayList();
		profRegAuthority = new String();
		profRevisionNote = new ArrayList();
		identifier = new String();
		title = new String();
		format = new ArrayList();
		description = new String();
		creator = new ArrayList();
		subject = new ArrayList();
		publisher = new ArrayList();
		contributor = new ArrayList();
		date = new ArrayList();
		type = new ArrayList();
		source = new ArrayList();
		language = new ArrayList();
		relation = new ArrayList();
		coverage = new ArrayList();
		rights = new ArrayList();
		resContext = new ArrayList();
		resAggregation = new String();
		resClass = new String();
		resLocation = new ArrayList();
		// The element buffer is cleared through the same method the form uses, which also brings
		// elemMaxOccurrence back to 1.
		resetProfileElement();
		// profile, elementMap and elementKeySet are replaced together, because the key set is
		// derived from the map and the map from the profile.
		profile = new Profile();
		elementMap = profile.getProfileElements();
		elementKeySet = elementMap.keySet();
		errors = new ErrorBean();

	}

	/***********************************************
	 * Methods for profile attributes
	 ***********************************************/
	public void setProfId(String profId) {
		if(profId != null)
			this.profId = profId;
	}

	public String getProfId() {
		// Getters return the value after escape(), not the raw stored string.
		return escape(this.profId);
	}

	public void setProfVersion(String profVersion) {
		if(profVersion != null)
			this.profVersion = profVersion;
	}

	public String getProfVersion() {
		return escape(this.profVersion);
	}

	public void setProfType(String profType) {
		if(profType != null)
			this.profType = profType;
	}

	public String getProfType() {
		return escape(this.profType);
	}

	public void setProfStatusId(String profStatusId) {
		if(profStatusId != null)
			this.profStatusId = profStatusId;
	}

	public String getProfStatusId() {
		return escape(this.profStatusId);
	}

	public void setProfSecurityType(String profSecurityType) {
		if(profSecurityType != null)
			this.profSecurityType = profSecurityType;
	}

	public String getProfSecurityType() {
		return escape(this.profSecurityType);
	}

	public void setProfParentId(String profParentId) {
		if(profParentId != null)
			this.profParentId = profParentId;
	}

	public String getProfParentId() {
		return escape(this.profParentId);
	}

	public void setProfChildId(String profChildId) {
		// Unlike the single-valued setters, a null argument here gives an empty list, because
		// getList() returns an empty list for null.
		this.profChildId = getList(profChildId);
	}

	public String getProfChildId(String delimiter) {
		// Each value is escaped separately, and a null delimiter falls back to a newline.
		return getString(this.profChildId, delimiter);

	}

	public void setProfRegAuthority(String profRegAuthority) {
		if(profRegAuthority != null)
			this.profRegAuthority = profRegAuthority;
	}

	public String getProfRegAuthority() {
		return escape(this.profRegAuthority);
	}

	public void setProfRevisionNote(String profRevisionNote) {
		this.profRevisionNote = getList(profRevisionNote);
	}

	public String getProfRevisionNote(String delimiter) {
		return getString(this.profRevisionNote, delimiter);
	}


	/***********************************************
	 * Methods for resource attributes
	 ***********************************************/
	public void setIdentifier(String identifier) {
		if(identifier != null)
			this.identifier = identifier;
	}

	public String getIdentifier() {
		return escape(this.identifier);
	}

	public void setTitle(String title) {
		if(title != null)
			this.title = title;
	}

	public String getTitle() {
		return escape(this.title);
	}

	public void setFormat(String format) {
		this.format = getList(format);
	}

	public String getFormat(String delimiter) {
		return getString(this.format, delimiter);
	}

	public void setDescription(String description) {
		if(description != null)
			this.description = description;
	}

	public String getDescription() {
		return escape(this.description);
	}

	public void setCreator(String creator) {
		this.creator = getList(creator);
	}

	public String getCreator(String delimiter) {
		return getString(this.creator, delimiter);
	}

	public void setSubject(String subject) {
		this.subject = getList(subject);
	}

	public String getSubject(String delimiter) {
		return getString(this.subject, delimiter);
	}

	public void setPublisher(String publisher) {
		this.publisher = getList(publisher);
	}

	public String getPublisher(String delimiter) {
		return getString(this.publisher, delimiter);
	}

	public void setContributor(String contributor) {
		this.contributor = getList(contributor);
	}

	public String getContributor(String delimiter) {
		return getString(this.contributor, delimiter);
	}

	public void setDate(String date) {
		this.date = getList(date);
	}

	public String getDate(String delimiter) {
		return getString(this.date, delimiter);
	}

	public void setType(String type) {
		this.type = getList(type);
	}

	public String getType(String delimiter) {
		return getString(this.type, delimiter);
	}

	public void setSource(String source) {
		this.source = getList(source);
	}

	public String getSource(String delimiter) {
		return getString(this.source, delimiter);
	}

	public void setLanguage(String language) {
		this.language = getList(language);
	}

	public String getLanguage(String delimiter) {
		return getString(this.language, delimiter);
	}

	public void setRelation(String relation) {
		this.relation = getList(relation);
	}

	public String getRelation(String delimiter) {
		return getString(this.relation, delimiter);
	}

	public void setCoverage(String coverage) {
		this.coverage = getList(coverage);
	}

	public String getCoverage(String delimiter) {
		return getString(this.coverage, delimiter);
	}

	public void setRights(String rights) {
		this.rights = getList(rights);
	}

	public String getRights(String delimiter) {
		return getString(this.rights, delimiter);
	}

	public void setResContext(String resContext) {
		this.resContext = getList(resContext);
	}

	public String getResContext(String delimiter) {
		return getString(this.resContext, delimiter);
	}

	public void setResAggregation(String resAggregation) {
		if(resAggregation != null)
			this.resAggregation = resAggregation;
	}

	public String getResAggregation() {
		return escape(this.resAggregation);
	}

	public void setResClass(String resClass) {
		if(resClass != null)
			this.resClass = resClass;
	}

	public String getResClass() {
		return escape(this.resClass);
	}

	public void setResLocation(String resLocation) {
		this.resLocation = getList(resLocation);
	}

	public String getResLocation(String delimiter) {
		return getString(this.resLocation, delimiter);
	}

	/***********************************************
	 * Methods for profile elements
	 ***********************************************/
	public void setElemId(String elemId) {
		if(elemId != null)
			this.elemId = elemId;
	}

	public String getElemId() {
		return escape(this.elemId);
	}

	public void setElemName(String elemName) {
		if(elemName != null)
			this.elemName = elemName;
	}

	public String getElemName() {
		return escape(this.elemName);
	}

	public void setElemDesc(String elemDesc) {
		if(elemDesc != null)
			this.elemDesc = elemDesc;
	}

	public String getElemDesc() {
		return escape(this.elemDesc);
	}

	public void setElemType(String elemType) {
		if(elemType != null)
			this.elemType = elemType;
	}

	public String getElemType() {
		return escape(this.elemType);
	}

	public void setElemUnit(String elemUnit) {
		if(elemUnit != null)
			this.elemUnit = elemUnit;
	}

	public String getElemUnit() {
		return escape(this.elemUnit);
	}

	public void setElemEnumFlag(String elemEnumFlag) {
		// Only the exact string "T" sets the flag, so "t", "true" or null all give false.
		if(elemEnumFlag != null && (elemEnumFlag.equals("T")))
			this.elemEnumFlag = true;
		else
			this.elemEnumFlag = false;
	}

	public boolean getElemEnumFlag() {
		return this.elemEnumFlag;
	}

	public void setElemObligation(String elemObligation) {
		// Only the exact string "Required" marks the element obligatory, and any other value,
		// including null, clears it.
		if(elemObligation != null && elemObligation.equals("Required"))
			this.elemObligation = true;
		else
			this.elemObligation = false;
	}

	public boolean getElemObligation() {
		return this.elemObligation;
	}

	public void setElemValue(String elemValue) {
		this.elemValue = getList(elemValue);
	}

	public String getElemValue(String delimiter) {
		return getString(this.elemValue, delimiter);
	}

	public void setElemMinValue(String elemMinValue) {
		if(elemMinValue != null)
			this.elemMinValue = elemMinValue;
	}

	public String getElemMinValue() {
		return escape(this.elemMinValue);
	}

	public void setElemMaxValue(String elemMaxValue) {
		if(elemMaxValue != null)
			this.elemMaxValue = elemMaxValue;
	}

	public String getElemMaxValue() {
		return escape(this.elemMaxValue);
	}

	public void setElemSynonym(String elemSynonym) {
		this.elemSynonym = getList(elemSynonym);
	}

	public String getElemSynonym(String delimiter) {
		return getString(this.elemSynonym, delimiter);
	}

	public void setElemMaxOccurrence(String elemMaxOccurrence) {
		// A null or empty argument keeps the current count, and non-numeric text makes parseInt
		// throw NumberFormatException to the caller.
		if(elemMaxOccurrence != null && !elemMaxOccurrence.equals(""))
			this.elemMaxOccurrence = Integer.parseInt(elemMaxOccurrence);
	}

	public int getElemMaxOccurrence() {
		return this.elemMaxOccurrence;
	}

	public void setElemComment(String elemComment) {
		if(elemComment != null)
			this.elemComment = elemComment;
	}

	public String getElemComment() {
		return escape(this.elemComment);
	}

	/** 
	 * Turn a newline-delimited string into a list of values,
	 * skipping empty fields.
	 * @param str String, the delimited string
	 * @return List, the list of values (String)
	 */
	public List getList(String str) {

		List list = new ArrayList();
		int pos = 0;

		if(str == null) return list;

		// Splits on each newline and drops empty pieces. For example, "a\n\nb\n" gives "a", then
		// skips "", then gives "b", and the empty remainder is skipped, so the result is [a, b].
		// With "\r\n" line ends, each value keeps its trailing "\r".
		while( (pos = str.indexOf("\n")) != -1){	
			String temp = str.substring(0, pos);
			if(!temp.equals("")) list.add(str.substring(0,pos));
			str = str.substring(pos+1);
		}
		if(!str.equals("")) list.add(str);

		return list;

	}

	/** 
	 * Turn a list of values into a delimited string.
	 * @param list List, the list of values (String)
	 * @param delimiter String, delimiter
	 * @return String, the delimited string
	 */
	public String getString(List list, String delimiter) {

		if(list == null) return "";
		// A null delimiter defaults to the newline that getList() splits on. Values are escaped
		// but the delimiter is not, so ["a","b"] with ", " gives "a, b".
		if(delimiter == null) delimiter = "\n";
		String str = new String();
		String temp = new String();
		Iterator i = list.iterator();
		while(i.hasNext()) {
			temp = (String)i.next();
			str += escape(temp);
			if(i.hasNext()) str += delimiter;
		}
		return str;

	}

	/**
	 * Set up the Profile from the ResourceRegBean
	 */
	public void setProfile() {

		// Builds both attribute sets from the current fields. ResourceAttributes receives the
		// profile held before the reassignment below.
		ProfileAttributes profAttr = new ProfileAttributes(profId, profVersion, profType, profStatusId, 
				profSecurityType, profParentId, profChildId, 
				profRegAuthority, profRevisionNote);
		ResourceAttributes resAttr = new ResourceAttributes(profile, identifier, title, format, description, creator, subject, 
				publisher, contributor, date, type, source, language, relation, coverage, rights, resContext, 
				resAggregation, resClass, resLocation);
		this.profile = new Profile(profAttr, resAttr);
		// Copies the entries of elementMap into the new profile's element map. elementMap itself
		// is not reassigned here.
		this.profile.getProfileElements().putAll(this.elementMap);

	}

	/**
	 * Set up the Profile from a parameter that is profile XML string
	 * @return true if success, false otherwise
	 */
	public boolean setProfile(String profileStr) {

		try{

			// Only the exact empty string gives a blank Profile, and null is passed on to the
			// parsing constructor.
			if (profileStr!=null && profileStr.equals("")) {
				this.profile = new Profile();
			}
			else {
				this.profile = new Profile(profileStr); 
			}
			// Overwrites every attribute field and elementMap from the parsed profile. The elem*
			// buffer is left unchanged.
			setAttributes(); // set the attributes for the ResourceRegBean
			return true;

		} catch (SAXException se) { // catch exception and generate error message

			String profID = new String();
			String err = new String();
			// extract the profile id
			int pos1 = profileStr.indexOf("<profId>");
			int pos2 = 0;
			if(pos1 != -1) {
				pos2 = profileStr.substring(pos1+1).indexOf("<");
				if(pos2 != -1)
					profID = profileStr.substring((pos1 + "<profId>".length()), (pos1 + 1 + pos2));
				else
					profID = profileStr.substring(pos1 + "<profId>".length());
			}
			else {
				// If there is no opening tag, this takes the text between the last ">" before the
				// closing tag and the tag itself, or everything before the tag if there is no ">".
				pos1 = profileStr.indexOf("</profId>");	
				if(pos1 != -1) {
					pos2 = profileStr.substring(0, pos1 ).lastIndexOf(">");
					if(pos2 != -1)
						profID = profileStr.substring(pos2+1, pos1 );
					else
						profID = profileStr.substring(0, pos1 );
				}
			}
			// The message joins the parser's message and a sentence with a "<br>" break. The
			// extracted ID is escaped because it comes from input that could not be parsed.
			err += se.getMessage();
			err += "<br>Error occured when the profile ";
			if(profID.equals("")) 
				err += " (with empty profile id)";
			else
				err += " (with profId="+escape(profID)+")";
			err += " is generetaed.";
			errors.log(err);
			// this.profile keeps its previous value, because the constructor threw before the
			// assignment completed.
			return false;

		} 
	}

	/**
	 * Return the profile
	 * @return Profile, the profile
	 */
	public Profile getProfile() {
		return this.profile;
	}

	/**
	 * Add the enumerated, ranged or unspecified Profile element to the Profile
	 */
	public void addElement() {

		ProfileElement element;

		// Enumerated requires the flag and at least one value. Ranged requires no flag and both
		// bounds non-empty. Anything else is unspecified, so a flag with an empty value list gives
		// an unspecified element. A non-numeric bound makes parseDouble throw, and nothing is
		// added.
		if ((this.elemEnumFlag==true) && (this.elemValue.size()>0)) { 
			element = new EnumeratedProfileElement(this.profile, this.elemName, this.elemId, this.elemDesc, this.elemType, 
					this.elemUnit, this.elemSynonym, this.elemObligation, 
					this.elemMaxOccurrence, this.elemComment, this.elemValue);
		}
		else if ((this.elemEnumFlag==false) && (this.elemMinValue.equals("")==false) && (this.elemMaxValue.equals("")==false)) { 
			element = new RangedProfileElement(this.profile, this.elemName, this.elemId, this.elemDesc, this.elemType, 
					this.elemUnit, this.elemSynonym, this.elemObligation, 
					this.elemMaxOccurrence, this.elemComment, 
					Double.parseDouble(this.elemMinValue), Double.parseDouble(this.elemMaxValue));
		}
		else {
			element = new UnspecifiedProfileElement(this.profile, this.elemName, this.elemId, this.elemDesc, this.elemType, 
					this.elemUnit, this.elemSynonym, this.elemObligation, 
					this.elemMaxOccurrence, this.elemComment);
		}

		// Elements are keyed by name, not by elemId, so adding a second element with the same name
		// replaces the first.
		this.elementMap.put(this.elemName, element);
		this.elementKeySet = this.elementMap.keySet();

	} 

	/**
	 * Get the element map
	 * @return Map, element map
	 */
	public Map getElementMap() {
		// Returns the bean's own map, so changes made by a caller show up in the next
		// setProfile().
		return this.elementMap;
	}

	/**
	 * Create a profile from fields of this bean and register this Profile in the Registy.
	 */
	public void add() {

		// Rebuilds the profile from the current fields and elements, then sends its toString()
		// form. A failure to create the client is caught and logged the same way as a failure to
		// add.
		Log.get("Debug").println("ResourceRegBean:add()");
		errors = new ErrorBean(); 
		setProfile(); // set the Profile from the ResourceRegBean
		try {
			client().add(profile.toString(), Collections.singletonList(DefaultProfSvrName));
		} catch(ClientException ce) {
		    Log.get("Error").println(ce.getMessage());
		    errors.log(ce.getMessage());
		}

	}

	/**
	 * Register the profile described in profileStr in the Registy.
	 * @param profileStr String, the profile XML description
	 */
    public void add(String profileStr) {
       
	Log.get("Debug").println("ResourceRegBean:add(profileStr)");
	// Sends the XML unchanged. The bean's fields and profile are not updated from it.
	errors = new ErrorBean(); 
	try {
	    client().add(profileStr, Collections.singletonList(DefaultProfSvrName));
	} catch(ClientException ce) {
	    ce.printStackTrace();
	    Log.get("Error").println(ce.getMessage());
	    errors.log("Error occured when the XML resource file is loaded. \n" + ce.getMessage());
	}
	
    }

	/**
	 * Update this Profile to the Registry.
	 */
	public void modify() {

		// Follows the same sequence as add(), but asks the registry to replace the stored profile
		// instead of adding one.
		Log.get("Debug").println("ResourceRegBean:modify()");
		errors = new ErrorBean(); 
		setProfile(); // set the Profile from the ResourceRegBean
		try { 
			if(!errors.hasErrors()) 
				client().replace(this.profile.toString(), Collections.singletonList(DefaultProfSvrName));
		} catch(ClientException ce) {
		    Log.get("Error").println(ce.getMessage());
		    errors.log(ce.getMessage());
		}

	}               

	/**
	 * Check if there are any errors in the ResourceRegBean 
	 * @return boolean, true if any errors, otherwise false
	 */
	public boolean hasError() {
		// Reflects only messages logged since the last reset, which happens at the start of each
		// registry operation.
		return errors.hasErrors(); 
	}

	/**
	 * Get the Error messages in the ResourceRegBean 
	 * @return List, the list of error message strings
	 */
	public List getError() {


		// Builds a new list with newlines turned into "<br>", and the stored messages are left
		// unchanged.
		List errList = this.errors.getErrors();
		errList = convert(errList, "\n", "<br>");
		return errList;

	}

	/**
	 * Set the attributes for the ResourceRegBean from the Profile
	 */
	public void setAttributes(){
		// Every attribute field is replaced by whatever the profile's accessors return, including
		// the list fields.
		profId = this.profile.getProfileAttributes().getID();
		profVersion = this.profile.getProfileAttributes().getVersion();
		profType = this.profile.getProfileAttributes().getType();
		profStatusId = this.profile.getProfileAttributes().getStatusID();
		profSecurityType = this.profile.getProfileAttributes().getSecurityType();
		profParentId = this.profile.getProfileAttributes().getParent();
		profChildId = this.profile.getProfileAttributes().getChildren();
		profRegAuthority = this.profile.getProfileAttributes().getRegAuthority();
		profRevisionNote = this.profile.getProfileAttributes().getRevisionNotes();
		identifier = this.profile.getResourceAttributes().getIdentifier();
		title = this.profile.getResourceAttributes().getTitle();
		format = this.profile.getResourceAttributes().getFormats();
		description = this.profile.getResourceAttributes().getDescription();
		creator = this.profile.getResourceAttributes().getCreators();
		subject = this.profile.getResourceAttributes().getSubjects();
		publisher = this.profile.getResourceAttributes().getPublishers();
		contributor = this.profile.getResourceAttributes().getContributors();
		date = this.profile.getResourceAttributes().getDates();
		type = this.profile.getResourceAttributes().getTypes();
		source = this.profile.getResourceAttributes().getSources();
		language = this.profile.getResourceAttributes().getLanguages();
		relation = this.profile.getResourceAttributes().getRelations();
		coverage = this.profile.getResourceAttributes().getCoverages();
		rights = this.profile.getResourceAttributes().getRights();
		resContext = this.profile.getResourceAttributes().getResContexts();
		resAggregation = this.profile.getResourceAttributes().getResAggregation();
		resClass = this.profile.getResourceAttributes().getResClass();
		resLocation = this.profile.getResourceAttributes().getResLocations();
		// Later addElement() and removeElement() calls act on this map, and the key set is
		// refreshed only when the map is non-null.
		this.elementMap = this.profile.getProfileElements();
		if(this.elementMap != null) this.elementKeySet = this.elementMap.keySet();
	}

	/**
	 * Get the keyset of the element map
	 * @return Set, the keyset of the element map
	 */
	public Set getProfileElement() { 
		return this.elementKeySet;
	}

	/**
	 * Set element attributes of the selected element name (id)
	 * @param name String, the selected element name
	 */
	public void setProfileElement(String name) {

		// Clears the value and bound fields first, so switching from a ranged element to an
		// enumerated one leaves no old bounds behind. A name missing from the map gives a null pe,
		// and the next line throws NullPointerException.
		if(!name.equals("")) {
			elemMinValue = "";
			elemMaxValue = "";
			elemValue = new ArrayList(); 

			ProfileElement pe = (ProfileElement)this.elementMap.get(name);
			this.elemId = pe.getID();
			this.elemName = pe.getName();
			this.elemDesc = pe.getDescription();
			this.elemType = pe.getType();
			this.elemUnit = pe.getUnit();
			this.elemObligation = pe.isObligatory();
			if(pe instanceof EnumeratedProfileElement) elemValue =  pe.getValues();
			if(pe instanceof RangedProfileElement) {
				elemMaxValue =  pe.getMaxValue();
				elemMinValue =  pe.getMinValue();
			}
			elemSynonym = pe.getSynonyms(); 
			elemMaxOccurrence = pe.getMaxOccurrence();
			elemComment = pe.getComments(); 
			// The flag follows the element's class. A loaded enumerated element with values, a
			// ranged element with bounds, or an unspecified element without them is re-added as
			// the same kind by addElement().
			if(pe instanceof EnumeratedProfileElement)
				elemEnumFlag = true;
			else
				elemEnumFlag = false;

		}
		else
			resetProfileElement();
	}  

	/**
	 * Reset all element attributes 
	 */
	public void resetProfileElement() {
		// Uses the same defaults as the field initializers.
		elemId = ""; 
		elemName = ""; 
		elemDesc = ""; 
		elemType = ""; 
		elemUnit = ""; 
		elemEnumFlag = false; 
		elemObligation = false; 
		elemValue = new ArrayList(); 
		elemMinValue = ""; 
		elemMaxValue = ""; 
		elemSynonym = new ArrayList(); 
		elemMaxOccurrence = 1; 
		elemComment = ""; 
	}  

	/**
	 * Delete the selected element
	 * @param name String, the name of the ProfileElement to delete
	 */
	public void removeElement(String name) {
		// Removing a missing name has no effect on the map, and the key set is refreshed either
		// way.
		this.elementMap.remove(name);
		this.elementKeySet = this.elementMap.keySet();
	} 

	/** 
	 * Remove a Profile from the Registry.  The Profile is specified by the
	 * profile ID and version number as found in its ProfileAttributes.
	 *
	 * @param profId Profile ID
	 * @param version Profile version number 
	 * @return boolean, true if success, otherwise false
	 */
	public boolean remove(String profId, String version) {

		// Uses the arguments, not the bean's profId or profVersion fields, and returns false when
		// the client throws. String.valueOf below writes a null ID or version as "null" in the
		// message.
		Log.get("Debug").println("ResourceRegBean:remove()");
		errors = new ErrorBean(); 
		boolean status = false;
		try {
			status = client().remove(profId, version, Collections.singletonList(DefaultProfSvrName));

		} catch(ClientException ce) {
			String err = new String();
			err = ce.getMessage();
			err += "<br>Error occured when the Profile \""+ escape(String.valueOf(profId)) + " ( version = "+escape(String.valueOf(version)) + " ) "+"\" is removed from database.";
			errors.log(err);
			Log.get("Error").println(err);
		} 
		return status;


	}               

	/**
	 * Escaping needs no registry connection, so it also works when the client could not be
	 * created.
	 */
	public String escape(String str) {
		// Every getter value and every error message that embeds input passes through this one
		// method.
		return ResourceClient.escape(str);
	}

	private ResourceClient client() throws ClientException {
		// A constructor failure propagates as ClientException to the calling operation, which logs
		// it. The field stays null, so the next call tries again.
		if(this.resClient == null)
			this.resClient = new ResourceClient(DEFAULT_SERVER);
		return this.resClient;
	}

	/**
	 * Replace every match of str1 with str2 in each string of the list
	 * 
	 * @param list List, list to be converted
	 * @param str1 String, the pattern to replace
	 * @param str2 String, the replacement
	 * @return List, converted list
	 */
	public List convert(List list, String str1, String str2){

		// replaceAll treats str1 as a regex and str2 as a replacement pattern, which suits "\n"
		// and "<br>". For example, ["a\nb"] becomes ["a<br>b"], and the input list is not
		// modified.
		List newList = new ArrayList(); 
		String str = new String();

		Iterator i = list.iterator();
		while(i.hasNext()){
			str = (String)i.next();
			newList.add(str.replaceAll(str1,str2));
		} 
		return newList;
	}  

	/**
	 * Reset the ErrorBeans generated when the Profile loaded from the XML 
	 */
	public void resetErrorBean(){
		// Discards messages such as a parse failure from setProfile(String) once they have been
		// shown.
		errors = new ErrorBean();
	}

}
