package jpl.eda.server;

/**
 * Something with an id and a label for display in the default locale.
 */
public interface Labeled {

  String getID();

  String getLabel();

}
