/*
 * Builds a substring filter matching any telephoneNumber attribute containing the given text.
 */
package jpl.eda.dir.ldap;

import jpl.eda.util.LDAP;

class Phone implements Expression {

  private String phone;

  public Phone(String phone) {this.phone = phone;}

  public String generate() {
    return "(telephoneNumber=*" + LDAP.toLDAPString(phone) + "*)";
  }

}
