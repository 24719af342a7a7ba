package jpl.eda.metadata.registry.element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import jpl.eda.console.Main;
import jpl.eda.io.Log;
import jpl.eda.metadata.registry.LogUtil;
import jpl.eda.profile.EnumeratedProfileElement;
import jpl.eda.profile.Profile;
import jpl.eda.profile.ProfileAttributes;
import jpl.eda.profile.ResourceAttributes;
import jpl.eda.util.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * ElementBean - utility object to provide UI for ElementClient.
 */
public class ElementBean {
	/**
	 * Constructor
	 */
	public ElementBean() {
		// The console configuration is set up before the system properties are read for the
		// logger.
		Main.getStandardConsoleConfiguration();
		Properties props = System.getProperties();
		// initialize logger
		LogUtil.instance(props).setLogger("ElementBean");
	}

	/**
	 * connect to a registry Element Service.
	 * 
	 * @param serverName
	 *            The name of the registry Element Service.
	 */
	public boolean connect(String serverName) {
		// Once a client exists, later calls return true without contacting serverName, even if it
		// differs.
		if (elementClient != null) {
			return true;
		}
		try {
			// create ElementClient object
			elementClient = new ElementClient(serverName);
			if (elementClient == null) {
				setMessage("Cannot connect to server " + serverName);
				return false;
			}
			// update userAttribute
			List userAttrList = elementClient.getUserAttributeList();
			Vector v = new Vector();
			for (int i = 0; i < userAttrList.size(); i++) {
				Map m = (Map) userAttrList.get(i);
				v.addElement(m.get("Name").toString());
			}
			// userAttribute stays null when the server reports no user attributes. filter() then
			// returns results unfiltered.
			if (!v.isEmpty()) {
				userAttribute = new String[v.size()];
				v.copyInto(userAttribute);
			}
		} catch (Exception e) {
			elementClient = null;
			setMessage(e.getMessage());
			return false;
		}
		// connected
		Log.get("Debug").println("Server " + serverName + " started.");
		return true;
	}

	/**
	 * process service.
	 * 
	 * @return true on success, false otherwise (see getMessage())
	 */
	public boolean process() {
		Log.get("Debug").println("process():" + operation);
		List l = null;
		Map m = null;
		try {
			// Only the browse and search operations pass through filter(). getUserAttributeList
			// returns the raw list, and add and remove return raw search results.
			if (operation.equalsIgnoreCase("browse")) {
				resultList = filter(elementClient.list());
			} else if (operation.equalsIgnoreCase("textSearch")) {
				resultList = filter(elementClient.textSearch(textString));
			} else if (operation.equalsIgnoreCase("keywordSearch")) {
				resultList = filter(elementClient.keywordSearch(attributeMap));
			} else if (operation.equalsIgnoreCase("getUserAttributeList")) {
				// This replaces attributeMap with the server defaults, discarding any search keys
				// set earlier.
				attributeMap = elementClient.getDefault();
				resultList = elementClient.getUserAttributeList();
			} else if (operation.equalsIgnoreCase("add")) {
				elementClient.add(elementMap);
				Log.get("Debug").println(elementMap);
				// After adding, the element is fetched back by name, registration authority
				// identifier and definition. resultList then holds the stored form rather than the
				// submitted map.
				m = new TreeMap();
				m.put("Name", elementMap.get("name"));
				m
						.put("Registration Authority Identifier",
								elementMap.get("regAuthId"));
				m.put("Definition", elementMap.get("definition"));
				resultList = elementClient.keywordSearch(m);
			} else if (operation.equalsIgnoreCase("remove")) {
				m = new TreeMap();
				m.put("regAuthId", regAuthId);
				m.put("identifier", identifier);
				m.put("version", version);
				// This lookup loads the element's fields into elementMap and the bean properties
				// before it is removed, so callers can still show what was deleted. If nothing
				// matches, get(0) throws, the catch returns false and remove is never called.
				l = new ArrayList(elementClient.keywordSearch(m));
				setElementMap((Map) l.get(0));
				elementClient.remove(regAuthId, identifier, version);
			} else {
				setMessage("Unknown operation!");
				return false;
			}
		} catch (Exception e) {
			Log.get("Error").println(e.getMessage());
			setMessage(e.getMessage());
			return false;
		}

		// resultIterator is only reset on success. After a failure it still points into the
		// previous result list.
		resultIterator = resultList.iterator();
		return true;
	}

