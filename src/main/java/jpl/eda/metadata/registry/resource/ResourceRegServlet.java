package jpl.eda.metadata.registry.resource;

import com.hp.hpl.mesa.rdf.jena.model.Model;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jpl.eda.Configuration;
import jpl.eda.metadata.registry.ClientException;
import jpl.eda.xmlquery.XMLQuery;

import org.xml.sax.SAXException;

/**
 * A Resource Registry HTTP interface servlet.
 * This class functions both as a CGI/HTTP interface to the Resource Registry (for human-interactive
 * searching) as well as a synchronous HTTP service for adding, modifying, removing and searching
 * profiles, returning search results as XML, RDF or an HTML page. This servlet expects the following
 * parameters:
 * <XMP>
 * +------------+---------+----------------------------------------------------+
 * | Name       | Default | Meaning                                            |
 * +------------+---------+----------------------------------------------------+
 * |operator    | NONE    | "add","modify","remove","get"                      |
 * |object      |  NONE   | object name of the Resource Registry               |
 * |profile     |  NONE   | Required for profile modify.                       |
 * |query       |  NONE   | The search query of one query                      |
 * |keywordQuery| NONE    | The keywords used to construct a query document.   |
 * |id          | NONE    | The id of a query document.                        |
 * |title       | NONE    | The title of a query document.                     |
 * |desc        | NONE    | The description of a query document.               |
 * |ddID        | NONE    | The ddID of a query document.                      |
 * |resultModeID| profileFull|The search result type ("profileFull",            |
 * |            |         |"profileMedium","profileLarge","profileAttributes",
 * |            |         |"profileVirtual","data","dataResource")             |
 * |propType    | NONE    | Propagation type ("main", "broadcast","short")     |
 * |propLevels  | NONE    | Propagation levels                                 |
 * |maxResults  | 0       | Maximum results                                    |
 * |returnType  | NONE    | Return return type of "RDF", "XML" or anything     |
 * |            |         | else to HTML format                                |
 * +------------+---------+----------------------------------------------------+
 * </XMP>
 */
public class ResourceRegServlet extends HttpServlet {

    private static String defaultNameServerURL;
    static {
        defaultNameServerURL = "corbaloc:iiop:nameserver.example:10000/NameService";
        try {
            // set up configuration
            Configuration configuration = Configuration.getConfiguration();
            configuration.mergeProperties(System.getProperties());
            defaultNameServerURL = configuration.getNameServerURL();
        }
        // catch and re-throw runtime exceptions
        catch (RuntimeException ex) {
            throw ex;
        }
        // catch checked Exceptions, print the message and continue
        catch (Exception ex) {
            System.err.println("Exception " + ex.getClass().getName()
                               + " while reading configuration: " +
                               ex.getMessage());
        }
    }

    /** Default CORBA URN for a JPL.EDM.ResourceRegistry implementation */
    final static String DEFAULT_SERVER = "urn:eda:corba:JPL.EDM.ResourceRegistry";
    /** the Resource Registry proxy */
    private ResourceClient resClient;

    /**
     * No-arg constructor, initializes servlet.
     */
    public ResourceRegServlet() {
        try {
            resClient = new ResourceClient(DEFAULT_SERVER);
        } catch (ClientException ce) {
            System.err.println(ce.getMessage());
        }
    }

