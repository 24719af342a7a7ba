/*
 * Builds a substring filter matching any cn attribute containing the given text.
 */
package jpl.eda.dir.ldap;

import jpl.eda.util.LDAP;

class Name implements Expression {

  private String name;

  public Name(String name) {this.name = name;}

  public String generate() {
    return "(cn=*" + LDAP.toLDAPString(name) + "*)";
  }

}
