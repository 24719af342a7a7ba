/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package jpl.eda.console;

class PortMgrTest$1 {}
