/*
 * Empty package-private class with no fields, methods or behavior.
 */
package jpl.eda.gui;

class JavaProcess$1 {}
