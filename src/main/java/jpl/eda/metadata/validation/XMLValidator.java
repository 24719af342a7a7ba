/*
 * Validates an XML file with a namespace-aware, validating SAX parser. The ValidContent handler
 * collects error text during the parse, and that text is returned, or an exception's message if
 * one is thrown.
 */
package jpl.eda.metadata.validation;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class XMLValidator{

    public static String checkValidity(String fileName){
        return checkValidity(new File(fileName));
    }

    public static String checkValidity(File f){
        String errors = "";
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setValidating(true);

            SAXParser parser = factory.newSAXParser();
            ValidContent vc = new ValidContent();

            parser.parse(f, vc);

            errors = vc.getErrors();

        } catch (IOException ioE) {

            errors = ioE.getMessage();

        } catch (SAXException saxE) {

            errors = saxE.getMessage();

        } catch (Exception ex) {
            // This branch also covers parser setup failures. Since an exception message can be
            // null, null may be returned.
            errors = ex.getMessage();
        }

        return errors;
    }
}
