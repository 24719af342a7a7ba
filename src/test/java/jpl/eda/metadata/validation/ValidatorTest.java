/*
 * Checks Validator's single-value checks against two constraint files kept beside this class, and
 * XMLValidator on whole documents. checkValidity returns an empty string when a value passes, and
 * otherwise a message describing each failure. The tests match fragments of that message except
 * where the exact text matters. For documents, each element is checked against the file named by
 * its namespace, which document() sets to the URLs of the two files.
 */
package jpl.eda.metadata.validation;

import java.io.File;
import java.io.FileWriter;

import junit.framework.TestCase;

/**
 * Checks each kind of constraint of constraints.xml and profiles.xml, and whole documents.
 */
public class ValidatorTest extends TestCase {
  private Validator schema;
  private Validator profile;

  public ValidatorTest(String name) {
    super(name);
  }

  protected void setUp() throws Exception {
    // getResource finds each file relative to this class's package, so both must be on the test
    // classpath.
    schema = Validator.getInstance(getClass().getResource("constraints.xml"));
    profile = Validator.getInstance(getClass().getResource("profiles.xml"));
  }

  public void testDataType() {
    assertEquals("", schema.checkValidity("count", "12"));
    assertTrue(schema.checkValidity("count", "twelve").indexOf("cannot be converted to integer") >= 0);
    // An element missing from the file gives a message rather than an exception.
    assertTrue(schema.checkValidity("nothing", "1").startsWith("Constraint, nothing not found"));
  }

  public void testFormat() {
    assertEquals("", schema.checkValidity("code", "AB-12"));
    assertTrue(schema.checkValidity("code", "ab-12").indexOf("does not have the proper format") >= 0);
    // 2024 is a leap year, so February 29 passes; the same day in 2023 fails, so the check covers
    // real dates and not only the pattern.
    assertEquals("", schema.checkValidity("created", "2024-02-29"));
    assertTrue(schema.checkValidity("created", "2023-02-29").indexOf("proper format") >= 0);
  }

  public void testSize() {
    assertEquals("", schema.checkValidity("title", "abc"));
    // Three characters pass, two fall below the minimum of 3, and 21 exceed the maximum of 20.
    assertTrue(schema.checkValidity("title", "ab").indexOf("shorter than the allowed minimum length, 3") >= 0);
    assertTrue(schema.checkValidity("title", "abcdefghijklmnopqrstu").indexOf("maximum length, 20") >= 0);
  }

  public void testAllowedValues() {
    assertEquals("", profile.checkValidity("status", "final"));
    // The full message is compared: the allowed values quoted, comma-separated and in parentheses,
    // with a newline at the end.
    assertEquals("The value supplied, old is not in the allowed set of values ('draft', 'final')\n",
      profile.checkValidity("status", "old"));
  }

  public void testRange() {
    assertEquals("", schema.checkValidity("temperature", "400"));
    // A negative value falls below the minimum, and the maximum for level prints as 5.0, so range
    // bounds are reported as decimal numbers.
    assertTrue(schema.checkValidity("temperature", "-1").indexOf("less than the allowed minimum value") >= 0);
    assertTrue(profile.checkValidity("level", "6").indexOf("greater than the allowed maximum value, 5.0") >= 0);
  }

  public void testDocument() throws Exception {
    String valid = "<code>AB-1</code><status>draft</status>";
    assertEquals("", XMLValidator.checkValidity(document(valid)));
    // Both faults in the one document are reported together in a single string.
    String errors = XMLValidator.checkValidity(document("<code>x</code><status>old</status>"));
    assertTrue(errors, errors.indexOf("x does not have the proper format") >= 0);
    assertTrue(errors, errors.indexOf("old is not in the allowed set") >= 0);
  }

  /** A product document whose default namespace is constraints.xml and prefix p profiles.xml. */
  private File document(String content) throws Exception {
    // A temporary file, deleted when the JVM exits.
    File f = File.createTempFile("product", ".xml");
    f.deleteOnExit();
    FileWriter w = new FileWriter(f);
    // The inline DTD declares the xmlns attributes and the p:status element. Replacing "status>"
    // turns both status tags into p:status, so that element falls under profiles.xml while code
    // stays under constraints.xml.
    w.write("<?xml version=\"1.0\"?>\n<!DOCTYPE product [\n"
      + "<!ELEMENT product (code, p:status)>\n<!ELEMENT code (#PCDATA)>\n<!ELEMENT p:status (#PCDATA)>\n"
      + "<!ATTLIST product xmlns CDATA #IMPLIED xmlns:p CDATA #IMPLIED>\n]>\n"
      + "<product xmlns=\"" + getClass().getResource("constraints.xml") + "\" xmlns:p=\""
      + getClass().getResource("profiles.xml") + "\">\n  " + content.replace("status>", "p:status>") + "\n</product>\n");
    w.close();
    return f;
  }

  public void testNameOnItsOwnLine() throws Exception {
    File f = File.createTempFile("constraints", ".xml");
    f.deleteOnExit();
    FileWriter w = new FileWriter(f);
    // The constraint file puts each tag on its own indented line, and size must still be found
    // with its integer type applied.
    w.write("<metadataSchema>\n  <element>\n    <name>size</name>\n    <dataType>integer</dataType>\n  </element>\n</metadataSchema>\n");
    w.close();
    assertEquals("", Validator.getInstance(f.toURI().toURL()).checkValidity("size", "3"));
  }
}
