package jpl.eda.metadata.registry.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
import jpl.eda.profile.ResourceAttributes;

import org.xml.sax.SAXException;

/**
 * DataSystemRegBean is bean class for users to create,edit or delete
 * DataSystem information on Resource Registry server.
 */

public class DataSystemRegBean {
	/**
	 * The unique name of DataSystem.
	 */
	private String name	= new String();
	
	/**
	 * The description of DataSystem in free text.
	 */
	private String description	= new String();
	
	/**
	 * The JPL discipline information. 
	 */
	private List discipline	= new ArrayList(); 

	/**
	 * The person or organization that is responsible
	 * for ensuring satisfactory portfolio management, business process, and 
	 * strategic alignment/adaptation.
	 */
	private List businessOwner	= new ArrayList();
	
	/**
	 * The person or organization has responsibility over the functional 
	 * success or failure of the system and for determining how the system 
	 * meets the changing needs of the customer.
	 */
	private List itContact	= new ArrayList();
	
	/**
	 * The URL where the offical web presence 
	 * for the DataSystem can be found.
	 */
	private List url	= new ArrayList();
	
	/**
	 * The current status of the datasystem.
	 */
	private List status	= new ArrayList();
	
	/**
	 * A link to see a mapping of the data contained within or used by the system,
	 * and their relationship with one another.
	 */
	private List informationMapping	= new ArrayList();
	
	/**
	 * A link to see a mapping of the process contained within or used by the system,
	 */
	private List processMapping	= new ArrayList();
	
	/**
	 * A JPL directorate, project, archive, etc., with which the mission is 
	 * affiliated organizationally. 
	 */
	private List businessOrganization	= new ArrayList();

	/**
	 * The end users that use the DataSystem.
	 */
	private List users	= new ArrayList(); 
	
	/**
	 * Interfaces supported by a service or system. 
	 */
	private List interfaces	= new ArrayList(); 
	
	/**
	 * The logical representation of the data managed by the datasystem that 
	 * needs to be considered under the provisions of the Privacy Act.
	 */
	private List records	= new ArrayList(); 
	
	/**
	 * The criticility level of the data system.
	 */
	private List priority	= new ArrayList(); 
	
	/**
	 * The name of the specific technology complex that is provides all 
	 * the hardware needed to operate the mission.
	 */
	private List hardware	= new ArrayList(); 
	
	/**
	 * Used for software.
	 */
	private List license	= new ArrayList();  
	
	/**
	 * Databases for a system. 
	 */
	private List storage	= new ArrayList();
	
	/**
	 * Where the datasystem gets it's data
	 */
	private List source	= new ArrayList();
	
	/**
	 * The data managment system used for a system. 
	 */
	private List dbms	= new ArrayList();
	
	/**
	 * The file format and other informaiton about the 
	 * data input and output.
	 */
	private List inputOutputFormat	= new ArrayList();
	
	/**
	 * The standard applicable to the metadata that describes the resource.
	 */
	private List metadataStandard	= new ArrayList();
	
	/**
	 * The type of resource.
	 */
	private String resClass	= new String("system");
	
	/**  
	 * The profile.
	 */
	private Profile profile	= new Profile();
	
	/**  
	 * The attributes to describe a profile.
	 */
	private ProfileAttributes profAttr	= profile.getProfileAttributes();
	
	/**  
	 * The attributes to describe a resource.
	 */
	private ResourceAttributes resAttr	= profile.getResourceAttributes();
	
	/**  
	 * The mapping between profile element name and profile element instance.
	 */
	private Map elementMap	= new HashMap();
	
	/**  
	 * The key set from the mapping of profile element name and its instance.
	 */
	private Set elementKeySet	= elementMap.keySet();
	
	/**
	 * The client for interaction with resource registry server.
	 */
	private ResourceClient resClient = null;

	/**
	 * The error object used in bean.
	 */
	private ErrorBean errors	= new ErrorBean();
	
