/*
 * Runs JPLRulesProfileHandler keyword queries against the local HTTP server that ProfileSites
 * starts from stubs/data/profile-sites.txt, and compares the IDs of the profiles found, in order.
 * The server is started once, on a port the system chooses, and its address is set as the
 * handler's URL property before any query.
 */
package jpl.eda.metadata.registry.resource.profile.handlers.jplRules;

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
 * JPL rules profile handler against the ProfileSites stand-in.
 */
public class JPLRulesProfileHandlerTest extends TestCase {
    private static HttpServer sites;

    public JPLRulesProfileHandlerTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        // The field is static and checked here, so only the first test starts a server and later
        // tests reuse it.
        if (sites != null) return;
        sites = ProfileSites.start(0, "stubs/data/profile-sites.txt");
        System.setProperty("jpl.eda.metadata.registry.resource.profile.handlers.jplRules.url",
            "http://localhost:" + sites.getAddress().getPort() + "/cgi/search.pl");
    }

    /**
     * Reduces the profiles found for the keyword expression to their IDs.
     */
    private static List find(String keywords) throws ProfileException {
        List ids = new ArrayList();
        List profiles = new JPLRulesProfileHandler().findProfiles(new XMLQuery(keywords, "q", "t", "d", null, null, null, null, 20));
        for (Iterator i = profiles.iterator(); i.hasNext();)
            ids.add(((Profile) i.next()).getProfileAttributes().getID());
        return ids;
    }

    public void testFindProfiles() throws Exception {
        assertEquals(Arrays.asList("DOC-1003"), find("owner=ess AND date >= 01/01/2002"));
        assertEquals(Arrays.asList("DOC-1001"), find("type=policy"));
        // type=policy alone finds DOC-1001, but adding an OR on an unknown field makes the whole
        // query find nothing.
        assertEquals(new ArrayList(), find("type=policy OR colour=red"));
    }

    public void testScopeKeepsItsSection() throws Exception {
        // scope picks the section the search term must appear in: hardware in the title matches
        // only DOC-1002, while in the keywords it matches DOC-1001 and DOC-1004.
        assertEquals(Arrays.asList("DOC-1002"), find("search=hardware AND scope=title"));
        assertEquals(Arrays.asList("DOC-1001", "DOC-1004"), find("search=hardware AND scope=keywords"));
        // A term with no match in the keywords section gives an empty list.
        assertEquals(new ArrayList(), find("search=procedure AND scope=keywords"));
    }
}
