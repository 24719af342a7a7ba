/*
 * Reads a schema or profile XML file at a URL into a map of Constraint objects keyed by element
 * name, and does so once, when the object is constructed. The constructor stores the URL, creates
 * the map and calls parseSchema. That method parses the document with a DOM parser and chooses a
 * path by the root element name: metadataSchema goes through handleSchema to handleSchemaElement,
 * and profiles goes through handleProfiles and handleProfile to handleProfileElement. Each element
 * handler builds one Constraint from its child nodes and adds it to the shared map, which
 * getConstraints and getConstraint then read.
 */
package jpl.eda.metadata.validation;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import jpl.eda.util.DOMParser;
import jpl.eda.util.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
*
* SchemaParser reads in constraint XML Schemas or profile constraint files
* and creates Constraint objects with all the constraints found in the Schema that it parsed.
*
*/
public class SchemaParser {
    /** location of schema to be parsed */
    private URL schemaURL;


    /** Element Constraints parsed from this Schema */
    private Map constraints;


    /**
    * Main constructor
    *
    * @param schemaURL location of the schema
    *
    * @throws IOException if the schema does not exist or cannot be opened
    * @throws SAXException if an SAX error occurs while parsing
    */
    public SchemaParser(URL schemaURL) throws IOException, SAXException {
        this.schemaURL = schemaURL;

        // The map must exist before parseSchema runs, because every element handler writes into
        // it. A TreeMap keeps the constraints ordered by name, and a later element with the same
        // name replaces an earlier one.
        constraints = new TreeMap();
        parseSchema();
    }


    /**
    * gets the Map of constraints extracted from the schema
    *
    * @return java.util.Map containg Constraint objects
    */
    public Map getConstraints() {
        return constraints;
    }


    /**
    * gets the requested constraint from the set of constraints extraced from the
    * schema
    *
    * @param constraintName what constraint to retrieve from the Map
    *
    * @return Constraint object containing the constraints for the given constraint name
    */
    public Constraint getConstraint(String constraintName) {
        // An unknown name yields null rather than an exception.
        Object o = constraints.get(constraintName);

        if (o != null) {
            return ((Constraint)o);
        }
        else {
            return(null);
        }
    }

    /**
    * makes sure that this is a valid schema document, and then parses each
    * element in the document using the DOMParser
    */
    private void parseSchema() throws IOException, SAXException {
        System.err.println("Parsing: " + schemaURL.toString());

        DOMParser parser = XML.createDOMParser();

        // Recoverable errors are rethrown just like fatal ones, so any parse or validation error
        // aborts parsing and the constructor. Warnings are only printed.
        ErrorHandler thisEH = new ErrorHandler() {
                public void error(SAXParseException exception) throws SAXException  {
                    throw exception;
                }


                public void warning(SAXParseException exception) {
                    System.err.println("Warning: " + exception.getMessage());
                }


                public void fatalError(SAXParseException exception) throws SAXException {
                    System.err.println("Fatal parse error: " + exception.getMessage());
                    throw exception;
                }
            };

        parser.setErrorHandler(thisEH);
        // The URL text is passed as the system id, so the parser opens the resource itself.
        InputSource inputSource = new InputSource(schemaURL.toString());

        parser.parse(inputSource);
        Document document = parser.getDocument();

        // Adjacent text nodes are merged before traversal, which keeps the child positions stable
        // for the element handlers that index into them.
        XML.removeComments(document);
        document.normalize();


        // The root element name selects the file format. Any other root raises a SAXException that
        // names the URL.
        String documentType = document.getDocumentElement().getNodeName();

        if (documentType.equals("metadataSchema")) {
            handleSchema(document);
        }
        else if (documentType.equals("profiles")) {
            handleProfiles(document);
        }
        else {
            throw(new SAXException("Schema " + schemaURL + " is not a <metadataSchema> document"));
        }
    }

    private void handleProfiles(Document document)
         throws IOException,  SAXException {
        NodeList childNodes = document.getDocumentElement().getChildNodes();

        for (int i=0; i < childNodes.getLength(); i++) {
            Node child = childNodes.item(i);

            // Only direct children named profile are handled; whitespace text and other nodes are
            // skipped.
            if (child.getNodeName().equals("profile")) {
                handleProfile(child);
            }
        } // for
    } // handleProfiles


