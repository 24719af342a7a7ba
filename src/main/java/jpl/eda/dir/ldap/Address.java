/*
 * Builds a substring filter matching any postalAddress containing the text after
 * LDAP.toLDAPString.
 */
package jpl.eda.dir.ldap;

import jpl.eda.util.LDAP;

class Address implements Expression {

  private String addr;

  public Address(String addr) {this.addr = addr;}

  public String generate() {
    return "(postalAddress=*" + LDAP.toLDAPString(addr) + "*)";
  }

}
