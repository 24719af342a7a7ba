/*
 * Declares an empty package-private class with no members or behavior.
 */
package jpl.eda.gui;

class ManagerRenderer$1 {}
