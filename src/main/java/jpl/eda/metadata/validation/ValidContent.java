package jpl.eda.metadata.validation;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ValidContent is a SAXHandler that can be used to recursively validate the
 * contents of an entire XML document, not just the contents of an XML Schema
 * document.
 *
 **/
public class ValidContent extends DefaultHandler{

    /** used to accumulate errors found while processing this xml document */
    private StringBuffer errors = new StringBuffer();

    /** Default namespace, either "" or as given in document */
    private String defaultNamespace;

    /** Current namespace */
    private String currentNamespace;

    /** Current local name of element or attribute */
    private String currentLocalName;

    /** Mapping of all namespace URIs to their corresponding Validators */
    private Map validators;

    /** Validator for the default namespace, if exists */
    private Validator defaultValidator;

    public ValidContent() {
        validators = new HashMap();

        defaultNamespace = "";
        currentNamespace = "";
        currentLocalName = "";
    }

    /**
    * adds errors to the error buffer when any attributes are found to be invalid
    * according to the corresponding validator
    *
    * @param namespaceURI the namespace of this element
    * @param localName The local part of the element type name
    * @param qName The qualified (prefixed) name, or null if namespace processing is not being performed.
    * @param atts The attributes attached to the element, if any. (If there are no attributes, it shall be an empty Attributes object.)
    */
    public void startElement(String namespaceURI, String localName, String qName,
                             Attributes atts) throws SAXException{

        Validator validator;

        if (namespaceURI.equals("")) {
            currentNamespace = defaultNamespace;
        }
        else {
            currentNamespace = namespaceURI;
        }

        currentLocalName = localName;

        for (int i = 0, n = atts.getLength(); i < n; i++) {
            if (atts.getURI(i).equals("") || atts.getURI(i).equals(defaultNamespace)) {
                validator = defaultValidator;
            }
            else {
                validator = (Validator) validators.get(atts.getURI(i));
            }
            if (validator != null) {
                errors.append(validator.checkValidity(atts.getLocalName(i), atts.getValue(i)));
            }
        }
    }

    /**
    * adds errors to the error buffer when the contents of this element are found to
    * be invalid according to the corresponding validator
    *
    * @param ch the characters from the document
    * @param start the start position in the character array
    * @param length the number of characters to use from the array
    *
    */
    public void characters(char[] ch, int start, int length)
        throws SAXException {

        Validator validator;

        if (currentNamespace.equals(defaultNamespace)) {
            validator = defaultValidator;
        }
        else {
            validator = (Validator) validators.get(currentNamespace);
        }

        String data = new String(ch, start, length);
        if (validator != null) {
            errors.append(validator.checkValidity(currentLocalName,data));
        }
    }

    /**
    * reports an error while parsing the xml document, by adding the report to the
    * accumulated array of errors
    *
    * @param exception the error reported by the parser
    */
    public void error(SAXParseException exception) throws SAXParseException  {
        System.err.println("Parse error: " + exception.getMessage());
        errors.append("Parse error: " + exception.getMessage());
    }

    /**
    * reports a warning while parsing the xml document, by adding the report to the
    * accumulated array of errors
    *
    * @param exception the warning reported by the parser
    */
    public void warning(SAXParseException exception) throws SAXParseException {
        System.err.println("Parse warning: " + exception.getMessage());
        errors.append("Parse warning: " + exception.getMessage());
    }

    /**
    * reports a serious (non recoverable) error while parsing the xml document,
    * by adding the report to the accumulated array of errors
    *
    * @param exception the serious error that caused the parser to suspend processing
    */
    public void fatalError(SAXParseException exception) throws SAXParseException {
        System.err.println("Fatal parse error: " + exception.getMessage());
        errors.append("Fatal parse error: " + exception.getMessage());
    }

    /**
    * builds a Schema validator for the given namespace, treating the namespace
    * URI as the location of its XML Schema, and registers it for that namespace.
    *
    * <p>note: if the prefix is &quot;&quot; then assumes this namespace is equal
    * to the DEFAULT namespace
    *
    * @param prefix prefix used for the specified namespace
    * @param uri the namespace
    */
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        try {
            if (prefix.equals("")) {
                defaultValidator = Validator.getInstance(new URL(uri));
                defaultNamespace = uri;
            }
            else {
                validators.put(uri, Validator.getInstance(new URL(uri)));
            }
        }
        catch (IOException ioe) {
            System.err.println(ioe.getMessage());
            errors.append(ioe.getMessage());
        }
    }

    /**
    * gets the buffer that contains errors that tell why the document is not valid
    */
    public String getErrors() {
        return errors.toString();
    }
}
