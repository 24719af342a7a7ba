/*
 * Feeds PersonTypeFactory a parsed personType query and checks the collection it returns.
 */
package jpl.eda.dir.db;

import java.util.Iterator;

import jpl.eda.dir.PersonType;
import jpl.eda.util.XML;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.w3c.dom.Document;

/**
 * Test the {@link PersonTypeFactory PersonTypeFactory} class.
 */
public class PersonTypeFactoryTest
    extends TestCase {

    public PersonTypeFactoryTest(String name) {
        super(name);
    }
    public void testName() {
	Assert.assertEquals("personType", fac.getName());
    }
    public void testUse() {
	try {
	    // The description element becomes lower(person_type_code.description) like '%external
	    // person%', a case-insensitive substring match, so any description containing this text is
	    // returned.
	    String xml = "<?xml version=\"1.0\"?>\n"
		+ "<!DOCTYPE personType PUBLIC \"-//JPL//DTD EDA Person Type Query 1.0//EN\" \"http://eda.example/dtd/personTypeQuery.dtd\">\n"
		+ "<personType><description>External person</description></personType>";
	    Document doc = XML.parse(xml);
	    Iterator iter = fac.create(doc);
	    Assert.assertTrue("Iterator of personType didn't have any elements",
			      iter.hasNext());
	    PersonType f = (PersonType)iter.next();
            // Fails if a second person type description also contains the text.
            Assert.assertTrue(!iter.hasNext());
	    Assert.assertEquals("External person", f.getDescription());
	} catch (RuntimeException ex) {
	    throw ex;
        } catch (Exception ex) {
            Assert.fail(new StringBuffer()
			.append("Exception during test: ")
			.append(ex.getMessage())
			.toString());
        }
    }

    private PersonTypeFactory fac = new PersonTypeFactory();
}
