package jpl.eda.dir.db;

import java.util.Iterator;

import jpl.eda.dir.Person;
import jpl.eda.util.XML;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.w3c.dom.Document;

/**
 * JUnit test for {@link PersonFactory PersonFactory}.
 */

public class PersonFactoryTest 
extends TestCase {


  public PersonFactoryTest(String name) {
    super(name);
    // JUnit builds one instance per test method, so each test gets a fresh factory.
    fac = new PersonFactory();
  }


  /**
   * Checks that constructor and name work OK.
   */

  public void testName() {
    Assert.assertEquals("person", fac.getName());
  }


  /**
   * Checks that a query returns the right result,
   * picking last names containing 'Bramblewood' in building 111.
   */
  
  public void testUse() {
    // Needs a live database with exactly one such person. The elements carry no whitespace between
    // them, because convert walks first child and next sibling.
    try {
    String query = ""
      + "<?xml version=\"1.0\"?>\n"
      + "<!DOCTYPE person PUBLIC \"-//JPL//DTD EDA Person Query 1.0//EN\" "
      + "\"http://enterprise.example/dtd/personQuery.dtd\">\n"
      + "<person><and><lastName>Bramblewood</lastName><building>111</building></and></person>";
    Document doc = XML.parse(query);
    Iterator i = fac.create(doc);
    Person a = (Person) i.next();
    // More than one match fails the test.
    Assert.assertTrue(! i.hasNext());
    Assert.assertTrue("bramblewood".equalsIgnoreCase(a.getLastName()));
    Assert.assertEquals("111", a.getBuilding());
    } catch(Exception ex) {
      Assert.fail("Directory exception during test: " + ex.getMessage());
    }
  }
  
  
  /**
   * Factory, set up in the constructor for the test case.
   */
  
  private PersonFactory fac;
  
}
