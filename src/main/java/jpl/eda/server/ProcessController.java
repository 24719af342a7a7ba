/*
 * Callback interface taking a single Process to act upon in control.
 */
package jpl.eda.server;

interface ProcessController {

  void control(Process p);

}
