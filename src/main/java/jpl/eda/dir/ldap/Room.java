/*
 * Builds a substring filter matching any roomNumber attribute containing the given text.
 */
package jpl.eda.dir.ldap;

import jpl.eda.util.LDAP;

class Room implements Expression {

  private String room;

  public Room(String room) {this.room = room;}

  public String generate() {
    return "(roomNumber=*" + LDAP.toLDAPString(room) + "*)";
  }

}
