package jpl.eda.metadata.registry.schema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.naming.Context;

import jpl.eda.Configuration;
import jpl.eda.console.Main;
import jpl.eda.io.Log;
import jpl.eda.metadata.registry.ClientException;
import jpl.eda.metadata.registry.KvStructUtil;
import jpl.eda.metadata.registry.LogUtil;
import jpl.eda.metadata.registry.RegistryDatabase;
import jpl.eda.metadata.registry.corba.RegistryService;
import jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException;
import jpl.eda.metadata.registry.corba.Schema;
import jpl.eda.metadata.registry.corba.SchemaPackage.SchemaException;
import jpl.eda.metadata.registry.element.ElementClient;

public class SchemaClient {
	/**
	 * Both fields stay null after the no-arg constructor. Each client method then fails with a
	 * ClientException.
	 */
	private String serverName;
	private Schema schemaObj;

    	/**
    	 * No-arg constructor; no connection to a Registry service is made.
    	 */
    	public SchemaClient() {
    	}

	
	/**
	 * This contructor should be invoked when running the Schema client program to
	 * insert/search Schema records in the Registry server
	 *
	 * @param registryServiceName    	
	 * @exception ClientException
	 */
	public SchemaClient(String registryServiceName) throws ClientException {
		serverName = registryServiceName;
		try {
			Configuration config = Main.getStandardConsoleConfiguration();
			Context objectContext = config.getObjectContext();
			RegistryService registryService =
				(RegistryService) objectContext.lookup(registryServiceName);
			schemaObj = registryService.getSchemaObject();
		} catch (RegistryException e) {
			// The Registry's own message is passed on without the "not running" text used for
			// other failures.
			throw new ClientException(e.message);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new ClientException("SchemaClient(): The Registry " +
									  "Service with name '" + 
									  registryServiceName + "' appears to not be running" +
									  ". " + e.getMessage());
		}
	}
 	
	/**
	 * Parses the schema header of the given file and adds the schema, together with its elements,
	 * to the Registry.
	 */
	public String add(String fullFileName) throws ClientException {
		Log.get("Debug").println("SchemaClient.add():"+fullFileName);
		try {
			SchemaBean bean = new SchemaBean();
			bean.setSchemaFile(new File(fullFileName));
			bean.setDcType("text/xml");
			bean.parseHeader();
			// Copying into a TreeMap keeps the attributes in key order and leaves the bean's own
			// map untouched.
			Map m = new TreeMap(bean.getSchemaMap());
			return (this.add(m, fullFileName));
		} catch (Exception e) {
			// Failures from add(Map, String) pass through here too, so they are logged again and
			// the message gets a second "SchemaClient.add():" prefix.
			e.printStackTrace();
			Log.get("Error").println("SchemaClient.add():"+e.getMessage());
			throw new ClientException("SchemaClient.add():"+e.getMessage());
		}
	}
	
