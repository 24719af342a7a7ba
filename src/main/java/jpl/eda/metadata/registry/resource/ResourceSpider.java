package jpl.eda.metadata.registry.resource;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import jpl.eda.io.Log;
import jpl.eda.profile.ProfileClient;
import jpl.eda.xmlquery.Statistic;
import jpl.eda.xmlquery.XMLQuery;

/**
 * Resource Registry Spider - a Spider to query the Resource Registry.
 * This class queries a Resource Registry and provides status mechanisms
 * that enable higher-level code to determine whether the operation has
 * succeeded or failed, and what error generated a failure if the case may be.
 */
class ResourceSpider implements Runnable {
    private String serverName;
    private List results;
    private String operator;
    private String profile;
    private XMLQuery query;
    private String profId, version;
    private Throwable error = null;
    private boolean status = false;

    private static final Hashtable opName = new Hashtable();
    static {
        paraHashtableLoad();
    };

    public ResourceSpider(String serverName, List results, String operator, String profile, XMLQuery query, String profId, String version) {
        this.serverName = serverName;
        this.results = results;
        this.operator = operator;
        this.profile = profile;
        this.query = query;
        this.profId = profId;
        this.version = version;
    }

    /**
     * Contact the named server and execute the operation on the given profile or query.
     */
    public void run() {
        Log.get("Debug").println("ResourceSpider: run()");
        List profileList = new ArrayList();

	    try {
            ProfileClient profileClient = new ProfileClient(serverName);
            long time0 = System.currentTimeMillis();
            Integer paraInt = (Integer) opName.get(operator);
            if (paraInt != null) {
                switch (paraInt.intValue()) {
                    case 1:
                        Log.get("Debug").println("ResourceSpider: add");
                        profileClient.add(profile);
                        break;
                    case 2:
                        Log.get("Debug").println("ResourceSpider: modify");
                        profileClient.replace(profile);
                        break;
                    case 3:
                        Log.get("Debug").println("ResourceSpider: remove");
                        status = profileClient.remove(profId, version);
                        break;
                    case 4:
                        Log.get("Debug").println("ResourceSpider: get");
                        profileList = profileClient.query(query);
                        break;
                    default:
                        break;
                }

                long elapsed = System.currentTimeMillis() - time0;

                if (operator.equals("get")) {
                    List statistics = query.getStatistics();

                    Iterator i = statistics.iterator();
                    while (i.hasNext()) {
                        Statistic sta = (Statistic) i.next();

                        String svrName = sta.getURL();

                        if (svrName != null && svrName.equals(serverName)) {
                            sta.setTime(elapsed);
                        }
                    }

                    // update the resultList
                    if (profileList.size() > 0) {
                        addAllItem(profileList);
                    }
                }
            } else {
                error = new Throwable("\"" + operator + "\" is an unsupported Operation");
            }
        } catch(Exception e) {
            e.printStackTrace();
            error = e;
            Log.get("Error").println(e.getMessage());
        }
    }

    /**
     * Atomic operation that adds all items in the profile list to a results buffer
     */
    synchronized public void addAllItem(List profileList) {
        results.addAll(profileList);
    }

    /**
     * Return the error encountered in querying the associated server, or <TT>null</TT> if none.
     */
    public Throwable getError() {
        return error;
    }

    /**
     * Return the name of the server contacted.
     */
    public String getServerName() {
        return serverName;
    }

    public boolean getStatus() {
        return status;
    }

    private static void paraHashtableLoad() {
        opName.put("add", new Integer(1));
        opName.put("modify", new Integer(2));
        opName.put("remove", new Integer(3));
        opName.put("get", new Integer(4));
    }
}
