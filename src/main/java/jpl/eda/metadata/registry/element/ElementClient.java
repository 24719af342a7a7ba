/*
 * Provides a command-line and programmatic client for the data-element part of a metadata
 * registry, reached through a CORBA-style Element object. The constructor resolves a
 * RegistryService by name from the console configuration's naming context and keeps its Element
 * object. Each public method converts Java maps and lists to and from key/value structures with
 * KvStructUtil, forwards the call to that object, logs any failure and rethrows it as
 * ClientException with the method name prefixed. A connecting constructor must run before any
 * other method is called. main parses a server name and a command and prints the results.
 */
package jpl.eda.metadata.registry.element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.naming.Context;

import jpl.eda.Configuration;
import jpl.eda.console.Main;
import jpl.eda.io.Log;
import jpl.eda.metadata.registry.ClientException;
import jpl.eda.metadata.registry.KvStructUtil;
import jpl.eda.metadata.registry.LogUtil;
import jpl.eda.metadata.registry.corba.Element;
import jpl.eda.metadata.registry.corba.ElementPackage.ElementException;
import jpl.eda.metadata.registry.corba.RegistryService;
import jpl.eda.metadata.registry.corba.RegistryServicePackage.RegistryException;

public class ElementClient {
        /**
         * Remote Element object that every operation delegates to; it stays null when the
         * no-argument constructor is used, so each operation then fails with a
         * NullPointerException that its catch-all block turns into a ClientException.
         */
        private Element elementObj;

        /**
         * Leaves the client unconnected; the connecting constructor is needed before any call can
         * reach a server.
         */
        public ElementClient() { }

        /**
         * Looks up registryServiceName in the standard console naming context and keeps the
         * Element object obtained from the returned service.
         */
        public ElementClient (String registryServiceName) throws ClientException {
                try {
                        Configuration config = Main.getStandardConsoleConfiguration();
                        Context objectContext = config.getObjectContext();
                        Object result = objectContext.lookup(registryServiceName);
                        // A lookup result that is not a RegistryService throws ClassCastException
                        // here, which the RuntimeException clause passes through unwrapped.
                        RegistryService registryService = (RegistryService) result;
                        elementObj = registryService.getElementObject();
                } catch( RegistryException e) {
                        // Registry failures keep only the server's message, without the service
                        // name.
                        throw new ClientException( e.message );
                } catch( RuntimeException e ) {
                        // Runtime exceptions are rethrown as they are, so the generic clause below
                        // only handles checked exceptions such as NamingException from the lookup.
                        throw e;
                } catch( Exception e ) {
                        System.err.println("Generic exception: ");
                        e.printStackTrace();
                        // Any such checked failure is reported as the named service not running,
                        // with the underlying message appended.
                        throw new ClientException(
                                "ElementClient(): The Registry Service with name '" + registryServiceName
                                        + "' appears to not be running. " + e.getMessage());
                }
        }

        /** Add new data element/attribute to server
          @param dataElementAttr
          <br><i>Map of attributes (i.e., key, value)</i>
         */
        public void add( Map dataElementAttr ) throws ClientException {
                // Wraps the single map in a one-element list so that the list overload does all
                // the conversion and the remote call.
                List dataElementList = new ArrayList();
                dataElementList.add( dataElementAttr );
                try {
                        add(dataElementList);
                }catch(Exception e) {
                        Log.get("Exception").println(e.getMessage());
                        // Failures from the list overload already carry an "ElementClient.add():"
                        // prefix, and this rethrow keeps that text. A ClassCastException from the
                        // list overload's copy loop is also caught and wrapped here.
                        throw new ClientException( e.getMessage() );
                }
        }//end add

        /** Add new data elements/attributes to server
          @param dataElementList List of data element attributes
         */
        public void add( List dataElementList ) throws ClientException {
                Log.get("Debug").println("ElementClient.add():");
                List l = new ArrayList();
                Map m = null;
                // Copies each entry into a new TreeMap so that keys are in sorted order before
                // conversion and the caller's maps are not changed. This loop runs outside the try
                // block, so an entry that is not a Map throws ClassCastException to the caller
                // directly.
                for (Iterator i = dataElementList.iterator(); i.hasNext(); ) {
                        m = (Map)new TreeMap((Map)i.next());
                        l.add(m);
                }
                try {
                        // Sends every element in one remote call; a failure reports nothing about
                        // which entry caused it.
                        elementObj.add( KvStructUtil.toKvStructList(l) );
                } catch( ElementException  ex ) {
                        Log.get( "ElementException" ).println("ElementClient.add():" + ex.message );
                        throw new ClientException( "ElementClient.add():" + ex.message );
                } catch( Exception e ) {
                        Log.get( "Error" ).println("ElementClient.add():" + e.getMessage() );
                        throw new ClientException( "ElementClient.add():" + e.getMessage() );
                }
        } //end add

