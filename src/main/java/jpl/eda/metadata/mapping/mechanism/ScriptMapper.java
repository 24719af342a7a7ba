package jpl.eda.metadata.mapping.mechanism;

/**
 * Superclass for all mappings between pairs of elements using scripts or 
 * compiled classes.
 */
public abstract class ScriptMapper extends MappingMechanism {
  /** Name of the script or class to use */
  protected String scriptName;
   
   /**
    * Get the scriptName.
    *
    * @return the scriptName assigned to the script mapping
    */
   public String getScriptName() {return scriptName;}
}