	/** resource registry server
	 */
	static final String DEFAULT_SERVER =
		"urn:eda:corba:JPL.EDM.ResourceRegistry";
	/** Default Profile Server name to assign.
	 */
	static final String DefaultProfSvrName =
	    "urn:eda:corba:JPL.ResourceRegistry.Profile";
	
	/**
	 * Empty constructor of DataSystemRegBean.
	 */
	public DataSystemRegBean() {
		// Loads the console configuration before the logger is named from the system properties.
		Main.getStandardConsoleConfiguration();
		Properties props = System.getProperties();
		LogUtil.instance(props).setLogger("DataSystemRegBean");
		errors = new ErrorBean();

		// If the client cannot be created, the message is kept in errors, where hasError and getError
		// report it, and resClient stays null until a later registry call creates it.
		try {
			resClient = new ResourceClient(
					DEFAULT_SERVER );
		} catch(ClientException ce) {
			Log.get("Error").println(ce.getMessage());
			errors.log(ce.getMessage());
		}
	}
	
	/**
	 * Initialize the bean.
	 */
	public void init() {
		// Clears every field back to its starting state so one bean can be reused for another data
		// system.
		name	= new String();
		description	= new String();
		discipline	= new ArrayList(); 
		businessOwner	= new ArrayList();
		itContact	= new ArrayList();
		url	= new ArrayList();
		status	= new ArrayList();
	   	informationMapping	= new ArrayList();
	   	processMapping	= new ArrayList();
	   	businessOrganization	= new ArrayList();
		users	= new ArrayList(); 
		interfaces	= new ArrayList(); 
		records	= new ArrayList(); 
		priority	= new ArrayList(); 
		hardware	= new ArrayList(); 
		storage	= new ArrayList();
		source	= new ArrayList();
		dbms	= new ArrayList();
		inputOutputFormat	= new ArrayList();
		metadataStandard	= new ArrayList();
		profile	= new Profile();
		// The attribute objects are taken from the new profile so they match it rather than the
		// discarded one.
		profAttr	= profile.getProfileAttributes();
		resAttr	= profile.getResourceAttributes();
		elementMap	= new HashMap();
		// The key set is a view of one map, so it must be taken again from the new map or it would
		// keep reflecting the old one.
		elementKeySet	= elementMap.keySet();
		errors = new ErrorBean();

	}
	
	/**
	 * Set the name attribute.
     * @param name name of datasystem
	 */
	public void setName(String name) {
		// A null name is ignored and the previous value kept.
		if (name != null)
			this.name = name;
	}
	
	/**
	 * get the name attribute.
	 * @return name of datasystem
	 */
	public String getName() {
		return escape(name);
	}
	
	/**
	 * Set the jpl_discipline attribute of Datasystem.
	 * @param discipline jpl discipline of datasystem
	 */
	public void setJPLDiscipline(String discipline) {
		this.discipline = getList(discipline);
		addToProfileMap("JPL_Discipline", this.discipline);
	}
	
	/**
	 * Get the jpl_discipline attribute of Datasystem.
	 * @param delimiter the seperater to seperate each jpl discipline string.
	 * @return String of jpl discipline be seperated by delimiter.
	 */
	public String getJPLDiscipline(String delimiter) {
		// Getters read from the element map, not from the list the setter stored, so values loaded
		// by setAttributes are returned too. If the element is absent, the field becomes null and
		// the result is "".
		discipline = getElementValue("JPL_Discipline");
		return getString(discipline, delimiter);
	}
	
	/**
	 * Set the description of the Datasystem.
	 * @param description description of datasystem
	 */
	public void setDescription(String description) {
		if (description != null)
			this.description = description;
	}
	
	/**
	 * Get the description of the Datasystem.
	 * @return description of datasystem
	 */
	public String getDescription() {
		return escape(description);
	}

	/**
	 * Set the business_owner attribute of Datasystem.
	 * @param businessOwner business owner of datasystem
	 */
	public void setBusinessOwner(String businessOwner) {
		this.businessOwner = getList(businessOwner); 
		addToProfileMap("Business_Owner", this.businessOwner);
	}
	
