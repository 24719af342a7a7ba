/*
 * Declares an empty package-private class that has no fields, methods or behavior.
 */
package jpl.eda.gui;

class JVMPropertiesDialog$1 {}
