/*
 * Exercises Directory's dispatch on the document's root element name: setUp registers a factory
 * under "test", and each test builds a one-element document whose root matches that name or not.
 */
package jpl.eda.dir;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jpl.eda.util.XML;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.w3c.dom.Document;

/**
 * Test the Directory service.
 */
public class DirectoryTest extends TestCase {

    /**
     * Ctor.
     */
    public DirectoryTest(String name) {
        super(name);
    } //DirectoryTest

    /**
     * Initialize the directory service.
     */
    protected void setUp() {
        // The factory ignores the document and returns a new iterator that yields "success" once;
        // a second next or any remove throws.
        DirectoryFactory fac = new DirectoryFactory() {
            public String getName() {
                return "test";
            } //getName
            public Iterator create(Document doc) {
                return new Iterator() {
                    private boolean done = false;
                    public boolean hasNext() {
                        return !done;
                    } //hasNext
                    public Object next() {
                        if (done)
                            throw new NoSuchElementException("test fail");
                        done = true;
                        return "success";
                    } //next
                    public void remove() {
                        throw new UnsupportedOperationException("test fail");
                    } //remove
                };
            } //create
        };
        // The registration lives in Directory's static map and outlasts each test; registering
        // again under "test" replaces that entry.
        Directory.addDirectoryFactory(fac);
    } //setUp

    /**
     * Test a name lookup.
     */
    public void testNegativeLookup() {
        try {
            Document doc = XML.createDocument();
            doc.appendChild(doc.createElement("foobar"));
            // No factory is keyed by "foobar", so create returns its built-in empty iterator
            // rather than throwing.
            Iterator iter = Directory.create(doc);
            Assert.assertTrue(!iter.hasNext());
        } //try
        catch (Exception ex) {
            Assert.fail( "Exception during test: " + ex.getMessage());
        } //catch
    } //testNegativeLookup

    /**
     * Test a name lookup.
     */
    public void testPositiveLookup() {
        try {
            Document doc = XML.createDocument();
            doc.appendChild(doc.createElement("test"));
            Iterator iter = Directory.create(doc);
            // The root "test" selects the factory from setUp, so the first next call returns its
            // single value.
            String x = (String) iter.next();
            Assert.assertEquals("success", x);
        } //try
        catch (Exception ex) {
            Assert.fail( "Exception during test: " + ex.getMessage());
        } //catch
    } //testPositiveLookup

} //DirectoryTest
