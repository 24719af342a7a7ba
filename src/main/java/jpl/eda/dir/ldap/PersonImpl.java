/*
 * Builds a person record from one LDAP entry's attributes. The constructor maps recognized
 * attribute IDs onto fields, and the supported getters return those fields. toXML writes the same
 * fields as child elements of a person element. Equality and hashing both rest on the email field
 * alone, so they agree.
 */
package jpl.eda.dir.ldap;

import java.util.Date;
import java.util.StringTokenizer;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import jpl.eda.dir.BadgeNumber;
import jpl.eda.dir.GroupName;
import jpl.eda.dir.OrganizationNumber;
import jpl.eda.dir.Person;
import jpl.eda.dir.UserName;
import jpl.eda.util.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A Person built from one LDAP search result. Only the fields set in the constructor are
 * supported; other getters throw UnsupportedOperationException. Persons are equal by email address,
 * since LDAP gives no badge number.
 */
class PersonImpl implements Person {

  /**
   * Each field is set only in the constructor, from its matching attribute, and stays null when
   * the entry lacks that attribute.
   */
  private String email;
  private OrganizationNumber organizationNumber;
  private String surname;
  private String phone;
  private String building;
  private String room;
  private String fax;
  private String address;
  private String fullName;
  private String mailStop;

  public String getPrincipalName() {return "uh, what goes here?";}

  /**
   * Any Person whose getEmail returns an equal string compares equal; a PersonImpl without an
   * email equals only itself.
   */
  public boolean equals(Object rhs) {
    if (rhs == this) return true;
    if (!(rhs instanceof Person)) return false;
    return email != null && email.equals(((Person)rhs).getEmail());
  }

  /**
   * Zero for a missing email keeps the hash consistent with equals.
   */
  public int hashCode() {return email == null? 0 : email.hashCode();}

  /**
   * Element names follow the getters, except organizationID, which carries the organization
   * number.
   */
  public Node toXML(Document doc) {
    Element result = doc.createElement("person");
    XML.add(result, "organizationID", organizationNumber);
    XML.add(result, "lastName", surname);
    XML.add(result, "fullName", fullName);
    XML.add(result, "building", building);
    XML.add(result, "room", room);
    XML.add(result, "mailStop", mailStop);
    XML.add(result, "businessAddress", address);
    XML.add(result, "phone", phone);
    XML.add(result, "fax", fax);
    XML.add(result, "email", email);
    return result;
  }

  /**
   * Always 0, so the id cannot tell LDAP persons apart.
   */
  public int getID() {return 0;}
  public UserName getUserName() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public OrganizationNumber getOrganizationNumber() {return organizationNumber;}
  public String getCompanyName() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public BadgeNumber getBadgeNumber() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public Date getLastLogin() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public int getSponsor() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public String getComments() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public GroupName[] getGroupMemberships() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public GroupName[] getOwnedGroups() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public Integer[] getSponsees() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public Integer[] getTasks() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public Integer[] getProjects() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public String getPersonType() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public String getFirstName() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public String getLastName() {return surname;}
  public String getMiddleInitial() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public String getFullName() {return fullName;}
  public String getBuilding() {return building;}
  public String getRoom() {return room;}
  public String getMailStop() {return mailStop;}
  public String getBusinessAddress() {return address;}
  public String getPhone() {return phone;}
  public String getFAX() {return fax;}
  public String getEmail() {return email;}
  public String getEmailType() {throw new UnsupportedOperationException("Not supported by LDAP person");}
  public String getPostOffice() {throw new UnsupportedOperationException("Not supported by LDAP person");}

  /**
   * Reads only the first value of each attribute and matches IDs by exact, case-sensitive
   * comparison. Unrecognized attributes are skipped. A NamingException during enumeration is
   * rethrown unchecked with its message only.
   */
  PersonImpl(Attributes attrs) {
    try {
      NamingEnumeration each = attrs.getAll();
      while (each.hasMore()) {
        Attribute attr = (Attribute)each.next();
        String id = attr.getID();
        String value = attr.get().toString();
        if (id.equals("mail")) {
          email = value;
          continue;
        }
        if (id.equals("userClass")) {
          // The four characters after the 14-character label "Organization: " become the number,
          // so "Organization: 3120" gives 3120. Fewer than four characters after the label throws
          // StringIndexOutOfBoundsException, which is not caught here.
          int index = value.indexOf("Organization: ");
          if (index != -1) organizationNumber = new OrganizationNumber(value.substring(index + 14, index + 18));
          continue;
        }
        if (id.equals("sn")) {
          surname = value;
          continue;
        }
        if (id.equals("telephoneNumber")) {
          phone = value;
          continue;
        }
        if (id.equals("roomNumber")) {
          // Expects at least two comma-separated parts: the first loses a 10-character prefix and
          // the second a 7-character prefix. For "Building: 180, Room: 101", building is 180, and
          // room is 101 because the second part starts with a space. Fewer or shorter parts throw.
          StringTokenizer tokens = new StringTokenizer(value, ",");
          building = tokens.nextToken().substring(10);
          room     = tokens.nextToken().substring(7);
          continue;
        }
        if (id.equals("facsimileTelephoneNumber")) {
          fax = value;
          continue;
        }
        if (id.equals("postalAddress")) {
          address = value;
          // The mail stop is the seven characters after the five-character label "M/S: ", so "...
          // M/S: 180-101 ..." gives 180-101; fewer than seven characters after the label throws.
          int index = value.indexOf("M/S: ");
          if (index != -1) mailStop = value.substring(index + 5, index + 12);
          continue;
        }
        if (id.equals("cn")) {
          fullName = value;
          continue;
        }
      }
    }
    catch (NamingException ex) {throw new RuntimeException("Naming exception: " + ex.getMessage());}
  }

}
