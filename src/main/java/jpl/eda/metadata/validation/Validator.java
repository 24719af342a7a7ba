package jpl.eda.metadata.validation;

import gnu.regexp.RE;
import gnu.regexp.REException;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

/**
*
* Validator checks metadata values on the basis of the constraints parsed from a schema.  The checkValidity method does all of the
* checking and reports any errors that were found.
*
*/
public class Validator {
    private static Map instances = null;


    /** location of schema file to parse */
    private URL schemaURL;

    /** constraints extracted from Schema parsed into SchemaParser */
    private Map constraints;


    /**
    * Main constructor; the schema at the given location is parsed
    *
    * @throws IOException if this objects Schema parser cannot find, open and
    * parse the document
    */
    private Validator(URL schemaURL) throws IOException, SAXException {
        this.schemaURL = schemaURL;

        SchemaParser parser = new SchemaParser(schemaURL);

        constraints = parser.getConstraints();
    }


    /**
    * gets a Validator object for the specified schema from the pool of
    * validators or creates one if none is available
    *
    * @param schemaURL location of the schema to be used in validating
    *
    * @throws IOException if an I/O error occurs while the schema is parsed
    * @throws SAXException if an SAX error occurs while the schema is parsed
    */
    public static synchronized Validator getInstance(URL schemaURL) throws IOException, SAXException {
        if (instances != null) {
            if (instances.containsKey(schemaURL.toString())) {
                Validator validator = (Validator) instances.get(schemaURL.toString());

                return validator;
            }
            else {
                Validator validator = new Validator(schemaURL);
                instances.put(schemaURL.toString(), validator);

                return validator;
            }
        }
        else {
            instances = new HashMap();

            Validator validator = new Validator(schemaURL);
            instances.put(schemaURL.toString(), validator);

            return validator;
        }
    }
    
    /**
     * Gets the set of element names this validator supports. 
     * @return a set of element names.
     */
    public Set getElementNames() {
        return constraints.keySet();
    }
    


    /**
    * checks the given value to ensure that it meets all the constraints
    * given for the element
    *
    * @return String describing the constraint violations that occured,
    * empty if there were none
    */
    public String checkValidity(String elementName, String elementValue) {

        StringBuffer errorMessage = new StringBuffer();
        Object o;
        Constraint thisConstraint;

        // Get the constraints for this element
        o = constraints.get(elementName);
        if(o == null) {
            // Bail out!
            return "Constraint, "+elementName+" not found\n";
        } else {
            thisConstraint = (Constraint)o;
        }

        // Verify that the data type is one that we support
        if (!dataTypeSupported(thisConstraint.getDataType())) {
            errorMessage.append("The data type supplied, "+
                                thisConstraint.getDataType()+
                                " is not currently supported.\n");
        } else {
            // The data type is supported, continue all other tests

            // Verify that the data is in the correct type given
            if (!correctDataType(elementValue, thisConstraint.getDataType())) {
                errorMessage.append("The value supplied, " + elementValue +
                                    " cannot be converted to "
                                    + thisConstraint.getDataType() + "\n");

            }

            // Verify that the format (if it exists) is valid
            if (!correctFormat(elementValue, thisConstraint.getDataType(),
                               thisConstraint.getFormat())) {
                if (thisConstraint.getFormat() != null) {
                    errorMessage.append("The value supplied, " + elementValue +
                                        " does not have the proper format \""
                                        + thisConstraint.getFormat() + "\"\n");
                }
                else {
                    errorMessage.append("The value supplied, " + elementValue +
                                        " does not have the proper default format \""
                                        + new SimpleDateFormat().toPattern() + "\"\n");
                }
            }

            // Investigate and test all of our constraints
            // Dictionary Type Constraints
            if (thisConstraint.hasMinSize()) {
                // This value should be a String type, verify
                if ((thisConstraint.getDataType().equalsIgnoreCase("String")) ||
                    (thisConstraint.getDataType().equalsIgnoreCase("character string")) ||
                    (thisConstraint.getDataType().equalsIgnoreCase("Character"))) {
                    if (elementValue.length() < thisConstraint.getMinSize().intValue()) {
                        errorMessage.append("The value supplied, " +
                                        elementValue +
                                        " is shorter than the allowed minimum length, "+
                                        thisConstraint.getMinSize().intValue() + "\n");
                    }
                }
            }

            if (thisConstraint.hasMaxSize()) {
                // This value should be a String type, verify
                if ((thisConstraint.getDataType().equalsIgnoreCase("String")) ||
                    (thisConstraint.getDataType().equalsIgnoreCase("character string")) ||
                    (thisConstraint.getDataType().equalsIgnoreCase("Character"))) {
                    if (elementValue.length() > thisConstraint.getMaxSize().intValue()) {
                        errorMessage.append("The value supplied, " +
                                            elementValue +
                                            " is greater than the allowed maximum length, " +
                                            thisConstraint.getMaxSize().intValue() + "\n");
                    }
                }
            }

            // Dictionary Range Constraints
            if (thisConstraint.hasAllowedValues()) {
                List vector;

                vector = thisConstraint.getAllowedValues();


                // Test to see if there is an allowed value that matches
                if (!vector.contains(elementValue)) {
                    // We now need to toss out all of the allowed values in an error
                    // message (annoying)
                    Iterator i;
                    errorMessage.append("The value supplied, " + elementValue +
                                        " is not in the allowed set of values ");
                    errorMessage.append("(");

                    for (i = vector.iterator(); i.hasNext(); ) {
                        String nextValue = (String)i.next();
                        errorMessage.append("'" + nextValue + "', ");
                    }

                    errorMessage.setLength(errorMessage.length() - 2);
                    errorMessage.append(")\n");
                }
            }

            try {
                double doubleValue = (new Double(elementValue)).doubleValue();
                if (thisConstraint.hasMinValue()) {
                    if (doubleValue < thisConstraint.getMinValue().doubleValue()) {
                        errorMessage.append("The value supplied, " + elementValue +
                                            " is less than the allowed minimum value, " +
                                            thisConstraint.getMinValue() + "\n");
                    }
                }

                if (thisConstraint.hasMaxValue()) {
                    if (doubleValue > thisConstraint.getMaxValue().doubleValue()) {
                        errorMessage.append("The value supplied, " + elementValue +
                                            " is greater than the allowed maximum value, " +
                                            thisConstraint.getMaxValue() + "\n");
                    }
                }

            } catch(NumberFormatException nfe) {
                // We can ignore this, since the dataType test will catch it
            }

        }
        return errorMessage.toString();
    }

