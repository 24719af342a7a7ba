/*
 * Builds a substring filter matching any userClass attribute containing the given organization
 * text.
 */
package jpl.eda.dir.ldap;

import jpl.eda.util.LDAP;

class Organization implements Expression {

  private String organization;

  public Organization(String organization) {this.organization = organization;}

  public String generate() {
    return "(userClass=*" + LDAP.toLDAPString(organization) + "*)";
  }

}