	/**
	 * Get the business_owner attribute of Datasystem.
	 * @param delimiter the seperater to seperate each business_owner string.
	 * @return String of business ownser be seperated by delimiter.
	 */
	public String getBusinessOwner(String delimiter) {
		businessOwner = getElementValue("Business_Owner");
		return getString(businessOwner, delimiter);
	}

	/**
	 * Set the IT_Contact attribute of Datasystem.
	 * @param itContact IT contact of datasystem
	 */
	public void setITContact(String itContact) {
		this.itContact = getList(itContact); 
		addToProfileMap("IT_Contact", this.itContact);
	}
	
	/**
	 * Get the IT_Contact attribute of Datasystem.
	 * @param delimiter the seperater to seperate each IT_Contact string.
	 * @return String of IT Contact be seperated by delimiter.
	 */	
	public String getITContact(String delimiter) {
		itContact = getElementValue("IT_Contact");
		return getString(itContact, delimiter);
	}
	
	/**
	 * Set the URL of Datasystem.
	 * @param url URL of datasystem
	 */
	public void setURL(String url) {
		// URL and source are not profile elements. createProfile copies them into the resource
		// locations and sources instead.
		this.url = getList(url); 
	}
	
	/**
	 * Get the URL attribute of Datasystem.
	 * @param delimiter the seperater to seperate each URL string.
	 * @return String of URL be seperated by delimiter.
	 */	
	public String getURL(String delimiter) {
		return getString(this.url, delimiter);
	}
	
	/**
	 * Set the status attribute of Datasystem.
	 * @param status status of datasystem
	 */
	public void setStatus(String status) {
		this.status = getList(status); 
		addToProfileMap("Status", this.status);
	}
	
	/**
	 * Get the status attribute of Datasystem.
	 * @param delimiter the seperater to seperate each status string.
	 * @return String of status be seperated by delimiter.
	 */	
	public String getStatus(String delimiter) {
		status = getElementValue("Status");
		return getString(this.status, delimiter);
	}
	
	/**
	 * Set the information_mapping attribute of Datasystem.
	 * @param informationMapping information mapping of datasystem
	 */
	public void setInformationMapping(String informationMapping) {
		this.informationMapping = getList(informationMapping); 
		addToProfileMap("Information_Mapping", this.informationMapping);
	}
	
	/**
	 * Get the information_mapping attribute of Datasystem.
	 * @param delimiter the seperater to seperate each informationMapping string.
	 * @return String of informationMapping be seperated by delimiter.
	 */	
	public String getInformationMapping(String delimiter) {
		informationMapping = getElementValue("Information_Mapping");
		return getString(this.informationMapping, delimiter);
	}

	/**
	 * Set the process_mapping attribute of Datasystem.
	 * @param processMapping process mapping of datasystem
	 */
	public void setProcessMapping(String processMapping) {
		this.processMapping = getList(processMapping); 
		addToProfileMap("Process_Mapping", this.processMapping);
	}
	
	/**
	 * Get the process_mapping attribute of Datasystem.
	 * @param delimiter the seperater to seperate each processMapping string.
	 * @return String of processMapping be seperated by delimiter.
	 */	
	public String getProcessMapping(String delimiter) {
		processMapping = getElementValue("Process_Mapping");
		return getString(this.processMapping, delimiter);
	}

	/**
	 * Set the business_organization attribute of Datasystem.
	 * @param businessOrganization business organization of datasystem
	 */
	public void setBusinessOrganization(String businessOrganization) {
		this.businessOrganization = getList(businessOrganization); 
		addToProfileMap("Business_Organization", this.businessOrganization);
	}
	
	/**
	 * Get the business_organization attribute of Datasystem.
	 * @param delimiter the seperater to seperate each businessOrganization string.
	 * @return String of businessOrganization be seperated by delimiter.
	 */	
	public String getBusinessOrganization(String delimiter) {
		businessOrganization = getElementValue("Business_Organization");
		return getString(this.businessOrganization, delimiter);
	}	

