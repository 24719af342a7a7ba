/*
 * Runs a case-insensitive substring query on organization names and expects exactly two matches,
 * numbered 3880 and 3890 in that order, from the live database.
 */
package jpl.eda.dir.db;

import java.util.Iterator;

import jpl.eda.dir.Organization;
import jpl.eda.dir.OrganizationNumber;
import jpl.eda.util.XML;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.w3c.dom.Document;

public class OrganizationFactoryTest extends TestCase {
    public OrganizationFactoryTest(String name){ super(name); }
    public void testName() {
        Assert.assertEquals("organization", fac.getName());
    }
    public void testUse() {
        try {
            String query = "<?xml version=\"1.0\"?>\n" +
                "<!DOCTYPE organization PUBLIC \"-//JPL//DTD EDA Organization Query 1.0//EN\" \"http://directory.example/dtd/organizationQuery.dtd\">\n" +
                "<organization><name>science data</name></organization>";
            // The search text is lowercased by the factory, so the case used here does not matter.
            Document doc = XML.parse(query);

            Iterator i = fac.create(doc);
            Organization a = (Organization)i.next();
            Organization b = (Organization)i.next();
            // After two results the iterator must be exhausted, which pins the match count at
            // exactly two.
            Assert.assertTrue(!i.hasNext());
            Assert.assertEquals(new OrganizationNumber("3880"), a.getNumber());
            Assert.assertEquals(new OrganizationNumber("3890"), b.getNumber());
            Assert.assertTrue(a != b);
        } catch (Exception ex) {
            // Every exception, including a runtime one, is turned into a test failure here.
            Assert.fail("Directory exception during test: " + ex.getMessage());
        }
    }

    private OrganizationFactory fac = new OrganizationFactory();
};
