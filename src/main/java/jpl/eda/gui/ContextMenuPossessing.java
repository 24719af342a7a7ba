/*
 * Lets an object add its own items to a given popup menu.
 */
package jpl.eda.gui;

import javax.swing.JPopupMenu;

interface ContextMenuPossessing {
  public void addPopupMenuItems(JPopupMenu popup);
}