	/**
	 * Set the user attribute of Datasystem.
	 * @param users users of datasystem
	 */
	public void setUsers(String users) {
		this.users = getList(users); 
		addToProfileMap("Users", this.users);
	}
	
	/**
	 * Get the user attribute of Datasystem.
	 * @param delimiter the seperater to seperate each users string.
	 * @return String of users be seperated by delimiter.
	 */	
	public String getUsers(String delimiter) {
		users = getElementValue("Users");
		return getString(this.users, delimiter);
	}

	/**
	 * Set the interface attribute of Datasystem.
	 * @param interfaces interfaces of datasystem
	 */
	public void setInterfaces(String interfaces) {
		this.interfaces = getList(interfaces); 
		addToProfileMap("Interfaces", this.interfaces);
	}
	
	/**
	 * Get the interface attribute of Datasystem.
	 * @param delimiter the seperater to seperate each interfaces string.
	 * @return String of interfaces be seperated by delimiter.
	 */	
	public String getInterfaces(String delimiter) {
		interfaces = getElementValue("Interfaces");
		return getString(this.interfaces, delimiter);
	}

	/**
	 * Set the records attribute of Datasystem.
	 * @param records records of datasystem
	 */
	public void setRecords(String records) {
		this.records = getList(records); 
		addToProfileMap("Records", this.records);
	}
	
	/**
	 * Get the records attribute of Datasystem.
	 * @param delimiter the seperater to seperate each records string.
	 * @return String of records be seperated by delimiter.
	 */	
	public String getRecords(String delimiter) {
		records = getElementValue("Records");
		return getString(this.records, delimiter);
	}

	/**
	 * Set the priority attribute of Datasystem.
	 * @param priority priority of datasystem
	 */
	public void setPriority(String priority) {
		this.priority = getList(priority); 
		addToProfileMap("Priority", this.priority);
	}
	
	/**
	 * Get the priority attribute of Datasystem.
	 * @param delimiter the seperater to seperate each priority string.
	 * @return String of priority be seperated by delimiter.
	 */	
	public String getPriority(String delimiter) {
		priority = getElementValue("Priority");
		return getString(this.priority, delimiter);
	}
	
	/**
	 * Set the hardware attribute of Datasystem.
	 * @param hardware hardware of datasystem
	 */
	public void setHardware(String hardware) {
		this.hardware = getList(hardware); 
		addToProfileMap("Hardware", this.hardware);
	}
	
	/**
	 * Get the hardware attribute of Datasystem.
	 * @param delimiter the seperater to seperate each hardware string.
	 * @return String of hardware be seperated by delimiter.
	 */	
	public String getHardware(String delimiter) {
		hardware = getElementValue("Hardware");
		return getString(this.hardware, delimiter);
	}

	/**
	 * Set the license attribute of Datasystem.
	 * @param license license attribute of datasystem
	 */
	public void setLicense(String license) {
		this.license = getList(license); 
		addToProfileMap("License", this.license);
	}
	
	/**
	 * Get the license attribute of Datasystem.
	 * @param delimiter the seperater to seperate each license string.
	 * @return String of license be seperated by delimiter.
	 */	
	public String getLicense(String delimiter) {
		license = getElementValue("License");
		return getString(this.license, delimiter);
	}

	/**
	 * Set the storage attribute of Datasystem.
	 * @param storage storage attribute of datasystem
	 */
	public void setStorage(String storage) {
		this.storage = getList(storage); 
		addToProfileMap("Storage", this.storage);
	}
	
	/**
	 * Get the Storage attribute of Datasystem.
	 * @param delimiter the seperater to seperate each storage string.
	 * @return String of storage be seperated by delimiter.
	 */	
	public String getStorage(String delimiter) {
		storage = getElementValue("Storage");
		return getString(this.storage, delimiter);
	}
	
	/**
	 * Set the source attribute of Datasystem.
	 * @param source source of datasystem
	 */
	public void setSource(String source) {
		this.source = getList(source); 
	}
	
