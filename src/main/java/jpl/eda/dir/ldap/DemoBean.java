/*
 * Runs person queries written in XML and prints the matches. A static block registers the LDAP
 * person factory with Directory. setQuery parses the XML and collects the matching people from
 * Directory, and getResult renders that cached list as text. setQuery must run before getResult
 * yields anything, because the list starts empty. main drives this sequence for one query file.
 */
package jpl.eda.dir.ldap;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jpl.eda.dir.Directory;
import jpl.eda.dir.DirectoryException;
import jpl.eda.dir.Person;
import jpl.eda.util.XML;

import org.w3c.dom.Document;

public class DemoBean {

  /**
   * Cleared at the start of each setQuery and refilled from the Directory.create iterator.
   */
  private List people = new ArrayList();

  /**
   * Returned by getQuery until setQuery runs; it holds only the XML declaration and the person
   * query document type declaration, with no root element.
   */
  private String lastQuery = "<?xml version=\"1.0\"?>\n" +
  "<!DOCTYPE person PUBLIC\n" +
  "  \"-//JPL//DTD EDA Person Query 1.0//EN\"\n" +
  "  \"http://dtd.directory.example/dtd/personQuery.dtd\">\n";


  public static void main(String[] argv) throws Exception {
    if (argv.length != 1) {
      System.err.println("Usage: <xml-file>");
      System.exit(1);
    }
    DemoBean bean = new DemoBean();
    StringBuffer query = new StringBuffer();
    BufferedReader reader = new BufferedReader(new FileReader(argv[0]));
    String s;
    // readLine drops line terminators, so lines are joined with nothing between them; text split
    // across two lines runs together.
    while ((s = reader.readLine()) != null) {
      query.append(s);
    }
    reader.close();
    bean.setQuery(query.toString());
    System.out.println(bean.getResult());
  }


  static {
    // Runs once when the class loads, so the factory is registered before any DemoBean can call
    // Directory.create.
    Directory.addDirectoryFactory(new LDAPPersonFactory());
  }


  public DemoBean() {}


  /**
   * The text is stored before parsing, so getQuery returns it even if parsing or the search
   * throws. A parse failure leaves the earlier people untouched, while a failure during iteration
   * leaves the list partly filled.
   */
  public void setQuery(String xml) throws Exception {
    this.lastQuery = xml;
    Document doc = XML.parse(xml);
    people.clear();
    for (Iterator i = Directory.create(doc); i.hasNext(); ) {
      Person person = (Person)i.next();
      people.add(person);
    }
  }


  public String getQuery() {return lastQuery;}


  /**
   * Each formatted block gets an extra newline, so blocks are separated by a blank line; an empty
   * list gives an empty string.
   */
  public String getResult() throws DirectoryException {
    StringBuffer buffer = new StringBuffer();
    for (Iterator i = people.iterator(); i.hasNext(); ) {
      Person person = (Person)i.next();
      buffer.append(format(person));
      buffer.append("\n");
    }
    return buffer.toString();
  }


  /**
   * Each getter is tried on its own, so an UnsupportedOperationException from one field writes a
   * not-supported line and the remaining fields still print; any other exception propagates to the
   * caller.
   */
  private static String format(Person person) throws DirectoryException {
    StringBuffer result = new StringBuffer();
    try {result.append("userName = " + person.getUserName() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("userName not supported\n");}
    try {result.append("organization = " + person.getOrganizationNumber() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("organization not supported\n");}
    try {result.append("company = " + person.getCompanyName() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("company not supported\n");}
    try {result.append("badgeNumber = " + person.getBadgeNumber() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("badgeNumber not supported\n");}
    try {result.append("lastLogin = " + person.getLastLogin() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("lastLogin not supported\n");}
    try {result.append("sponsor = " + person.getSponsor() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("sponsor not supported\n");}
    try {result.append("personType = " + person.getPersonType() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("personType not supported\n");}
    try {result.append("lastName = " + person.getLastName() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("lastName not supported\n");}
    try {result.append("middleInitial = " + person.getMiddleInitial() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("middleInitial not supported\n");}
    try {result.append("fullName = " + person.getFullName() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("fullName not supported\n");}
    try {result.append("building = " + person.getBuilding() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("building not supported\n");}
    try {result.append("room = " + person.getRoom() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("room not supported\n");}
    try {result.append("mailStop = " + person.getMailStop() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("mailStop not supported\n");}
    try {result.append("businessAddress = " + person.getBusinessAddress() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("businessAddress not supported\n");}
    try {result.append("phone = " + person.getPhone() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("phone not supported\n");}
    try {result.append("fax = " + person.getFAX() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("fax not supported\n");}
    try {result.append("email = " + person.getEmail() + "\n");}
    catch (UnsupportedOperationException ex) {result.append("email not supported\n");}
    return result.toString();
  }

}
