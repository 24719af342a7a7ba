package jpl.eda.xmlquery;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A query: a keyword query text with its header (id, title, description, data
 * dictionary id, result mode, propagation type and levels, maximum results) and
 * the statistics of the servers that answered it.
 *
 * <p>The keyword text is a boolean expression of comparisons, for example
 * <code>(Title="%x%" or search=text) AND NOT size &gt; 10 AND RETURN=FILE_SPECIFICATION_NAME</code>.
 * Operators are <code>= != &lt;&gt; &lt; &gt; &lt;= &gt;=</code>, <code>LIKE</code>,
 * <code>NOT LIKE</code>, <code>IS</code>, <code>IS NOT</code>; <code>AND</code>,
 * <code>OR</code>, <code>NOT</code> in any case; literals are quoted or bare.
 * <code>RETURN=x</code> names what to return and is kept out of the where-set.
 */
public class XMLQuery implements Serializable {
    /** Names of the header elements in the XML form, in the order of the fields. */
    private static final String[] HEADER = { "queryId", "queryTitle", "queryDesc", "queryDDId",
        "queryResultModeId", "queryPropType", "queryPropLevels" };

    /** The keyword text. */
    private String kwdQuery;

    /** id, title, desc, ddId, resultModeId, propType, propLevels; entries may be null. */
    private String[] header;

    /** Maximum number of results. */
    private int maxResults;

    /** Where-set, QueryElements in postfix order. */
    private List where;

    /** Statistics, one per server. */
    private List statistics = new ArrayList();

    /**
     * Create a query from keywords.
     *
     * @param keywordQuery The keyword text; may be null.
     * @param id Query id.
     * @param title Title.
     * @param desc Description.
     * @param ddId Data dictionary id.
     * @param resultModeId Result mode (profileFull, ...).
     * @param propType Propagation type.
     * @param propLevels Propagation levels.
     * @param maxResults Maximum results.
     * @throws IllegalArgumentException if the keyword text is malformed.
     */
    public XMLQuery(String keywordQuery, String id, String title, String desc, String ddId,
        String resultModeId, String propType, String propLevels, int maxResults) {
        this.kwdQuery = keywordQuery;
        this.header = new String[] { id, title, desc, ddId, resultModeId, propType, propLevels };
        this.maxResults = maxResults;
        this.where = new Parser(keywordQuery).parse();
    }

