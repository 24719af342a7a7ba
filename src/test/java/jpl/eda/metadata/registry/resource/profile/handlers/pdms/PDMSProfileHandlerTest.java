/*
 * Runs PDMSProfileHandler keyword queries against the local HTTP server that ProfileSites starts
 * from stubs/data/profile-sites.txt, and checks the IDs of the profiles found, in order. setUp
 * starts the server once per JVM on a free port and points the handler's URL property at its
 * search path.
 */
package jpl.eda.metadata.registry.resource.profile.handlers.pdms;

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
 * PDMS profile handler against the ProfileSites stand-in.
 */
public class PDMSProfileHandlerTest extends TestCase {
    private static HttpServer sites;

    public PDMSProfileHandlerTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        if (sites != null) return;
        sites = ProfileSites.start(0, "stubs/data/profile-sites.txt");
        System.setProperty("jpl.eda.metadata.registry.resource.profile.handlers.pdms.url",
            "http://localhost:" + sites.getAddress().getPort() + "/cgi/Search/search.pl");
    }

    /**
     * Collects the ID of each profile found for the keyword expression.
     */
    private static List find(String keywords) throws ProfileException {
        List ids = new ArrayList();
        List profiles = new PDMSProfileHandler().findProfiles(new XMLQuery(keywords, "q", "t", "d", null, null, null, null, 20));
        for (Iterator i = profiles.iterator(); i.hasNext();)
            ids.add(((Profile) i.next()).getProfileAttributes().getID());
        return ids;
    }

    public void testFindProfiles() throws Exception {
        // Two field conditions joined by AND select only the released MRO records.
        assertEquals(Arrays.asList("MRO-0001", "MRO-0002"), find("project=MRO AND status=RELEASED"));
        // A title-scoped search for thermal spans projects, finding one MRO record and one PHX
        // record.
        assertEquals(Arrays.asList("MRO-0001", "PHX-0001"), find("search=thermal AND scope=title"));
    }

    public void testShowAllPageFetched() throws Exception {
        // A query on an unknown field returns all five records, from the show-all page, rather
        // than an empty list.
        assertEquals(Arrays.asList("MRO-0001", "MRO-0002", "MRO-0003", "PHX-0001", "PHX-0002"), find("colour=red"));
    }
}
