package jpl.eda.gui;

/**
 * A tree node's user object whose name may be edited in the tree.
 */
interface Editable
{
    boolean isEditable();
}
