package jpl.eda.gui;

import javax.swing.JLabel;

/** Extended label that supports resources. */
public class ResourceLabel
  extends JLabel {

  /**
   * Constructor.
   *
   * @param resource name of resource to show on label.
   *
   * @see Resource
   */
  public ResourceLabel(String resource) {
    // The text is looked up once, at construction. A missing key throws MissingResourceException.
    super(Resource.getLabel(resource));
  }
}
