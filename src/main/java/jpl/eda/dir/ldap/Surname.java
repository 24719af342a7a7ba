/*
 * Builds a substring filter matching any sn attribute containing the given surname text.
 */
package jpl.eda.dir.ldap;

import jpl.eda.util.LDAP;

class Surname implements Expression {

  private String surname;

  public Surname(String surname) {this.surname = surname;}

  public String generate() {
    return "(sn=*" + LDAP.toLDAPString(surname) + "*)";
  }

}