	/**
	 * Get the source attribute of Datasystem.
	 * @param delimiter the seperater to seperate each source string.
	 * @return String of source be seperated by delimiter.
	 */	
	public String getSource(String delimiter) {
		return getString(this.source, delimiter);
	}
	
	/**
	 * Set the DBMS attribute of Datasystem.
	 * @param dbms DBMS of datasystem
	 */
	public void setDBMS(String dbms) {
		this.dbms = getList(dbms); 
		addToProfileMap("DBMS", this.dbms);
	}
	
	/**
	 * Get the DBMS attribute of Datasystem.
	 * @param delimiter the seperater to seperate each dbms string.
	 * @return String of DBMS be seperated by delimiter.
	 */	
	public String getDBMS(String delimiter) {
		dbms = getElementValue("DBMS");
		return getString(this.dbms, delimiter);
	}
	
	/**
	 * Set the input_output_format attribute of Datasystem.
	 * @param inputOutputFormat inputOutputFormat of datasystem
	 */
	public void setInputOutputFormat(String inputOutputFormat) {
		this.inputOutputFormat = getList(inputOutputFormat); 
		addToProfileMap("Input_Output_Format", this.inputOutputFormat);
	}
	
	/**
	 * Get the input_output_format attribute of Datasystem.
	 * @param delimiter the seperater to seperate each inputOutputFormat string.
	 * @return String of inputOutputFormat be seperated by delimiter.
	 */	
	public String getInputOutputFormat(String delimiter) {
		inputOutputFormat = getElementValue("Input_Output_Format");
		return getString(this.inputOutputFormat, delimiter);
	}
	
	/**
	 * Set the metadataStandard attribute of Datasystem.
	 * @param metadataStandard metadataStandard of datasystem
	 */
	public void setMetadataStandard(String metadataStandard) {
		this.metadataStandard = getList(metadataStandard); 
		addToProfileMap("Metadata_Standard", this.metadataStandard);
	}
	
	/**
	 * Get the metadataStandard attribute of Datasystem.
	 * @param delimiter the seperater to seperate each metadataStandard string.
	 * @return String of metadataStandard be seperated by delimiter.
	 */	
	public String getMetadataStandard(String delimiter) {
		metadataStandard = getElementValue("Metadata_Standard");
		return getString(this.metadataStandard, delimiter);
	}
	
	/**
	 * create an element from the name value pair and add the element into
	 * the mapping, replacing any element with the same name; an empty value
	 * removes the element with that name from the mapping.
	 * @param name name of element
	 * @param value values of element
	 */
	public void addToProfileMap(String name, List value) {
		// A null or empty name changes nothing. A non-empty value list replaces any element of the
		// same name, e.g. ("Status", ["active"]) stores one element. An empty or null list removes
		// that name.
		if (name != null && !name.equals("") 
				&& value != null && value.size() > 0) {
			EnumeratedProfileElement elem 
				= new EnumeratedProfileElement(profile, 
						name, name, "",
						"", "", new ArrayList(), false,
						1, "", value);
			elementMap.put(name, elem);
		} else if (name != null && !name.equals("")
				&& (value == null || value.size() <= 0)) {
			elementMap.remove(name);
		}
	}
	
	/**
	 * Get a profile from the bean.
	 * @return Profile a profile represent the attributes in this bean
	 */
	public Profile getProfile () {
		return profile;
	}
	
	/**
	 * Get the mapping between elements name and it instances
	 * @return Map mapping from element name to it instance
	 */
	public Map getElementMap() {
		return elementMap;
	}
	
	/**
	 * Get the key set of the mapping
	 * @return Set key set of the mapping
	 */
	public Set getProfileElement() {
		return elementKeySet;
	}
	
