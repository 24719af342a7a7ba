package jpl.eda.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML utilities: parsing without fetching external DTDs, serializing with the DOCTYPE kept, and
 * small DOM helpers. Whitespace text nodes are kept by the parsers.
 */
public class XML {

  /** An empty document, for reaching the DOM implementation. */
  public static final Document EMPTY_DOCUMENT = createDocument();

  public static Document createDocument() {
    return new DocumentImpl();
  }

  public static DOMParser createDOMParser() {
    return new DOMParser();
  }

  public static SAXParser createSAXParser() {
    return new SAXParser();
  }

  /**
   * Parses the document text. It is not validated, and an external DTD named by its DOCTYPE is
   * not loaded.
   */
  public static Document parse(String string) throws SAXException {
    DOMParser parser = createDOMParser();
    try {
      parser.parse(new InputSource(new StringReader(string)));
    } catch (IOException ex) {
      throw new SAXException(ex);
    }
    return parser.getDocument();
  }

  public static String serialize(Document doc) {
    StringWriter out = new StringWriter();
    try {
      serialize(doc, out);
    } catch (IOException ex) {
      throw new IllegalStateException(ex.getMessage());
    }
    return out.toString();
  }

  /**
   * Writes the document, its DOCTYPE's public and system identifiers included.
   */
  public static void serialize(Document doc, Writer writer) throws IOException {
    try {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      DocumentType type = doc.getDoctype();
      if (type != null) {
        if (type.getPublicId() != null) t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, type.getPublicId());
        if (type.getSystemId() != null) t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, type.getSystemId());
      }
      t.transform(new DOMSource(doc), new StreamResult(writer));
      writer.flush();
    } catch (TransformerException ex) {
      throw new IOException(ex.getMessage());
    }
  }

  /**
   * Adds a child element with the given name whose text is value's string form; a null value
   * gives an empty element.
   */
  public static void add(Node parent, String name, Object value) {
    Document doc = parent.getNodeType() == Node.DOCUMENT_NODE ? (Document) parent : parent.getOwnerDocument();
    Node child = doc.createElement(name);
    if (value != null) child.appendChild(doc.createTextNode(value.toString()));
    parent.appendChild(child);
  }

  public static String escape(String s) {
    StringBuffer b = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
      case '&': b.append("&amp;"); break;
      case '<': b.append("&lt;"); break;
      case '>': b.append("&gt;"); break;
      case '"': b.append("&quot;"); break;
      case '\'': b.append("&apos;"); break;
      default: b.append(c);
      }
    }
    return b.toString();
  }

  /**
   * All text (and CDATA) under the node, concatenated in document order.
   */
  public static String text(Node node) {
    StringBuffer b = new StringBuffer();
    appendText(node, b);
    return b.toString();
  }

  private static void appendText(Node node, StringBuffer b) {
    if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
      b.append(node.getNodeValue());
      return;
    }
    for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
      appendText(n, b);
  }

  /**
   * Like text, with whitespace runs collapsed to one space and the ends trimmed.
   */
  public static String unwrappedText(Node node) {
    return text(node).replaceAll("\\s+", " ").trim();
  }

  /**
   * Removes every comment under the node.
   */
  public static void removeComments(Node node) {
    NodeList children = node.getChildNodes();
    for (int i = children.getLength() - 1; i >= 0; i--) {
      Node child = children.item(i);
      if (child.getNodeType() == Node.COMMENT_NODE) node.removeChild(child);
      else removeComments(child);
    }
  }
}
