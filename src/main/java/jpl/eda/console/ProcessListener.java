/*
 * Callback that receives an event when a process has been disabled.
 */
package jpl.eda.console;

import java.util.EventListener;

public interface ProcessListener extends EventListener {
  void processDisabled(ProcessEvent e);
}
