package jpl.eda.gui;

import javax.swing.AbstractAction;

/**
 * An action with a label, icon, and tooltip, all looked up from the
 * resources by the action's name.
 * 
 */
abstract class NamedAction extends AbstractAction {
  /** Class constructor. */
  protected NamedAction(final String name) {
    super(Resource.getLabel(name), Resource.getIcon(name));
    putValue(SHORT_DESCRIPTION, Resource.getToolTip(name));
  }
} // end-abstract class NamedAction
