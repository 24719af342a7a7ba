package jpl.eda.dir.ldap;

/**
 * Joins two filters so both must match: (&ab).
 */
class And implements Expression {

  private Expression lhs;
  private Expression rhs;

  public And(Expression lhs, Expression rhs) {this.lhs = lhs; this.rhs = rhs;}

  public String generate() {
    return "(&" + lhs.generate() + rhs.generate() + ")";
  }

}
