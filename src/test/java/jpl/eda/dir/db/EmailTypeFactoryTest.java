/*
 * Checks the factory name and runs an exact-code query against the live database, expecting
 * exactly one matching row with a known description.
 */
package jpl.eda.dir.db;

import java.util.Iterator;

import jpl.eda.dir.EmailType;
import jpl.eda.util.XML;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.w3c.dom.Document;

public class EmailTypeFactoryTest extends TestCase {
    public EmailTypeFactoryTest(String name){ super(name); }
    public void testName() {
        Assert.assertEquals("emailType", fac.getName());
    }
    public void testUse() {
        try {
            String query = "<?xml version=\"1.0\"?>\n" +
                "<!DOCTYPE emailType PUBLIC \"-//JPL//DTD EDA Email Type Query 1.0//EN\" \"http://directory.example/dtd/emailTypeQuery.dtd\">\n" +
                "<emailType><code>OTHER</code></emailType>";
            // The query has no whitespace between elements, so convert meets only element nodes.
            Document doc = XML.parse(query);

            Iterator i = fac.create(doc);
            EmailType a = (EmailType)i.next();
            Assert.assertTrue(!i.hasNext());
            Assert.assertEquals("Email is other than POP or ccMail", a.getDescription());
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            Assert.fail("Exception during test: " + ex.getMessage());
        }
    }

    private EmailTypeFactory fac = new EmailTypeFactory();
};
