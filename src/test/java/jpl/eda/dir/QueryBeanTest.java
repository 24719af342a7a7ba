/*
 * Sets XML query text on a QueryBean and checks its results string, and that an element the bean
 * does not know is refused.
 */
package jpl.eda.dir;

import junit.framework.TestCase;

/**
 * Runs queries through QueryBean against the seeded directory database.
 */
public class QueryBeanTest extends TestCase {
    public QueryBeanTest(String name) { super(name); }

    public void testOrganizationQuery() throws Exception {
        QueryBean bean = new QueryBean();
        bean.setQueryText("<person><organization>3890</organization></person>");
        String results = bean.getResults();
        assertTrue(bean.haveResults());
        assertTrue(results.indexOf("<personID>579</personID>") != -1);
        assertTrue(results.indexOf("<userName>rroe</userName>") != -1);
        // A user name missing from the results shows that the organization filter left out people
        // outside it.
        assertTrue(results.indexOf("bbramble") == -1);
    }

    public void testUnknownLeaf() throws Exception {
        try {
            new QueryBean().setQueryText("<person><shoeSize>11</shoeSize></person>");
            fail("Unknown leaf accepted");
        } catch (IllegalArgumentException ex) {
            // The message names the element that was refused.
            assertEquals("Unknown node shoeSize", ex.getMessage());
        }
    }
}