        /** Get a list of all data elements in repository
          @return List of data element attributes
         */
        public List list() throws ClientException {
                Log.get("Debug").println("ElementClient.list()");
                try {
                        // Converts the server's key/value structures back into a List of Maps, one
                        // map per data element.
                        return KvStructUtil.toList( elementObj.list() );
                }catch(ElementException ex) {
                        Log.get( "Error" ).println("ElementClient.list():" + ex.message );
                        throw new ClientException( "ElementClient.list():"+ ex.message );
                }catch(Exception e) {
                        Log.get( "Error" ).println("ElementClient.list():"+ e.getMessage() );
                        throw new ClientException( "ElementClient.list():" + e.getMessage() );
                }
        }  //end list

        /** Search the repository using user supplied text string
          @param queryString Immutable Text String
          @return List of Map data element attributes
         */
        public List textSearch( String queryString ) throws ClientException{
                Log.get("Debug").println("ElementClient.textSearch()" + queryString );
                try {
                        // The query text is passed to the server unchanged, so its matching rules
                        // are decided on the server side.
                        return KvStructUtil.toList( elementObj.textSearch( queryString ));
                }catch(ElementException ex) {
                        Log.get("Error").println("ElementClient.textSearch():" + ex.message);
                        throw new ClientException("ElementClient.textSearch():" + ex.message);
                }catch(Exception e) {
                        Log.get("Error").println("ElementClient.textSearch():" + e.getMessage() );
                        throw new ClientException( "ElementClient.textSearch():" + e.getMessage());
                }
        }//end textSearch

        /** (key, value) pair search of data element attributes
          @param attributes Map of attributes (i.e., key=value pair)
          @return List of data element attributes
         */
        public List keywordSearch( Map attributes) throws ClientException {
                Log.get("Debug").println("ElementClient.keywordSearch()" + attributes);
                try {
                        // The attribute map becomes a single key/value structure, so every pair in
                        // it is part of the same search.
                        return KvStructUtil.toList(elementObj.keywordSearch( KvStructUtil.toKvStruct(attributes) ) );
                }catch(ElementException ex) {
                        Log.get("Error").println("ElementClient.keywordSearch():" + ex.message);
                        throw new ClientException("ElementClient.keywordSearch():" + ex.message );
                }catch(Exception e) {
                        Log.get("Error").println("ElementClient.keywordSearch():" + e.getMessage() );
                        throw new ClientException("ElementClient.keywordSearch():" + e.getMessage( ));
                }
        }//end keywordSearch

        /** Get default data element attribute defined as Name=Default
          @return Map of default data element attributes
         */
        public Map getDefault() throws ClientException {
                Log.get("Debug").println("ElementClient.getDefault():");
                try {
                        // The default element is found by an ordinary keyword search on
                        // Name=Default.
                        Map m = new TreeMap();
                        m.put( "Name","Default");
                        List l = KvStructUtil.toList(elementObj.keywordSearch(KvStructUtil.toKvStruct(m)));
                        // Only the first match is returned. With no match, get(0) throws
                        // IndexOutOfBoundsException, which the catch-all below reports as a
                        // ClientException.
                        return (Map)l.get(0);
                }catch(ElementException ex) {
                        Log.get("Error").println("ElementClient.getDefault():" + ex.message );
                        throw new ClientException( "ElementClient.getDefault():" + ex.message);
                } catch( Exception e) {
                        Log.get("Error").println("ElementClient.getDefault():" + e.getMessage( ) );
                        throw new ClientException( "ElementClient.getDefault():" + e.getMessage( ));
                }
        }  //getDefault

