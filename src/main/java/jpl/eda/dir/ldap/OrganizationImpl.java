/*
 * Organization that holds only a number parsed from descriptive text; every other getter throws
 * UnsupportedOperationException.
 */
package jpl.eda.dir.ldap;

import jpl.eda.dir.AccountID;
import jpl.eda.dir.OrganizationNumber;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class OrganizationImpl implements jpl.eda.dir.Organization {

  private OrganizationNumber organizationNumber;

  public Node toXML(Document document) {return null;}

  /**
   * The number is the four characters after the 14-character label "Organization: ", so
   * "Organization: 3120 X" gives 3120. A missing label gives the no-argument OrganizationNumber.
   * So does any exception, such as a null name or fewer than four characters after the label.
   */
  OrganizationImpl(String name) {
    try {
      int index = name.indexOf("Organization: ");
      if (index < 0)
        organizationNumber = new OrganizationNumber();
      else
        organizationNumber = new OrganizationNumber(name.substring(index + 14, index + 18));
    }
    catch (Exception ex) {
      organizationNumber = new OrganizationNumber();
    }
  }

  public String getName() {throw new UnsupportedOperationException("Not supported by LDAP organization");}

  public OrganizationNumber getNumber() {return organizationNumber;}

  public OrganizationNumber getParent() {throw new UnsupportedOperationException("Not supported by LDAP organization");}

  public AccountID getDefaultAccountID() {throw new UnsupportedOperationException("Not supported by LDAP organization");}

  public Integer[] getProjects() {throw new UnsupportedOperationException("Not supported by LDAP organization");}

  public Integer[] getPeople() {throw new UnsupportedOperationException("Not supported by LDAP organization");}

  public String getComments() {throw new UnsupportedOperationException("Not supported by LDAP organization");}

}
