// Stand-in for the three outside web sites that the profile handlers in
// jpl.eda.metadata.registry.resource.profile.handlers.{ddm,jplRules,pdms} search: the DDM
// document libraries (/<library>/dscgi/ds.py/Login and Search), the JPL rules site
// (/cgi/search.pl) and PDMS (/cgi/Search/search.pl).  One local HTTP server answers all
// three by searching a small data set (stubs/data/profile-sites.txt) and writes the pages
// in the format each handler's result parser reads.
package jpl.eda.metadata.registry.resource.profile.handlers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import jpl.eda.util.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * <code>java ProfileSites [port [dataFile]]</code> (default port 8765, data file
 * <code>stubs/data/profile-sites.txt</code>).  It prints the system properties that point
 * the handlers at it.
 */
public class ProfileSites {
    private static final Pattern DDM_PATH = Pattern.compile("/([^/]+)/dscgi/ds\\.py/(Login|Search)");
    private static final String MONTHS = "JANFEBMARAPRMAYJUNJULAUGSEPOCTNOVDEC";
    /** PDMS lists this many records, then a "Show All" link. */
    private static final int PDMS_PAGE = 3;

    private final List<Map<String, String>> records = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0? Integer.parseInt(args[0]) : 8765;
        HttpServer server = start(port, args.length > 1? args[1] : "stubs/data/profile-sites.txt");
        String host = "http://localhost:" + server.getAddress().getPort();
        String pkg = "jpl.eda.metadata.registry.resource.profile.handlers";
        System.out.println("-D" + pkg + ".ddm.url=" + host + "/{0}/dscgi/ds.py/");
        System.out.println("-D" + pkg + ".jplRules.url=" + host + "/cgi/search.pl");
        System.out.println("-D" + pkg + ".pdms.url=" + host + "/cgi/Search/search.pl");
    }

    /** Start the stand-in on the port (0: any free one) over the data file. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        ProfileSites sites = new ProfileSites();
        Map<String, String> record = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get(dataFile), java.nio.charset.StandardCharsets.UTF_8)) {
            if (line.startsWith("#")) continue;
            int colon = line.indexOf(": ");
            if (colon > 0) record.put(line.substring(0, colon), line.substring(colon + 2).trim());
            else if (!record.isEmpty()) { sites.records.add(record); record = new LinkedHashMap<>(); }
        }
        if (!record.isEmpty()) sites.records.add(record);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", sites::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            String body = new String(x.getRequestBody().readAllBytes(), "UTF-8");
            Matcher ddm = DDM_PATH.matcher(path);
            if (ddm.matches() && ddm.group(2).equals("Login")) ddmLogin(x, body);
            else if (ddm.matches()) reply(x, 200, "text/xml", ddmSearch(ddm.group(1), body, x.getRequestHeaders().getFirst("Cookie")));
            else if (path.equals("/cgi/search.pl")) reply(x, 200, "text/html", rules(form(body)));
            else if (path.equals("/cgi/Search/search.pl"))
                reply(x, 200, "text/html", pdms(form(x.getRequestURI().getRawQuery() != null? x.getRequestURI().getRawQuery() : body)));
            else reply(x, 404, "text/plain", "No such page: " + path);
        } catch (Exception ex) {
            reply(x, 400, "text/plain", ex.toString());
        }
    }

    private static void reply(HttpExchange x, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        x.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    private List<Map<String, String>> site(String name) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> r : records) if (name.equals(r.get("site"))) list.add(r);
        return list;
    }

    private static String get(Map<String, String> r, String field) {
        String v = r.get(field);
        return v == null? "" : v;
    }

    // ---- DDM: XML search requests, WebDAV-like multistatus answers ----

    private void ddmLogin(HttpExchange x, String body) throws Exception {
        Document d = parse(body);
        String user = text(d.getDocumentElement(), "username"), password = text(d.getDocumentElement(), "password");
        for (Map<String, String> u : site("ddm-user"))
            if (get(u, "username").equals(user) && get(u, "password").equals(password)) {
                x.getResponseHeaders().add("Set-Cookie", "DDMSESSION=" + user + "; Path=/");
                reply(x, 200, "text/xml", "<authorization><status>ok</status></authorization>");
                return;
            }
        reply(x, 401, "text/xml", "<authorization><status>denied</status></authorization>");
    }

    private String ddmSearch(String library, String body, String cookie) throws Exception {
        Document d = parse(body);
        Element where = (Element) d.getElementsByTagName("where").item(0);
        Element cond = where == null? null : firstElement(where);
        String n = text(d.getDocumentElement(), "nresults");
        int max = n == null || n.trim().equals("")? 0 : Integer.parseInt(n.trim());
        String user = cookie == null? null : cookie.replaceAll(".*DDMSESSION=([^;]*).*", "$1");
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\"?>\n<multistatus>\n");
        int count = 0;
        for (Map<String, String> r : site("ddm")) {
            if (!library.equals(r.get("library")) || (r.containsKey("access") && !r.get("access").equals(user))) continue;
            if (cond != null && !ddmMatch(cond, r)) continue;
            if (max > 0 && count++ >= max) break;
            String h = get(r, "handle");
            b.append("<response><href>/").append(library).append("/dscgi/ds.py/Get/").append(h).append("</href>");
            b.append("<propstat><prop>\n<handle><dsref handle=\"").append(h).append("\"/></handle>\n");
            b.append("<entityowner><dsref handle=\"User-").append(XML.escape(get(r, "entityowner"))).append("\"><displayname>")
                .append(XML.escape(get(r, "entityowner"))).append("</displayname></dsref></entityowner>\n");
            b.append("<parents><dsref handle=\"").append(XML.escape(get(r, "parent"))).append("\"><displayname>")
                .append(XML.escape(get(r, "parentname"))).append("</displayname></dsref></parents>\n");
            for (String f : new String[] { "displayname", "author", "getcontenttype", "creationdate", "summary", "description" })
                b.append('<').append(f).append('>').append(XML.escape(get(r, f))).append("</").append(f).append(">\n");
            b.append("</prop></propstat></response>\n");
        }
        return b.append("</multistatus>\n").toString();
    }

    /** Evaluate a DASL-like condition (and, or, not, eq, ne, contains, gte, lte) on a record. */
    private static boolean ddmMatch(Element c, Map<String, String> r) {
        String op = c.getTagName();
        if (op.equals("not")) return !ddmMatch(firstElement(c), r);
        if (op.equals("and") || op.equals("or")) {
            for (Node n = c.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element && ddmMatch((Element) n, r) != op.equals("and")) return !op.equals("and");
            return op.equals("and");
        }
        Element prop = firstElement((Element) c.getElementsByTagName("prop").item(0));
        String literal = text(c, "literal");
        List<String> values = new ArrayList<>();
        if (prop == null) values.addAll(r.values());
        else if (prop.getTagName().equals("entitytype")) values.add(get(r, "handle").replaceAll("-.*", ""));
        else if (prop.getTagName().equals("content_type")) values.add(get(r, "getcontenttype"));
        else if (prop.getTagName().equals("title")) values.add(get(r, "displayname"));
        else if (prop.getTagName().equals("content")) { values.add(get(r, "summary")); values.add(get(r, "description")); }
        else values.add(get(r, prop.getTagName()));
        for (String v : values) {
            boolean hit = op.equals("contains")? v.toLowerCase().contains(literal.toLowerCase())
                : op.equals("eq")? v.equalsIgnoreCase(literal) : op.equals("ne")? !v.equalsIgnoreCase(literal)
                : op.equals("gte")? v.compareTo(literal) >= 0 : op.equals("lte")? v.compareTo(literal) <= 0 : false;
            if (hit) return true;
        }
        return false;
    }

    // ---- JPL rules: advanced-search form, result tables per section ----

    private String rules(Map<String, String> f) {
        String owner = f.getOrDefault("AdvSearchDocowners", ""), type = f.getOrDefault("AdvSearchDoctypes", "");
        int from = month(f.get("AdvSearchStartYear"), f.get("AdvSearchStartMonth"), 0);
        int to = month(f.get("AdvSearchEndYear"), f.get("AdvSearchEndMonth"), Integer.MAX_VALUE);
        String[] words = f.getOrDefault("SearchString", "").toLowerCase().trim().split("\\s+");
        boolean all = "and".equals(f.get("SearchPhrase"));
        String[][] sections = { { "Document Titles:", "title" }, { "Document Keywords:", "keywords" }, { "Document Text:", "text" } };
        StringBuilder b = new StringBuilder("<html><body><h2>Rules search</h2>\n");
        for (String[] s : sections) {
            StringBuilder rows = new StringBuilder();
            for (Map<String, String> r : site("rules")) {
                String[] date = get(r, "date").split("/");
                int m = Integer.parseInt(date[2]) * 12 + Integer.parseInt(date[0]) - 1;
                if (!owner.equals("") && !owner.equalsIgnoreCase(get(r, "owner")) || !type.equals("") && !type.equals(get(r, "typecode"))
                    || m < from || m > to || !wordsMatch(words, all, get(r, s[1]).toLowerCase()))
                    continue;
                if (words[0].equals("") && !s[1].equals("title")) continue;
                String c = "<td align=center bgcolor=white><font size='-1'>", l = "<td align=left bgcolor=white><font size='-1'>", e = "</font></td>";
                rows.append("<tr>").append(c).append(XML.escape(get(r, "id"))).append(e).append(c).append(XML.escape(get(r, "type"))).append(e)
                    .append(l).append("<a href='/cgi/doc.pl?id=").append(XML.escape(get(r, "id"))).append("'>").append(XML.escape(get(r, "title"))).append("</a>").append(e)
                    .append(c).append(XML.escape(get(r, "date"))).append(e)
                    .append(l).append("<a href='/cgi/process.pl'>").append(XML.escape(get(r, "process"))).append("</a>").append(e)
                    .append(l).append("<a href='/cgi/owner.pl'>").append(XML.escape(get(r, "owner"))).append("</a>").append(e).append("</tr>\n");
            }
            if (rows.length() > 0) b.append("<h3>").append(s[0]).append("</h3>\n<table>\n").append(rows).append("</table>\n");
        }
        return b.append("</body></html>\n").toString();
    }

    private static int month(String year, String mon, int none) {
        if (year == null || year.equals("") || mon == null || MONTHS.indexOf(mon) < 0) return none;
        return Integer.parseInt(year) * 12 + MONTHS.indexOf(mon) / 3;
    }

    private static boolean wordsMatch(String[] words, boolean all, String text) {
        if (words[0].equals("")) return true;
        for (String w : words) if (text.contains(w) != all) return !all;
        return all;
    }

    // ---- PDMS: search form, HTML table with a "Show All" link past one page ----

    private String pdms(Map<String, String> f) throws IOException {
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, String> r : site("pdms"))
            if (glob(f.get("PROJECT"), get(r, "project")) && glob(f.get("RECTYPE"), get(r, "type")) && glob(f.get("RECNAME"), get(r, "name"))
                && glob(f.get("RELSTAT"), get(r, "status")) && glob(f.get("RECALT"), get(r, "revision")) && glob(f.get("OWNER"), get(r, "owner"))
                && glob(f.get("CREATEUSER"), get(r, "createuser"))
                && get(r, "title").toLowerCase().contains(f.getOrDefault("DESC", "").toLowerCase()))
                hits.add(r);
        boolean page = hits.size() > PDMS_PAGE && !f.containsKey("SHOWALL");
        StringBuilder b = new StringBuilder("<html><body><h2>PDMS search</h2>\n<p>").append(hits.size()).append(" records</p>\n<!-- results -->\n<table>\n");
        b.append("<tr><td>Record</td><td>Project</td><td>Rev</td><td>Files</td><td>Title</td><td>Type</td>"
            + "<td>Keywords</td><td>Status</td><td>Owner</td><td>Date</td></tr>\n");
        for (Map<String, String> r : page? hits.subList(0, PDMS_PAGE) : hits) {
            String name = XML.escape(get(r, "name"));
            b.append("<tr><td><a href=\"/cgi/Search/record.pl?rec=").append(name).append("\">").append(name).append("</a></td>");
            b.append("<td>").append(cell(r, "project")).append("</td><td>").append(cell(r, "revision")).append("</td>");
            b.append("<td><a href=/cgi/Search/file.pl?rec=$").append(name).append(';').append(XML.escape(get(r, "revision")))
                .append(" target=_blank>").append(cell(r, "file")).append("</a></td>");
            for (String c : new String[] { "title", "type", "keywords", "status", "owner", "date" })
                b.append("<td>").append(cell(r, c)).append("</td>");
            b.append("</tr>\n");
        }
        b.append("</table>\n");
        if (page) {
            StringBuilder q = new StringBuilder();
            for (Map.Entry<String, String> e : f.entrySet())
                q.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            b.append("<a href=\"/cgi/Search/search.pl?").append(q).append("SHOWALL=yes\">Show All</a>\n");
        }
        return b.append("</body></html>\n").toString();
    }

    private static String cell(Map<String, String> r, String field) {
        return get(r, field).equals("")? "&nbsp;" : XML.escape(get(r, field));
    }

    /** A PDMS pattern: '*' matches anything, case is ignored; an empty or missing pattern matches all. */
    private static boolean glob(String pattern, String value) {
        if (pattern == null || pattern.equals("")) return true;
        String regex = ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q");
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(value).matches();
    }

    // ---- helpers ----

    private static Map<String, String> form(String body) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String value = pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception rawValue) {
            }
            f.put(pair.substring(0, eq), value);
        }
        return f;
    }

    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    private static Element firstElement(Element e) {
        if (e == null) return null;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }

    private static String text(Element e, String tag) {
        Node n = e.getElementsByTagName(tag).item(0);
        return n == null? null : n.getTextContent();
    }
}