        /** Get list of attributes describing data element system attributes including user attributes
          @return List of data element system attributes
         */
        public List getAttributeList() throws ClientException {
         Log.get("Debug").println("ElementClient.getAttributeList()");
         try {
                 // Searches with the two pairs attributeName=schemaId and attributeValue=0, and
                 // returns each matching entry as one attribute description.
                 Map m = new TreeMap();
                 m.put("attributeName", "schemaId");
                 m.put("attributeValue", "0");
                 return KvStructUtil.toList(elementObj.keywordSearch(KvStructUtil.toKvStruct(m)) );
      }catch( ElementException ex ) {
                 Log.get("Error").println("ElementClient.getAttributeList():" + ex.message);
              throw new ClientException("ElementClient.getAttributeList():" + ex.message );
      }catch( Exception e ) {
                 Log.get("Error").println("ElementClient.getAttributeList():" + e.getMessage( ) );
              throw new ClientException("ElementClient.getAttributeList():" + e.getMessage( ) );
         }
        }//end getAttributeList

        /** Get list of user defined attributes describing a data element
          @return List of user defined attributes
               <br><i>User attribute is any attribute beyond Standard System Attribute set. </i>
         */
        public List getUserAttributeList() throws ClientException {
                Log.get("Debug").println("ElementClient.getUserAttributeList()");
                try {
                        List userAttrList = new ArrayList();
                        // Builds on getAttributeList, so any failure there arrives here as a
                        // ClientException and is wrapped a second time with this method's prefix.
                        List l = new ArrayList( getAttributeList() );
                        Map m = null;
                        for (ListIterator i = l.listIterator(); i.hasNext(); ) {
                                m = (Map)i.next();
                                // An entry with no "User Attribute" value throws
                                // NullPointerException here, and the whole call then fails instead
                                // of skipping that entry.
                                String userStr = m.get( "User Attribute" ).toString();
                                // Plain substring tests on the value's text: "assignedBy=user" is
                                // kept, while a value that lacks either "assignedBy" or "user" is
                                // dropped.
                                if(  (userStr.indexOf("assignedBy") >= 0)
                                                && (userStr.indexOf("user") >= 0) ){
                                        userAttrList.add( m );
                                }
                        }
                        return userAttrList;
                }catch(Exception e) {
                        Log.get("Error").println("ElementClient.getUserAttributeList():"+ e.getMessage() );
                        throw new ClientException( "ElementClient.getUserAttributeList():" + e.getMessage());
                }
        }//end getUserAttributeList

        /** Remove data element
          @param regAuthId
          @param identifier
          @param version
         */
        public void remove(  String regAuthId
                        ,String identifier
                        ,String version ) throws ClientException {
                Log.get("Debug").println("ElementClient.remove()");
                try {
                        // An element is addressed by three parts, registration authority,
                        // identifier and version, and all three are passed to the server
                        // unchanged.
                        elementObj.remove( regAuthId, identifier, version);
                } catch( ElementException ex ) {
                        Log.get("Error").println("ElementClient.remove():" +ex.message);
                        throw new ClientException( "ElementClient.remove():" +ex.message);
                }       catch( Exception e) {
                        Log.get("Error").println("ElementClient.remove():" +e.getMessage( ));
                        throw new ClientException( "ElementClient.remove():" +e.getMessage());
                }
        }  //remove

