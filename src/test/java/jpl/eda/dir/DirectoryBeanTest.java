/*
 * Sets search criteria on a DirectoryBean, by person id, organization id or search document. It
 * then checks the raw XML and formatted HTML results against rows in the seeded database.
 */
package jpl.eda.dir;

import junit.framework.TestCase;

/**
 * Runs searches through DirectoryBean against the seeded directory database.
 */
public class DirectoryBeanTest extends TestCase {
    public DirectoryBeanTest(String name) { super(name); }

    public void testPersonID() throws Exception {
        DirectoryBean bean = new DirectoryBean();
        bean.setPersonID("579");
        String raw = bean.getRawResults();
        // The raw results carry the directory DTD's public identifier.
        assertTrue(raw.indexOf("-//JPL//DTD EDA Directory Objects 1.0//EN") != -1);
        // Equal first and last positions mean the document has at most one person element.
        assertEquals(raw.indexOf("<person>"), raw.lastIndexOf("<person>"));
        // No sponsor is -1; both sponsees are listed once the fetcher is done.
        assertTrue(raw.indexOf("<sponsor>-1</sponsor>") != -1);
        assertTrue(raw.indexOf("<personID>6193</personID>") != -1);
        assertTrue(raw.indexOf("<personID>7000</personID>") != -1);
        assertTrue(bean.getFormattedResults().indexOf("<td>jdoe</td>") != -1);
    }

    public void testOrganizationMembers() throws Exception {
        DirectoryBean bean = new DirectoryBean();
        bean.setOrganizationID("3220");
        assertTrue(bean.getRawResults().indexOf("<personID>7000</personID>") != -1);
    }

    public void testEmailTypeDescriptionIgnoresCase() throws Exception {
        DirectoryBean bean = new DirectoryBean();
        // A description in mixed case still finds the email type whose code is in upper case.
        bean.setSearchDocument("<emailType><description>ccMail</description></emailType>");
        assertTrue(bean.getRawResults().indexOf("<code>CCMAIL</code>") != -1);
    }
}
