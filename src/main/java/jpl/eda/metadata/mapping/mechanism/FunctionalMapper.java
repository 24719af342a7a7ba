package jpl.eda.metadata.mapping.mechanism;

import org.nfunk.jep.JEP;

/**
 * Performs a functional mapping from one value to another
 */
public class FunctionalMapper extends MappingMechanism {
  private JEP parser;
  /**
   * Construct a FunctionalMapper.
   *
   * @param mapExpr expression that maps one element to another
   */
  public FunctionalMapper(String mapExpr) {
    mappingStyle=FUNCTIONAL;
    parser=new JEP();
    parser.addStandardFunctions();
    parser.addStandardConstants();
    parser.addComplex();
    // x must be declared before parsing so that the expression can refer to it.
    parser.addVariable("x",0.0);
    parser.parseExpression(mapExpr);
  }
   
  /**
   * Maps one value to another using a functional mapping expression.
   *
   * @param srcValue  Value to map
   * @return          the mapped value
   */
  public String mapValue(String srcValue) {
    // Non-numeric input throws NumberFormatException. The result is the string form of the
    // evaluated value.
    parser.addVariable("x",Double.valueOf(srcValue));
    return parser.getValueAsObject().toString();
  }
}