	/**
	 * If returnAttribute is specified, filter out only these attributes.
	 * 
	 * @param inResultList
	 *            original result list
	 * @return filtered result list
	 */
	public List filter(List inResultList) {
		// The first filter call with no return attributes adopts the user attribute names from
		// connect(). That choice persists for later calls. If connect() found none, both stay null
		// and the input list is returned as is, not copied.
		if (returnAttribute == null) {
			setReturnAttribute(userAttribute);
		}
		List returnList;
		if (returnAttribute != null) {
			returnList = new ArrayList();
			Iterator i = inResultList.iterator();
			while (i.hasNext()) {
				Map inMap = (Map) i.next();
				Map map = new HashMap();
				// copy one level attributes
				for (int j = 0; j < returnAttribute.length; j++) {
					if (inMap.containsKey(returnAttribute[j])) {
						map.put(returnAttribute[j], inMap
								.get(returnAttribute[j]));
					}
				}
				// copy two level attributes
				Iterator j = inMap.entrySet().iterator();
				while (j.hasNext()) {
					Map.Entry e = (Map.Entry) j.next();
					Object value = (Object) e.getValue();
					// The type is chosen by class name suffix, so HashMap and TreeMap count as
					// maps and ArrayList counts as a list. A collection class whose name ends
					// otherwise is treated as a plain value.
					if (value.getClass().getName().endsWith("Map")) {
						Map mvalue = (Map) value;
						for (int k = 0; k < returnAttribute.length; k++) {
							if (mvalue.containsKey(returnAttribute[k])) {
								map.put(returnAttribute[k], mvalue
										.get(returnAttribute[k]));
							}
						}
					} else if (value.getClass().getName().endsWith("List")) {
						List subList = new ArrayList(filter((List) value));
						if (subList != null) {
							map.put(e.getKey(), subList);
						}
					}
				}
				returnList.add(map);
			}
		} else {
			returnList = inResultList;
		}

		return returnList;
	}

	/**
	 * return the size of resultList.
	 */
	public int resultListSize() {
		return resultList.size();
	}

	/**
	 * set next element
	 */
	public boolean hasNextElement() {
		if (resultIterator.hasNext()) {
			// The element is copied into a TreeMap so its attributes are iterated in key order.
			// setElementMap also refreshes name, identifier, version and the other properties that
			// getProfileDocument reads.
			name = identifier = version = definition = maxSize = context = regAuthId = shortName = schemaId = "";
			setElementMap(new TreeMap((Map) resultIterator.next()));
			elementIterator = elementMap.entrySet().iterator();
			return true;
		}
		return false;
	}

	/**
	 * set next attribute
	 */
	public boolean hasNextAttribute() {
		if (elementIterator.hasNext()) {
			Map.Entry e = (Map.Entry) elementIterator.next();
			setAttributeKey(e.getKey().toString());
			// Values are flattened with toString(), so nested maps or lists become their string
			// form.
			setAttributeValue(e.getValue().toString());
			return true;
		}
		return false;
	}

	/**
	 * get error message.
	 * 
	 * @return Error message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * set error message.
	 * 
	 * @param inMessage
	 *            Any error message
	 */
	public void setMessage(String inMessage) {
		message = inMessage;
	}

	/**
	 * set textString.
	 * 
	 * @param inTextString
	 *            text to search for
	 */
	public void setTextString(String inTextString) {
		textString = inTextString;
		Log.get("Debug").println("textString=<" + textString + ">");
	}

