/*
 * JUnit tests for PersonImpl, which is built from a set of directory attributes and exposes them
 * through typed getters. JUnit runs setUp before each test method, so every test works on a
 * freshly built person. testAttributes checks that each getter pulls its value out of the right
 * attribute, including the parsed building, room, organization and mail stop. testEquals checks
 * how instances compare.
 */
package jpl.eda.dir.ldap;

import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;

import jpl.eda.dir.DirectoryException;
import jpl.eda.dir.OrganizationNumber;

import junit.framework.Assert;
import junit.framework.TestCase;

public class PersonImplTest extends TestCase {

  /**
   * Rebuilt before every test, so no test sees changes made by another.
   */
  private PersonImpl person;

  public PersonImplTest(String name) {super(name);}

  /**
   * Values match PersonImpl's fixed offsets: a four-digit organization, "Building: "/"Room: "
   * layout and a seven-character mail stop.
   */
  protected void setUp() {
    Attributes attrs = new BasicAttributes();
    attrs.put(new BasicAttribute("mail", "Jo.Testing@mail.example"));
    attrs.put(new BasicAttribute("userClass", "Organization: 3890, Employer: EXAMPLE CONTRACTING, INC."));
    // Checks that an attribute PersonImpl does not recognize is ignored rather than failing.
    attrs.put(new BasicAttribute("notUsed", "not used!!!"));
    attrs.put(new BasicAttribute("sn", "Testing"));
    attrs.put(new BasicAttribute("telephoneNumber", "+1 626 555-1234"));
    attrs.put(new BasicAttribute("roomNumber", "Building: 456, Room: 123"));
    attrs.put(new BasicAttribute("facsimileTelephoneNumber", "+1 818 555-3456"));
    attrs.put(new BasicAttribute("postalAddress", "100 Main Street $ M/S: 567-890 $ Springfield, ST 00000-0000"));
    attrs.put(new BasicAttribute("cn", "Jo Bob Testing"));
    person = new PersonImpl(attrs);
  }

  public void testAttributes() throws DirectoryException {
    // Compared as an OrganizationNumber object, so this relies on that class's equals, not on
    // string equality.
    Assert.assertEquals(new OrganizationNumber("3890"), person.getOrganizationNumber());
    Assert.assertEquals("Testing", person.getLastName());
    Assert.assertEquals("Jo Bob Testing", person.getFullName());
    Assert.assertEquals("456", person.getBuilding());
    Assert.assertEquals("123", person.getRoom());
    // Confirms the seven-character slice after "M/S: " stops before the following " $".
    Assert.assertEquals("567-890", person.getMailStop());
    // The whole postal address comes back unchanged, separators and mail stop included, even
    // though the mail stop is also parsed out of it.
    Assert.assertEquals("100 Main Street $ M/S: 567-890 $ Springfield, ST 00000-0000", person.getBusinessAddress());
    Assert.assertEquals("+1 626 555-1234", person.getPhone());
    Assert.assertEquals("+1 818 555-3456", person.getFAX());
    Assert.assertEquals("Jo.Testing@mail.example", person.getEmail());
  }

  public void testEquals() {
    Attributes attrs = new BasicAttributes();
    attrs.put(new BasicAttribute("mail", "Jo.Testing@mail.example"));
    // A person built from the matching mail alone equals the fully populated one.
    Assert.assertEquals(person, new PersonImpl(attrs));
    // Putting an attribute whose id is already present replaces the old value, so attrs now holds
    // only the new mail.
    attrs.put(new BasicAttribute("mail", "Al.Other@mail.example"));
    Assert.assertFalse(person.equals(new PersonImpl(attrs)));
  }

}
