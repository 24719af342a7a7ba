package jpl.eda.archive.server;

import java.util.Properties;

import jpl.eda.util.JDBC_DB;

/**
 * This interface is used to describe rules that may be invoked
 * on products. All rules should implement this class to expose the
 * proper run method. 
 */
 public interface Rule {
     /**
      * Implementations need a public no-argument constructor, because RuleLoad creates them by
      * class name. Returning false means the rule is not satisfied.
      */
     abstract public boolean run(Properties props, JDBC_DB db,
                                 Dataset dataset, Product product,
                                 int taskId)
                                 throws RuleException;
 }