	/**
	 * get operation name
	 * 
	 * @return operation name
	 */
	public String getOperation() {
		return operation;
	}

	/**
	 * set operation name.
	 * 
	 * @param inOperation
	 *            operation name
	 */
	public void setOperation(String inOperation) {
		operation = inOperation;
	}

	/**
	 * set return type.
	 * 
	 * @param inReturnType
	 *            return type
	 */
	public void setReturnType(String inReturnType) {
		returnType = inReturnType;
	}

	/**
	 * get return type.
	 * 
	 * @return return type
	 */
	public String getReturnType() {
		return returnType;
	}

	/**
	 * set return attributes
	 * 
	 * @param inReturnAttribute
	 *            String[]
	 */
	public void setReturnAttribute(String[] inReturnAttribute) {
		returnAttribute = inReturnAttribute;
	}

	/**
	 * get return attributes
	 * 
	 * @return String[]
	 */
	public String[] getReturnAttribute() {
		return returnAttribute;
	}

	/**
	 * get result List.
	 * 
	 * @return List The list of elements in the storage or elements found. Each
	 *         element is a Map.
	 */
	public List getResultList() {
		return resultList;
	}

	/**
	 * set result List.
	 * 
	 * @param List
	 *            The list of elements in the storage or elements found. Each
	 *            element is a Map.
	 */
	public void setResultList(List inList) {
		resultList = inList;
		// The iterator is reset here so hasNextElement() walks the new list from the start.
		resultIterator = resultList.iterator();
	}

	/**
	 * get Profile Document.
	 * 
	 * @return org.w3c.dom.Document
	 */
	public Document getProfileDocument() {
		Document doc = Profile.createProfilesDocument();

		// This consumes resultIterator. A second call returns an empty document unless process()
		// or setResultList() resets the iterator first.
		while (hasNextElement()) {
			Profile profile = new Profile();
			// profile attributes
			ProfileAttributes profAttr = profile.getProfileAttributes();
			profAttr.setID(profId);
			profAttr.setType("profile");
			profAttr.setStatusID("active");
			ResourceAttributes resAttr = profile.getResourceAttributes();
			resAttr.setIdentifier(identifier);
			// The title joins four bean properties with dots. For example, regAuthId "A", context
			// "C", name "N" and version "1" give "A.C.N.1".
			resAttr.setTitle(regAuthId + "." + context + "." + name + "."
					+ version);
			resAttr.getFormats().add("text/xml");
			resAttr.setDescription(definition);
			// resource context
			resAttr.getResContexts().add(context);
			// resource class
			resAttr.setResClass("metaData.dataElement");
			// enumerated profile elements
			while (hasNextAttribute()) {
				// Each attribute becomes an enumerated element whose key serves as both its id and
				// name, with its single string value as the only enumerated value.
				EnumeratedProfileElement pe = new EnumeratedProfileElement(
						profile, attributeKey, attributeKey, "N/A", "character",
						"N/A", Collections.EMPTY_LIST, false, 0, "",
						Collections.singletonList(attributeValue));
				profile.getProfileElements().put(attributeKey, pe);
			}

			// add profile to doc
			Node node = profile.toXML(doc);
			doc.getDocumentElement().appendChild(node);
		}
		return doc;
	}

	/**
	 * get Profile String
	 * 
	 * @return java.lang.String
	 */
	public String getProfileString() {
		return XML.serialize(getProfileDocument());
	}

	/**
	 * get result Iterator.
	 * 
	 * @return Iterator The iterator of elements in the storage or elements
	 *         found. Each element is a Map.
	 */
	public Iterator getResultIterator() {
		return resultIterator;
	}

	/**
	 * get element Iterator.
	 * 
	 * @return Iterator The iterator of attributes in this element. Each
	 *         attribute is a Map.Entry.
	 */
	public Iterator getElementIterator() {
		return elementIterator;
	}

	/**
	 * get element Map.
	 * 
	 * @return Map The Map of attributes in this element.
	 */
	public Map getElementMap() {
		return elementMap;
	}

