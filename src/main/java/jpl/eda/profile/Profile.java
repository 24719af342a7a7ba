package jpl.eda.profile;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.xml.parsers.DocumentBuilderFactory;
import com.hp.hpl.mesa.rdf.jena.model.Model;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A profile: a description of a resource, made of profile attributes, resource
 * attributes and data elements keyed by name.
 *
 * <p>Its XML form is a <code>&lt;profile&gt;</code> element holding
 * <code>&lt;profAttributes&gt;</code>, <code>&lt;resAttributes&gt;</code> and one
 * <code>&lt;profElement&gt;</code> per data element.
 */
public class Profile implements Serializable {
    private ProfileAttributes profAttributes;
    private ResourceAttributes resAttributes;

    /** Data elements: name to {@link ProfileElement}. */
    private Map elements = new TreeMap();

    /**
     * Create an empty profile.
     */
    public Profile() {
        this(new ProfileAttributes(), null);
    }

    /**
     * Create a profile with the given attributes and no elements.
     *
     * @param profAttributes Profile attributes.
     * @param resAttributes Resource attributes; null for empty ones.
     */
    public Profile(ProfileAttributes profAttributes, ResourceAttributes resAttributes) {
        this.profAttributes = profAttributes;
        this.resAttributes = resAttributes == null? new ResourceAttributes(this) : resAttributes;
    }

    /**
     * Create a profile from its XML text.
     *
     * @param xml A document whose root is <code>&lt;profile&gt;</code>.
     * @throws SAXException if the text is no such document.
     */
    public Profile(String xml) throws SAXException {
        this(parse(xml).getDocumentElement());
    }

    /**
     * Create a profile from a <code>&lt;profile&gt;</code> element.
     *
     * @param e The element.
     * @throws SAXException if it is no profile.
     */
    Profile(Element e) throws SAXException {
        this();
        if (!e.getNodeName().equals("profile"))
            throw new SAXException("Not a profile: <" + e.getNodeName() + ">");
        try {
            NodeList nodes = e.getChildNodes();
            for (int i = 0; i < nodes.getLength(); ++i) {
                Node n = nodes.item(i);
                if (n.getNodeName().equals("profAttributes"))
                    profAttributes = new ProfileAttributes((Element) n);
                else if (n.getNodeName().equals("resAttributes"))
                    resAttributes = new ResourceAttributes(this, (Element) n);
                else if (n.getNodeName().equals("profElement")) {
                    ProfileElement element = ProfileElement.read(this, (Element) n);
                    elements.put(element.getName(), element);
                }
            }
        } catch (RuntimeException ex) {
            throw new SAXException("Malformed profile: " + ex, ex);
        }
    }

    /**
     * Create an empty <code>&lt;profiles&gt;</code> document.
     *
     * @return the document.
     */
    public static Document createProfilesDocument() {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(doc.createElement("profiles"));
            return doc;
        } catch (javax.xml.parsers.ParserConfigurationException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
    }

    /**
     * Write this profile as a <code>&lt;profile&gt;</code> element.
     *
     * @param doc Document that will hold the element.
     * @return the element.
     */
    public Node toXML(Document doc) {
        Element e = doc.createElement("profile");
        e.appendChild(profAttributes.toXML(doc));
        e.appendChild(resAttributes.toXML(doc));
        for (Iterator i = elements.values().iterator(); i.hasNext();)
            e.appendChild(((ProfileElement) i.next()).toXML(doc));
        return e;
    }

    /**
     * Get the profile as an XML document that {@link #Profile(String)} reads back.
     *
     * @return the XML text.
     */
    public String toString() {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(toXML(doc));
            return serialize(doc);
        } catch (javax.xml.parsers.ParserConfigurationException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
    }

