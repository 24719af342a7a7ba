/*
 * Builds a substring filter matching any mail attribute containing the given text.
 */
package jpl.eda.dir.ldap;

import jpl.eda.util.LDAP;

class Mail implements Expression {

  private String mail;

  public Mail(String mail) {this.mail = mail;}

  public String generate() {
    return "(mail=*" + LDAP.toLDAPString(mail) + "*)";
  }

}