	/**
	 * set element Map.
	 * 
	 * @param Map
	 *            The new Map of attributes in this element to set.
	 */
	public void setElementMap(Map inElementMap) {
		// The map is cleared before copying. Passing the map returned by getElementMap() would
		// therefore leave it empty.
		elementMap.clear();
		elementMap.putAll(inElementMap);
		// set other instance variables according to elementMap
		if (elementMap.containsKey("Name")) {
			setName(elementMap.get("Name").toString());
		}
		if (elementMap.containsKey("Identifier")) {
			setIdentifier(elementMap.get("Identifier").toString());
		}
		if (elementMap.containsKey("Version")) {
			setVersion(elementMap.get("Version").toString());
		}
		if (elementMap.containsKey("Definition")) {
			setDefinition(elementMap.get("Definition").toString());
		}
		if (elementMap.containsKey("Maximum Size")) {
			setMaxSize(elementMap.get("Maximum Size").toString());
		}
		if (elementMap.containsKey("Context")) {
			setContext(elementMap.get("Context").toString());
		}
		// Alternative Keys
		if (elementMap.containsKey("name")) {
			setName(elementMap.get("name").toString());
		}
		if (elementMap.containsKey("identifier")) {
			setIdentifier(elementMap.get("identifier").toString());
		}
		if (elementMap.containsKey("version")) {
			setVersion(elementMap.get("version").toString());
		}
		if (elementMap.containsKey("definition")) {
			setDefinition(elementMap.get("definition").toString());
		}
		if (elementMap.containsKey("maxSize")) {
			setMaxSize(elementMap.get("maxSize").toString());
		}
		if (elementMap.containsKey("context")) {
			setContext(elementMap.get("context").toString());
		}

		Map regAuthMap = null;
		if (elementMap.containsKey("Registration Authority")) {
			regAuthMap = (Map) inElementMap.get("Registration Authority");
		} else if (elementMap.containsKey("regAuth")) {
			regAuthMap = (Map) inElementMap.get("regAuth");
		}

		// Precedence is the top-level display key, then the top-level short key, then the same two
		// keys inside the nested registration authority map.
		if (elementMap.containsKey("Registration Authority Identifier")) {
			setRegAuthId(elementMap.get("Registration Authority Identifier")
					.toString());
		} else if (elementMap.containsKey("regAuthId")) {
			setRegAuthId(elementMap.get("regAuthId").toString());
		} else if (regAuthMap != null
				&& regAuthMap.containsKey("Registration Authority Identifier")) {
			setRegAuthId(regAuthMap.get("Registration Authority Identifier")
					.toString());
		} else if (regAuthMap != null && regAuthMap.containsKey("regAuthId")) {
			setRegAuthId(regAuthMap.get("regAuthId").toString());
		}

		Object userAttrObj = null;
		if (elementMap.containsKey("User Attribute")) {
			userAttrObj = inElementMap.get("User Attribute");
		} else if (elementMap.containsKey("userAttribute")) {
			userAttrObj = inElementMap.get("userAttribute");
		}
		if (userAttrObj == null) {
			return;
		}

		List l;
		Map m;
		// User attributes arrive either as one map or as a list of maps. In a list, a later entry
		// naming the same attribute overwrites an earlier one.
		if (!userAttrObj.getClass().getName().endsWith("Map")) {
			l = (List) userAttrObj;
			for (int i = 0; i < l.size(); i++) {
				m = (Map) l.get(i);
				// Alternative Keys
				if (m.containsValue("shortName")) {
					if (m.containsKey("attributeValue")) {
						setShortName(m.get("attributeValue").toString());
					} else if (m.containsKey("User Attribute Value")) {
						setShortName(m.get("User Attribute Value").toString());
					}
				} else if (m.containsValue("schemaId")) {
					if (m.containsKey("attributeValue")) {
						setSchemaId(m.get("attributeValue").toString());
					} else if (m.containsKey("User Attribute Value")) {
						setSchemaId(m.get("User Attribute Value").toString());
					}
				}
			}
		} else {
			m = (Map) userAttrObj;
			// Alternative Keys
			if (m.containsValue("shortName")) {
				if (m.containsKey("attributeValue")) {
					setShortName(m.get("attributeValue").toString());
				} else if (m.containsKey("User Attribute Value")) {
					setShortName(m.get("User Attribute Value").toString());
				}
			} else if (m.containsValue("schemaId")) {
				if (m.containsKey("attributeValue")) {
					setSchemaId(m.get("attributeValue").toString());
				} else if (m.containsKey("User Attribute Value")) {
					setSchemaId(m.get("User Attribute Value").toString());
				}
			}
		}
	}

