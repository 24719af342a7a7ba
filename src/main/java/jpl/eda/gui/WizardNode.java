package jpl.eda.gui;

import java.awt.Component;
import java.util.Map;

/**
 * One page of a Wizard.
 */
interface WizardNode
{
    /** Called before the page is shown, with the wizard's params and its Next action. */
    void init(Map params, Wizard.NextAction nextAction);

    String getTitle();

    String getDescription();

    Component createPanel();

    /** Called on Next. @return the following page, or null when this is the last one */
    WizardNode next();
}