    /**
    * Check to see if the data type is supported (returns true or false)
    */
    private boolean dataTypeSupported(String dataType) {
        if ((!dataType.equalsIgnoreCase("String")) &&
            (!dataType.equalsIgnoreCase("character string")) &&
            (!dataType.equalsIgnoreCase("integer")) &&
            (!dataType.equalsIgnoreCase("int")) &&
            (!dataType.equalsIgnoreCase("double")) &&
            (!dataType.equalsIgnoreCase("long")) &&
            (!dataType.equalsIgnoreCase("float")) &&
            (!dataType.equalsIgnoreCase("date")) &&
            (!dataType.equalsIgnoreCase("time")) &&
            (!dataType.equalsIgnoreCase("DateTime")) &&
            (!dataType.equalsIgnoreCase("Character")) &&
            (!dataType.equalsIgnoreCase("Real")) &&
            (!dataType.equalsIgnoreCase("Enumeration")) &&
            (!dataType.equalsIgnoreCase("boolean"))) {
            return false;
        } else {
            return true;
        }
    }

    /**
    * Tests for a correct date or time format, or a match of the format
    * as a regular expression for other types.
    */
    private boolean correctFormat(String elementData, String elementType, String format) {

        if (elementType.equalsIgnoreCase("DateTime") ||
            elementType.equalsIgnoreCase("Date") ||
            elementType.equalsIgnoreCase("Time") ) {

            try {
                SimpleDateFormat pattern;

                if (format != null) {
                    pattern = new SimpleDateFormat(format);
                }
                else {
                    pattern = new SimpleDateFormat();
                }

                pattern.setLenient(false);
                pattern.parse(elementData);

                return true;
            }
            catch (ParseException pe) {
                return false;
            }
        }
        else {

            // test for all other format types as regular expressions

            if (format != null) {
                try {
                    RE regExp = new RE(format);
                    if (regExp.isMatch(elementData)) {
                        return true;
                    }
                    else {
                        return false;
                    }
                }
                catch (REException re) {

                    // An unreadable format cannot be verified, so the value is rejected

                    return false;
                }

            }
        }

        return true;
    }


    /**
    * Tests whether the data is of the type given
    */
    private boolean correctDataType(String elementData, String elementType) {
        // Test for strings
        // If we don't know what this is then return true, but we can't recognize it anyways
        if (elementType.equalsIgnoreCase("String") ||
            elementType.equalsIgnoreCase("character string") ||
            elementType.equalsIgnoreCase("Character") ||
            elementType.equalsIgnoreCase("Enumeration")) {
            return true;
        }
        else if (elementType.equalsIgnoreCase("int") ||
                 elementType.equalsIgnoreCase("integer")) {
            // Integer test
            try {
                Integer foo = new Integer(elementData);
            }
            catch (NumberFormatException nfe) {
                return false;
            }
        }
        else if (elementType.equalsIgnoreCase("long")) {

            // Long test
            try {
                Long foo = new Long(elementData);
            }
            catch (NumberFormatException nfe) {
                return false;
            }
        }
        else if (elementType.equalsIgnoreCase("float")) {
            // Float test
            try {
                Float foo = new Float(elementData);
            }
            catch (NumberFormatException nfe) {
                return false;
            }
        }
        else if (elementType.equalsIgnoreCase("double") ||
                 elementType.equalsIgnoreCase("real")) {
            // Double test
            try {
                Double foo = new Double(elementData);
            }
            catch (NumberFormatException nfe) {
                return false;
            }
        }
        else if (elementType.equalsIgnoreCase("boolean")) {
            // Boolean values can be any case: true, True, False, No, NO
            if(elementData.equalsIgnoreCase("true") || elementData.equalsIgnoreCase("false") ||
               elementData.equalsIgnoreCase("yes") || elementData.equalsIgnoreCase("no")) {
                return true;
            } else {
                return false;
            }

        }

        return true;
    }
}
