/*
 * Builds a substring filter matching any facsimileTelephoneNumber containing the text after
 * LDAP.toLDAPString.
 */
package jpl.eda.dir.ldap;

import jpl.eda.util.LDAP;

class Fax implements Expression {

  private String fax;

  public Fax(String fax) {this.fax = fax;}

  public String generate() {
    return "(facsimileTelephoneNumber=*" + LDAP.toLDAPString(fax) + "*)";
  }

}
