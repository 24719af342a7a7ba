package jpl.eda.dir.ldap;

/**
Responsible for producing an LDAP search expression -- a fragment of the filter.
**/

interface Expression {

  /**
  Produce an LDAP search expression.
  **/

  public String generate();

}