    /**
     * Create a query from the XML made by {@link #getXMLDocString}.
     *
     * @param xml The XML text.
     * @throws SAXException if it is not a well-formed query document.
     */
    public XMLQuery(String xml) throws SAXException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
            doc = builder.parse(new InputSource(new StringReader(xml)));
        } catch (SAXException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new SAXException(ex);
        }
        Element root = doc.getDocumentElement();
        if (!"query".equals(root.getTagName()))
            throw new SAXException("Not a query document: root element <" + root.getTagName() + ">");
        header = new String[HEADER.length];
        for (int i = 0; i < HEADER.length; ++i)
            header[i] = text(root, HEADER[i]);
        kwdQuery = text(root, "queryKwdQueryString");
        try {
            String max = text(root, "queryMaxResults");
            maxResults = max == null? 0 : Integer.parseInt(max.trim());
            NodeList stats = root.getElementsByTagName("statistic");
            for (int i = 0; i < stats.getLength(); ++i) {
                Element s = (Element) stats.item(i);
                statistics.add(new Statistic(text(s, "url"), Long.parseLong(text(s, "time").trim())));
            }
            where = new Parser(kwdQuery).parse();
        } catch (RuntimeException ex) {
            throw new SAXException("Malformed query document: " + ex.getMessage(), ex);
        }
    }

    /**
     * Get the query as an XML document that {@link #XMLQuery(String)} reads back.
     *
     * @return the XML text.
     */
    public String getXMLDocString() {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("query");
            doc.appendChild(root);
            for (int i = 0; i < HEADER.length; ++i)
                add(root, HEADER[i], header[i]);
            add(root, "queryMaxResults", String.valueOf(maxResults));
            add(root, "queryKwdQueryString", kwdQuery);
            Element stats = doc.createElement("queryStatistics");
            root.appendChild(stats);
            for (Iterator i = statistics.iterator(); i.hasNext();) {
                Statistic s = (Statistic) i.next();
                Element e = doc.createElement("statistic");
                stats.appendChild(e);
                add(e, "url", s.getURL());
                add(e, "time", String.valueOf(s.getTime()));
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter out = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot write query document: " + ex.getMessage());
        }
    }

    /**
     * Get the keyword text.
     *
     * @return the keyword text as given.
     */
    public String getKwdQueryString() {
        return kwdQuery;
    }

    /**
     * Get the where-set.
     *
     * @return a list of {@link QueryElement}s in postfix order.
     */
    public List getWhereElementSet() {
        return where;
    }

    /**
     * Get the statistics; the list is live.
     *
     * @return a list of {@link Statistic}s.
     */
    public List getStatistics() {
        return statistics;
    }

    /**
     * Get the maximum number of results.
     *
     * @return the maximum.
     */
    public int getMaxResults() {
        return maxResults;
    }

    /** Add a child element with text; nothing for a null value. */
    private static void add(Element parent, String name, String value) {
        if (value == null) return;
        Element e = parent.getOwnerDocument().createElement(name);
        e.appendChild(parent.getOwnerDocument().createTextNode(value));
        parent.appendChild(e);
    }

    /** Text of the first child element of that name, or null if there is none. */
    private static String text(Element parent, String name) {
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() == 0? null : list.item(0).getTextContent();
    }

    /**
     * Recursive-descent parser of the keyword text into a postfix where-set.
     * Each parse method returns the postfix list of its part; an empty list is a
     * part that puts nothing in the where-set (RETURN=...).
     */
    private static class Parser {
        /** Tokens; quoted literals keep their leading quote so that they are never keywords. */
        private List tokens = new ArrayList();
        private int pos;
        private String text;

        Parser(String text) {
            this.text = text;
            if (text == null) return;
            int i = 0, n = text.length();
            while (i < n) {
                char c = text.charAt(i);
                if (Character.isWhitespace(c)) {
                    ++i;
                } else if (c == '"' || c == '\'') {
                    int end = text.indexOf(c, i + 1);
                    if (end < 0) throw error("unterminated quote");
                    tokens.add(text.substring(i, end));
                    i = end + 1;
                } else if (c == '(' || c == ')' || c == '=') {
                    tokens.add(String.valueOf(c));
                    ++i;
                } else if (c == '!' || c == '<' || c == '>') {
                    String two = i + 1 < n? text.substring(i, i + 2) : "";
                    if (two.equals("!=") || two.equals("<>") || two.equals("<=") || two.equals(">=")) {
                        tokens.add(two);
                        i += 2;
                    } else if (c == '!') {
                        throw error("'!' without '='");
                    } else {
                        tokens.add(String.valueOf(c));
                        ++i;
                    }
                } else {
                    int start = i;
                    while (i < n && !Character.isWhitespace(text.charAt(i)) && "()=!<>\"'".indexOf(text.charAt(i)) < 0)
                        ++i;
                    tokens.add(text.substring(start, i));
                }
            }
        }

        List parse() {
            if (tokens.isEmpty()) return new ArrayList();
            List result = parseOr();
            if (pos < tokens.size()) throw error("unexpected '" + tokens.get(pos) + "'");
            return result;
        }

        private List parseOr() {
            List left = parseAnd();
            while (is("OR")) {
                ++pos;
                left = join(left, parseAnd(), "OR");
            }
            return left;
        }

        private List parseAnd() {
            List left = parseNot();
            while (is("AND")) {
                ++pos;
                left = join(left, parseNot(), "AND");
            }
            return left;
        }

        private List parseNot() {
            if (!is("NOT")) return parsePrimary();
            ++pos;
            List operand = parseNot();
            if (!operand.isEmpty()) operand.add(new QueryElement("LOGOP", "NOT"));
            return operand;
        }

        private List parsePrimary() {
            if (is("(")) {
                ++pos;
                List inner = parseOr();
                if (!is(")")) throw error("')' expected");
                ++pos;
                return inner;
            }
            String name = peek();
            if (name == null || isSymbol(name) || isQuoted(name) || isKeyword(name))
                throw error("element name expected" + (name == null? " at end" : " at '" + name + "'"));
            ++pos;
            String relop = parseRelop();
            String literal = parseLiteral();
            List result = new ArrayList();
            if (name.equalsIgnoreCase("RETURN")) return result;
            result.add(new QueryElement("elemName", name));
            result.add(new QueryElement("LITERAL", literal));
            result.add(new QueryElement("RELOP", relop));
            return result;
        }

        private String parseRelop() {
            String t = peek();
            ++pos;
            if ("=".equals(t)) return "EQ";
            if ("!=".equals(t) || "<>".equals(t)) return "NE";
            if ("<".equals(t)) return "LT";
            if (">".equals(t)) return "GT";
            if ("<=".equals(t)) return "LE";
            if (">=".equals(t)) return "GE";
            if (t != null && (t.equalsIgnoreCase("LIKE") || t.equalsIgnoreCase("NOTLIKE")
                || t.equalsIgnoreCase("IS") || t.equalsIgnoreCase("ISNOT")))
                return t.equalsIgnoreCase("IS") && is("NOT")? "IS" + next().toUpperCase() : t.toUpperCase();
            if (t != null && t.equalsIgnoreCase("NOT") && is("LIKE")) return "NOT" + next().toUpperCase();
            --pos;
            throw error("operator expected" + (t == null? " at end" : " at '" + t + "'"));
        }

        private String parseLiteral() {
            String t = peek();
            if (t != null && isQuoted(t)) {
                ++pos;
                return t.substring(1);
            }
            if (t == null || isSymbol(t) || isKeyword(t))
                throw error("literal expected" + (t == null? " at end" : " at '" + t + "'"));
            StringBuffer literal = new StringBuffer(next());
            while (peek() != null && !isSymbol(peek()) && !isQuoted(peek()) && !isKeyword(peek()))
                literal.append(' ').append(next());
            return literal.toString();
        }

        private static List join(List left, List right, String op) {
            if (left.isEmpty()) return right;
            if (right.isEmpty()) return left;
            left.addAll(right);
            left.add(new QueryElement("LOGOP", op));
            return left;
        }

        private String peek() {
            return pos < tokens.size()? (String) tokens.get(pos) : null;
        }

        private String next() {
            return (String) tokens.get(pos++);
        }

        /** Is the next token this keyword or symbol (keywords in any case)? */
        private boolean is(String word) {
            String t = peek();
            return t != null && t.equalsIgnoreCase(word);
        }

        private static boolean isSymbol(String t) {
            return "()=!<>".indexOf(t.charAt(0)) >= 0;
        }

        private static boolean isQuoted(String t) {
            return t.charAt(0) == '"' || t.charAt(0) == '\'';
        }

        private static boolean isKeyword(String t) {
            return t.equalsIgnoreCase("AND") || t.equalsIgnoreCase("OR") || t.equalsIgnoreCase("NOT");
        }

        private IllegalArgumentException error(String message) {
            return new IllegalArgumentException("Malformed query \"" + text + "\": " + message);
        }
    }
}
