package jpl.eda.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jpl.eda.io.Log;
import jpl.eda.profile.ProfileClient;
import jpl.eda.profile.ProfileException;
import jpl.eda.util.Utility;
import jpl.eda.xmlquery.Statistic;
import jpl.eda.xmlquery.XMLQuery;

/**
 * The work of a query server, shared by its CORBA and RMI forms: it sends a query
 * to profile servers in parallel and merges their answers.
 */
public class QueryEngine {
    /** What the product-server operations say: no product server exists in this system. */
    public static final String NO_PRODUCT_SERVER = "No product server is part of this system, so ";

    /**
     * Query profile servers in parallel.  One {@link Statistic} per server is added to
     * the query: the milliseconds it took, -1 if the server is not running, -2 if it
     * gave no answer (it failed, or did not answer within
     * <code>jpl.eda.query.timeout</code> milliseconds, default 60000).
     *
     * @param query The query; it gets the statistics.
     * @param serverIDs Names of the profile servers.
     * @return the profiles of all servers that answered.
     */
    public static List queryProfileServers(XMLQuery query, List serverIDs) {
        final List results = Collections.synchronizedList(new ArrayList());
        final String xml = query.getXMLDocString();
        List threads = new ArrayList();
        for (Iterator i = serverIDs.iterator(); i.hasNext();) {
            final String id = (String) i.next();
            final Statistic statistic = new Statistic(id, -2L);
            query.getStatistics().add(statistic);
            Thread thread = new Thread() {
                public void run() {
                    long time0 = System.currentTimeMillis();
                    ProfileClient client;
                    try {
                        client = new ProfileClient(id);
                    } catch (ProfileException ex) {
                        statistic.setTime(-1L);
                        Log.get("Warn").println("Profile server " + id + " is not running: " + ex.getMessage());
                        return;
                    }
                    try {
                        results.addAll(client.query(new XMLQuery(xml)));
                        statistic.setTime(System.currentTimeMillis() - time0);
                    } catch (Exception ex) {
                        Log.get("Warn").println("Profile server " + id + " gave no answer: " + ex.getMessage());
                    }
                }
            };
            thread.setDaemon(true);
            thread.start();
            threads.add(thread);
        }
        long deadline = System.currentTimeMillis() + Long.getLong("jpl.eda.query.timeout", 60000L).longValue();
        for (Iterator i = threads.iterator(); i.hasNext();) try {
            ((Thread) i.next()).join(Math.max(1L, deadline - System.currentTimeMillis()));
        } catch (InterruptedException ignore) {}
        synchronized (results) {
            return new ArrayList(results);
        }
    }

    /**
     * Names of the default profile servers: the comma-separated property
     * <code>jpl.eda.query.profileServers</code>.
     *
     * @return a list of names.
     */
    public static List getDefaultProfileServers() {
        List ids = new ArrayList();
        for (Iterator i = Utility.parseCommaList(System.getProperty("jpl.eda.query.profileServers", "")); i.hasNext();) {
            String id = ((String) i.next()).trim();
            if (id.length() > 0) ids.add(id);
        }
        return ids;
    }
}