	/**
	 * get the current attribute key.
	 * 
	 * @return String The key of current attribute in the current element.
	 */
	public String getAttributeKey() {
		return attributeKey;
	}

	/**
	 * set the current attribute key.
	 * 
	 * @param String
	 *            The key of current attribute in the current element.
	 */
	public void setAttributeKey(String inAttributeKey) {
		attributeKey = inAttributeKey;
	}

	/**
	 * get the current attribute value.
	 * 
	 * @return String The value of current attribute in the current element.
	 */
	public String getAttributeValue() {
		return attributeValue;
	}

	/**
	 * set the current attribute value.
	 * 
	 * @param String
	 *            The value of current attribute in the current element.
	 */
	public void setAttributeValue(String inAttributeValue) {
		attributeValue = inAttributeValue;
	}

	/**
	 * get attribute Map.
	 * 
	 * @return Map The Map of attributes to search.
	 */
	public Map getAttributeMap() {
		return attributeMap;
	}

	/**
	 * set attribute Map.
	 * 
	 * @param Map
	 *            The attribute Map to search
	 */
	public void setAttributeMap(Map inAttributeMap) {
		// The existing map is cleared before copying. Passing the map returned by
		// getAttributeMap() would therefore empty it.
		attributeMap.clear();
		attributeMap.putAll(inAttributeMap);
	}

	/**
	 * get elment Name.
	 * 
	 * @return String The name of the element.
	 */
	public String getName() {
		return name;
	}

	/**
	 * set element Name.
	 * 
	 * @param String
	 *            The name of the element.
	 */
	public void setName(String inName) {
		name = inName;
	}

	/**
	 * get element Identifier.
	 * 
	 * @return String The identifier of the element.
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * set element Identifier.
	 * 
	 * @param String
	 *            The identifier of the element.
	 */
	public void setIdentifier(String inIdentifier) {
		identifier = inIdentifier;
	}

	/**
	 * get element SchemaId.
	 * 
	 * @return String The schemaId of the element.
	 */
	public String getSchemaId() {
		return schemaId;
	}

	/**
	 * set element SchemaId.
	 * 
	 * @param String
	 *            The schemaId of the element.
	 */
	public void setSchemaId(String inSchemaId) {
		schemaId = inSchemaId;
	}

	/**
	 * get element Version.
	 * 
	 * @return String The version of the element.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * set element Version.
	 * 
	 * @param String
	 *            The version of the element.
	 */
	public void setVersion(String inVersion) {
		version = inVersion;
	}

	/**
	 * get element Definition.
	 * 
	 * @return String The definition of the element.
	 */
	public String getDefinition() {
		return definition;
	}

	/**
	 * set element Definition.
	 * 
	 * @param String
	 *            The definition of the element.
	 */
	public void setDefinition(String inDefinition) {
		definition = inDefinition;
	}

	/**
	 * get element Maximum Size.
	 * 
	 * @return String The maxSize of the element.
	 */
	public String getMaxSize() {
		return maxSize;
	}

	/**
	 * set element MaxSize.
	 * 
	 * @param String
	 *            The maxSize of the element.
	 */
	public void setMaxSize(String inMaxSize) {
		maxSize = inMaxSize;
	}