    /**
     * Add this profile to an RDF model: one resource (named by the identifier, else
     * the profile id; <code>urn:eda:profile:<var>id</var></code> unless that is an
     * absolute IRI) with a property per field.  Dublin Core fields use the Dublin
     * Core namespace, the others and the data elements {@link #RDF_NS}.
     *
     * @param model The model.
     * @throws IllegalArgumentException with the RDF problem as cause, if the model refuses it.
     */
    public void addToModel(Model model) {
        try {
            String id = resAttributes.getIdentifier();
            if (id == null || id.equals("")) id = profAttributes.getID();
            if (!id.matches("[A-Za-z][A-Za-z0-9+.-]*:\\S+")) id = "urn:eda:profile:" + URLEncoder.encode(id, "UTF-8");
            Resource resource = model.createResource(id);
            Document doc = createProfilesDocument();
            Element[] parts = { profAttributes.toXML(doc), resAttributes.toXML(doc) };
            for (int p = 0; p < parts.length; ++p) {
                NodeList nodes = parts[p].getChildNodes();
                for (int i = 0; i < nodes.getLength(); ++i) {
                    String name = nodes.item(i).getNodeName();
                    Property property = Character.isUpperCase(name.charAt(0))
                        ? model.createProperty(DC_NS, name.toLowerCase()) : model.createProperty(RDF_NS, name);
                    resource.addProperty(property, nodes.item(i).getTextContent());
                }
            }
            for (Iterator i = elements.values().iterator(); i.hasNext();) {
                ProfileElement e = (ProfileElement) i.next();
                Property property = model.createProperty(RDF_NS, URLEncoder.encode(e.getName(), "UTF-8"));
                for (Iterator j = e.getValues().iterator(); j.hasNext();)
                    resource.addProperty(property, (String) j.next());
            }
        } catch (Exception ex) {
            throw new IllegalArgumentException("Cannot add profile " + profAttributes.getID() + " to the model", ex);
        }
    }

    /** Namespace of the Dublin Core fields in RDF. */
    private static final String DC_NS = "http://purl.org/dc/elements/1.1/";

    /** Namespace of the other profile fields and of the data elements in RDF. */
    public static final String RDF_NS = "urn:eda:profile#";

    public boolean equals(Object other) {
        return other instanceof Profile && toString().equals(other.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public ProfileAttributes getProfileAttributes() { return profAttributes; }
    public void setProfileAttributes(ProfileAttributes profAttributes) { this.profAttributes = profAttributes; }
    public ResourceAttributes getResourceAttributes() { return resAttributes; }
    public void setResourceAttributes(ResourceAttributes resAttributes) { this.resAttributes = resAttributes; }

    /**
     * Get the data elements; the map is live.
     *
     * @return a map from element name to {@link ProfileElement}.
     */
    public Map getProfileElements() {
        return elements;
    }

    /** Parse XML text without fetching any DTD. */
    static Document parse(String xml) throws SAXException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
            return builder.parse(new InputSource(new StringReader(xml)));
        } catch (SAXException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new SAXException(ex);
        }
    }

    /** Write a document as indented XML text; whitespace text already in it is replaced. */
    static String serialize(Document doc) {
        strip(doc);
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (javax.xml.transform.TransformerException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
    }

    /** Remove whitespace-only text nodes. */
    private static void strip(Node n) {
        for (Node c = n.getFirstChild(); c != null;) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().length() == 0) n.removeChild(c);
            else strip(c);
            c = next;
        }
    }

    /** Add a child element with text; nothing for a null value. */
    static void add(Element parent, String name, String value) {
        if (value == null) return;
        Element e = parent.getOwnerDocument().createElement(name);
        e.appendChild(parent.getOwnerDocument().createTextNode(value));
        parent.appendChild(e);
    }

    /** Add one child element per list entry. */
    static void add(Element parent, String name, List values) {
        for (Iterator i = values.iterator(); i.hasNext();)
            add(parent, name, String.valueOf(i.next()));
    }

    /** Trimmed text of a node. */
    static String text(Node n) {
        return n.getTextContent().trim();
    }
}
