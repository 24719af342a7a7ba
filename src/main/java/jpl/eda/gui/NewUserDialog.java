package jpl.eda.gui;

import java.awt.Frame;

/**
 * A simple UserDialog wrapper for adding a user.
 * 
 */
class NewUserDialog extends UserDialog {
  /** Class constructor. */
  public NewUserDialog(final Frame owner) {
    // The title comes from resources. null and true are passed on to UserDialog as given.
    super(owner, Resource.getLabel("NewUserDialog.title"), null, true);
  }
} // end-class NewUserDialog