	/**
	 * Inserts the schema record first, then extracts its elements, tags each of them with the
	 * schemaId and inserts them into the Registry.
	 */
	public String add(Map attrMap, String fullFileName) throws ClientException {
		Log.get("Debug").println("SchemaClient.add():"+fullFileName);
		try {
			File f = new File(fullFileName);
			FileInputStream fromFile = new FileInputStream(f);

			// The buffer is sized from the file length at this moment, and the whole file goes to
			// the server in one call.
			byte [] schemaBuf = new byte[(int)f.length()];

			int bytes_read = fromFile.read(schemaBuf);
			fromFile.close();

			Log.get("Debug").println(bytes_read+" bytes read from "+fullFileName);

			// Add the actual schema record
			String schemaId = schemaObj.add(KvStructUtil.toKvStruct(attrMap),	
											f.getName(), schemaBuf);
			Log.get("Debug").println("schemaId="+schemaId);
			
			// Now, extract the Elements and insert them into the Corba Registry
			List elementList = new RegistryDatabase().extract(fullFileName);

			// Now add the schemaId as a map to each of the maps in the elementList
			Map schemaIdMap = new TreeMap();
			// This attributeName/attributeValue pair has the same shape that get() passes to
			// ElementClient.keywordSearch(). Changing it here means get() no longer finds the
			// elements.
			schemaIdMap.put("attributeName","schemaId");
			schemaIdMap.put("attributeValue",schemaId);

			// Create a copy of all elements and clear them...then add modified elements
			List l = new ArrayList(elementList);
			elementList.clear();
			for (int i=0;i<l.size();i++) {
				Map m = (Map) l.get(i);
				Log.get("Debug").println(m);
				
				// look for the list already inside the map by the name "userAttribute"
				if (m.containsKey("userAttribute")) {
					Object userAttrObj = m.get("userAttribute");
					List userAttrList = new ArrayList();

					// The user attribute may actually be a list of attributes...in which case add that
					// list to the temporary list...otherwise...just add the one object.
					if (userAttrObj.getClass().getName().endsWith("List")) {
						userAttrList.addAll((Collection) userAttrObj);
					} else {
						userAttrList.add(userAttrObj);
					}
					// The same schemaIdMap instance is shared by every element.
					userAttrList.add(schemaIdMap);
					m.put("userAttribute",userAttrList);
				} else {
					// With no existing userAttribute, a single map is stored rather than a
					// one-entry list.
					m.put("userAttribute",schemaIdMap);
				}
				elementList.add(m);				
			}
			Log.get("Debug").println("adding elements...");
			// A new ElementClient is created, which looks up serverName again for each add.
			ElementClient elementClient = new ElementClient(serverName);
			elementClient.add(elementList);

			return (schemaId);
		} catch (SchemaException ex) {
			ex.printStackTrace();
			Log.get("Error").println("SchemaClient.add():SchemaException:"+ex.message);
			throw new ClientException("SchemaClient.add():SchemaException:"+ex.message);
		} catch (Exception e) {
			Log.get("Error").println("SchemaClient.add():"+e.getMessage());
			e.printStackTrace();
			throw new ClientException("SchemaClient.add():"+e.getMessage());
		}
	}
	
	/**
	 * Returns the list of Name/Value tuples summarizing Schemas
	 * @return List With each elements describing: [schemaId], [title] etc...
	 * @exception ClientException
	 */
	public List list() throws ClientException {
		Log.get("Debug").println("SchemaClient.list():");
		try {
			return KvStructUtil.toList(schemaObj.list());
		} catch (SchemaException ex) {
			Log.get("Error").println("SchemaClient.list():"+ex.message);
			throw new ClientException("SchemaClient.list():"+ex.message);
		} catch (Exception e) {
			Log.get("Error").println("SchemaClient.list():"+e.getMessage());
			throw new ClientException("SchemaClient.list():"+e.getMessage());
		}		
	}
	
	/**
	 * Returns the list of Name/Value tuples summarizing Schemas
	 * @return List With each elements describing: [schemaId], [title] etc...
	 * @exception ClientException
	 */
	public List textSearch(String queryString) throws ClientException {
		Log.get("Debug").println("SchemaClient.textSearch():");
		try {
			return KvStructUtil.toList(schemaObj.textSearch(queryString));
		} catch (SchemaException ex) {
			Log.get("Error").println("SchemaClient.textSearch():"+ex.message);
			throw new ClientException("SchemaClient.textSearch():"+ex.message);
		} catch (Exception e) {
			Log.get("Error").println("SchemaClient.textSearch():"+e.getMessage());
			throw new ClientException("SchemaClient.textSearch():"+e.getMessage());
		}
	}

	/**
	 * Searches the schemas by the given keyword/value map.
	 */
	public List keywordSearch(Map attributes) throws ClientException {
		Log.get("Debug").println("SchemaClient.keywordSearch():");
		try {
			return KvStructUtil.toList(schemaObj.keywordSearch(KvStructUtil.toKvStruct(attributes)));
		} catch (SchemaException ex) {
			Log.get("Error").println("SchemaClient.keywordSearch():"+ex.message);
			throw new ClientException("SchemaClient.keywordSearch():"+ex.message);
		} catch (Exception e) {
			Log.get("Error").println("SchemaClient.keywordSearch():"+e.getMessage());
			throw new ClientException("SchemaClient.keywordSearch():"+e.getMessage());
		}
	}
	
