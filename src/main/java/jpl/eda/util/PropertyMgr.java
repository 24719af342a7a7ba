/*
 * Sets system properties through one static PropertyChangeSupport, which all callers and listeners
 * share. Each listener gets the key, the old value and the new value.
 */
package jpl.eda.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Sets system properties and tells listeners of each change.
 */
public class PropertyMgr {
    private static final PropertyChangeSupport support = new PropertyChangeSupport(PropertyMgr.class);

    public static void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public static void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    public static void setProperty(String key, String value) {
        String old = System.setProperty(key, value);
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
        // Setting "x" to "a" twice therefore notifies listeners only once.
        support.firePropertyChange(key, old, value);
    }
}