        /**
         * Command-line driver that takes a server name and a command. Each command accepts only an
         * exact argument count, and any other count prints usage and exits with status 0.
         */
        public static void main (String argv[]) throws Exception {
                // With fewer than two arguments, no command can be chosen.
                if(argv.length < 2) {
                        System.out.println("Usage: <serverName> <command> <arguments>");
                        System.out.println("eg. urn:eda:corba:JPL.EDM.MetadataRegistry list");
                        System.out.println("<serverName> list");
                        System.out.println("<serverName> textSearch <query string>");
                        System.exit(0);
                }
                String serverName = argv[0];
                String command = argv[1];

                ElementClient elementClient = null;
                Main.getStandardConsoleConfiguration();
                Properties props = System.getProperties();
                // Sets up the "ElementClient" logger from the system properties, after the console
                // configuration has been loaded.
                LogUtil.instance(props).setLogger("ElementClient");
                try {
                        elementClient = new ElementClient(serverName);
                        if (elementClient == null) System.err.println ("null element obj!");

                        Map test = null;
                        List resultList = new ArrayList();
                        // Example: "server list" has argv.length 2. "server list extra" has length
                        // 3, matches no branch and ends in the usage text.
                        if (command.equals("list") && argv.length == 2) {
                                resultList = (List) elementClient.list();
                                System.out.println("\n---------- list(): found " + resultList.size() + " entries.");
                                for(int i=0; i<resultList.size(); i++) {
                                        Map m = (Map)resultList.get(i);
                                        // Identifiers print in angle brackets on a single line
                                        // with no trailing newline.
                                        System.out.print("<" + m.get( "Identifier" ) + ">");
                                }
                                return;
                        }else if (command.equals("getAttributeList") && argv.length == 2) {
                                resultList = (List) elementClient.getAttributeList();
                                System.out.println(resultList);
                                System.out.println("\n---------- getAttributeList(): found " + resultList.size() + " entries.");
                                for(int i=0; i<resultList.size(); i++) {
                                        Map m = (Map)resultList.get(i);
                                        System.out.print("<" + m.get( "Identifier" ) + ">");
                                }
                                return;
                        }else if (command.equals("getUserAttributeList") && argv.length == 2) {
                                resultList = (List) elementClient.getUserAttributeList();
                                System.out.println(resultList);
                                System.out.println("\n---------- getUserAttributeList(): found " + resultList.size() + " entries.");
                                for(int i=0; i<resultList.size(); i++) {
                                        Map m = (Map)resultList.get(i);
                                        System.out.print("<" + m.get( "Identifier" ) + ">");
                                }
                                return;
                        }else if (command.equals("add") && argv.length ==3) {
                                // Builds a new element from the default one: only the Name
                                // changes, and Identifier and Version are removed, so the added
                                // entry does not reuse the default element's identifier and
                                // version.
                                test = (Map) elementClient.getDefault();
                                test.put( "Name", argv[2] );
                                test.remove( "Identifier" );
                                test.remove( "Version" );
                                elementClient.add( test );
                                System.out.println(test);
                                // Unlike the other branches this one has no return, but it is the
                                // end of the if chain, so main still finishes here.
                                System.out.println("add(): test element "+ argv[2] + " added.");
                        }else if (command.equals("textSearch") && argv.length ==3) {
                                resultList = (List) elementClient.textSearch( argv[2] );
                                System.out.println(resultList);
                                System.out.println("\n---------- textSearch(): found " + resultList.size() + " entries.");
                                for(int i=0; i<resultList.size(); i++) {
                                        Map m = (Map)resultList.get(i);
                                        System.out.print("<" + m.get( "Identifier" ) + ">");
                                }
                                return;
                        }else if (command.equals("keywordSearch") && argv.length ==4) {
                                Map keywords = new TreeMap();
                                keywords.put(argv[2], argv[3]);
                                resultList = (List) elementClient.keywordSearch( keywords );
                                System.out.println(resultList);
                                System.out.println("\n---------- keywordSearch(): found " + resultList.size() + " entries.");
                                for(int i=0; i<resultList.size(); i++) {
                                        Map m = (Map)resultList.get(i);
                                        System.out.print("<" + m.get( "Identifier" ) + ">");
                                }
                                return;
                        }else if (command.equals("keywordSearch") && argv.length ==6) {
                                Map keywords = new TreeMap();
                                keywords.put(argv[2], argv[3]);
                                keywords.put(argv[4], argv[5]);
                                resultList = (List) elementClient.keywordSearch( keywords );
                                System.out.println(resultList);
                                System.out.println("\n---------- keywordSearch(): found " + resultList.size() + " entries.");
                                for(int i=0; i<resultList.size(); i++) {
                                        Map m = (Map)resultList.get(i);
                                        System.out.print("<" + m.get( "Identifier" ) + ">");
                                }
                                return;
                        }else {
                                System.out.println("serverName textSearch <query string>");
                                System.out.println("serverName keywordSearch <key> <value>");
                                System.out.println("serverName getUserAttributeList");
                                System.out.println("serverName getAttributeList");
                                System.out.println("serverName add <element name>");
                                System.exit(0);
                        }
                }catch( Exception e ) {
                        System.err.println( e.getMessage() );
                        System.exit(1);
                }
        }//main
}//ElementClient
