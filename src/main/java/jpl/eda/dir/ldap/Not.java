/*
 * Negates another expression by wrapping its generated filter as (!filter).
 */
package jpl.eda.dir.ldap;

class Not implements Expression {

  private Expression expression;

  public Not(Expression expression) {this.expression = expression;}

  public String generate() {
    return "(!" + expression.generate() + ")";
  }

}