	/**
	 * create a profile using the attributes and elements map in the bean.
	 */
	public void createProfile() {
		// Builds new attribute objects on every call, so values from an earlier profile do not
		// carry over. The name serves as profile ID, identifier and title.
		profAttr = new ProfileAttributes();
		profAttr.setID(name);
		profAttr.setType("profile");
		profAttr.setStatusID("active");
		resAttr = new ResourceAttributes (profile);
		resAttr.setIdentifier(name);
		resAttr.setTitle(name);
		resAttr.setDescription(description);
		resAttr.setResClass(resClass);
		// Sources and locations come from the source and url lists; every profile built here also
		// gets the "JPL.DataSystem" context.
		resAttr.getSources().addAll(source);
		resAttr.getResLocations().addAll(url);
		resAttr.getResContexts().add("JPL.DataSystem");
		// Replaces the bean's profile. Elements are copied in from elementMap last, so the map's
		// current contents decide the profile's elements.
		profile = new Profile(profAttr, resAttr);
		profile.getProfileElements().putAll(elementMap);
	}
	
	/**
	 * Add the profile create using attributes and elements in the bean
	 * into the profile server.
	 */
	public void add() {
		Log.get("Debug").println("DataSystemRegBean:add()");
		// Errors are reset at the start of each operation, so hasError reports only this call.
		errors = new ErrorBean();
		createProfile();
		try {
		    // The profile is sent as its string form to the single default profile server.
		    client().add(profile.toString(), Collections.singletonList(DefaultProfSvrName));
		
		} catch (ClientException ce) {
			Log.get("Error").println(ce.getMessage());
			errors.log(ce.getMessage());
		}
	}	
	
	/**
	 * Edit a available profile on the server.
	 */
	public void edit() {
		Log.get("Debug").println("DataSystemRegBean:add()");
		errors = new ErrorBean();
		createProfile();
		
		try {
		    // createProfile runs first so the replacement reflects the bean's current fields.
		    client().replace(profile.toString(),
				  Collections.singletonList(DefaultProfSvrName));
			
		} catch (ClientException ce) {
			Log.get("Error").println(ce.getMessage());
			errors.log(ce.getMessage());
		}	
	}
	
	/**
	 * Update the available inforamtion on the server with the information
	 * in this bean.
	 */
	public void modify() {
		Log.get("Debug").println("DataSystemRegBean:modify()");
		errors = new ErrorBean();
		try {
			if (!errors.hasErrors()) {
				client().replace(profile.toString(),
						  Collections.singletonList(DefaultProfSvrName));
			}
		} catch (ClientException ce) {
			Log.get("Error").println(ce.getMessage());
			errors.log(ce.getMessage());
		}	
	}
    
	/**
	 * check if there exists error after an operation of the bean
	 * @return boolean true is error exists, false if no error.
	 */
	public boolean hasError() {
		return errors.hasErrors();		
	}
	
    /**
	 * get the error list after an operation of the bean
     * @return List list of error.
     */
	public List getError() {
		List errList = errors.getErrors();
		// Newlines become HTML line breaks for page display, e.g. "a\nb" becomes "a<br>b".
		errList = convert(errList, "\n", "<br>");
		return errList;
	}
	
	/**
	 * remove a profile from the server
	 * @param profId the profile identifier of the profile to be removed.
	 * @param version the version id of the profile
	 * @return boolean true if removal is success, false otherwise
	 */
	public boolean remove(String profId, String version) {
		Log.get("Debug").println("DataSystemRegBean:remove()");
		errors = new ErrorBean();
		boolean status = false;
		try {
			// Returns false when the client throws; the message then also names the profile and
			// version.
			status = client().remove(profId, version, 
					Collections.singletonList(DefaultProfSvrName));
		} catch (ClientException ce) {
			String err = new String();
			err	= ce.getMessage();
			err	= err + "<br>"	+ "Error occured when the Profile " + "\"" 
				+  profId + " ( version = " + version + " ) " + "\""  
				+ " is removed from database.";
			errors.log(err);
			Log.get("Error").println(err);
		}	
		return status;
	}
	
	/**
	 * Escape the text for XML use.
	 * @param text text string to be escaped.
	 * @return String string after escape
	 */
	public String escape (String text) {
		// Escaping needs no registry connection, so it also works when the client could not be
		// created.
		return ResourceClient.escape(text);
	}

	private ResourceClient client() throws ClientException {
		if (resClient == null)
			resClient = new ResourceClient(DEFAULT_SERVER);
		return resClient;
	}

