/*
 * Expression that generates an empty string, adding nothing to a filter.
 */
package jpl.eda.dir.ldap;

class Null implements Expression {

  public Null() {}

  public String generate() {return "";}

}