	/**
	 * This method looks up a specific schema given it's identifier and returns its attributes as well as
	 * its elements
	 * @param title the Schema title
	 * @param id the Schema id
	 * @return a Vector with the schema attribute list map as the first element and the corresponding Elements as a List
	 */
	public Vector get(String title, String id) throws ClientException {
		Log.get("Debug").println("SchemaClient.get():");
		try {
			Vector result = new Vector();

			// Returns the Schema record meta data
			Map schemaAttr = KvStructUtil.toMap(schemaObj.get(title,id));
			
			// Result layout: index 0 is the schema attribute map, index 1 is the element list from
			// keywordSearch.
			result.addElement(schemaAttr);
			
			// Now get the Elements associated with the schemaId and add that to the result vector
			ElementClient elementClient = new ElementClient(serverName);
			Map attr = new TreeMap();
			attr.put("attributeName","schemaId");
			attr.put("attributeValue",schemaAttr.get("schemaId"));
			result.addElement(elementClient.keywordSearch(attr));
						
			return (result);
		} catch (SchemaException ex) {
			Log.get("Error").println("SchemaClient.get():"+ex.message);			
			throw new ClientException("SchemaClient.get():"+ex.message);
		} catch (Exception e) {
			Log.get("Error").println("SchemaClient.get():"+e.getMessage());			
			throw new ClientException("SchemaClient.get():"+e.getMessage());
		}
		
	}
	
	/**
	 * Returns the schema file for a top level rule schema
	 * @param productName
	 * @param productVersion
	 * @param path directory the file is written to
	 * @return String local full file path... success
	 * @exception ClientException
	 */
	public String getRegistryFile(String productName, int productVersion, String path) throws ClientException {
		Log.get("Debug").println("SchemaClient.getRegistryFile():");
		byte [] schemaBuf = null;
		String fullFileName = null;
		try {
			schemaBuf = schemaObj.getRegistryFile(productName,productVersion);

			// Dump to a local path/file
			fullFileName = path + "/" + productName + "." + productVersion;

			FileOutputStream outFile = new FileOutputStream(fullFileName);

			outFile.write(schemaBuf);
			outFile.close();

			return fullFileName;
		} catch (SchemaException ex) {
			Log.get("Error").println("SchemaClient.getRegistryFile():"+ex.message);					
			throw new ClientException("SchemaClient.getRegistryFile():"+ex.message);
		} catch (Exception e) {
			Log.get("Error").println("SchemaClient.getRegistryFile():"+e.getMessage());					
			throw new ClientException("SchemaClient.getRegistryFile():"+e.getMessage());
		}
	}
	
	public static void main(String [] argv) throws Exception {
		if (argv.length < 2) {
			System.out.println("Usage: <serverName> <command> <arguments>");
			System.out.println("eg. urn:eda:corba:JPL.EDM.MetadataRegistry list");
			System.out.println("<serveraName> add <schema xml file>");
			System.out.println("<serverName> list ");
			// Exits with status 0 even though no command ran.
			System.exit(0);
		}
		String serverName = argv[0];
		String command = argv[1];
		SchemaClient schemaClient = null;
		// The console configuration is loaded before the logger is set up from the system
		// properties.
		Main.getStandardConsoleConfiguration();
		Properties props = System.getProperties();
		LogUtil.instance(props).setLogger("SchemaClient");
		try {
			schemaClient = new SchemaClient(serverName);
			if (schemaClient == null) {
				System.err.println("null schema obj!");
			}
			if (command.equals("list") && argv.length == 2) {
				System.out.println(schemaClient.list());
			} else if (command.equals("add") && argv.length == 3) {
				System.out.println("schemaId="+schemaClient.add(argv[2])+" added.");
			} else if (command.equals("textSearch") && argv.length == 3) {
				System.out.println( schemaClient.textSearch(argv[2]) );
			} else if (command.equals("keywordSearch") && argv.length == 4) {
				Map keywords = new TreeMap();
				keywords.put(argv[2],argv[3]);
				System.out.println( schemaClient.keywordSearch(keywords) );
			} else if (command.equals("keywordSearch") && argv.length == 6) {
				Map keywords = new TreeMap();
				keywords.put(argv[2],argv[3]);
				keywords.put(argv[4],argv[5]);
				System.out.println( schemaClient.keywordSearch(keywords) );
			} else if (command.equals("get") && argv.length == 4) {
				System.out.println("title: "+argv[2]);
				System.out.println("id: "+argv[3]);
				System.out.println( schemaClient.get(argv[2],argv[3]) );
			} else {
				System.out.println("serverName add <schema xml file>");
				System.out.println("serverName textSearch <query string>");
				System.out.println("serverName keywordSearch <key> <value>");
				System.out.println("serverName get <title> <id>");
				System.exit(0);
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
			// Any client failure ends the program with status 1 after printing only the message.
			System.exit(1);
		}
	}
}
