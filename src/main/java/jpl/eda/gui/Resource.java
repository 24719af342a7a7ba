package jpl.eda.gui;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/** Access to EDA resources. */
class Resource {

  /**
   * Get a label.
   *
   * @param name name of label.
   *
   * @return label.
   *
   * @throws java.util.MissingResourceException if missing resource.
   */
  public static String getLabel(String name) {
    return labels.getString(name);
  }

  /**
   * Get a tool tip.
   *
   * @param name name of tool tip.
   *
   * @return tool tip.
   *
   * @throws java.util.MissingResourceException if missing resource.
   */
  public static String getToolTip(String name) {
    return toolTips.getString(name);
  }

  /**
   * Get a icon.
   *
   * @param name name of icon.
   *
   * @return icon.
   *
   * @throws java.util.MissingResourceException if missing resource.
   *
   * @throws RuntimeException if missing or other problem with resource.
   */
  public static ImageIcon getIcon(String name) {
    // The icon name maps to a resource path in the Icons bundle. The path is resolved relative to
    // this class's package unless it starts with '/'.
    String resource = icons.getString(name);
    try {
      // If the resource is absent, the stream is null. The first read then fails with IOException,
      // which is reported below as IllegalStateException.
      BufferedInputStream in =
        new BufferedInputStream(((resourceClass == null)
          ? ((resourceClass = classForName("jpl.eda.gui.Resource")))
          : resourceClass).getResourceAsStream(resource));
      // The whole image is read into memory, because ImageIcon is built from the complete byte
      // array.
      ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
      byte[] buf = new byte[512];
      int read;
      while ((read = in.read(buf)) != -1) {
        out.write(buf, 0, read);
      }
      in.close();
      out.close();
      return new ImageIcon(out.toByteArray());
    } catch (IOException ex) {
      throw new IllegalStateException("Error reading resource \""+resource+
        "\" for icon \""+name+"\": "+ex.getMessage());
    }
  }

  /**
   * Convert name to a class.
   *
   * @param className class name to be converted.
   *
   * @return class corresponding to argument.
   *
   * @throws NoClassDefFoundError if class not found.
   */
  static Class classForName(final String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  //
  // Private data:
  //
  private static ResourceBundle labels = ResourceBundle.getBundle("jpl.eda.gui.Labels");
  /**
   * All three bundles load during class initialisation. A missing bundle makes the class unusable
   * rather than failing a single lookup.
   */
  private static ResourceBundle toolTips = ResourceBundle.getBundle("jpl.eda.gui.ToolTips");
  private static ResourceBundle icons = ResourceBundle.getBundle("jpl.eda.gui.Icons");
  static Class resourceClass;
}
