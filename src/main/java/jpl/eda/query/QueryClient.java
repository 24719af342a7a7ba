package jpl.eda.query;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;

import jpl.eda.Configuration;
import jpl.eda.profile.Profile;
import jpl.eda.query.corba.ServerPackage.QueryServiceException;
import jpl.eda.xmlquery.Statistic;
import jpl.eda.xmlquery.XMLQuery;

/**
 * Client of a query server, CORBA or RMI, found by name through the
 * configuration's object context.
 *
 * <p>Command line: <code>java jpl.eda.query.QueryClient <var>name</var>
 * <var>keywords</var> [<var>profileServer</var> ...]</code> (the default profile
 * servers if none is named) prints the merged profiles' ids and titles, then
 * one line per server with its time in ms (-1 not running, -2 no answer).
 */
public class QueryClient {
    /** The RMI server, or null. */
    private jpl.eda.query.rmi.Server rmiServer;

    /** The CORBA server, or null. */
    private jpl.eda.query.corba.Server corbaServer;

    /**
     * Connect to a query server.
     *
     * @param name Name of the query service.
     * @throws QueryException if it cannot be found or reached.
     */
    public QueryClient(String name) throws QueryException {
        try {
            Context context = Configuration.getConfigurationWithoutException().getObjectContext();
            Object objRef = context.lookup(name);
            if (objRef instanceof jpl.eda.query.rmi.QueryService)
                rmiServer = ((jpl.eda.query.rmi.QueryService) objRef).createServer();
            else if (objRef instanceof jpl.eda.query.corba.QueryService)
                corbaServer = ((jpl.eda.query.corba.QueryService) objRef).createServer();
            else
                throw new QueryException("Unknown kind of query service object: " + objRef);
        } catch (QueryException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new QueryException("Cannot reach query server " + name + ": " + ex.getMessage(), ex);
        }
    }

    /**
     * Query the named profile servers.
     *
     * @param query The query.
     * @param serverIDs Names of the profile servers.
     * @return the merged list of {@link Profile}s.
     * @throws QueryException if the call fails.
     */
    public List queryProfileServers(XMLQuery query, List serverIDs) throws QueryException {
        try {
            return rmiServer != null? rmiServer.queryProfileServers(query, serverIDs)
                : (List) deserialize(corbaServer.queryProfileServers(query.getXMLDocString(),
                    (String[]) serverIDs.toArray(new String[serverIDs.size()])));
        } catch (Exception ex) {
            throw wrap(ex);
        }
    }

    /**
     * Query the query server's default profile servers.
     *
     * @param query The query.
     * @return the merged list of {@link Profile}s.
     * @throws QueryException if the call fails.
     */
    public List queryDefaultProfileServers(XMLQuery query) throws QueryException {
        try {
            return rmiServer != null? rmiServer.queryDefaultProfileServers(query)
                : (List) deserialize(corbaServer.queryDefaultProfileServers(query.getXMLDocString()));
        } catch (Exception ex) {
            throw wrap(ex);
        }
    }

    /**
     * Get the last query with one statistic per profile server.
     *
     * @return the query, or null before the first.
     * @throws QueryException if the call fails.
     */
    public XMLQuery getQuery() throws QueryException {
        try {
            if (rmiServer != null) return rmiServer.getQuery();
            String xml = corbaServer.getQuery();
            return xml.equals("")? null : new XMLQuery(xml);
        } catch (Exception ex) {
            throw wrap(ex);
        }
    }

    private static Object deserialize(byte[] bytes) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    private static QueryException wrap(Exception ex) {
        if (ex instanceof QueryException) return (QueryException) ex;
        if (ex instanceof QueryServiceException) return new QueryException(((QueryServiceException) ex).errorInfo);
        return new QueryException("Query server call failed: " + ex, ex);
    }

    public static void main(String[] argv) throws Exception {
        if (argv.length < 2) {
            System.err.println("Usage: QueryClient <name> <keywords> [<profileServer> ...]");
            System.exit(1);
        }
        jpl.eda.console.Main.getStandardConsoleConfiguration();
        try {
            QueryClient client = new QueryClient(argv[0]);
            XMLQuery query = new XMLQuery(argv[1], null, null, null, null, null, null, null, 0);
            List servers = new ArrayList(Arrays.asList(argv).subList(2, argv.length));
            List profiles = servers.isEmpty()? client.queryDefaultProfileServers(query)
                : client.queryProfileServers(query, servers);
            for (Iterator i = profiles.iterator(); i.hasNext();) {
                Profile p = (Profile) i.next();
                System.out.println(p.getProfileAttributes().getID() + ": " + p.getResourceAttributes().getTitle());
            }
            for (Iterator i = client.getQuery().getStatistics().iterator(); i.hasNext();) {
                Statistic s = (Statistic) i.next();
                System.out.println(s.getURL() + " " + s.getTime());
            }
        } catch (QueryException ex) {
            System.err.println(ex.getMessage());
            System.exit(1);
        }
        System.exit(0);
    }
}