	/**
	 * replace the substring in the list with a new string and return a new list.
	 * @param list a list of strings
	 * @param target target substring 
	 * @param replacement new string used to replace the target
	 * @return List list after replace.
	 */
	public List convert (List list, String target, String replacement) {
		// The list must not be null and must hold only Strings. replaceAll treats target as a
		// regular expression, and treats '$' and '\' in replacement as special.
		List newList = new ArrayList();
		Iterator iterator = list.iterator();
		while(iterator.hasNext()) {
			String item = (String) iterator.next();
			newList.add(item.replaceAll(target, replacement));
		}
		return newList;
	}
	
	/**
	 * Reinitiate the ErrorBean.
	 */
	public void resetErrorBean() {
		errors = new ErrorBean();
	}

	/**
	 * Convert a string seperated by "\n" to a list of string.
	 * @param value single string seperated by "\n".
	 * @return List list of string
	 */
	public List getList(String value) {
		// A null value gives an empty list. Only "\n" splits, and empty pieces are skipped, so
		// "a\n\nb" gives two items. A "\r" before "\n" stays in the item.
		List list = new ArrayList();
		int pos = 0;

		if (value == null) {
			return list;
		}
		while ((pos = value.indexOf("\n")) != -1) {
			String temp = value.substring(0, pos);
			
			if (! temp.equals("") )	list.add(temp);
			value = value.substring(pos + 1);
		}
		if (! value.equals("")) {
			list.add(value);
		}
		return list;
	}

	/**
	 * combine a list of strings (<code> list </code>) into a single string,
	 * each item is seperated by the delimiter ("\n" if none is given).
	 * @param list a list of string
	 * @param delimiter delimiter to seperate each string
	 * @return String string separated with the delimiter.
	 */
	public String getString(List list, String delimiter) {
		// A null list gives "" and a null delimiter means "\n". Each item is passed through
		// escape, so ["a","b"] with ", " gives "a, b".
		if (list == null) {
			return "";
		}
		if (delimiter == null) {
			delimiter = "\n";
		}
		String result = new String();
		String temp = new String();

		Iterator iterator = list.iterator();

		while(iterator.hasNext()) {
			temp = (String) iterator.next();
			result = result + escape(temp);

			if ( iterator.hasNext() ) {
				result = result + delimiter;
			}
		}
		return result;
	}
	
	/**
	 * Set the profile to Profile object and set the attributes and elements
	 * according to the information of the profile
	 * @param profileStr XML string of a profile document
	 */
	public void setAttributes(String profileStr) {
		// A null or empty string gives an empty profile. Errors are not reset here, so parse
		// messages add to any already logged.
		try {
			if (profileStr != null && !profileStr.equals(""))
				profile = new Profile(profileStr);
			else 
				profile = new Profile();
			profAttr = profile.getProfileAttributes();
			name	= profile.getResourceAttributes().getTitle();	
			description	= profile.getResourceAttributes().getDescription();
			source	= profile.getResourceAttributes().getSources();
			resClass	= profile.getResourceAttributes().getResClass();
			url	= profile.getResourceAttributes().getResLocations();
			// From here on the element map is the loaded profile's own map.
			elementMap	= profile.getProfileElements();
			elementKeySet	= elementMap.keySet();
		} catch (SAXException se) {
			Log.get("Error").println(se.getMessage());
			errors.log(se.getMessage());
		} catch (Exception ce) {
			Log.get("Error").println(ce.getMessage());
			errors.log(ce.getMessage());
		}
	}
	
	/**
	 * Get the list of values for a profile element
	 * @param name name of the element
	 * @return List list of string stands for the values
	 */	
	public List getElementValue(String name) {
		// Every element under this name must be an EnumeratedProfileElement, or the cast throws.
		// Returns null when the name is absent.
		EnumeratedProfileElement elem	= 
			(EnumeratedProfileElement) elementMap.get(name);
		if (elem != null)
			return elem.getValues();
		return null;
	}


}
