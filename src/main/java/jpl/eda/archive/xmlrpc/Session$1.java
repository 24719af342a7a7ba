/*
 * Declares an empty package-private class with no members or behavior.
 */
package jpl.eda.archive.xmlrpc;

class Session$1 {}
