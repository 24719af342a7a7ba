/*
 * Runs DDMProfileHandler keyword queries against a local HTTP server that ProfileSites starts from
 * stubs/data/profile-sites.txt, and compares the IDs of the profiles returned, in order. setUp
 * starts that server on a free port and sets the handler's URL system property to point at it.
 */
package jpl.eda.metadata.registry.resource.profile.handlers.ddm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import jpl.eda.metadata.registry.resource.profile.handlers.ProfileSites;
import jpl.eda.profile.Profile;
import jpl.eda.profile.ProfileException;
import jpl.eda.xmlquery.XMLQuery;
import junit.framework.TestCase;

/**
 * DDM profile handler against the ProfileSites stand-in.
 */
public class DDMProfileHandlerTest extends TestCase {
    private static HttpServer sites;

    public DDMProfileHandlerTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        // The field is static, so only the first test starts a server; later tests reuse it, and
        // the code here never stops it.
        if (sites != null) return;
        // Port 0 lets the system pick a free port, which is read back for the URL.
        sites = ProfileSites.start(0, "stubs/data/profile-sites.txt");
        System.setProperty("jpl.eda.metadata.registry.resource.profile.handlers.ddm.url",
            "http://localhost:" + sites.getAddress().getPort() + "/{0}/dscgi/ds.py/");
    }

    /**
     * Runs the keyword expression through a new handler and keeps only the IDs of the profiles
     * found, so the tests can compare ordered lists.
     */
    private static List find(String keywords) throws ProfileException {
        List ids = new ArrayList();
        List profiles = new DDMProfileHandler().findProfiles(new XMLQuery(keywords, "q", "t", "d", null, null, null, null, 20));
        for (Iterator i = profiles.iterator(); i.hasNext();)
            ids.add(((Profile) i.next()).getProfileAttributes().getID());
        return ids;
    }

    public void testFindProfiles() throws Exception {
        // OR joins the matches: records with title thermal or owner bchen, in the order the
        // handler returns them.
        assertEquals(Arrays.asList("File-1001", "Collection-10", "URL-1003"), find("title=thermal OR owner=bchen"));
        assertEquals(Arrays.asList("File-2001"), find("type=file AND NOT search=orbiter"));
        // A lower and an upper date bound joined by AND select the records dated in 2003 or 2004.
        assertEquals(Arrays.asList("File-1001", "URL-1003"), find("date >= 01/01/2003 AND date <= 12/31/2004"));
        // An unknown field gives an empty list, not an error.
        assertEquals(new ArrayList(), find("colour=red"));
    }

    public void testLoginShowsOwnerRecords() throws Exception {
        // The budget record in km-lib appears only with a username and password, so without them
        // the query finds nothing.
        assertEquals(new ArrayList(), find("search=budget AND library=km-lib"));
        assertEquals(Arrays.asList("File-2002"), find("search=budget AND library=km-lib AND username=alee AND password=sun2005"));
    }

    public void testBadDateFailsTheQueryOnly() {
        try {
            // Month 13 fails the query with a ProfileException that mentions the month format,
            // instead of returning an empty list.
            find("date = 13/01/2003");
            fail("month 13 accepted");
        } catch (ProfileException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().indexOf("Month format") >= 0);
        }
    }

    public void testDateWithoutLeadingZeros() throws Exception {
        // Unpadded month and day are accepted, and from May 2003 on the same two records match as
        // from January.
        assertEquals(Arrays.asList("File-1001", "URL-1003"), find("date >= 5/1/2003 AND date <= 12/31/2004"));
    }
}
