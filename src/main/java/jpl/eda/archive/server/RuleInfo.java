/*
 * Holds the settings of one rule for a given dataset, product and task. RuleList builds one from
 * each row read by RuleControl, which then checks the execution flag, type, id and wait length.
 * Fields are set only by the constructors, and equality, hashing and cloning cover all ten of
 * them.
 */
package jpl.eda.archive.server;

import java.io.Serializable;

/**
 * A data structure containing information about a specific rule.
 */
 public final class RuleInfo
   implements Serializable, Cloneable {

   private int datasetId;
   private int productId;
   private int taskId;
   private int ruleId;
   private String ruleName;
   private String description;
   private String ruleExecFlag;
   private int    rulePriority; 
   private String ruleType;
   private int    waitLength;

   public RuleInfo() { }

   /**
    * Copies each field of the given instance; the strings are shared, which is harmless because
    * Java strings are immutable.
    */
   public RuleInfo(RuleInfo extant) {
     this(extant.datasetId, extant.productId, extant.taskId, extant.ruleId,
	        extant.ruleName, extant.description, extant.ruleExecFlag, 
          extant.rulePriority, extant.ruleType, extant.waitLength);
   }

   public RuleInfo(int datasetId, int productId, int taskId, 
                   int ruleId, String ruleName, 
                   String description, String ruleExecFlag, 
                   int rulePriority, String ruleType, int waitLength) {
     this.datasetId = datasetId;
     this.productId = productId;
     this.taskId = taskId;
     this.ruleId = ruleId;
     this.ruleName = ruleName;
     this.description = description;
     this.ruleExecFlag = ruleExecFlag;
     this.rulePriority = rulePriority;
     this.ruleType = ruleType;
     this.waitLength = waitLength;
   }

   public final int getDatasetId() {
     return datasetId;
   }

   public final int getProductId() {
     return productId;
   }

   public final int getTaskId() {
     return taskId;
   }

   public final int getRuleId() {
     return ruleId;
   }

   public final String getRuleName() {
     return ruleName;
   }

   public final String getDescription() {
     return description;
   }

   public final String getRuleExecFlag() {
     return ruleExecFlag;
   }

   public final int getRulePriority() {
     return rulePriority;
   }

   public final String getRuleType() {
     return ruleType;
   }

   public final int getWaitLength() {
     return waitLength;
   }

  public boolean equals(Object rhs) {
    if (rhs == this) return true;

    if (!(rhs instanceof RuleInfo)) return false;

    RuleInfo k = (RuleInfo) rhs;

    // The string fields of both objects must be non-null, since equals is called on them; an
    // instance from the no-argument constructor fails here.
    return (k.datasetId == datasetId && k.productId == productId &&
            k.taskId == taskId && k.ruleId == ruleId && 
            k.ruleName.equals(ruleName) && k.description.equals(description) && 
            k.ruleExecFlag.equals(ruleExecFlag) && k.rulePriority == rulePriority &&
            k.ruleType.equals(ruleType) && k.waitLength == waitLength);
  }

  public int hashCode() {
    // XORs every field, so equal objects hash alike; fields that trade values collide, for example
    // datasetId 1 with productId 2 hashes the same as datasetId 2 with productId 1.
    return (datasetId ^ productId ^ taskId ^ ruleId ^
      ruleName.hashCode() ^ description.hashCode () ^
      ruleExecFlag.hashCode() ^ rulePriority ^ ruleType.hashCode() ^
      waitLength);
  }

  public Object clone() {
    Object result = null;

    try {
      // The class implements Cloneable, so Object.clone returns a field-by-field copy and the
      // catch only satisfies the checked exception.
      result = super.clone();
    } catch (CloneNotSupportedException cantHappen) { }

    return result;
  }
}