    private void handleProfile(Node profile)
         throws IOException,  SAXException {
        NodeList childNodes = profile.getChildNodes();

        for (int i=0; i < childNodes.getLength(); i++) {
            Node child = childNodes.item(i);

            // Only profElement children become constraints; other children of a profile are
            // ignored.
            if (child.getNodeName().equals("profElement")) {
                handleProfileElement(child);
            }
        } // for
    } // handleProfile


    private void handleProfileElement(Node profElement)
         throws IOException,  SAXException {
        NodeList childNodes = profElement.getChildNodes();

        // The name is read from the child at index 1, so the name element is expected second in
        // the child list. By contrast, handleSchemaElement searches for the first element child.
        Node nameNode = childNodes.item(1);
        String name = XML.unwrappedText(nameNode);

        if (name == null) {
            throw(new IOException("All metadata elements must have names."));
        }

        Constraint thisConstraint = new Constraint(name);

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childnode = childNodes.item(i);
            String nodeName = childnode.getNodeName();
            String value = XML.unwrappedText(childnode);

            // Empty values and the literal N/A count as unset, so the matching setter is not
            // called for them.
            if ((value == null) || value.equals("") || value.equals("N/A")) {
                continue;
            }

            // elemValue may repeat, and each occurrence adds one allowed value. The type and the
            // numeric bounds keep only the last value seen.
            if (nodeName.equals("elemType")) {
                thisConstraint.setDataType(value);
            }
            else if (nodeName.equals("elemValue")) {
                thisConstraint.addAllowedValue(value);
            }
            else if (nodeName.equals("elemMaxValue")) {
                // A non-numeric bound makes the Double constructor throw NumberFormatException.
                // This exception is unchecked and escapes the SchemaParser constructor.
                thisConstraint.setMaxValue(new Double(value));
            }
            else if (nodeName.equals("elemMinValue")) {
                thisConstraint.setMinValue(new Double(value));
            }
        }
        constraints.put(name, thisConstraint);
    }

    private void handleSchema(Document document)
         throws IOException,  SAXException {
        NodeList childNodes = document.getDocumentElement().getChildNodes();

        for (int i=0; i < childNodes.getLength(); i++) {
            Node child = childNodes.item(i);

            if (child.getNodeName().equals("element")) {
                handleSchemaElement(child);
            }
        } // for
    }


    private void handleSchemaElement(Node element)
         throws IOException,  SAXException {
        NodeList childNodes = element.getChildNodes();

        Node nameNode = childNodes.item(0);
        // Skips text and other non-element nodes to reach the first element child. For example,
        // with children [whitespace, name, ...], the check fails at item(0) and stops at item(1).
        // If no element child exists, nameNode ends as null.
        for (int j = 0; nameNode != null && nameNode.getNodeType() != Node.ELEMENT_NODE; j++) {
            nameNode = childNodes.item(j + 1);
        }
        String name = XML.unwrappedText(nameNode);

        if (name == null) {
            throw(new IOException("All metadata elements must have names."));
        }

        Constraint thisConstraint = new Constraint(name);

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childnode = childNodes.item(i);
            String nodeName = childnode.getNodeName();
            String value = XML.unwrappedText(childnode);

            if ((value == null) || value.equals("") || value.equals("N/A")) {
                continue;
            }

            if (nodeName.equals("dataType")) {
                thisConstraint.setDataType(value);
            }
            else if (nodeName.equals("format")) {
                thisConstraint.setFormat(value);
            }
            else if (nodeName.equals("minSize")) {
                // minSize and maxSize must parse as integers, or the Integer constructor throws
                // NumberFormatException.
                thisConstraint.setMinSize(new Integer(value));
            }
            else if (nodeName.equals("maxSize")) {
                thisConstraint.setMaxSize(new Integer(value));
            }
            else if (nodeName.equals("maxValue")) {
                thisConstraint.setMaxValue(new Double(value));
            }
            else if (nodeName.equals("minValue")) {
                thisConstraint.setMinValue(new Double(value));
            }
        }
        // As in the profile path, a repeated element name overwrites the earlier constraint.
        constraints.put(name, thisConstraint);
    }
}
