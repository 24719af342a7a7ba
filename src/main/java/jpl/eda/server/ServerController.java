/*
 * Callback interface taking a single Server to act upon in control.
 */
package jpl.eda.server;

interface ServerController {

  void control(Server s);

}
