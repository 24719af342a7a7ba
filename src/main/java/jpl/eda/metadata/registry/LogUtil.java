/*
 * Configures the jpl.eda.io Log for one named source through a single shared instance created on
 * the first instance() call. setLogger() optionally builds a listener from a class name in the
 * properties, registers it with Log directly or wrapped in a LogFilter built from a category list,
 * then sets the default source and writes the current user name to the Info stream.
 */
package jpl.eda.metadata.registry;

import java.util.Properties;
import java.util.StringTokenizer;

import jpl.eda.io.Log;
import jpl.eda.io.LogFilter;
import jpl.eda.io.LogListener;

public class LogUtil{

  Properties props=null;
  
  private static LogUtil singleton;

  protected LogUtil(Properties props) {
    this.props=props;
  }

  public void setLogger(String sourceName){
    try {
      // Create log listener
      String logger=null;
      if ((logger = props.getProperty("jpl.eda.util.log.listener")) != null) {
        // Use reflection to instantiate custom log listener and set it running
        Class clazz = Class.forName(logger);
        LogListener listener = (LogListener)clazz.newInstance();
  
        // If categories have been specified, create a filter
        String categoriesStr;
        if ((categoriesStr = props.getProperty("jpl.eda.util.log.categories")) != null) {
          StringTokenizer tokenizer = new StringTokenizer(categoriesStr);
          // Categories are separated by whitespace, so "Info Error" yields two category objects.
          int categoryCount = tokenizer.countTokens();
          Object[] categoriesObj = new Object[categoryCount];
          for (int i = 0; i < categoryCount; i++)
            categoriesObj[i] = (Object)tokenizer.nextToken();
          LogFilter filter = new LogFilter(listener, true, categoriesObj);
          Log.addLogListener(filter);
        }
        else 
          Log.addLogListener(listener);
      }
      // This runs even when no listener is configured, but a failure during listener setup jumps
      // to the catch and skips it.
      Log.setDefaultSource(sourceName);
      Log.get("Info").println(System.getProperty("user.name", "unknown") + ".");
    }
    catch (Exception e) {
      // Any exception is only printed, so setLogger returns normally.
      System.err.println(
       "metadataService: An exception occurred setting up the logging capability: " +
         e.getMessage());
    }
  }

  public static LogUtil instance(Properties props) { 
    try {
      if(singleton == null)
         singleton = new LogUtil(props);
    }
    catch (Exception ex) {
      throw new RuntimeException(ex.getMessage());
    }
    return singleton; 
  }
}
