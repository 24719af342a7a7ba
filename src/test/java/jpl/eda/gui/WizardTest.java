/*
 * Drives Wizard.NextAction through its pages without a window. Each Node counts its inits,
 * disables Next in init, and on leaving writes its value into the shared p parameter. testFlow
 * walks from the welcome page through both nodes to the closing page and then finishes.
 * testCancelGivesNull checks that getParams stays null when the wizard does not finish.
 */
package jpl.eda.gui;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import junit.framework.TestCase;

/**
 * The wizard's page flow, driven through its Next action without a window.
 */
public class WizardTest extends TestCase {
    public WizardTest(String name) {
        super(name);
    }

    /** A page that stores a value and disables Next until it is left. */
    private static class Node implements WizardNode {
        Node(String value, WizardNode next) { this.value = value; this.next = next; }
        /**
         * Keeps the shared params so next() can write into them when the page is left.
         */
        public void init(Map params, Wizard.NextAction nextAction) {
            this.params = params;
            nextAction.setEnabled(false);
            inits++;
        }
        public String getTitle() { return value; }
        public String getDescription() { return value; }
        public Component createPanel() { return new JPanel(); }
        /**
         * Runs when the page is left; a null next ends the chain of nodes.
         */
        public WizardNode next() {
            ((WizardParam) params.get("p")).setValue(value);
            return next;
        }
        String value;
        WizardNode next;
        Map params;
        int inits;
    }

    public void testFlow() {
        Map params = new HashMap();
        params.put("p", new WizardParam("p", "P", "start"));
        Node second = new Node("second", null);
        Node first = new Node("first", second);
        // No window is passed, only the params and the first node.
        Wizard.NextAction next = new Wizard.NextAction(null, params, first);

        next.actionPerformed(null);                        // welcome -> first
        assertEquals(1, first.inits);
        // first disabled Next in its init; actionPerformed is called directly, so the disabled
        // state does not stop the next step.
        assertFalse(next.isEnabled());
        assertEquals(0, second.inits);
        next.actionPerformed(null);                        // first -> second
        assertEquals(1, second.inits);
        assertEquals("first", ((WizardParam) params.get("p")).getValue());
        next.actionPerformed(null);                        // second -> bye
        // The closing page enables Next again.
        assertTrue(next.isEnabled());
        assertEquals("second", ((WizardParam) params.get("p")).getValue());
        assertNull("not finished yet, as if cancelled", next.getParams());
        next.actionPerformed(null);                        // finish
        // After finishing, the same map object is returned.
        assertSame(params, next.getParams());
    }

    public void testCancelGivesNull() {
        Wizard.NextAction next = new Wizard.NextAction(null, new HashMap(), new Node("only", null));
        // Only one step is taken, so getParams stays null, as it would after a cancel.
        next.actionPerformed(null);
        assertNull(next.getParams());
    }
}