    /**
     * Handles POST by dispatching to the requested operator.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {
        doIt(req, res);
    }

    /**
     * Handles GET by dispatching to the requested operator.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {
        doIt(req, res);
    }

    private void doIt(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {
        if (resClient == null) {
            try {
                resClient = new ResourceClient(DEFAULT_SERVER);
            } catch (ClientException ce) {
                res.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, ce.getMessage());
                return;
            }
        }
        String op = req.getParameter("operator");

        if (op == null)
            throw new IllegalArgumentException("No operator is specified !");
        else if ("add".equals(op))
            add(req, res);
        else if ("remove".equals(op))
            remove(req, res);
        else if ("modify".equals(op))
            modify(req, res);
        else if ("get".equals(op))
            get(req, res);
        else
            throw new IllegalArgumentException("\"" + op
                                               + "\" is not a supported operator !");
    }

    private void add(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {
        try {
            // get the object name of the Resource Registry
            String object = req.getParameter("object");
            if (object == null)
                throw new IllegalArgumentException("required object "
                                                   + "parameter not specified");

            // get the profiles to register
            String profiles = req.getParameter("profiles");
            resClient.add(profiles, Collections.singletonList(object));
            res.setContentType("text/plain; charset=UTF-8");
            res.getOutputStream().write("The profile is registered.".getBytes());

        } catch (ClientException ex) {
            res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                          "Register error: " + ex.getMessage());
        } catch (Exception e) {
            res.sendError(HttpServletResponse.SC_BAD_REQUEST,
                          "Register error: " + e.getMessage());
        }
    }

    private void remove(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {
        try {
            String object = req.getParameter("object");
            if (object == null)
                throw new IllegalArgumentException("required object "
                                                   + "parameter not specified");
            String profId = req.getParameter("profId");
            if (profId == null || profId.equals("")) {
                throw new IllegalArgumentException("Profile identifier is not specified.");
            }

            String version = req.getParameter("profVersion");
            String results = new String();
            results += "The profile ( profId=" + profId + ", version=" + version + " )";
            if (resClient.remove(profId, version, Collections.singletonList(object))) {
                results += " is removed.";
            } else {
                results += " does not exist.";
            }
            res.setContentType("text/plain; charset=UTF-8");
            res.getOutputStream().write(results.getBytes("UTF-8"));

        } catch (ClientException ex) {
            res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                          "Remove error: " + ex.getMessage());
        } catch (Exception e) {
            res.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
        }
    }

    private void modify(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {
        try {
            // get the object name of the Resource Registry
            String object = req.getParameter("object");
            if (object == null)
                throw new IllegalArgumentException("required object "
                                                   + "parameter not specified");


            // get the replacement profile
            String profile = req.getParameter("profile");
            resClient.replace(profile, Collections.singletonList(object));
            res.setContentType("text/plain; charset=UTF-8");
            res.getOutputStream().write("The profile is updated.".getBytes());

        } catch (ClientException ex) {
            res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                          "Modify error: " + ex.getMessage());
        } catch (Exception e) {
            res.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
        }
    }

    private void get(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {
        try {
            String type = req.getParameter("type");
            if (!"profile".equals(type))
                throw new IllegalArgumentException("type parameter not specified" + " or is not \"profile\" .");

            String ns = req.getParameter("ns");
            if (ns == null) ns = defaultNameServerURL;
            String object = req.getParameter("object");
            if (object == null)
                throw new IllegalArgumentException("required object" + " parameter not specified");

            String queryStr = req.getParameter("query");
            String keywordQuery = req.getParameter("keywordQuery");
            String id = req.getParameter("id");
            String title = req.getParameter("title");
            String desc = req.getParameter("desc");
            String ddID = req.getParameter("ddID");
            String resultModeID = req.getParameter("resultModeID");
            // profileFull is in the default setting for resultMode
            if (resultModeID == null || resultModeID.equals("")) {
                resultModeID = "profileFull";
            }

            String propType = req.getParameter("propType");
            String propLevels = req.getParameter("propLevels");
            String maxResultsString = req.getParameter("maxResults");
            int maxResults = 0;
            if (maxResultsString != null) {
                Integer i = new Integer(maxResultsString);
                maxResults = i.intValue();
            }

            String returnType = req.getParameter("returnType");
            XMLQuery xmlQuery;
            if (queryStr != null) {
                xmlQuery = new XMLQuery(queryStr);
            } else {
                xmlQuery = new XMLQuery(keywordQuery, id, title, desc, ddID, resultModeID, propType, propLevels,
                                        maxResults);
            }

            synchronized (resClient) {
            long totalTime0 = System.currentTimeMillis();
            resClient.get(xmlQuery.getXMLDocString(), Collections.singletonList(object));
            long totalTime = System.currentTimeMillis() - totalTime0;
            if (returnType != null && returnType.toUpperCase().equals("XML")) {
                res.setContentType("text/xml; charset=UTF-8");
                String results = new String(resClient.getXMLSearchResultDocStr());
                res.getOutputStream().write(results.getBytes("UTF-8"));
            } else if (returnType != null && returnType.toUpperCase().equals("RDF")) {
                res.setContentType("text/xml; charset=UTF-8");
                Model model = resClient.getRDFSearchResult();
                model.write(res.getWriter());
            } else {
                List xmlResults = resClient.getXMLSearchResult();
                HttpSession session = req.getSession(true);
                session.setAttribute("xmlResults", xmlResults);
                session.setAttribute("totalSearchTime", String.valueOf(totalTime));
                session.setAttribute("searchTime", resClient.getSearchTime());
                session.setAttribute("from", "httpInterface");
                getServletContext().getRequestDispatcher("/displayProfileSearchResult.jsp").forward(req, res);
            }
            }
        } catch (ClientException ex) {
            res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Query error: " + ex.getMessage());
        } catch (SAXException ex) {
            res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                          "XMLQuery malformed, parse error: " + ex.getClass().getName() + ": " + ex.getMessage());
        } catch (IllegalArgumentException ex) {
            res.sendError(HttpServletResponse.SC_BAD_REQUEST, ex.getMessage());
        } catch (RDFException re) {
            res.sendError(HttpServletResponse.SC_BAD_REQUEST, re.getMessage());
        } catch (Exception e) {
            res.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
        }
    }

    /**
     * Test client.
     */
    // This test program accesses the ResourceRegServlet with parameters specified.
    // The resulting query results are printed to the standard output.
    public static void main(String[] argv) throws Exception {
        if (argv.length != 6) {
            System.err.println("Usage: <resourceRegServletURL> <nameServerURL> "
                               + "profile <objectName> <expression> <returnType>");
            System.exit(1);
        }

        // get the servlet URL
        URL regServletURL = new URL(argv[0]);
        String nameServerURL = argv[1];
        String type = argv[2];
        String objectName = argv[3];
        String returnType = argv[5];
        // create keyword query document
        XMLQuery query = new XMLQuery(argv[4], "my ID", "Test Query",
                                      "Query from command-line", null, "DATA", "BROADCAST", "N/A", 100);
        HttpURLConnection conn = (HttpURLConnection) regServletURL.openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setDoInput(true);
        StringBuffer req = new StringBuffer();
        // set up all request parameters to be sent to ResourceRegServlet
        req.append("operator=get&");
        req.append("type=").append(URLEncoder.encode(type, "UTF-8")).append('&');
        req.append("ns=").append(URLEncoder.encode(nameServerURL, "UTF-8")).append('&');
        req.append("object=").append(URLEncoder.encode(objectName, "UTF-8")).append('&');
        req.append("query=").append(URLEncoder.encode(query.getXMLDocString(), "UTF-8")).append('&');
        req.append("returnType=").append(URLEncoder.encode(returnType, "UTF-8"));
        conn.connect();
        conn.getOutputStream().write(req.toString().getBytes());
        InputStream in = conn.getInputStream();
        byte[] buf = new byte[512];
        int n;
        while ((n = in.read(buf)) != -1) {
            System.out.write(buf, 0, n);
        }
        conn.disconnect();
        System.exit(0);
    }
}