	/**
	 * get element Short Name.
	 * 
	 * @return String The shortName of the element.
	 */
	public String getShortName() {
		return shortName;
	}

	/**
	 * set element Short Name.
	 * 
	 * @param String
	 *            The shortName of the element.
	 */
	public void setShortName(String inShortName) {
		shortName = inShortName;
	}

	/**
	 * get element Registration Authority Identifier.
	 * 
	 * @return String The regAuthId of the element.
	 */
	public String getRegAuthId() {
		return regAuthId;
	}

	/**
	 * set element Registration Authority Identifier.
	 * 
	 * @param String
	 *            The regAuthId of the element.
	 */
	public void setRegAuthId(String inRegAuthId) {
		regAuthId = inRegAuthId;
	}

	/**
	 * get element Context.
	 * 
	 * @return String The context of the element.
	 */
	public String getContext() {
		return context;
	}

	/**
	 * set element Context.
	 * 
	 * @param String
	 *            The context of the element.
	 */
	public void setContext(String inContext) {
		context = inContext;
	}

	/**
	 * get profId.
	 * 
	 * @return String The profile Id.
	 */
	public String getProfId() {
		return profId;
	}

	/**
	 * set profId.
	 * 
	 * @param String
	 *            The profile Id.
	 */
	public void setProfId(String inProfId) {
		profId = inProfId;
	}

	// private instance variables

	/**
	 * ElementClient object.
	 */
	private ElementClient elementClient = null;

	/**
	 * operation name.
	 */
	private String operation = "";

	/**
	 * return type.
	 */
	private String returnType = "";

	/**
	 * return attributes.
	 */
	private String[] returnAttribute = null;

	/**
	 * user attributes.
	 */
	private String[] userAttribute = null;

	/**
	 * error message.
	 */
	private String message = "";

	/**
	 * textString for search, etc.
	 */
	private String textString = "";

	/**
	 * result List
	 */
	private List resultList = new ArrayList();

	/**
	 * result Iterator
	 */
	private Iterator resultIterator = null;

	/**
	 * current element / element to add
	 */
	private Map elementMap = new TreeMap();

	/**
	 * element Iterator
	 */
	private Iterator elementIterator = null;

	/**
	 * attribute Map
	 */
	private Map attributeMap = new TreeMap();

	/**
	 * attribute key
	 */
	private String attributeKey = "";

	/**
	 * attribute value
	 */
	private String attributeValue = "";

	/**
	 * name of element
	 */
	private String name = "";

	/**
	 * identifier of element
	 */
	private String identifier = "";

	/**
	 * schemaId of element
	 */
	private String schemaId = "";

	/**
	 * version of element
	 */
	private String version = "";

	/**
	 * definition of element
	 */
	private String definition = "";

	/**
	 * maxSize of element
	 */
	private String maxSize = "";

	/**
	 * shortName of element
	 */
	private String shortName = "";

	/**
	 * regAuthId of element
	 */
	private String regAuthId = "";

	/**
	 * context of element
	 */
	private String context = "";

	/**
	 * profile Id
	 */
	private String profId = "";

	/**
	 * main - runs a text search against the given server
	 */
	public static void main(String[] argv) throws Exception {
		ElementBean bean = new ElementBean();
		// With fewer than two arguments the program prints usage and exits with status 0.
		if (argv.length < 2) {
			System.out
					.println("Usage: ElementBean <servername> <query string>");
			System.exit(0);
		}
		bean.connect(argv[0]);

		bean.setTextString(argv[1]);
		bean.setOperation("textSearch");
		bean.process();
		List results = bean.getResultList();
		Map m;
		System.out.println(results);
		System.out.println("------------" + results.size() + " entries found.");
		for (int i = 0; i < results.size(); i++) {
			m = (Map) results.get(i);
			// This assumes results carry the display key "Identifier". After filtering, only
			// attributes named in the return list survive.
			System.out.println(m.get("Identifier"));
		}
		System.exit(0);
	}
}
