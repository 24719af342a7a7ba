package jpl.eda.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Something the manager can show as a work panel: a title row (icon, title, status) over the
 * content. The manager remembers the component that holds the panel.
 */
public interface Displayable
{
    Icon getIcon();

    JLabel getTitleLabel();

    /** @return a component shown at the right of the title row, or null */
    Component getStatusComponent();

    Component getContent();

    /** Called just before the panel is shown. */
    void becomingVisible();

    void setHoldingComponent(Component holdingComponent);

    Component getHoldingComponent();
}
