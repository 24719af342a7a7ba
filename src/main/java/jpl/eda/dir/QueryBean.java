/*
 * Runs a directory query given as XML text and keeps the answer as serialized XML. The constructor
 * registers four factories with Directory. setQueryText hands the parsed query to Directory.create
 * and appends each returned object's XML under an "objects" root in a new document that carries a
 * doctype. It then stores the serialized document. The getters only read the stored fields, so
 * getResults returns an empty string until a call to setQueryText has completed. main reads a
 * query file and prints the result.
 */
package jpl.eda.dir;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Iterator;

import jpl.eda.dir.db.EmailTypeFactory;
import jpl.eda.dir.db.OrganizationFactory;
import jpl.eda.dir.db.PersonFactory;
import jpl.eda.dir.db.PersonTypeFactory;
import jpl.eda.util.XML;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class QueryBean {
    /**
     * Registration happens in the constructor, so every bean has done it before setQueryText calls
     * Directory.create.
     */
    public QueryBean() {
        Directory.addDirectoryFactory(new PersonFactory());
        Directory.addDirectoryFactory(new PersonTypeFactory());
        Directory.addDirectoryFactory(new EmailTypeFactory());
        Directory.addDirectoryFactory(new OrganizationFactory());
    }
    public void setQueryText(String queryText) throws Exception {
        this.queryText = queryText;
        // toss serves only to reach a DOMImplementation, which builds the real output document so
        // the doctype is attached when the document is created.
        Document toss = XML.createDocument();
        DocumentType docType =
            toss.getImplementation().createDocumentType("objects",
                                                        "-//JPL//DTD EDA Directory Objects 1.0//EN",
                                                        "http://directory.example/dtd/dir.dtd");
        Document doc = toss.getImplementation().createDocument(null, "objects", docType);
        Element root = doc.getDocumentElement();
        // Each result is cast to Documentable, so a result of any other type raises
        // ClassCastException and stops the query.
        Iterator results = Directory.create(Directory.parse(queryText));
        while (results.hasNext()) {
            Documentable object = (Documentable)results.next();
            Node node = object.toXML(doc);
            root.appendChild(node);
        }
        // The fields are set only after every object has been appended; if any step above throws,
        // results and haveResults keep their earlier values.
        this.results = XML.serialize(doc);
        haveResults = true;
    }
    public String getQueryText() { return queryText; }
    public String getResults() { return results; }
    public boolean haveResults() { return haveResults; }

    private String queryText = "";
    private String results = "";
    private boolean haveResults = false;

    public static void main(String[] argv) throws Exception {
        if (argv.length != 1) {
            System.err.println("Usage: <query-file.xml>");
            System.exit(1);
        }
        // A newline is appended after each line read, so the text passed on always ends with a
        // newline, even if the file does not.
        BufferedReader in = new BufferedReader(new FileReader(argv[0]));
        StringBuffer buf = new StringBuffer();
        String s;
        while ((s = in.readLine()) != null) {
            buf.append(s);
            buf.append("\n");
        }
        in.close();
        QueryBean bean = new QueryBean();
        bean.setQueryText(buf.toString());
        System.out.println(bean.getResults());
    }
}
