/*
 * Holds one wizard value under a name and label fixed at construction; only the value changes
 * later, through setValue.
 */
package jpl.eda.gui;

/**
 * A named value collected by a Wizard.
 */
class WizardParam
{
    public WizardParam(String name, String label, Object value)
    {
        this.name = name;
        this.label = label;
        this.value = value;
    }

    public String getName() { return name; }

    public String getLabel() { return label; }

    public Object getValue() { return value; }

    public void setValue(Object value) { this.value = value; }

    private String name;
    private String label;
    private Object value;
}
