package jpl.eda.dir.ldap;

/**
 * Joins two filters so either may match: (|ab).
 */
class Or implements Expression {

  private Expression lhs;
  private Expression rhs;

  public Or(Expression lhs, Expression rhs) {this.lhs = lhs; this.rhs = rhs;}

  public String generate() {
    return "(|" + lhs.generate() + rhs.generate() + ")";
  }

}
