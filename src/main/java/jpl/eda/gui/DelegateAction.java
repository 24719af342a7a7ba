/*
 * Action whose listener can be swapped at runtime: each event is re-sent to the current delegate
 * with its action command replaced by the bare name, and dropped while no delegate is set. The
 * label key passed up is the name prefixed by "DelegateAction.".
 */
package jpl.eda.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DelegateAction extends NamedAction {
  public DelegateAction(String name) {
    super("DelegateAction."+name);
    this.name = name;
  }

  public void actionPerformed(ActionEvent event) {
    if (delegate == null) return;
    delegate.actionPerformed(new ActionEvent(event.getSource(),
                                             event.getID(),
                                             name,
                                             event.getModifiers()));
  }

  public void setDelegate(ActionListener delegate) { this.delegate = delegate; }
  public ActionListener getDelegate() { return delegate; }

  private ActionListener delegate;
  private String name;
}
